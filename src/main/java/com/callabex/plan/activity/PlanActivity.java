/*
 * Lists tariff plans. onCreate reads the operator, circle, number and kind of lookup from the
 * intent extras, fills one of three session URL templates, and asks TariffsListRequest for it with
 * this activity as listener. The reply arrives in onStatus: on "TARIFFS" the plans already sit in
 * Constant.TARIFFS_MOBILE, and their distinct categories become ViewPager tabs, each a
 * MyPagerFragment; any other status shows a warning dialog. The circle label starts hidden, and
 * tapping it opens the state picker and closes this screen.
 */
package com.callabex.plan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.activity.SelectStatesActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.fragments.MyPagerFragment;
import com.callabex.listener.RequestListener;
import com.callabex.plan.requestplan.TariffsListRequest;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plans: mobile plans of an operator and circle, R-offers of a number, or DTH plans, one tab per
 * category (MyPagerFragment). A tapped plan goes back through AppConfig.SELECTLISTENER.
 */
public class PlanActivity extends AppCompatActivity implements RequestListener {

    public static final String TAG = PlanActivity.class.getSimpleName();
    public SessionManager session;
    /**
     * These defaults hold when the intent has no extras: mobile plans, no R-offer, and empty
     * operator, number and circle strings, which then fill the URL placeholders.
     */
    public String TYPE = AppConfig.TYPE_MOBILE, SIMPLE_ROFFER = "", OPCODE = "", OPNAME = "", NUMBER = "", CIRCLE = "";
    public TextView circle;
    public List<String> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        session = new SessionManager(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString with a default returns that default when the key is absent, so TYPE
            // stays mobile and the rest become "" rather than null; the equals and length checks
            // below therefore never see null.
            TYPE = extras.getString(AppConfig.SELECTTYPE, TYPE);
            SIMPLE_ROFFER = extras.getString(AppConfig.SIMPLE_ROFFER, "");
            OPCODE = extras.getString(AppConfig.OPCODE, "");
            OPNAME = extras.getString(AppConfig.OPNAME, "");
            NUMBER = extras.getString(AppConfig.INPUT_NUMBER, "");
            CIRCLE = extras.getString(AppConfig.MPLAN_CIRCLE, "");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        // An empty operator name falls back to the generic plans title.
        toolbar.setTitle(OPNAME.length() > 0 ? OPNAME : getString(R.string.plans));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(v -> finish());
        circle = findViewById(R.id.circle);
        // Stays hidden until a plain mobile reply names a circle; onStatus reveals it.
        circle.setVisibility(View.GONE);
        // Passes type and operator to SelectStatesActivity and then finishes, so this screen is
        // not kept on the back stack behind the picker.
        circle.setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectStatesActivity.class);
            intent.putExtra(AppConfig.SELECTTYPE, TYPE);
            intent.putExtra(AppConfig.OPCODE, OPCODE);
            intent.putExtra(AppConfig.OPNAME, OPNAME);
            startActivity(intent);
            finish();
        });
        String url;
        // The order of checks decides the lookup: DTH wins even when SIMPLE_ROFFER is set, R-offer
        // comes next, and anything else is a circle-based mobile lookup.
        if (TYPE.equals(AppConfig.TYPE_DTH)) {
            // replaceAll reads each placeholder as a regular expression and each value as a
            // replacement string, so a '$' or '\' inside OPCODE, NUMBER or CIRCLE is interpreted
            // rather than copied.
            url = session.getTariffsURL_DTHPLAN().replaceAll(AppConfig.MPLAN_DTH_OP, OPCODE);
        } else if (SIMPLE_ROFFER.equals(AppConfig.ROFFER)) {
            url = session.getTariffsURL_ROFFER().replaceAll(AppConfig.MPLAN_NO_R, NUMBER).replaceAll(AppConfig.MPLAN_OP_R, OPCODE);
        } else {
            url = session.getTariffsURL_MOBILE().replaceAll(AppConfig.MPLAN_OP_R, OPCODE).replaceAll(AppConfig.MPLAN_CIRCLE, CIRCLE);
        }
        // The token placeholder is filled last, for whichever template was chosen. Spaces then
        // become %20 so that a circle name containing a space stays intact in the URL. The params
        // map is empty because the URL carries the whole query.
        TariffsListRequest.getInstance(this).serverRequest(this, session.getDomain()
                + url.replaceAll(AppConfig.MPLAN_TOKEN_R, session.getUSER_API_TOKEN()).replaceAll(" ", "%20"), new HashMap<>());
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            if (status.equals("TARIFFS")) {
                // The circle line appears only for plain mobile lookups, and only when the reply's
                // circle text, passed here as message, is non-empty.
                if (!TYPE.equals(AppConfig.TYPE_DTH) && !SIMPLE_ROFFER.equals(AppConfig.ROFFER) && message.length() > 0) {
                    circle.setText(getString(R.string.circle) + message);
                    circle.setVisibility(View.VISIBLE);
                }
                // Collects distinct categories in first-seen order. The list is never cleared, so
                // a second TARIFFS reply to the same screen only appends names not seen before.
                for (int i = 0; i < Constant.TARIFFS_MOBILE.size(); i++)
                    if (!categories.contains(Constant.TARIFFS_MOBILE.get(i).getType()))
                        categories.add(Constant.TARIFFS_MOBILE.get(i).getType());
                ViewPager pager = findViewById(R.id.viewpager);
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab reaches the
                // resumed state; the other tabs stay at started.
                pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public Fragment getItem(int position) {
                        Bundle args = new Bundle();
                        args.putInt("position", position);
                        args.putString("categories", categories.get(position));
                        args.putString("type", AppConfig.TYPE_MOBILE);
                        MyPagerFragment fragment = new MyPagerFragment();
                        fragment.setArguments(args);
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        return categories.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return categories.get(position);
                    }
                });
                ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
            } else {
                // A failure shows the server's desc or the fallback text in a dialog built as not
                // cancellable; neither button handler does anything further.
                new FancyAlertDialogs.Builder(this)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_warning_black_24dp), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                            }
                        })
                        .build();
            }
        } catch (Exception e) {
            // Any exception while building the tabs or the dialog is logged under the screen tag
            // and recorded, not rethrown, so a malformed reply leaves the screen open with no
            // tabs.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
