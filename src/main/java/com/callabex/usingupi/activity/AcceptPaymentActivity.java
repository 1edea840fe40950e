package com.callabex.usingupi.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.QRActivity;
import com.callabex.config.AppConfig;

/**
 * Accept Payment: a UPI QR code for the amount typed, made by the server, that a customer pays
 * with any UPI app; the wallet is credited when the gateway confirms it to the server.
 */
public class AcceptPaymentActivity extends UsingUPIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class builds the layout and the pay button's listener; only the title and the
        // button text change here.
        super.onCreate(savedInstanceState);
        ((androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar)).setTitle(getString(R.string.accept_payment));
        ((android.widget.Button) findViewById(R.id.btn_pay)).setText(getString(R.string.generate_qr));
    }

    @Override
    protected String orderPath() {
        // The order is made on the server's QR path instead of a load-wallet path.
        return AppConfig.GENERATE_MYQR_ICICI_URL;
    }

    @Override
    protected void onUpiLink(String upiUrl) {
        try {
            ImageView qr = findViewById(R.id.qr);
            qr.setImageBitmap(QRActivity.qr(upiUrl));
            qr.setVisibility(android.view.View.VISIBLE);
            result.setText(upiUrl);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
