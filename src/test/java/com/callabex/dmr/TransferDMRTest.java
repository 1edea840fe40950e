/*
 * Logs in, stores a Clare provider name in the session, and opens the money transfer chooser. It
 * checks that the grid holds five tiles and that clicking each one starts its provider's screen,
 * in this order: Clare, IPay, EKO customer creation, RBL and SP.
 */
package com.callabex.dmr;

import android.widget.GridView;

import com.callabex.R;
import com.callabex.activity.TransferDMRActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.clare.clareactivity.ClareMoneyActivity;
import com.callabex.eko.activity.CreateCustomerActivity;
import com.callabex.ipaydmr.activity.MoneyIPayActivity;
import com.callabex.testutil.TestBackend;

import com.callabex.rbldmr.activity.RBLTabsActivity;
import com.callabex.spdmr.sptransfer.SPTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G1: the money transfer providers that the login enables, each tile opening its provider. */
@RunWith(RobolectricTestRunner.class)
public class TransferDMRTest {

    @Test
    public void offersEnabledProvidersAndOpensTheChosenOne() {
        TestBackend.start();
        TestBackend.login("9876500004");
        // Stored before the activity is built, because the grid is read right after setup.
        new SessionManager(RuntimeEnvironment.getApplication()).setPrefSettingsClareName("Clare IMPS");
        TransferDMRActivity a = Robolectric.buildActivity(TransferDMRActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        Class<?>[] opens = {ClareMoneyActivity.class, MoneyIPayActivity.class, CreateCustomerActivity.class, RBLTabsActivity.class, SPTabsActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // Each click's intent is popped in turn, so position i must start opens[i]; a missing
            // or reordered tile fails at that position.
            grid.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
