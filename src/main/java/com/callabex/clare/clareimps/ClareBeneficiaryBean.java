/*
 * Immutable holder for one Clare beneficiary; its toString builds the three-line text shown for it
 * in a list.
 */
package com.callabex.clare.clareimps;

/** A Clare beneficiary of the sender: a bank account (acno, ifsc) or a UPI handle. */
public class ClareBeneficiaryBean {
    public final String bid, name, mobile, acno, ifsc, upihandle, verified;

    public ClareBeneficiaryBean(String bid, String name, String mobile, String acno, String ifsc, String upihandle,
                                String verified) {
        this.bid = bid;
        this.name = name;
        this.mobile = mobile;
        this.acno = acno;
        this.ifsc = ifsc;
        this.upihandle = upihandle;
        this.verified = verified;
    }

    @Override
    public String toString() {
        // An empty upihandle selects the bank form, so acno 1234 and ifsc ABCD0001 give "1234
        // ABCD0001". The tick is added only when verified is exactly the string "true".
        return name + "\n" + (upihandle.isEmpty() ? acno + "  " + ifsc : upihandle) + "\n" + mobile
                + (verified.equals("true") ? "  \u2714 verified" : "");
    }
}
