/*
 * Covers the operator picker. A typed number is checked against the server and leads to the
 * recharge screen of its operator, or to a warning when no operator is found. A tap on a tile of a
 * bill category opens that category's payment screen. Every test logs the retailer in first, so
 * the grid is filled from the operators loaded at login.
 */
package com.callabex.recharge;

import android.content.Intent;
import android.widget.ImageView;

import com.callabex.R;
import com.callabex.activity.BroadbandActivity;
import com.callabex.activity.DthActivity;
import com.callabex.activity.DyanmicActivity;
import com.callabex.activity.OperatorsActivity;
import com.callabex.activity.PrepaidActivity;
import com.callabex.config.AppConfig;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorsActivityTest {

    @Before
    public void setUp() {
        Flows.retailer();
    }

    private OperatorsActivity start(String type) {
        // The same value serves as both the title and the selection type.
        Intent intent = new Intent().putExtra(AppConfig.TITLE, type).putExtra(AppConfig.SELECTTYPE, type);
        return Robolectric.buildActivity(OperatorsActivity.class, intent).setup().get();
    }

    private Intent detect(OperatorsActivity a, String number) {
        Flows.type(a, R.id.number, number);
        Flows.click(a, R.id.check);
        // The wait ends on either outcome, a started screen or a shown dialog.
        // peekNextStartedActivity leaves the intent in place, so Flows.next can still take it
        // afterwards, or return null when only the dialog appeared.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || Flows.dialogText().length() > 0);
        return Flows.next(a);
    }

    @Test
    public void mobileNumberOpensTheRechargeOfItsOperator() {
        OperatorsActivity a = start(AppConfig.Prepaid);
        // Four prepaid operators are listed before detection; after a match the grid is expected
        // to narrow to the one found.
        assertEquals(4, a.gridview.getAdapter().getCount());
        // The test waits for the first tile's icon to load before starting detection, so image
        // loading does not overlap with it.
        ImageView icon = a.gridview.getChildAt(0).findViewById(R.id.icon); // the server's picture of the operator
        TestBackend.waitFor(() -> icon.getDrawable() != null);
        Intent next = detect(a, "9812345678");
        assertEquals(PrepaidActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AT", next.getStringExtra(AppConfig.OPCODE));
        assertEquals(1, a.gridview.getAdapter().getCount());
    }

    @Test
    public void dthCustomerIdIsLookedUpAsDth() {
        Intent next = detect(start(AppConfig.DTH), "1234567890");
        assertEquals(DthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TS", next.getStringExtra(AppConfig.OPCODE));
    }

    @Test
    public void unknownNumberShowsTheWarning() {
        OperatorsActivity a = start(AppConfig.Prepaid);
        // A null intent means no recharge screen was opened; the oops/something dialog is shown
        // instead.
        assertEquals(null, detect(a, "5123456789"));
        assertEquals(a.getString(R.string.oops) + " | " + a.getString(R.string.something), Flows.dialogText());
    }

    @Test
    public void billOperatorsOpenTheirPaymentScreens() {
        OperatorsActivity a = start(AppConfig.Electricity);
        // Position 1 of the electricity grid is expected to be BSES, and the title extra is
        // expected to carry the electricity home title.
        a.gridview.performItemClick(null, 1, 1);
        Intent next = Flows.next(a);
        assertEquals(DyanmicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BSES", next.getStringExtra(AppConfig.OPCODE));
        assertEquals(a.getString(R.string.TITLE_ELECTRICITY_HOME), next.getStringExtra(AppConfig.TITLE));
        OperatorsActivity b = start(AppConfig.Broadband);
        b.gridview.performItemClick(null, 0, 0);
        assertEquals(BroadbandActivity.class.getName(), Flows.next(b).getComponent().getClassName());
    }
}
