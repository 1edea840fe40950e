/*
 * Drives the services grid reached from the home screen's report button. Each test logs a user in,
 * opens home, clicks report, then starts the services screen with the intent that click asked for.
 * The grid's items are read back as HomeTabBean ids. An item click is checked by the class name of
 * the next activity it asked to start. Home resolves these screens by class name, so every test
 * here is skipped while they are outside the build.
 */
package com.callabex.home;

import android.app.Activity;
import android.widget.GridView;

import com.callabex.R;
import com.callabex.model.HomeTabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B6: the services grid offers the role's own items, and each item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportServicesTest {

    /**
     * Home.open returns only after the operator list has loaded, so the report click happens on a
     * ready home. The intent recorded by that click is passed on unchanged, so the services screen
     * gets whatever extras home put in it.
     */
    private static Activity services(String user) {
        Activity home = Home.open(user);
        home.findViewById(R.id.report).performClick();
        return Home.start(Home.A + "ReportServicesActivity", Screens.next(home));
    }

    /**
     * Collects the id of every adapter item in adapter order, so a list index equals the grid
     * position and indexOf on the result gives the position to click.
     */
    private static List<Integer> ids(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((HomeTabBean) grid.getAdapter().getItem(i)).getId());
        return ids;
    }

    @Test
    public void dealerGetsUserItemsAndItemsOpenTheirScreens() {
        // The dealer grid must hold items 101 and 107 but not 103. Each click passes both the
        // position found in ids and the item id. Screens.next then consumes that started intent,
        // so each assertion sees only the latest click.
        Activity s = services("9876500003");
        GridView grid = s.findViewById(R.id.gridviewtabmore);
        List<Integer> ids = ids(grid);
        assertTrue(ids.contains(101) && ids.contains(107) && !ids.contains(103));
        grid.performItemClick(null, ids.indexOf(101), 101);
        assertEquals(Home.A + "CreateUsersActivity", Screens.next(s).getComponent().getClassName());
        grid.performItemClick(null, ids.indexOf(102), 102);
        assertEquals(Home.A + "CreditAndDebitNewActivity", Screens.next(s).getComponent().getClassName());
        grid.performItemClick(null, ids.indexOf(18), 18);
        assertEquals(Home.A + "AboutUsActivity", Screens.next(s).getComponent().getClassName());
    }

    @Test
    public void retailerGetsOnlyTheCommonItems() {
        // The retailer grid lacks both dealer-only items yet still holds ids 0 and 20, which the
        // test name counts as common items.
        List<Integer> ids = ids((GridView) services("9876500004").findViewById(R.id.gridviewtabmore));
        assertFalse(ids.contains(101) || ids.contains(107));
        assertTrue(ids.contains(0) && ids.contains(20));
    }

    @Test
    public void appLockItemOpensThePinSettings() {
        Activity s = services("9876500004");
        GridView grid = s.findViewById(R.id.gridviewtabmore);
        // Item 25 starts a screen from another package than the home screens, so its full class
        // name is spelled out instead of built from Home.A.
        grid.performItemClick(null, ids(grid).indexOf(25), 25);
        assertEquals("com.callabex.secure.ForgotMpinActivity", Screens.next(s).getComponent().getClassName());
    }
}
