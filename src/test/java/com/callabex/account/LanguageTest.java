/*
 * Drives the language screens under Robolectric and checks two things: that a chosen language code
 * is saved in SessionManager, and that the resources the app resolves afterwards are in that
 * language. Robolectric records started Intents but does not launch them. Each step therefore
 * asserts the recorded target and then builds that activity itself. The @After hook resets the JVM
 * default locale, so a Hindi locale left by one test cannot reach the next.
 */
package com.callabex.account;

import android.content.Intent;

import com.callabex.R;
import com.callabex.activity.CustomMain;
import com.callabex.activity.LoginActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.language.ChangeLanguage;
import com.callabex.language.LanguageSwitch;
import com.callabex.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A2: the first language choice (from the login screen) and the later change (drawer item). */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Locale.setDefault is process-wide, so every test here ends back in English whatever it
     * switched to.
     */
    @After
    public void english() {
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void hindiChosenOnLoginShowsTheLoginScreenInHindi() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.setFirstTimeUser(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.language).performClick();
        assertEquals(LanguageSwitch.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The recorded Intent is only asserted, so LanguageSwitch is built directly to continue
        // the flow.
        LanguageSwitch a = Robolectric.buildActivity(LanguageSwitch.class).setup().get();
        a.findViewById(R.id.button_hindi).performClick();
        a.findViewById(R.id.next_action_button).performClick();
        assertEquals("hi", s.getChangelanguage());
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The splash runs between saving the choice and the new login screen, so the saved code is
        // applied before any string is resolved; the Hindi login text read next proves it took
        // effect.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("लॉगिन", again.getString(R.string.login));
    }

    @Test
    public void changeLanguageFromTheDrawerReturnsHome() {
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.setChangelanguage("en");
        ChangeLanguage a = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        a.findViewById(R.id.button_hindi).performClick();
        a.findViewById(R.id.next_action_button).performClick();
        assertEquals("hi", s.getChangelanguage());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomMain.class.getName(), next.getComponent().getClassName());
        // Reads through the application context, so the check covers the app-wide configuration
        // and not only the activity that was just left.
        assertEquals("होम", RuntimeEnvironment.getApplication().getString(R.string.title_nav_home));
    }

    @Test
    public void savedLanguageAppliesOnTheNextLaunch() {
        new SessionManager(RuntimeEnvironment.getApplication()).setChangelanguage("hi");
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("लॉगिन", ((android.widget.Button) login.findViewById(R.id.btn_login)).getText().toString());
    }
}
