/*
 * Lists the bank accounts the user can pay into through StatementActivity, giving its title,
 * request path and four row keys; this is the only statement shown here whose dated() returns
 * false.
 */
package com.callabex.activity;

/** The bank accounts the user can pay into. */
public class BankDetailsActivity extends StatementActivity {

    @Override
    public String title() {
        return getString(com.callabex.R.string.O_BANK);
    }

    @Override
    public String path() {
        return session.BANKDETAILS_URL();
    }

    @Override
    public String[] keys() {
        return new String[]{"bankname", "accountno", "ifsc", "accountname"};
    }

    @Override
    public boolean dated() {
        return false;
    }
}
