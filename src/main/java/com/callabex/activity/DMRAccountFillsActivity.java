package com.callabex.activity;

/** Every fill of the user's DMR wallet, with the balance after it. */
public class DMRAccountFillsActivity extends StatementActivity {

    @Override
    public String title() {
        return getString(com.callabex.R.string.O_DMR_ACCOUNT_FILLS);
    }

    @Override
    public String path() {
        return session.DMRACCOUNTFILLS_URL();
    }

    @Override
    public String[] keys() {
        // The same record fields as the main wallet's fills; only the title and path differ.
        return new String[]{"user", "amt", "summary", "timestamp"};
    }
}
