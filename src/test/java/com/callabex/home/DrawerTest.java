/*
 * Drives the home screen's navigation drawer. As 9876500003, it clicks fourteen items and checks
 * the class each one starts. As 9876500004, it checks that the panel item is hidden, the KYC and
 * terms messages show, and logout resets the token and finishes home; it also reads the DTH
 * toll-free list.
 */
package com.callabex.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B2: each drawer item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachDrawerItemOpensItsScreen() {
        Activity home = Home.open("9876500003");
        // Short names are resolved under Home.A, while entries containing a dot are already full
        // class names.
        Object[][] items = {{R.id.my_profile, "ProfileActivity"}, {R.id.my_panel, "PanelActivity"},
                {R.id.my_QRCode, "QRActivity"}, {R.id.my_transactions, "ReportsActivity"},
                {R.id.my_accountreport, "TodayReportActivity"}, {R.id.my_traiffplans, "com.callabex.plan.activity.PlanActivity"},
                {R.id.my_notification, "NotificationsActivity"}, {R.id.my_language, "com.callabex.language.ChangeLanguage"},
                {R.id.my_change_password, "ChangePasswordActivity"}, {R.id.my_tollfree, "DthTollfreeActivity"},
                {R.id.my_contactus, "ContactUsActivity"}, {R.id.my_about_us, "AboutUsActivity"},
                {R.id.my_share_feedback, "FeedbackActivity"}, {R.id.my_settings, "SettingsActivity"}};
        for (Object[] item : items) {
            Home.drawer(home, (Integer) item[0]).performClick();
            String name = (String) item[1];
            assertEquals(name.contains(".") ? name : Home.A + name, Screens.next(home).getComponent().getClassName());
        }
    }

    @Test
    public void retailerHasNoPanelAndLogoutEndsTheSession() {
        Activity home = Home.open("9876500004");
        // This login is a retailer, whose drawer hides the panel item.
        assertEquals(View.GONE, Home.drawer(home, R.id.my_panel).getVisibility());
        Home.drawer(home, R.id.my_kyc).performClick();
        assertEquals("APPROVED: KYC APPROVED", Screens.dialog());
        Home.drawer(home, R.id.my_term_cond).performClick();
        assertEquals("terms & cond", ShadowToast.getTextOfLatestToast());
        Home.drawer(home, R.id.my_logout).performClick();
        // Logout counts as ended when the stored token equals AppConfig.USER_TOKEN again.
        assertEquals(AppConfig.USER_TOKEN, new SessionManager(home).getUSER_API_TOKEN());
        assertTrue(home.isFinishing());
    }

    @Test
    public void tollfreeListsTheDthOperatorsWithTheirNumbers() {
        Activity home = Home.open("9876500004");
        // The toll-free screen is built from the intent the drawer started, and its list is the
        // first child of the content view.
        Home.drawer(home, R.id.my_tollfree).performClick();
        ListView list = (ListView) ((ViewGroup) Home.start(Home.A + "DthTollfreeActivity", Screens.next(home))
                .findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 shows AppConfig.DTH_TOLLFREE as a header; four rows in total, and item 1 is the
        // first operator, with its name and number on two lines.
        assertEquals(AppConfig.DTH_TOLLFREE, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Tata Play\n1800 000 1001", list.getAdapter().getItem(1));
    }
}
