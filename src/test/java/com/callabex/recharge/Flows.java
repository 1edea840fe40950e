package com.callabex.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.RechargeRoutes;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the recharge tests share: log in, type, read and answer the app's dialogs. */
final class Flows {

    private Flows() {
    }

    /** Starts the server, logs the retailer in through the app and returns the retailer's server record. */
    static Store.User retailer() {
        BackendServer server = TestBackend.start();
        TestBackend.login("retailer");
        storeTariffs();
        return server.store.byName("retailer");
    }

    /** What the operators request keeps of the reply's tariff settings (RechargeRoutes.tariffs). */
    static void storeTariffs() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        Map<String, Object> t = RechargeRoutes.tariffs();
        s.setTariffsMOBILE_OP((String) t.get("mobileop"));
        s.setTariffsDTH_OP((String) t.get("dthop"));
        s.setTariffsURL_DTHINFO((String) t.get("urldthinfo"));
        s.setTariffsURL_DTHHEAVY((String) t.get("urldthheavy"));
        s.setTariffsURL_MOBILE((String) t.get("urlmobile"));
        s.setTariffsURL_ROFFER((String) t.get("urlroffer"));
        s.setTariffsURL_DTHPLAN((String) t.get("urldthplan"));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Title and message of the latest dialog that shows. */
    static String dialogText() {
        Dialog d = dialog();
        if (d == null || !d.isShowing() || d.findViewById(R.id.fancy_title) == null) return "";
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + " | " + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    static void confirm() {
        dialog().findViewById(R.id.fancy_positive).performClick();
    }

    /** Waits until a dialog other than the given one shows, and returns its text. */
    static String nextDialog(Dialog before) {
        TestBackend.waitFor(() -> dialog() != before && dialogText().length() > 0);
        return dialogText();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps a row of a list that reacts through a touch listener; returns the screen that opens. */
    static Intent tapRow(Activity a, androidx.recyclerview.widget.RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return next(a);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
