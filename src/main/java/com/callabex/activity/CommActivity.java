package com.callabex.activity;

/** Commission earned per operator between the dates, from the user's transactions. */
public class CommActivity extends StatementActivity {

    @Override
    public String title() {
        return getString(com.callabex.R.string.O_COMM);
    }

    @Override
    public String path() {
        return session.COMMISSION_URL();
    }

    @Override
    public String[] keys() {
        // One row per operator, with the commission total and how many transactions made it, not
        // one row per transaction.
        return new String[]{"opname", "comm", "summary", "count"};
    }
}
