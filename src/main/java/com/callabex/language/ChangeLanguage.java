/*
 * Lets the user pick English or Hindi from a settings screen, then applies the choice app-wide
 * before returning to CustomMain. onCreate reads the saved code from SessionManager. That code
 * decides which row shows the tick and which language the captions use, and it seeds the static
 * ENGLISH_LOCALE. The two row listeners only change the captions, the tick and ENGLISH_LOCALE.
 * Nothing is saved until DoneButton calls Changelanguage, which stores the code, updates the
 * application resources' locale and relaunches CustomMain.
 */
package com.callabex.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.CustomMain;
import com.callabex.appsession.SessionManager;

import java.util.Locale;

public class ChangeLanguage extends AppCompatActivity {
    public Locale locale;
    public Toolbar toolbar;
    /**
     * Set to this activity in onCreate; the navigation code casts it to Activity to call finish
     * and overridePendingTransition, so it must be assigned before any listener or onBackPressed
     * runs.
     */
    public Context CONTEXT;
    public SessionManager session;

    public TextView button_english;
    public TextView button_hindi;
    public TextView language_select_hi;
    public TextView next_action_button;

    public final static String LOCALE_KEY = "localekey";
    public static String HINDI_LOCALE = "hi";
    public static final String LOCALE_PREF_KEY = "localePref";
    // Currently selected locale code, applied when "Done" is pressed
    public static String ENGLISH_LOCALE = "en";

    /**
     * Written to the Crashlytics log before each recorded exception so the report points back to
     * this screen.
     */
    public final static String TAG = "ChangeLanguage";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        CONTEXT = this;
        session = new SessionManager(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Read through the current resources, so the title appears in whichever locale was applied
        // last.
        toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_language));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the toolbar arrow starts CustomMain and finishes this screen without
                // saving; the next onCreate reseeds ENGLISH_LOCALE from the session.
                Intent Dashboard = new Intent(CONTEXT, CustomMain.class);
                startActivity(Dashboard);
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        });

        // UI elements
        this.button_english = (TextView) findViewById(R.id.button_english);
        this.button_hindi = (TextView) findViewById(R.id.button_hindi);

        this.next_action_button = (TextView) findViewById(R.id.next_action_button);
        this.language_select_hi = (TextView) findViewById(R.id.language_select_hi);
        /*----- Method to Check Exiting Language Prefernces -----*/

        if (session.getChangelanguage().equals("en")) {
            this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            this.language_select_hi.setText("Please select your preferred language");
            this.next_action_button.setText("DONE");
            // Seeding lets Done work untouched: with "en" stored, pressing Done at once calls
            // Changelanguage("en") and re-applies it.
            ENGLISH_LOCALE = "en";

            /*----- Switch To English Set Event -----*/
            this.button_english.setOnClickListener(new LanguageEn(this));

            /*----- Switch To Hindi Set Event -----*/
            this.button_hindi.setOnClickListener(new LanguageHi(this));

            /*----- Done Button Set Event -----*/
            this.next_action_button.setOnClickListener(new DoneButton(this));
        } else if (session.getChangelanguage().equals("hi")) {
            this.button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            this.language_select_hi.setText("आपकी पसन्द की भाषा चुनिए");
            this.next_action_button.setText("पूर्ण");
            // With "hi" stored, pressing Done without a tap re-applies Hindi.
            ENGLISH_LOCALE = "hi";
            this.button_english.setOnClickListener(new LanguageEn(this));

            /*----- Switch To Hindi Set Event -----*/
            this.button_hindi.setOnClickListener(new LanguageHi(this));

            /*----- Done Button Set Event -----*/
            this.next_action_button.setOnClickListener(new DoneButton(this));
        } else {
            this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            this.language_select_hi.setText("Please select your preferred language");
            this.next_action_button.setText("DONE");
            ENGLISH_LOCALE = "en";

            /*----- Switch To English Set Event -----*/
            this.button_english.setOnClickListener(new LanguageEn(this));

            /*----- Switch To Hindi Set Event -----*/
            this.button_hindi.setOnClickListener(new LanguageHi(this));

            /*----- Done Button Set Event -----*/
            this.next_action_button.setOnClickListener(new DoneButton(this));
        }

    }

    /***** English Button Implementation *****/
    public class LanguageEn implements View.OnClickListener {
        /**
         * The activity is stored here, but onClick reaches the views through ChangeLanguage.this.
         */
        public final ChangeLanguage languageSwitch_en;

        public LanguageEn(ChangeLanguage languageSwitch) {
            this.languageSwitch_en = languageSwitch;
        }

        @Override
        /**** Click Handler for English ****/
        public void onClick(View v) {
            // Captions come from literals rather than resources, so they switch at once without
            // any locale change.
            ChangeLanguage.this.language_select_hi.setText("Please select your preferred language");
            ChangeLanguage.this.next_action_button.setText("DONE");

            ChangeLanguage.this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // Clearing the other row's drawable leaves exactly one tick visible.
            ChangeLanguage.this.button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Only the pending choice changes; the session and configuration stay as they were
            // until Done.
            ENGLISH_LOCALE = "en";

        }
    }


    /***** Hindi Button Implementation *****/
    public class LanguageHi implements View.OnClickListener {
        public final ChangeLanguage languageSwitch_hi;

        public LanguageHi(ChangeLanguage languageSwitch) {
            this.languageSwitch_hi = languageSwitch;
        }

        @Override
        /**** Click Handler for Hindi ****/ public void onClick(View v) {
            ChangeLanguage.this.language_select_hi.setText("आपकी पसन्द की भाषा चुनिए");
            ChangeLanguage.this.next_action_button.setText("पूर्ण");
            ChangeLanguage.this.button_hindi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // Removing the English tick keeps a single row marked.
            ChangeLanguage.this.button_english.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            /*----- Set Preference Language As Hindi - - - -*/
            ENGLISH_LOCALE = "hi";

        }
    }

    /***** Done Button Implementation *****/
    public class DoneButton implements View.OnClickListener {
        public final ChangeLanguage _languageSwitch;

        public DoneButton(ChangeLanguage _languageSwitch) {
            this._languageSwitch = _languageSwitch;

        }

        @Override
        /**** Click Handler for "Done" Button ****/
        public void onClick(View v) { /*----- Set Language to Shared Pref for Future App Usage -----*/
            // ENGLISH_LOCALE is static, so it holds the last value written by any instance of this
            // class.
            Changelanguage(ENGLISH_LOCALE);
        }
    }


    /**
     * Saves the code before touching the configuration, so a later exception still leaves the
     * choice stored. It builds a Locale from the code, makes it the JVM default, applies a new
     * Configuration holding only that locale to the application context's resources, then
     * relaunches CustomMain so its screens inflate with the new strings. Exceptions are logged to
     * Crashlytics and swallowed, and the user stays here.
     */
    public final void Changelanguage(String quoteLanguage) {
        try {
            session.setChangelanguage(quoteLanguage);
            locale = new Locale(quoteLanguage);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Applied to the application context, so later resource lookups through that context
            // see the chosen locale.
            getApplicationContext().getResources().updateConfiguration(config,
                    getApplicationContext().getResources().getDisplayMetrics());
            toolbar.setTitle(CONTEXT.getResources().getString(R.string.title_nav_language));
            Intent refresh = new Intent(CONTEXT, CustomMain.class);
            startActivity(refresh);
            ((Activity) CONTEXT).finish();
            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back behaviour: instead of returning to whatever opened this screen, it
     * starts CustomMain and finishes, like the toolbar arrow, and saves nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent back = new Intent(CONTEXT, CustomMain.class);
            startActivity(back);
            ((Activity) CONTEXT).finish();
            ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
