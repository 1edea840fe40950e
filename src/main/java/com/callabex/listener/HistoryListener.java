package com.callabex.listener;

import com.callabex.model.HistoryBean;

/** Asks a history screen to reload (after a complaint or a page). */
public interface HistoryListener {
    /**
     * Called to reload the history for the given row.
     */
    void onHistory(HistoryBean historyBean);

    /**
     * Carries the complaint result together with the affected history row.
     */
    void onRefershlist(String status, String message, HistoryBean historyBean);
}
