package com.callabex.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callabex.R;

/**
 * Placeholder for the drawer's "My QR Code" screen: the first commit names this class but holds nothing of
 * it, so it only shows its title.
 */
public class QRCodeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.title_nav_qrcode);
        setContentView(title);
    }
}
