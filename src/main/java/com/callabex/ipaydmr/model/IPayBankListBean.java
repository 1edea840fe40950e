/*
 * Holds one bank entry as plain strings, filled through setters by the code that parses the bank
 * list. Every field starts empty, so a getter returns null only after a setter was given null.
 * Flags such as ifscrequired and isverificationavailable stay as text; nothing here converts them.
 */
package com.callabex.ipaydmr.model;

/** A bank that an account number may belong to, with its default branch IFSC. */
public class IPayBankListBean {
    private String id = "", bank_name = "", imps_enabled = "", aeps_enabled = "", bank_sort_name = "", ifsc_alias = "",
            bank_iin = "", is_down = "", ifscrequired = "", isverificationavailable = "";
    /** Read directly by the add-beneficiary screen. */
    public String branch_ifsc = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getBank_name() { return bank_name; }
    public void setBank_name(String bank_name) { this.bank_name = bank_name; }

    public void setImps_enabled(String imps_enabled) { this.imps_enabled = imps_enabled; }

    public void setAeps_enabled(String aeps_enabled) { this.aeps_enabled = aeps_enabled; }

    public void setBank_sort_name(String bank_sort_name) { this.bank_sort_name = bank_sort_name; }

    public String getBranch_ifsc() { return branch_ifsc; }
    /**
     * Writes the same public field that the add-beneficiary screen reads directly.
     */
    public void setBranch_ifsc(String branch_ifsc) { this.branch_ifsc = branch_ifsc; }

    public String getIfsc_alias() { return ifsc_alias; }
    public void setIfsc_alias(String ifsc_alias) { this.ifsc_alias = ifsc_alias; }

    public void setBank_iin(String bank_iin) { this.bank_iin = bank_iin; }

    public void setIs_down(String is_down) { this.is_down = is_down; }

    public String getIfscrequired() { return ifscrequired; }
    public void setIfscrequired(String ifscrequired) { this.ifscrequired = ifscrequired; }

    public String getIsverificationavailable() { return isverificationavailable; }
    public void setIsverificationavailable(String isverificationavailable) { this.isverificationavailable = isverificationavailable; }
}
