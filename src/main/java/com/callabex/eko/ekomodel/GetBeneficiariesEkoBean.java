/*
 * Immutable holder for one EKO recipient, built from one row of the recipients response by
 * GetAllRecipientRequest and stored in EKOConstant.BENEFICIARIES_EKO.
 */
package com.callabex.eko.ekomodel;

/** An EKO recipient (beneficiary) of the customer, as the recipients list returns it. */
public class GetBeneficiariesEkoBean {
    /**
     * All values stay strings as read from the JSON, including is_imps_scheduled, so any flag or
     * number test must compare text.
     */
    private final String recipient_id, recipient_name, recipient_mobile, bank, account, ifsc, is_imps_scheduled;

    public GetBeneficiariesEkoBean(String recipient_id, String recipient_name, String recipient_mobile, String bank,
                                   String account, String ifsc, String is_imps_scheduled) {
        this.recipient_id = recipient_id;
        this.recipient_name = recipient_name;
        this.recipient_mobile = recipient_mobile;
        this.bank = bank;
        this.account = account;
        this.ifsc = ifsc;
        this.is_imps_scheduled = is_imps_scheduled;
    }

    public String getRecipient_id() { return recipient_id; }
    public String getRecipient_name() { return recipient_name; }
    public String getRecipient_mobile() { return recipient_mobile; }
    public String getBank() { return bank; }
    public String getAccount() { return account; }
    public String getIfsc() { return ifsc; }
    public String getIs_imps_scheduled() { return is_imps_scheduled; }
}
