/*
 * Checks FeedbackActivity's validation order and its submit to the backend. The first test clicks
 * submit with nothing filled in, then with only text, then with a type chosen. It asserts the
 * toast, the error dialog, the stored feedback row and the cleared text field. The second test
 * blanks the user's token on the server before submitting, so the send fails, and checks that the
 * typed text survives.
 */
package com.callabex.home;

import android.widget.EditText;
import android.widget.Spinner;

import com.callabex.R;
import com.callabex.activity.FeedbackActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** B5: feedback needs a text and a type, and then is recorded by the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackChecksItsFieldsThenIsRecorded() {
        Screens.login("9876500004");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Text is checked before the type, so an empty form shows the text toast, not the type
        // dialog.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.err_msg_text), ShadowToast.getTextOfLatestToast());
        EditText text = feedback.findViewById(R.id.input_text);
        text.setText("Please add more DTH plans");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("Oops!: " + feedback.getString(R.string.select_feed), Screens.dialog());
        ((Spinner) feedback.findViewById(R.id.feedback)).setSelection(1);
        TestBackend.waitFor(() -> "Suggestion".equals(feedback.feedback_value));
        feedback.findViewById(R.id.btn_submit).performClick();
        // The progress dialog closing marks the end of the request, whether it succeeded or
        // failed.
        TestBackend.waitFor(() -> !feedback.pDialog.isShowing());
        List<Map<String, Object>> rows = Screens.server.store.list("feedback");
        // The newest row is the last one, and the success message must quote its id.
        Map<String, Object> last = rows.get(rows.size() - 1);
        assertEquals("Success: Thank you! Your feedback " + last.get("id") + " is recorded.", Screens.dialog());
        assertEquals("Please add more DTH plans", last.get("message"));
        assertEquals("9876500004", last.get("username"));
        // The text field is emptied only after a successful send, unlike the failed case below.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void aFailedSendKeepsTheTypedText() {
        Screens.login("9876500004");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.input_text);
        text.setText("Please add more DTH plans");
        ((Spinner) feedback.findViewById(R.id.feedback)).setSelection(1);
        TestBackend.waitFor(() -> "Suggestion".equals(feedback.feedback_value));
        // An empty stored token makes the server reject the request with the session-expired
        // message.
        Screens.server.store.byName("9876500004").token = "";
        feedback.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(() -> !feedback.pDialog.isShowing());
        assertEquals("FAILED: Session expired. Please login again.", Screens.dialog());
        assertEquals("Please add more DTH plans", text.getText().toString());
    }
}
