/*
 * Tests two KYC flows with the retailer logged in on the iPay type. The first opens the tabs for a
 * fresh remitter, whose banner shows the required text. It then submits an Aadhaar number through
 * the remitter KYC screen and checks both the stored kycdocs and the banner after a second lookup.
 * The second sets the retailer's own KYC status to PENDING, fills the outlet form and finishes it
 * by OTP. Since it changes the retailer record itself, it puts the changed fields back at the end.
 */
package com.callabex.ipay;

import android.widget.EditText;
import android.widget.TextView;

import com.callabex.R;
import com.callabex.activity.KycipayOTPActivity;
import com.callabex.ipaydmr.activity.IPayKycActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaykyc.KYCIPayActivity;
import com.callabex.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: the remitter's KYC from the tabs banner; the retailer's own KYC (outlet registration) by OTP. */
@RunWith(RobolectricTestRunner.class)
public class IPayKycTest {

    @Before
    public void setUp() throws Exception {
        IPayFlow.start();
    }

    @Test
    public void remitterKycFromTheBanner() {
        IPayTabsActivity tabs = IPayFlow.open(IPayFlow.lookup(IPayFlow.remitter("9400000001")), IPayTabsActivity.class);
        TextView banner = tabs.findViewById(R.id.ipaykyc);
        assertEquals(tabs.getString(R.string.IPAY_REQUIRED), banner.getText().toString());
        banner.performClick();
        IPayKycActivity kyc = IPayFlow.open(shadowOf(tabs).getNextStartedActivity(), IPayKycActivity.class);
        // A four-digit number is rejected with the Aadhaar error, and the next attempt with twelve
        // digits is accepted.
        kyc.inputAadhaar.setText("1234");
        kyc.findViewById(R.id.btn_kyc).performClick();
        assertEquals(kyc.getString(R.string.err_msg_ipay_aadhaar), kyc.errorinputAadhaar.getText().toString());
        kyc.inputAadhaar.setText("123412341234");
        kyc.findViewById(R.id.btn_kyc).performClick();
        assertEquals("Success: KYC documents of Test Remitter submitted for checking", IPayFlow.dialogText());
        // The store row moves from REQUIRED, the value remitter seeds, to UPLOADED.
        assertEquals("UPLOADED", IPayFlow.remitterRow("9400000001").get("kycdocs"));
        IPayTabsActivity again = IPayFlow.open(IPayFlow.lookup("9400000001"), IPayTabsActivity.class);
        // The banner is read from a new tabs screen opened by a second lookup of the same number,
        // and it must now contain the uploaded text.
        assertTrue(((TextView) again.findViewById(R.id.ipaykyc)).getText().toString().contains(again.getString(R.string.IPAY_UPLOADED)));
    }

    @Test
    public void retailerKycByOtp() {
        Store.User u = IPayFlow.retailer();
        // Address, outlet and status are saved before the status is forced to PENDING. The finally
        // block restores them even when an assertion fails.
        String address = u.address, outlet = u.outlet, status = u.kycStatus;
        u.kycStatus = "PENDING";
        try {
            KYCIPayActivity kyc = Robolectric.buildActivity(KYCIPayActivity.class).setup().get();
            // Submitting the empty form must set the name error before anything else is checked.
            kyc.findViewById(R.id.btn_kyc).performClick();
            assertEquals(kyc.getString(R.string.err_msg_kyc_name), kyc.inputName.getError().toString());
            kyc.inputName.setText(u.first);
            kyc.inputOutlet.setText("Ravi Mobile Point");
            kyc.inputPincode.setText("411001");
            kyc.inputAddress.setText("5 Station Road, Pune");
            kyc.inputEmail.setText(u.email);
            kyc.findViewById(R.id.btn_kyc).performClick();
            com.callabex.testutil.TestBackend.waitFor(() -> shadowOf(kyc).peekNextStartedActivity() != null);
            KycipayOTPActivity otp = IPayFlow.open(shadowOf(kyc).getNextStartedActivity(), KycipayOTPActivity.class);
            ((EditText) otp.findViewById(R.id.input_otp)).setText(IPayFlow.otp("ipaykyc:9876500004"));
            otp.findViewById(R.id.btn_otc).performClick();
            assertTrue(IPayFlow.dialogText().startsWith("Success: KYC done: outlet Ravi Mobile Point registered"));
            // A finished OTP sets the retailer to APPROVED and stores the typed pincode among its
            // extra fields.
            assertEquals("APPROVED", u.kycStatus);
            assertEquals("411001", u.extra.get("pincode"));
        } finally {
            u.address = address;
            u.outlet = outlet;
            u.kycStatus = status;
        }
    }
}
