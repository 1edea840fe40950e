/*
 * Has no layout of its own: it only launches an external scanner and forwards the result, and it
 * finishes itself whether or not a scanner is found and whatever the scan returns.
 */
package com.callabex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callabex.R;
import com.callabex.config.AppConfig;

/**
 * Scan and Pay: asks a QR scanner app for another user's wallet code, then opens the payment
 * screen (QRScannerActivity) for that user.
 */
public class ScanPayActivity extends AppCompatActivity {

    public static final String TAG = ScanPayActivity.class.getSimpleName();
    public static final String SCAN = "com.google.zxing.client.android.SCAN";
    static final int REQUEST_SCAN = 49374;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The scanner is found by intent action; when no app handles it, a toast explains and
            // the screen closes.
            startActivityForResult(new Intent(SCAN).putExtra("SCAN_MODE", "QR_CODE_MODE"), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_scanner), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a successful scan that carries text; a cancelled or empty scan just
        // closes. The raw scanned text goes as the OPCODE extra, with type QR.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
            startActivity(new Intent(this, QRScannerActivity.class)
                    .putExtra(AppConfig.OPCODE, data.getStringExtra("SCAN_RESULT"))
                    .putExtra(AppConfig.TYPE, "QR"));
        }
        // Finished in every case, so Back from the payment screen skips this one.
        finish();
    }
}
