/*
 * Covers the first iPay screen, where a remitter's mobile number is looked up, and the screens it
 * leads to. A known number opens the tabs, and an unknown one opens a registration form whose
 * fields are shown or hidden per number. A number with an incomplete registration shows a dialog
 * and then a re-registration form. Registration sends an OTP, and the verify screen checks it
 * before the tabs open. The tests check each outcome on screen and in the remitter rows of the
 * stub server's store.
 */
package com.callabex.ipay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.ipaydmr.activity.IPayCreateSenderActivity;
import com.callabex.ipaydmr.activity.IPayCreateSenderIsActCodeActivity;
import com.callabex.ipaydmr.activity.IPayCreateSenderIsVerifiedActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaydmr.activity.MoneyIPayActivity;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: remitter lookup, registration with the server's fields, OTP verification, re-registration. */
@RunWith(RobolectricTestRunner.class)
public class IPayRemitterTest {

    @Before
    public void setUp() throws Exception {
        IPayFlow.start();
    }

    @Test
    public void knownRemitterOpensTabsWithNameAndLimits() {
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup("9876543210"), IPayTabsActivity.class);
        // Limits are filled in after the tabs open, so the test waits for totalremaining before
        // reading the name and total limit.
        TestBackend.waitFor(() -> ((TextView) tabs.findViewById(R.id.totalremaining)).getText().length() > 0);
        assertTrue(((TextView) tabs.findViewById(R.id.sendername)).getText().toString().startsWith("Suresh Patel ( +91 9876543210"));
        // The limit is shown in double form, so 25000 appears as "25000.0".
        assertTrue(((TextView) tabs.findViewById(R.id.totallimit)).getText().toString().contains("25000.0"));
    }

    @Test
    public void shortNumberShowsTheCodesMessage() {
        MoneyIPayActivity a = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.customer_no)).setText("98765");
        a.findViewById(R.id.validate).performClick();
        assertEquals(a.getString(R.string.err_msg_cust_numberp), a.inputLayoutCustomer.getError().toString());
    }

    @Test
    public void newRemitterRegistersWithServerFieldsThenVerifiesByOtp() {
        IPayCreateSenderActivity form = IPayFlow.open(IPayFlow.lookup("9000000001"), IPayCreateSenderActivity.class);
        // For this number the form shows field3 and hides field5.
        assertEquals(View.VISIBLE, form.findViewById(R.id.field3).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.field5).getVisibility());
        ((EditText) form.findViewById(R.id.input_field1)).setText("Gita");
        // Sending with only field1 filled must report the missing last name in errorinputfield2.
        form.findViewById(R.id.btn_sendotp).performClick();
        assertEquals("Please enter the Last name", ((TextView) form.findViewById(R.id.errorinputfield2)).getText().toString());
        ((EditText) form.findViewById(R.id.input_field2)).setText("Joshi");
        ((EditText) form.findViewById(R.id.input_field3)).setText("411002");
        form.findViewById(R.id.btn_sendotp).performClick();
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        IPayCreateSenderIsVerifiedActivity verify = IPayFlow.open(shadowOf(form).getNextStartedActivity(), IPayCreateSenderIsVerifiedActivity.class);
        ((EditText) verify.findViewById(R.id.input_otp)).setText(IPayFlow.otp("ipayrem:9000000001"));
        verify.findViewById(R.id.btn_add).performClick();
        assertTrue(IPayFlow.dialogText().endsWith("Remitter verified"));
        IPayFlow.clickOk();
        IPayFlow.open(shadowOf(verify).getNextStartedActivity(), IPayTabsActivity.class);
        // The stored name joins the two typed name fields with one space.
        assertEquals("Gita Joshi", IPayFlow.remitterRow("9000000001").get("name"));
    }

    @Test
    public void correctedNumberIsTheSenderRegistered() {
        IPayCreateSenderActivity form = IPayFlow.open(IPayFlow.lookup("9000000003"), IPayCreateSenderActivity.class);
        ((EditText) form.findViewById(R.id.input_username)).setText("9000000004");
        ((EditText) form.findViewById(R.id.input_field1)).setText("Ravi");
        ((EditText) form.findViewById(R.id.input_field2)).setText("Rao");
        ((EditText) form.findViewById(R.id.input_field3)).setText("411002");
        form.findViewById(R.id.btn_sendotp).performClick();
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Ravi Rao", IPayFlow.remitterRow("9000000004").get("name"));
        assertNull(IPayFlow.remitterRow("9000000003"));
    }

    @Test
    public void unknownSenderAfterAKnownOneKeepsNoneOfItsBeneficiaries() {
        // The beneficiary list in IPayConstant is shared state. A known remitter fills it, and the
        // next lookup of an unknown number must clear it rather than keep the earlier entries.
        IPayFlow.lookup("9876543210");
        assertFalse(IPayConstant.IPAY_BENEFICIARYDETAIL.isEmpty());
        IPayFlow.lookup("9000000005");
        assertTrue(IPayConstant.IPAY_BENEFICIARYDETAIL.isEmpty());
    }

    @Test
    public void incompleteRemitterIsRegisteredAgain() {
        MoneyIPayActivity a = Robolectric.buildActivity(MoneyIPayActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.customer_no)).setText("9876500099");
        a.findViewById(R.id.validate).performClick();
        // For this number the lookup shows a dialog titled IRN, and its OK starts the act-code
        // form rather than the plain registration form.
        assertTrue(IPayFlow.dialogText().startsWith("IRN: Remitter not registered correctly"));
        IPayFlow.clickOk();
        IPayCreateSenderIsActCodeActivity form = IPayFlow.open(shadowOf(a).getNextStartedActivity(), IPayCreateSenderIsActCodeActivity.class);
        ((EditText) form.findViewById(R.id.input_field1)).setText("Lata");
        ((EditText) form.findViewById(R.id.input_field2)).setText("Iyer");
        ((EditText) form.findViewById(R.id.input_field3)).setText("560001");
        form.findViewById(R.id.btn_sendotp).performClick();
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Re-registration goes straight to the tabs with no OTP screen, and the stored actcode is
        // left empty.
        assertEquals(IPayTabsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", IPayFlow.remitterRow("9876500099").get("actcode"));
    }
}
