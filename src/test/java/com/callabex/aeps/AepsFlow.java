/*
 * Shared steps for the AEPS tests. start() fills the static server, retailer and session fields
 * that the other steps read, so it must run first in each test. openMenu builds the configuration
 * a home tile would pass and runs the SDK splash to obtain the menu Intent. It then builds
 * MainActivity from that Intent. tapTile and fill continue from the menu. scan answers the RD
 * service's info and capture requests and hands the scan screen's result back to the form.
 * Activities are built from recorded Intents because Robolectric does not start them.
 */
package com.callabex.aeps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.stubserver.BackendServer;
import com.callabex.stubserver.Store;
import com.callabex.testutil.TestBackend;
import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.app.AepsApplication;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.SharedPref;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the AEPS flows as a user goes through them, with the RD service app's answers given back by Robolectric. */
final class AepsFlow {

    static final String AADHAAR = "123456789012";
    /**
     * Set by start() and read by the other steps and by the tests in this package.
     */
    static BackendServer server;
    static Store.User retailer;
    static SessionManager session;

    private AepsFlow() {
    }

    /** The server, the retailer logged in through the app, and the AEPS part pointed at the server. */
    static void start() {
        server = TestBackend.start();
        retailer = server.store.byName("9876500004");
        // Set on the stored retailer before logging in, so the session filled by the login can
        // carry this number into RetailerDetail.
        retailer.aadhaar = "999988887777";
        session = TestBackend.login("9876500004");
        SharedPref.Companion.init(RuntimeEnvironment.getApplication());
        // Stores the stub server's domain under the SDK's server key so its requests reach the
        // stub.
        SharedPref.Companion.getInstance().put(SharedPref.Key.AEPS_SERVER, server.domain());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Home tile 16 as HomeFragment builds it, then the splash: the AEPS menu screen with its banks loaded. */
    static MainActivity openMenu() {
        // Root, test-device and version checks are turned off so the splash does not stop on them
        // under Robolectric; the order of the five mainMenu entries fixes the tile positions the
        // tests tap.
        AepsConfiguration cfg = new AepsConfiguration.Builder().doRootCheck(false).doTestDeviceCheck(false).doVersionCheck(false)
                .provider(Provider.INSTANTPAY)
                .sslPinning(new SslPinningConfiguration(false, AppConfig.DOMAIN_AEPS, Collections.singletonList(AppConfig.SHA_256)))
                .mainMenu(Arrays.asList(MenuAction.CASH_WITHDRAWAL, MenuAction.AADHAR_PAY, MenuAction.BALANCE_ENQUIRY,
                        MenuAction.MINI_STATEMENT, MenuAction.AUTHENTICATE))
                .retailerDetail(new RetailerDetail(session.getUSER_API_TOKEN(), session.getPrefAadhaarNumber())).build();
        // A plain host activity gives SplashActivity.Companion.start something to launch from; its
        // recorded Intent, carrying the configuration, builds the splash.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.Companion.start(host, cfg);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        // Empties the bank list so the wait below passes only after MainActivity has loaded banks
        // itself.
        AepsApplication.instance.setBanks(new java.util.ArrayList<>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
        // The stub is expected to return four banks; reaching that size is the signal that loading
        // has finished.
        TestBackend.waitFor(() -> AepsApplication.instance.getBanks().size() == 4);
        return main;
    }

    /** Taps the menu tile at position and returns the screen it opens. */
    static Intent tapTile(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menuRecyclerView);
        item(menu, position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static View item(RecyclerView list, int position) {
        // A RecyclerView binds rows only after layout, so it is measured and laid out at 1080x1920
        // first; otherwise findViewHolderForAdapterPosition gives null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The form of an action: bank at position, the Mantra scanner from the bottom sheet, Aadhaar, mobile, amount. */
    static ActionActivity fill(Intent action, int bank, String aadhaar, String amount) {
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class, action).setup().get();
        item(a.findViewById(R.id.bankRecyclerView), bank).performClick();
        a.findViewById(R.id.deviceButton).performClick();
        // The device sheet is a DialogFragment tagged deviceSelection that appears after the
        // click; its list uses the bankRecyclerView id, and row 0 picks the scanner.
        TestBackend.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("deviceSelection") != null);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("deviceSelection");
        item(sheet.requireView().findViewById(R.id.bankRecyclerView), 0).performClick();
        ((EditText) a.findViewById(R.id.aadharEditText)).setText(aadhaar);
        ((EditText) a.findViewById(R.id.mobileEditText)).setText("9812345678");
        ((EditText) a.findViewById(R.id.amountEditText)).setText(amount);
        return a;
    }

    /** Proceed, then the RD service's device info and a capture; the scan screen's result goes back to the form. */
    static void scan(ActionActivity a) {
        a.findViewById(R.id.proceedButton).performClick();
        // The form starts the scan screen for a result; its Intent is kept to route the scan
        // result back at the end.
        Intent scanIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        ScanFingerPrintActivity scan = Robolectric.buildActivity(ScanFingerPrintActivity.class, scanIntent).setup().get();
        Intent info = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The scan screen first asks the RD service for info with this action; the reply's
        // Interface path names the capture action requested next.
        assertEquals("in.gov.uidai.rdservice.fp.INFO", info.getAction());
        shadowOf(scan).receiveResult(info, Activity.RESULT_OK, new Intent()
                .putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Mantra RD\"><Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/></RDService>")
                .putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIEGDCCAwCgAwIBAgIE\" dc=\"d5b8a5ee-1f61\"/>"));
        Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The capture request must carry PID options containing fType, matching fType="0" in the
        // PID data returned.
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("fType="));
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid()));
        TestBackend.waitFor(scan::isFinishing);
        // Copies the finished scan screen's result code and Intent into the form's result
        // handling, then idles the main looper so posted work runs.
        shadowOf(a).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Fixed PID XML reporting a successful capture (errCode 0, fCount 1) with the same device
     * fields as the info reply.
     */
    static String pid() {
        return "<PidData>\n  <Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"0\" nmPoints=\"38\" qScore=\"72\"/>\n"
                + "  <DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIEGDCCAwCgAwIBAgIE\" dc=\"d5b8a5ee-1f61\"/>\n"
                + "  <Skey ci=\"20250929\">c2Vzc2lvbmtleQ==</Skey>\n  <Hmac>aG1hYw==</Hmac>\n  <Data type=\"X\">cGlkZGF0YQ==</Data>\n</PidData>";
    }

    /** The text of the dialog shown with tag. */
    static String dialogText(AppCompatActivity a, String tag) {
        // Reads messageTextView from the fragment's view, so the dialog must already be added;
        // callers wait for the tag before calling.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) d.requireView().findViewById(R.id.messageTextView)).getText().toString();
    }
}
