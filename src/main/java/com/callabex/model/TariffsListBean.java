/*
 * Mutable holder for one plan. TariffsListRequest sets type to the category key the plan was
 * listed under, rs and desc from required reply fields, and validity from an optional one.
 */
package com.callabex.model;

public class TariffsListBean {
    private String type, rs, desc, validity;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getRs() { return rs; }
    public void setRs(String rs) { this.rs = rs; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getValidity() { return validity; }
    public void setValidity(String validity) { this.validity = validity; }
}
