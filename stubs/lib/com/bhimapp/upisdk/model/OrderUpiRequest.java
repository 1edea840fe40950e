package com.bhimapp.upisdk.model;

import java.util.List;

/** Stand-in for the UPI SDK's order request. */
public class OrderUpiRequest {
    private String format, amt, apiToken, type, domainName;
    private List<String> allowedApiAppList;

    public String getFormat() { return format; }

    public void setFormat(String format) { this.format = format; }

    public String getAmt() { return amt; }

    public void setAmt(String amt) { this.amt = amt; }

    public String getApiToken() { return apiToken; }

    public void setApiToken(String apiToken) { this.apiToken = apiToken; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getDomainName() { return domainName; }

    public void setDomainName(String domainName) { this.domainName = domainName; }

    public List<String> getAllowedApiAppList() { return allowedApiAppList; }

    public void setAllowedApiAppList(List<String> allowedApiAppList) { this.allowedApiAppList = allowedApiAppList; }
}
