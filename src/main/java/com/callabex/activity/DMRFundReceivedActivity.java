/*
 * Gives StatementActivity a title and path from AppConfig constants rather than string resources
 * or the session, and rows keyed by user, amt, summary and timestamp.
 */
package com.callabex.activity;

import com.callabex.config.AppConfig;

/** Money other users sent to the user's DMR wallet. */
public class DMRFundReceivedActivity extends StatementActivity {

    @Override
    public String title() {
        return AppConfig.MORE_DMR_FUND_RECEIVED_STATEMENT;
    }

    @Override
    public String path() {
        return AppConfig.DMRFUND_RECEIVED_STATEMENT_URL;
    }

    @Override
    public String[] keys() {
        return new String[]{"user", "amt", "summary", "timestamp"};
    }
}
