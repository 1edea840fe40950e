package com.callabex.usingupi.activity;

import com.callabex.config.AppConfig;

/** Load the wallet by UPI through the Cashfree order path. */
public class UsingUPICashFreeActivity extends UsingUPIActivity {
    /**
     * Only the server path of the order differs from the base class.
     */
    @Override
    protected String orderPath() {
        return AppConfig.GENERATE_ORORDER_UPI_CASH_FREE_URL;
    }
}
