package com.callabex.home;

import android.view.View;

import com.callabex.R;
import com.callabex.activity.AboutUsActivity;
import com.callabex.activity.ChangePasswordActivity;
import com.callabex.activity.ContactUsActivity;
import com.callabex.activity.CustomMain;
import com.callabex.activity.DthTollfreeActivity;
import com.callabex.activity.FeedbackActivity;
import com.callabex.activity.MainProfileActivity;
import com.callabex.activity.NotificationsActivity;
import com.callabex.activity.PanelActivity;
import com.callabex.activity.QRCodeActivity;
import com.callabex.activity.ReportsActivity;
import com.callabex.activity.SettingsActivity;
import com.callabex.activity.TodayReportActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.language.ChangeLanguage;
import com.callabex.plan.activity.PlanActivity;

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
        CustomMain home = Screens.home("dealer");
        Object[][] items = {{R.id.my_profile, MainProfileActivity.class}, {R.id.my_panel, PanelActivity.class},
                {R.id.my_QRCode, QRCodeActivity.class}, {R.id.my_transactions, ReportsActivity.class},
                {R.id.my_accountreport, TodayReportActivity.class}, {R.id.my_traiffplans, PlanActivity.class},
                {R.id.my_notification, NotificationsActivity.class}, {R.id.my_language, ChangeLanguage.class},
                {R.id.my_change_password, ChangePasswordActivity.class}, {R.id.my_tollfree, DthTollfreeActivity.class},
                {R.id.my_contactus, ContactUsActivity.class}, {R.id.my_about_us, AboutUsActivity.class},
                {R.id.my_share_feedback, FeedbackActivity.class}, {R.id.my_settings, SettingsActivity.class}};
        for (Object[] item : items) {
            home.headerLayout.findViewById((Integer) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), Screens.next(home).getComponent().getClassName());
        }
    }

    @Test
    public void retailerHasNoPanelAndLogoutEndsTheSession() {
        CustomMain home = Screens.home("retailer");
        assertEquals(View.GONE, home.headerLayout.findViewById(R.id.my_panel).getVisibility());
        home.headerLayout.findViewById(R.id.my_kyc).performClick();
        assertEquals("APPROVED: KYC APPROVED", Screens.dialog());
        home.headerLayout.findViewById(R.id.my_term_cond).performClick();
        assertEquals("terms & cond", ShadowToast.getTextOfLatestToast());
        home.headerLayout.findViewById(R.id.my_logout).performClick();
        assertEquals(AppConfig.USER_TOKEN, new SessionManager(home).getUSER_API_TOKEN());
        assertTrue(home.isFinishing());
    }
}
