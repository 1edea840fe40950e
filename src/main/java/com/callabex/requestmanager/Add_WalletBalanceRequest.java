package com.callabex.requestmanager;

import android.content.Context;

/** Pays another user's wallet from the own one: Add_ReverseBalanceRequest's work, reporting "W2W", "FAILED" or "ERROR", its own instance. */
public class Add_WalletBalanceRequest extends Add_ReverseBalanceRequest {
    /**
     * Hides the parent's mInstance, so each class's getInstance keeps its own separate singleton.
     */
    public static Add_WalletBalanceRequest mInstance;

    public Add_WalletBalanceRequest(Context context) {
        super(context);
    }

    public static Add_WalletBalanceRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Add_WalletBalanceRequest(context);
        }
        return mInstance;
    }

    @Override
    protected String successStatus() {
        return "W2W";
    }
}
