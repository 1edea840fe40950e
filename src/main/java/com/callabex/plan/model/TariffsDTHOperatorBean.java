/*
 * Mutable bean with four String fields and paired accessors. Every field is null until set, and no
 * value is checked, trimmed or converted on the way in or out.
 */
package com.callabex.plan.model;

public class TariffsDTHOperatorBean {
    private String operator, code, custinfo, plan;
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCustinfo() { return custinfo; }
    public void setCustinfo(String custinfo) { this.custinfo = custinfo; }
    public String getPlan() { return plan; }
    public void setPlan(String plan) { this.plan = plan; }
}
