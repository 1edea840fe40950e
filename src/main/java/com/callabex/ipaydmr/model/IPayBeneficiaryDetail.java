/*
 * Holds one beneficiary of the remitter as strings set one by one by the parser. Every field
 * starts empty, so unset values read as "" rather than null. Mobile and imps have setters but no
 * getters here.
 */
package com.callabex.ipaydmr.model;

/** A beneficiary of the remitter; response is its JSON as the server sent it. */
public class IPayBeneficiaryDetail {
    private String id = "", name = "", mobile = "", account = "", bank = "", ifsc = "", status = "", imps = "", last_success_date = "", last_success_name = "", last_success_imps = "", response = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }

    public String getBank() { return bank; }
    public void setBank(String bank) { this.bank = bank; }

    public String getIfsc() { return ifsc; }
    public void setIfsc(String ifsc) { this.ifsc = ifsc; }

    public String getStatus() { return status; }
    /**
     * Kept as the server's text; this class defines no fixed set of status values.
     */
    public void setStatus(String status) { this.status = status; }

    public void setImps(String imps) { this.imps = imps; }

    public String getLast_success_date() { return last_success_date; }
    public void setLast_success_date(String last_success_date) { this.last_success_date = last_success_date; }

    public String getLast_success_name() { return last_success_name; }
    public void setLast_success_name(String last_success_name) { this.last_success_name = last_success_name; }

    public String getLast_success_imps() { return last_success_imps; }
    public void setLast_success_imps(String last_success_imps) { this.last_success_imps = last_success_imps; }

    public String getResponse() { return response; }
    public void setResponse(String response) { this.response = response; }
}
