/*
 * Mutable bean of four String fields with paired getters and setters. Each field stays null until
 * its setter runs, and nothing here validates or converts the values.
 */
package com.callabex.model;

public class TariffsOperatorBean {
    private String operator, code, simple, roffer;
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getSimple() { return simple; }
    public void setSimple(String simple) { this.simple = simple; }
    public String getRoffer() { return roffer; }
    public void setRoffer(String roffer) { this.roffer = roffer; }
}
