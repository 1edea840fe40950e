package com.callabex.home;

import android.widget.GridView;

import com.callabex.R;
import com.callabex.activity.AboutUsActivity;
import com.callabex.activity.CreateUsersActivity;
import com.callabex.activity.CustomMain;
import com.callabex.activity.ReportServicesActivity;
import com.callabex.model.HomeTabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B6: the services grid offers the role's own items, and each item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportServicesTest {

    private static ReportServicesActivity services(String user) {
        CustomMain home = Screens.home(user);
        home.findViewById(R.id.report).performClick();
        return Robolectric.buildActivity(ReportServicesActivity.class, Screens.next(home)).setup().get();
    }

    private static List<Integer> ids(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((HomeTabBean) grid.getAdapter().getItem(i)).getId());
        return ids;
    }

    @Test
    public void dealerGetsUserItemsAndItemsOpenTheirScreens() {
        ReportServicesActivity s = services("dealer");
        GridView grid = s.findViewById(R.id.gridviewtabmore);
        List<Integer> ids = ids(grid);
        assertTrue(ids.contains(101) && ids.contains(107) && !ids.contains(103));
        grid.performItemClick(null, ids.indexOf(101), 101);
        assertEquals(CreateUsersActivity.class.getName(), Screens.next(s).getComponent().getClassName());
        grid.performItemClick(null, ids.indexOf(18), 18);
        assertEquals(AboutUsActivity.class.getName(), Screens.next(s).getComponent().getClassName());
    }

    @Test
    public void retailerGetsOnlyTheCommonItems() {
        List<Integer> ids = ids((GridView) services("retailer").findViewById(R.id.gridviewtabmore));
        assertFalse(ids.contains(101) || ids.contains(107));
        assertTrue(ids.contains(0) && ids.contains(20));
    }
}
