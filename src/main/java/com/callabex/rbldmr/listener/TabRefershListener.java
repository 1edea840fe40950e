package com.callabex.rbldmr.listener;

/** Asks a tabbed money-transfer screen to refresh one of its tabs. */
public interface TabRefershListener {
    /**
     * position picks the tab to reload; status and message are passed through to it.
     */
    void onTabRefersh(int position, String status, String message);
}
