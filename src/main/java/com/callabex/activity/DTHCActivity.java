package com.callabex.activity;

/** New DTH connection: the bill-payment form, paid with type DTH CONNECTION. */
public class DTHCActivity extends DyanmicActivity {
}
