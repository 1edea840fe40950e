/*
 * Shows a reports screen with a toolbar and two swipeable tabs, one per reports fragment. onCreate
 * sets up the toolbar, then fills a ViewPager through setupViewPager and links the TabLayout to
 * it. The inner adapter keeps fragments and their tab titles in two lists added in step, so a
 * position indexes both.
 */
package com.callabex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.fragments.OthersReportsFragment;
import com.callabex.fragments.TransactonReportsFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends AppCompatActivity {
    public static final String TAG = ReportsActivity.class.getSimpleName();
    public SessionManager session;
    public Context CONTEXT;
    public Bundle _savedInstanceState;
    public ProgressDialog pDialog;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Snackbar snackbar;
    public static long BACK_PRESS;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the keyboard to start hidden before super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repots_and_others);

        CONTEXT = ReportsActivity.this;
        _savedInstanceState = savedInstanceState;
        session = new SessionManager(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.reports));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar's back arrow uses the default onBackPressed, which this class does not
        // override.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // setupViewPager must run before setupWithViewPager so the tabs can read their titles
            // from the adapter. A failure here is logged and leaves the screen without tabs.
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The order of addFrag calls sets the tab order: transactions at position 0, others at
     * position 1.
     */
    public final void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TransactonReportsFragment(), getResources().getString(R.string.TRANSACTIONS));
        adapter.addFrag(new OthersReportsFragment(), getResources().getString(R.string.OTHERS));
        viewPager.setAdapter(adapter);
    }

    /**
     * Both lists must be changed only through addFrag. Otherwise getPageTitle could index past the
     * titles or pair a page with the wrong title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet. After
         * recreation, fragments restored by the FragmentManager may be used instead of the
         * instances in this list.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
