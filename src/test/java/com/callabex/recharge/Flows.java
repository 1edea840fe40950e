package com.callabex.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.requestmanager.AllOperatorBackGroundRequest;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the recharge tests share: log in, type, read and answer the app's dialogs. */
final class Flows {

    /**
     * Only static helpers; no instances.
     */
    private Flows() {
    }

    /**
     * Starts the server, logs the retailer in through the app and loads the operators and tariff
     * settings as the home screen does on opening; returns the retailer's server record.
     */
    static Store.User retailer() {
        BackendServer server = TestBackend.start();
        SessionManager s = TestBackend.login("9876500004");
        Map<String, String> params = new HashMap<>();
        params.put(s.PARAM_API(), s.getUSER_API_TOKEN());
        params.put(s.PARAM_FORMAT(), s.PARAM_JSONFILE());
        // An array, so the callback lambda can set the result.
        String[] status = new String[1];
        AllOperatorBackGroundRequest.getInstance(RuntimeEnvironment.getApplication())
                .serverRequest((tag, message) -> status[0] = tag, s.getDomain() + s.getV5() + s.OPERATORS_LIST_URL(), params);
        // Any tag ends the wait, whether the load succeeded or not.
        TestBackend.waitFor(() -> status[0] != null);
        // The live server record, so tests read the balance after each payment.
        return server.store.byName("9876500004");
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
        // Empty while no app dialog shows; nextDialog treats empty as "not yet".
        if (d == null || !d.isShowing() || d.findViewById(R.id.fancy_title) == null) return "";
        return ((TextView) d.findViewById(R.id.fancy_title)).getText() + " | " + ((TextView) d.findViewById(R.id.fancy_message)).getText();
    }

    static void confirm() {
        dialog().findViewById(R.id.fancy_positive).performClick();
    }

    /** Waits until a dialog other than the given one shows, and returns its text. */
    static String nextDialog(Dialog before) {
        // Compared by identity: the dialog given is skipped even if it still shows.
        TestBackend.waitFor(() -> dialog() != before && dialogText().length() > 0);
        return dialogText();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps a row of a list that reacts through a touch listener; returns the screen that opens. */
    static Intent tapRow(Activity a, androidx.recyclerview.widget.RecyclerView list, int position) {
        // The view holder exists only once the list has been laid out.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // 5 pixels inside the row's top-left corner, so the touch lands on the row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = android.os.SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, which the listener sees as a tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Null when the tap started no screen.
        return next(a);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
