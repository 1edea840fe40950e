/*
 * Robolectric checks of PaymentRequestActivity for the retailer 9876500004. Sending requests
 * should add rows to the embedded MyPaymentRequestsFragment list, and an empty amount should put
 * the amount error on the form. open() logs in and waits for the payment-mode spinner to fill
 * before any test touches the form. send() waits for both the confirmation dialog and the new row,
 * so send calls can follow one another.
 */
package com.callabex.users;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callabex.R;
import com.callabex.activity.PaymentRequestActivity;
import com.callabex.fragments.MyPaymentRequestsFragment;
import com.callabex.testutil.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {

    private PaymentRequestActivity open() {
        TestBackend.start();
        TestBackend.login("9876500004");
        PaymentRequestActivity a = Robolectric.buildActivity(PaymentRequestActivity.class).setup().get();
        // send selects spinner position 6, so the payment modes must be loaded first; the test
        // expects ten of them.
        TestBackend.waitFor(() -> a.payment.getAdapter() != null && a.payment.getAdapter().getCount() == 10);
        return a;
    }

    /**
     * Counts the rows of the fragment's RecyclerView; it throws while the fragment's view field is
     * still null, which is why the first test waits for that field before sending.
     */
    private static int rows(PaymentRequestActivity a) {
        MyPaymentRequestsFragment f = (MyPaymentRequestsFragment) a.getSupportFragmentManager().findFragmentById(R.id.requests);
        RecyclerView list = f.view.findViewById(R.id.activity_listview);
        return list.getAdapter().getItemCount();
    }

    private static void send(PaymentRequestActivity a, String amount) {
        // before is read ahead of the click, so the wait below asks for exactly one new row per
        // send.
        int before = rows(a);
        ((EditText) a.findViewById(R.id.input_amount)).setText(amount);
        ((EditText) a.findViewById(R.id.input_bank)).setText("State Bank");
        ((EditText) a.findViewById(R.id.input_account)).setText("30012345678");
        a.payment.setSelection(6);
        a.findViewById(R.id.btn_request).performClick();
        // Both conditions must hold: a dialog left over from an earlier send has the same text, so
        // only the grown row count proves this request was listed.
        TestBackend.waitFor(() -> Ui.dialogText().contains("sent to 9876500003") && rows(a) == before + 1);
    }

    @Test
    public void retailerSendsTwoRequestsAndSeesThemListed() {
        PaymentRequestActivity a = open();
        TestBackend.waitFor(() -> ((MyPaymentRequestsFragment) a.getSupportFragmentManager().findFragmentById(R.id.requests)).view != null);
        send(a, "1000");
        send(a, "2500");
        RecyclerView list = ((MyPaymentRequestsFragment) a.getSupportFragmentManager().findFragmentById(R.id.requests)).view.findViewById(R.id.activity_listview);
        // At least two rather than exactly two, which allows rows other than the two sent here.
        assertEquals(true, list.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void emptyAmountShowsTheMessage() {
        PaymentRequestActivity a = open();
        // No field is filled, so the click should write err_msg_amount into the errorinputAmount
        // text view.
        a.findViewById(R.id.btn_request).performClick();
        assertEquals(a.getString(R.string.err_msg_amount), ((TextView) a.findViewById(R.id.errorinputAmount)).getText().toString());
    }
}
