package com.callabex.activity;

/** Every fill of the user's main wallet (credits from users and loads), with the balance after it. */
public class AccountFillsActivity extends StatementActivity {

    @Override
    public String title() {
        return getString(com.callabex.R.string.O_ACCOUNT_FILLS);
    }

    @Override
    public String path() {
        return session.ACCOUNTFILLS_URL();
    }

    @Override
    public String[] keys() {
        // The field names read from each record of the reply, the same four as the other wallet
        // statements.
        return new String[]{"user", "amt", "summary", "timestamp"};
    }
}
