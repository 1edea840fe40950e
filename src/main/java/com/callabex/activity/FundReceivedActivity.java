package com.callabex.activity;

import com.callabex.config.AppConfig;

/** Money other users sent to the user's main wallet. */
public class FundReceivedActivity extends StatementActivity {

    @Override
    public String title() {
        return AppConfig.MORE_FUND_RECEIVED_STATEMENT;
    }

    @Override
    public String path() {
        // A fixed AppConfig path. The DMR wallet has its own separate path.
        return AppConfig.FUND_RECEIVED_STATEMENT_URL;
    }

    @Override
    public String[] keys() {
        return new String[]{"user", "amt", "summary", "timestamp"};
    }
}
