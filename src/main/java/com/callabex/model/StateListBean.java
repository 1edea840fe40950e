/*
 * Mutable code-and-title pair for one circle; TariffsListRequest fills these from the reply's
 * circles array.
 */
package com.callabex.model;

public class StateListBean {
    private String code, title;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
