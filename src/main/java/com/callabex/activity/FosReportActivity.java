package com.callabex.activity;

import com.callabex.R;
import com.callabex.adapter.FosOutAdapter;
import com.callabex.utils.Constant;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/** Outstanding credit of the downline of the user picked in the user list (session's select username). */
public class FosReportActivity extends DownlineOutActivity {

    @Override
    public String title() {
        // The session is already set, because DownlineOutActivity creates it before calling
        // title().
        return getString(R.string.report_fos) + " " + session.getSelectUsername();
    }

    @Override
    public String username() {
        // The downline of the user picked in the user list, instead of the logged-in user's own.
        return session.getSelectUsername();
    }

    @Override
    public StickyListHeadersAdapter adapter() {
        // The same rows and dates as the base screen, shown by FosOutAdapter.
        return new FosOutAdapter(this, Constant.DATA, DATE_ONE, DATE_TWO);
    }
}
