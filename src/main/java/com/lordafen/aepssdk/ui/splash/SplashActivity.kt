/*
 * Opens the SDK's entry screen. start stores the given configuration on the application object,
 * initialises SecurityProvider and SharedPref, saves the configuration as JSON, and then launches
 * this activity. onCreate applies SSL pinning using the configuration read back through the
 * application. It then either moves on to MainActivity or shows a dialog whose OK button closes
 * the screen.
 */
package com.lordafen.aepssdk.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.ui.action.ResponseDisplayDialog
import com.lordafen.aepssdk.ui.main.MainActivity
import com.lordafen.aepssdk.util.SharedPref
import com.lordafen.aepssdk.util.config.AepsConfiguration
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import com.lordafen.aepssdk.util.security.SecurityProvider
import com.lordafen.aepssdk.util.security.SslPinningProvider
import com.google.gson.Gson

class SplashActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, aepsConfiguration: AepsConfiguration) {
            // onCreate reads the configuration back through fetchAepsConfiguration, so it is set
            // here before the activity is started.
            AepsApplication.getInstance().aepsConfiguration = aepsConfiguration

            SecurityProvider.init(context)
            SharedPref.init(context)

            // Relies on SharedPref.init having run on the line above. The configuration is stored
            // as a Gson JSON string.
            SharedPref.getInstance().put(SharedPref.Key.AEPS_CONFIG, Gson().toJson(aepsConfiguration))
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_splash)

        val success = SslPinningProvider.getInstance().pinSsl(AepsApplication.getInstance().fetchAepsConfiguration().sslPinningConfiguration as SslPinningConfiguration)

        if (success) {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            finish()
        } else {
            // When pinning fails the user only sees a generic message, and the activity finishes
            // once OK is pressed.
            val dialog = ResponseDisplayDialog.newInstance(getString(R.string.aeps_something_went_wrong))
            dialog.setListener(object : ResponseDisplayDialog.OnDialogOkButtonListener {
                override fun onOkButtonClicked() {
                    finish()
                }
            })
            dialog.show(supportFragmentManager, "sslPinningDialog")
        }
    }
}
