/*
 * Packs four session values into a JSON object under the session's parameter names, encodes its
 * text as a QR bitmap with qr, and shows it above a name label. Any failure while building the
 * JSON or the code goes to Crashlytics and leaves the image empty.
 */
package com.callabex.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.callabex.R;
import com.callabex.appsession.SessionManager;

import org.json.JSONObject;

/**
 * My QR: the user's wallet code (first and last name, user id, outlet) as a QR code, which another
 * user's Scan and Pay reads to pay this wallet.
 */
public class QRActivity extends AppCompatActivity {

    public static final String TAG = QRActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_qr));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        try {
            SessionManager session = new SessionManager(this);
            // The JSON keys are the session's PARAM names, so whatever reads the code must use the
            // same names; the label below shows the first and last name with the user name in
            // brackets.
            String code = new JSONObject()
                    .put(session.PARAM_FIRSTNAME(), session.getUSER_FIRST())
                    .put(session.PARAM_LASTNAME(), session.getUSER_LAST())
                    .put(session.PARAM_USERNAME(), session.getUSER_NAME())
                    .put(session.PARAM_OUTLETNAME(), session.getOutletName()).toString();
            ((ImageView) findViewById(R.id.qr)).setImageBitmap(qr(code));
            ((TextView) findViewById(R.id.name)).setText(session.getUSER_FIRST() + " " + session.getUSER_LAST() + " (" + session.getUSER_NAME() + ")");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** The text as a black-on-white QR code bitmap. */
    public static Bitmap qr(String text) throws Exception {
        // ZXing returns a matrix of at least the requested 400 by 400, margin included, so the
        // bitmap takes the matrix's own width and height.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // RGB_565 has no alpha channel, which a black-and-white image does not need; each matrix
        // bit becomes one black or white pixel, 160,000 setPixel calls at 400 by 400.
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return b;
    }
}
