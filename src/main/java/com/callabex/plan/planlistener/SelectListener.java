package com.callabex.plan.planlistener;

/** A plan chosen in the plan screens: its amount, its type and its description. */
public interface SelectListener {
    /**
     * All three arrive as strings, so the implementor parses amount if it needs a number.
     */
    void onSelect(String amount, String type, String message);
}
