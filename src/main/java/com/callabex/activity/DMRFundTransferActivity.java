package com.callabex.activity;

import com.callabex.config.AppConfig;

/** Money the user sent from the DMR wallet to other users. */
public class DMRFundTransferActivity extends StatementActivity {

    @Override
    public String title() {
        return AppConfig.MORE_DMR_FUND_TRANSFER_STATEMENT;
    }

    @Override
    public String path() {
        // This is a fixed AppConfig path. The received side has its own path, but the records have
        // the same four fields.
        return AppConfig.DMRFUND_TRANSFER_STATEMENT_URL;
    }

    @Override
    public String[] keys() {
        return new String[]{"user", "amt", "summary", "timestamp"};
    }
}
