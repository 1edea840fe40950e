package com.callabex.listener;

/** Tells a list that one of its rows changed (deleted, accepted, rejected) so that it reloads. */
public interface DeleteListener {
    /**
     * The id names the changed row, and the status says which change happened.
     */
    void onDelete(String id, String status, String amount);
}
