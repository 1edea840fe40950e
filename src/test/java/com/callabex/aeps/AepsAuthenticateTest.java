/*
 * Tests the AEPS menu's authentication screen. AepsFlow first starts the stub server, logs in the
 * retailer and opens the menu; the screen is then reached from menu position 4. Tapping a device
 * row with the RD service package installed makes the screen request device info and then a
 * capture. The test answers both through the shadow activity before the server records the
 * authentication. Without that package the tap opens its store page. setUp removes the retailer's
 * day record, so each test starts unauthenticated.
 */
package com.callabex.aeps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.callabex.testutil.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** H3: the retailer's daily authentication from the AEPS menu, through the RD service app. */
@RunWith(RobolectricTestRunner.class)
public class AepsAuthenticateTest {

    private AuthenticateActivity a;

    @Before
    public void setUp() {
        AepsFlow.start();
        MainActivity main = AepsFlow.openMenu();
        // Position 4 is the fifth mainMenu entry in AepsFlow.openMenu, MenuAction.AUTHENTICATE;
        // the assertion confirms it opened AuthenticateActivity.
        Intent intent = AepsFlow.tapTile(main, 4);
        assertEquals(AuthenticateActivity.class.getName(), intent.getComponent().getClassName());
        a = Robolectric.buildActivity(AuthenticateActivity.class, intent).setup().get();
        AepsFlow.retailer.extra.remove("aeps2faWAPY");
    }

    @Test
    public void aadhaarPayAuthenticationIsRecordedOncePerDay() {
        // Installing a package under this name makes the RD service app appear present to the
        // package manager.
        PackageInfo rd = new PackageInfo();
        rd.packageName = "com.mantra.rdservice";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rd);
        // The retailer's Aadhaar set in AepsFlow.start, 999988887777, is shown masked with only
        // its last four digits.
        assertEquals("xxxx xxxx 7777", ((TextView) a.findViewById(R.id.tvAadharNumber)).getText().toString());
        a.findViewById(R.id.radio_aadhar_pay).performClick();
        assertEquals("Authentication successful for Aadhaar Pay", authenticate());
        // The server stores the day of authentication under aeps2faWAPY as dd-MM-yyyy, so today
        // formatted with Locale.US is the expected value.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).format(new java.util.Date()), AepsFlow.retailer.extra.get("aeps2faWAPY"));
        // The message dialog is removed synchronously so the wait inside the next authenticate
        // call finds a new dialog, not this one.
        a.getSupportFragmentManager().beginTransaction().remove(a.getSupportFragmentManager().findFragmentByTag("displayMessageDialog")).commitNow();
        assertEquals("Already authenticated today for Aadhaar Pay", authenticate());
    }

    @Test
    public void missingRdServiceOpensItsStorePage() {
        AepsFlow.item(a.findViewById(R.id.rvDeviceList), 0).performClick();
        assertEquals("market://details?id=com.mantra.rdservice", shadowOf(a).getNextStartedActivity().getDataString());
    }

    private String authenticate() {
        AepsFlow.item(a.findViewById(R.id.rvDeviceList), 0).performClick();
        // The first request is for device info and is answered with a READY status. The second,
        // read next, is the capture, answered with AepsFlow.pid().
        Intent info = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(info, Activity.RESULT_OK, new Intent()
                .putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra RD\"/>")
                .putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIE\" dc=\"d5b8\"/>"));
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", AepsFlow.pid()));
        TestBackend.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("displayMessageDialog") != null);
        return AepsFlow.dialogText(a, "displayMessageDialog");
    }
}
