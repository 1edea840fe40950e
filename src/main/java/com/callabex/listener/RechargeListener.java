package com.callabex.listener;

import com.callabex.model.RechargeBean;

/** Result of a recharge or a transfer: status, message and the parsed answer. */
public interface RechargeListener {
    /**
     * The bean holds the parsed server answer behind the status and message.
     */
    void onRecharge(String status, String message, RechargeBean rechargeBean);
}
