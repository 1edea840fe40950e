/*
 * Shows a fullscreen, swipeable intro on first launch and then sends the user to LoginActivity; on
 * later launches it forwards straight to PinActivity. Whether the intro was seen is a boolean in
 * the "myPrefs" shared preferences under "isIntroOpnend". restorePrefData reads it at startup, and
 * savePrefsData sets it when Get Started is tapped. A tab indicator bound to the pager swaps the
 * Skip link for the Get Started button on the last page.
 */
package com.callabex.introscreen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.callabex.R;
import com.callabex.activity.LoginActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.secure.PinActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    public ViewPager screenPager;
    public IntroViewPagerAdapter introViewPagerAdapter;
    public TabLayout tabIndicator;
    public Button btnGetStarted;
    public Animation btnAnim;
    public TextView tvSkip;
    public int position=0;
    public SessionManager session;

    @SuppressLint("WrongThread")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // finish() does not return from onCreate, so after forwarding to PinActivity the rest of
        // this method still sets the layout and listeners before the activity closes.
        if (restorePrefData()) {
            Intent mainActivity = new Intent(this, PinActivity.class);
            startActivity(mainActivity);
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            finish();
        }
         setContentView(R.layout.activity_intro);

        session = new SessionManager(getApplicationContext());

        // init views
        btnGetStarted = findViewById(R.id.btn_get_started);
        tabIndicator = findViewById(R.id.tab_indicator);

        btnAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);

        tvSkip = findViewById(R.id.tv_skip);


        // Each page shows only its image; the adapter never reads the titles, and the descriptions
        // are empty.
        final List<ScreenItem> mList = new ArrayList<>();
        mList.add(new ScreenItem(getResources().getString(R.string.app_intro_one_title) ,"",R.drawable.intro_one));
        mList.add(new ScreenItem(getResources().getString(R.string.app_intro_two_title) ,"",R.drawable.intro_two));
        mList.add(new ScreenItem(getResources().getString(R.string.app_intro_three_title) ,"",R.drawable.intro_three));
        mList.add(new ScreenItem(getResources().getString(R.string.app_intro_five_title) ,"",R.drawable.intro_four));


        screenPager = findViewById(R.id.screen_viewpager);
        introViewPagerAdapter = new IntroViewPagerAdapter(this, mList);
        screenPager.setAdapter(introViewPagerAdapter);
        // One tab is created per page, so tab positions equal page indexes, which the listener
        // below relies on.
        tabIndicator.setupWithViewPager(screenPager);

        tabIndicator.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With four pages, only position 3 counts as the last screen.
                if (tab.getPosition() == mList.size() - 1) {
                    loaddLastScreen();
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the layout space, so the two controls don't
                    // shift when they swap on page changes.
                    btnGetStarted.setVisibility(View.INVISIBLE);
                    tvSkip.setVisibility(View.VISIBLE);
        }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // open login screen
                Intent mainActivity = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(mainActivity);
                // The flag is written synchronously before finish(), so a relaunch after this tap
                // skips the intro and goes to PinActivity.
                savePrefsData();
                finish();
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList.size() is 4, one past the last index 3; ViewPager clamps it to the last
                // page, whose tab selection then calls loaddLastScreen.
                screenPager.setCurrentItem(mList.size());
            }
        });



    }

    /**
     * Returns false on first run, when the key has never been written.
     */
    public final boolean restorePrefData() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        Boolean isIntroActivityOpnendBefore = pref.getBoolean("isIntroOpnend", false);
        return isIntroActivityOpnendBefore;
    }


    public final void savePrefsData() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isIntroOpnend", true);
        // commit writes synchronously; its success result is not checked.
        editor.commit();
    }

    // show the get started button and hide tvSkip on the last screen
    public final void loaddLastScreen() {

        btnGetStarted.setVisibility(View.VISIBLE);
        tvSkip.setVisibility(View.INVISIBLE);
        // The animation loaded in onCreate is attached again each time the last page is reached.
        btnGetStarted.setAnimation(btnAnim);

    }
}
