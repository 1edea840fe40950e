/*
 * Holds one operator entry with code, name, icon, SMS code, enabled flag, type and toll-free
 * number, each with a getter and setter.
 */
package com.callabex.model;

public class GetOperatorBean {
    /**
     * The fields have no initialisers, so getters return null until set. It has the same fields as
     * ClickOperatorBean plus tollfree.
     */
    private String providercode, providername, providericon, providersmscode, isenabled, providertype, tollfree;
    public String getProvidercode() { return providercode; }
    public void setProvidercode(String providercode) { this.providercode = providercode; }
    public String getProvidername() { return providername; }
    public void setProvidername(String providername) { this.providername = providername; }
    public String getProvidericon() { return providericon; }
    public void setProvidericon(String providericon) { this.providericon = providericon; }
    public String getProvidersmscode() { return providersmscode; }
    public void setProvidersmscode(String providersmscode) { this.providersmscode = providersmscode; }
    public String getIsenabled() { return isenabled; }
    public void setIsenabled(String isenabled) { this.isenabled = isenabled; }
    public String getProvidertype() { return providertype; }
    public void setProvidertype(String providertype) { this.providertype = providertype; }
    public String getTollfree() { return tollfree; }
    public void setTollfree(String tollfree) { this.tollfree = tollfree; }
}
