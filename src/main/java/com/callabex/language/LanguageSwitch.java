/*
 * Full-screen language picker that leads into the intro or splash flow; it starts with English
 * ticked whatever code is saved. Row taps only change the captions, the tick and the instance
 * field ENGLISH_LOCALE. NextButton calls Changelanguage to store and apply the code, then opens
 * IntroActivity for a first-time user or SplashActivity otherwise. Here Changelanguage does not
 * navigate; the caller does.
 */
package com.callabex.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.introscreen.IntroActivity;
import com.callabex.splash.SplashActivity;

import java.util.Locale;

public class LanguageSwitch extends AppCompatActivity {
    public Locale locale;
    public SessionManager session;

    public TextView button_english;
    public TextView button_hindi;
    public TextView language_select_hi;
    public TextView next_action_button;
    // Currently selected locale code, applied when "Next" is pressed
    public String ENGLISH_LOCALE = "en";
    public final static String LOCALE_KEY = "localekey";
    public final static String HINDI_LOCALE = "hi";
    public final static String LOCALE_PREF_KEY = "localePref";

    public final static String TAG = "LanguageSwitch";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, which is why the window is set up first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);

        session = new SessionManager(getApplicationContext());

        // UI elements
        this.button_english = (TextView) findViewById(R.id.button_english);
        this.button_hindi = (TextView) findViewById(R.id.button_hindi);

        this.next_action_button = (TextView) findViewById(R.id.next_action_button);
        this.language_select_hi= (TextView) findViewById(R.id.language_select_hi);
        // Set English language as default
        this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        this.language_select_hi.setText("Please select your preferred language");
        this.next_action_button.setText("NEXT");

            /*----- Switch To English Set Event -----*/
        this.button_english.setOnClickListener(new LanguageEn(this));

        /*----- Switch To Hindi Set Event -----*/
        this.button_hindi.setOnClickListener(new LanguageHi(this));

        /*----- Next Button Set Event -----*/
        this.next_action_button.setOnClickListener(new NextButton(this));
    }


    /***** English Button Implementation *****/
    public class LanguageEn implements View.OnClickListener {
        public final LanguageSwitch languageSwitch_en;

        public LanguageEn(LanguageSwitch languageSwitch) {
            this.languageSwitch_en = languageSwitch;
        }
        @Override
            /**** Click Handler for English ****/
        public void onClick(View v) {
            // Captions come from literals, so they change without any locale update.
            LanguageSwitch.this.language_select_hi.setText("Please select your preferred language");
            LanguageSwitch.this.next_action_button.setText("NEXT");

            LanguageSwitch.this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            LanguageSwitch.this.button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Records the pending choice only; nothing is stored until Next.
            ENGLISH_LOCALE = "en";

        }
    }


    /***** Hindi Button Implementation *****/
    public class LanguageHi implements View.OnClickListener {
        public final LanguageSwitch languageSwitch_hi;

        public LanguageHi(LanguageSwitch languageSwitch) {
            this.languageSwitch_hi = languageSwitch;
        }
        @Override
            /**** Click Handler for Hindi ****/
        public void onClick(View v) {
            LanguageSwitch.this.language_select_hi.setText("आपकी पसन्द की भाषा चुनिए");
            LanguageSwitch.this.next_action_button.setText("अगला");
            LanguageSwitch.this.button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // Clearing the English tick keeps one row marked.
            LanguageSwitch.this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            /*----- Set Preference Language As Hindi - - - -*/
            ENGLISH_LOCALE = "hi";

        }
    }

    /***** Next Button Implementation *****/
    public class NextButton implements View.OnClickListener {
        public final LanguageSwitch _languageSwitch;

        public NextButton(LanguageSwitch languageSwitch) {
            this._languageSwitch = languageSwitch;

        }
        @Override
            /**** Click Handler for "Next" Button ****/public void onClick(View v) { /*----- Set Language to Shared Pref for Future App Usage -----*/
        // The locale is applied before navigating, so the next activity is created with the
        // updated configuration; a failure inside is swallowed and navigation still proceeds.
        Changelanguage(ENGLISH_LOCALE);
            // The session's first-time flag picks the target: true opens IntroActivity, false
            // opens SplashActivity. Both branches use the same transition and finish this screen,
            // so Back does not return to it.
            if (session.getFirstTimeUser()) {
                Intent nextActivity = new Intent(_languageSwitch, IntroActivity.class);
                startActivity(nextActivity);
                _languageSwitch.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                finish();
            } else {
                Intent nextActivity = new Intent(_languageSwitch, SplashActivity.class);
                startActivity(nextActivity);
                _languageSwitch.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                finish();
            }
        }
    }


    /**
     * Same storing and configuration steps as the settings screen, but without navigation, which
     * NextButton handles. For example, "hi" is saved, then new Locale("hi") becomes the default
     * and the resource locale.
     */
    public final void Changelanguage(String quoteLanguage) {
        try {
            session.setChangelanguage(quoteLanguage);
            locale = new Locale(quoteLanguage);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config,
                    getApplicationContext().getResources().getDisplayMetrics());

        } catch (Exception e) {
            // The log and the recorded exception carry TAG, and the error does not stop the
            // caller's navigation.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
}
