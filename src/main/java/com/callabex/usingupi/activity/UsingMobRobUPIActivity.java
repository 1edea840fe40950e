package com.callabex.usingupi.activity;

import com.callabex.config.AppConfig;

/** Load the wallet by UPI through the order path of the second gateway. */
public class UsingMobRobUPIActivity extends UsingUPIActivity {
    /**
     * Only the server path of the order differs from the base class.
     */
    @Override
    protected String orderPath() {
        return AppConfig.GENERATE_ORORDER_M_ROB_UPI_URL;
    }
}
