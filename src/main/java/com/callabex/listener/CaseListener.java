package com.callabex.listener;

/** Reports a case (status and message) back to the screen that opened it. */
public interface CaseListener {
    /**
     * The status and message are passed on exactly as the case produced them.
     */
    void onCase(String status, String message);
}
