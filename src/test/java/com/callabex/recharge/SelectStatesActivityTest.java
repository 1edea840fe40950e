/*
 * Checks that choosing another circle reloads the mobile plans for it. The test opens the plan
 * screen for Airtel and reads the default circle. It then opens the state picker from the circle
 * view, filters it by typing and taps the single row left. The intent that row starts is used to
 * rebuild the plan screen, which must show the new circle.
 */
package com.callabex.recharge;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.callabex.R;
import com.callabex.activity.SelectStatesActivity;
import com.callabex.config.AppConfig;
import com.callabex.plan.activity.PlanActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectStatesActivityTest {

    /**
     * Builds the plan screen and waits until its pager has an adapter, which happens only after
     * the plans arrive.
     */
    private PlanActivity plans(Intent intent) {
        PlanActivity p = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> ((ViewPager) p.findViewById(R.id.viewpager)).getAdapter() != null);
        return p;
    }

    @Test
    public void chosenCircleReloadsThePlans() {
        Flows.retailer();
        PlanActivity p = plans(new Intent().putExtra(AppConfig.SELECTTYPE, AppConfig.TYPE_MOBILE).putExtra(AppConfig.SIMPLE_ROFFER, AppConfig.SIMPLE)
                .putExtra(AppConfig.OPCODE, "AT").putExtra(AppConfig.OPNAME, "Airtel"));
        assertEquals("Circle : Delhi NCR", Flows.text(p, R.id.circle));
        Flows.click(p, R.id.circle);
        SelectStatesActivity states = Robolectric.buildActivity(SelectStatesActivity.class, Flows.next(p)).setup().get();
        // Typing "kar" is expected to leave only Karnataka in the list.
        Flows.type(states, R.id.user_name, "kar");
        RecyclerView list = states.findViewById(R.id.activity_listview);
        // Manual layout so the list creates view holders for the row checks below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Karnataka", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // The rows react to a touch listener, not to performClick, so a down/up touch pair is sent
        // instead.
        Intent again = Flows.tapRow(states, list, 0);
        // The picked state comes back as circle code KA, and the rebuilt plan screen must name
        // Karnataka.
        assertEquals("KA", again.getStringExtra(AppConfig.MPLAN_CIRCLE));
        assertEquals("Circle : Karnataka", Flows.text(plans(again), R.id.circle));
    }
}
