package com.callabex.listener;

import com.callabex.appsession.SessionManager;
import com.callabex.model.RechargeBean;

/** Tells a screen that balances changed (or that it must log out), with the recharge that caused it. */
public interface BalUpdateListener {
    /**
     * The status tells whether balances changed or a logout is required.
     */
    void onUpdate(SessionManager session, RechargeBean rechargeBean, String status, String message);
}
