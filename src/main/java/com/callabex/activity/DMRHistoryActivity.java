package com.callabex.activity;

/** The DMR wallet's history: HistoryActivity on the DMR list. */
public class DMRHistoryActivity extends HistoryActivity {
    {
        // Set in an instance initializer so it is true before HistoryActivity.onCreate picks the
        // title, request and adapter.
        DMR = true;
    }
}
