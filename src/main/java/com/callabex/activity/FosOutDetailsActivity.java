package com.callabex.activity;

/** The credits behind one row of the FOS report; the same screen as the downline's. */
public class FosOutDetailsActivity extends DownlineOutDetailsActivity {
}
