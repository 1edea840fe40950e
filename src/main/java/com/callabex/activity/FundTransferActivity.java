package com.callabex.activity;

import com.callabex.config.AppConfig;

/** Money the user sent from the main wallet to other users. */
public class FundTransferActivity extends StatementActivity {

    @Override
    public String title() {
        return AppConfig.MORE_FUND_TRANSFER_STATEMENT;
    }

    @Override
    public String path() {
        return AppConfig.FUND_TRANSFER_STATEMENT_URL;
    }

    @Override
    public String[] keys() {
        // The same four record fields as the received statement; only the title and path differ.
        return new String[]{"user", "amt", "summary", "timestamp"};
    }
}
