/*
 * Checks the reports home for a logged-in user. The first tab is titled with the transactions
 * string, its tile grid has seven entries and the others grid six. Clicking a tile by position
 * starts the matching report activity.
 */
package com.callabex.reports;

import android.widget.GridView;

import com.callabex.R;
import com.callabex.activity.DownActivity;
import com.callabex.activity.ReportsActivity;
import com.callabex.activity.WinnerActivity;
import com.callabex.fragments.OthersReportsFragment;
import com.callabex.fragments.TransactonReportsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsActivityTest extends ReportsTestBase {

    @Test
    public void tilesByRoleOpenTheirReports() {
        login("9876500001");
        ReportsActivity a = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        assertEquals(a.getString(R.string.TRANSACTIONS), a.tabLayout.getTabAt(0).getText().toString());
        ReportsActivity.ViewPagerAdapter pages = (ReportsActivity.ViewPagerAdapter) a.viewPager.getAdapter();
        GridView trans = ((TransactonReportsFragment) pages.getItem(0)).gridviewpanel;
        assertEquals(7, trans.getAdapter().getCount());
        // Tile positions are zero-based: the fifth transactions tile is expected to open
        // DownActivity, so reordering the tiles changes which position must be clicked.
        trans.performItemClick(null, 4, 0);
        assertEquals(DownActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        GridView others = ((OthersReportsFragment) pages.getItem(1)).gridviewpanel;
        assertEquals(6, others.getAdapter().getCount());
        // Position 5 is the last of the six others tiles and is expected to open WinnerActivity.
        others.performItemClick(null, 5, 0);
        assertEquals(WinnerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
