/*
 * Keeps app-wide static lists for the money-transfer screens, plus two fixed transfer services
 * with their amount bounds and user-facing texts. The lists are shared mutable state, so any code
 * reading them sees whatever was last put in. Service builds its messages from its stored minimum
 * and maximum.
 */
package com.callabex.ipaydmr.utils;

import com.callabex.ipaydmr.model.IPayBankListBean;
import com.callabex.ipaydmr.model.IPayBeneficiaryDetail;
import com.callabex.ipaydmr.model.IPayGetHistory;
import com.callabex.ipaydmr.model.IPayRegistrationFields;
import com.callabex.ipaydmr.model.IPayRemitterLimit;

import java.util.ArrayList;
import java.util.List;

/** The money-transfer lists that the last server replies filled, and the two transfer services' texts and amounts. */
public class IPayConstant {

    /**
     * These are public, static and non-final, so code anywhere can reassign a list or change its
     * contents; a reader sees the current contents, not a snapshot.
     */
    public static List<IPayBeneficiaryDetail> IPAY_BENEFICIARYDETAIL = new ArrayList<>();
    public static List<IPayRemitterLimit> IPAY_REMITTERLIMIT = new ArrayList<>();
    public static List<IPayRegistrationFields> IPAY_REGISTRATIONFIELDS = new ArrayList<>();
    public static List<IPayGetHistory> IPAY_GETHISTORY = new ArrayList<>();
    public static List<IPayBankListBean> IPAY_BANKIFSC = new ArrayList<>();

    /**
     * Both services allow 100 to 25000 per transfer and differ only in their names.
     */
    public static final Service IPAYDMR = new Service("Money Transfer", "100", "25000");
    public static final Service DMRSIX = new Service("Money Transfer 6", "100", "25000");

    /** A transfer service: its name and the amounts one transfer may have. */
    public static class Service {
        private final String name, minamt, maxamt;

        /**
         * The constructor is package-private, so only code in this package can create a service.
         */
        Service(String name, String minamt, String maxamt) {
            this.name = name;
            this.minamt = minamt;
            this.maxamt = maxamt;
        }

        public String getName() { return name; }

        public String getMinamt() { return minamt; }

        public String getMaxamt() { return maxamt; }

        /**
         * For IPAYDMR this gives "Send ₹ 100 to ₹ 25000 at a time to any bank account".
         */
        public String getDisplaymessage() { return "Send ₹ " + minamt + " to ₹ " + maxamt + " at a time to any bank account"; }

        /**
         * Only the maximum is named, e.g. "Amount must not exceed ₹ 25000" for both services.
         */
        public String getValidationmessage() { return "Amount must not exceed ₹ " + maxamt; }
    }
}
