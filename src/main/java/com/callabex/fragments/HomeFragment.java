/*
 * Runs the home screen: onCreateView fills the balance, last-recharge and notice views from
 * SessionManager values, asks the server for slider images, and builds a grid of service tiles
 * chosen by session flags. The fragment passes itself as the RequestListener to both
 * SliderImageRequest and LoginRequest, so both replies arrive in onStatus, which branches on the
 * status string. Status "899" builds the banner slider, "SUCCESS" redraws the views from the
 * session, and other statuses open the OTP or login screen or show a dialog. The refresh button
 * and onUpdate show the loading indicator and block touches before calling userLogin, and onStatus
 * clears both on every path. The tile ids that getTabList assigns are the keys that the grid's
 * onItemClick branches on.
 */
package com.callabex.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bannerslider.banners.Banner;
import bannerslider.banners.DrawableBanner;
import bannerslider.banners.RemoteBanner;
import bannerslider.events.OnBannerClickListener;
import bannerslider.views.BannerSlider;

import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.callabex.R;
import com.callabex.activity.DyanmicActivity;
import com.callabex.activity.LoadMoneyActivity;
import com.callabex.activity.LoginActivity;
import com.callabex.activity.OTPActivity;
import com.callabex.activity.OperatorsActivity;
import com.callabex.activity.QRActivity;
import com.callabex.activity.RLoadMoneyActivity;
import com.callabex.activity.ReportServicesActivity;
import com.callabex.activity.ScanPayActivity;
import com.callabex.activity.TransferDMRActivity;
import com.callabex.adapter.HomeTabAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.Common;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.activity.MoneyIPayActivity;
import com.callabex.ipaykyc.KYCIPayActivity;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.HomeTabBean;
import com.callabex.model.RechargeBean;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.requestmanager.SliderImageRequest;
import com.callabex.settlement.act.SettlementActivity;
import com.callabex.usingupi.activity.UsingMobRobUPIActivity;
import com.callabex.usingupi.activity.UsingUPIActivity;
import com.callabex.usingupi.activity.UsingUPICashFreeActivity;
import com.callabex.utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays three roles at once: a click handler for its own buttons, the receiver of network replies,
 * and a balance-update target that other code can reach through AppConfig.BALUPDATELISTENER.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, RequestListener, BalUpdateListener {

    /**
     * Used as the breadcrumb message sent to Crashlytics before each recorded exception, so crash
     * logs show which screen failed.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Takes no arguments, because the fragment reads all of its state from SessionManager in
     * onCreate and onCreateView rather than from a Bundle.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * These views are found in onCreateView and written again by onStatus after a refresh, so a
     * reply that arrives before the view exists would meet null fields.
     */
    public TextView bal, dmr_bal, today_sales, time, mn, amt, provider, rechargestatus;

    public TextView textbox;

    public FloatingActionButton fab;
    public BannerSlider bannerSlider;
    public Toolbar toolbar;
    /**
     * Created in onCreate, before onCreateView runs. It supplies every displayed figure, every
     * feature flag read by getTabList, and every request parameter.
     */
    public SessionManager session;

    public Common common;

    /**
     * The root view inflated in onCreateView; the click, status and update handlers look up the
     * loading indicator through it.
     */
    public View view;


    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Set to this in onCreate and passed to both request singletons, so every server reply this
     * screen starts ends up in onStatus.
     */
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener;
    /**
     * Starts null and is never set in this class; onStatus notifies it after a successful refresh
     * only when some other class has assigned it.
     */
    public BalUpdateListener custom_balUpdateListener;
    /**
     * The marquee notice line; onCreateView hides it when the stored notice is shorter than two
     * characters.
     */
    public TextView textView1;

    public GridView gridviewtab;
    /**
     * Rebuilt in PanelIcon from a fresh getTabList result; onItemClick indexes a new list rather
     * than this adapter, so the two stay aligned only while the session flags are unchanged.
     */
    public HomeTabAdapter adapter;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it does nothing.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calls getActivity(), which needs the fragment to be attached already; that holds in
        // onCreate. It keeps the keyboard from opening when the home screen appears.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        common = new Common(getActivity());

        requestListener = this;
        balUpdateListener = this;
        // A static slot: each new HomeFragment overwrites it, so code that calls through it
        // reaches only the most recently created instance.
        AppConfig.BALUPDATELISTENER = this;

        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so the isInited guard applies the default
        // configuration only the first time; onUpdate repeats the same guard.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // The indicator starts hidden and is shown only while a login refresh is pending; onStatus
        // hides it again.
        view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);

        textView1 = (TextView) view.findViewById(R.id.marqueetext);
        // Sets MATCH_PARENT first so the first layout pass measures the line at full size; the
        // posted Runnable then pins that measured size.
        textView1.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Needs a length above 1, so a notice of "" or a single character hides the line.
        // Html.fromHtml renders any markup in the stored notice.
        if (session.getUSER_APP_NOTICE().length() > 1) {
            textView1.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
            textView1.setSingleLine(true);
            // A single-line TextView scrolls as a marquee only while it is selected, so both calls
            // are needed for the notice to move.
            textView1.setSelected(true);
        } else {
            textView1.setVisibility(View.GONE);
        }
        // post runs after the view has been laid out, so getWidth and getHeight return the
        // measured pixel size. Replacing MATCH_PARENT with fixed numbers keeps later setText calls
        // from onStatus from changing the layout size.
        textView1.post(new Runnable() {
            @Override
            public void run() {

                textView1.setLayoutParams(new RelativeLayout.LayoutParams(
                        textView1.getWidth(),
                        textView1.getHeight()));

            }
        });
        bannerSlider = view.findViewById(R.id.banner_slider1);
        // Starts an asynchronous request; the banners are drawn only when onStatus later receives
        // status "899".
        getsliderimages();

        textbox = view.findViewById(R.id.textbox);

        gridviewtab = view.findViewById(R.id.gridviewtab);

        // Must run after gridviewtab is found, because PanelIcon attaches the adapter to it or
        // hides the tab container.
        PanelIcon();
        textbox.setText(getString(R.string.recharge_paybills));
        // Found before the try, as its catch shows the stored time in it.
        time = view.findViewById(R.id.recharge_time);
        // A single try covers every view filled below, so one exception skips the rest. For
        // example, a stored balance of "abc" makes Double.valueOf throw NumberFormatException, and
        // today's sales, provider, number, amount and status are then never set.
        try {
            bal = view.findViewById(R.id.bal);
            dmr_bal = view.findViewById(R.id.dmr_bal);
            // The flag is compared with the exact string "true", so "True" or "1" falls into the
            // single-balance branch.
            if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                bal.setVisibility(View.VISIBLE);
                view.findViewById(R.id.dmr_bal_text).setVisibility(View.VISIBLE);
                dmr_bal.setVisibility(View.VISIBLE);
                // Going through Double.valueOf changes the text's form: a stored balance of "150"
                // is shown as the rupee sign followed by "150.0".
                bal.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()));
                dmr_bal.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()));
            } else {
                // Only the DMR label and value are hidden here; bal keeps whatever visibility the
                // layout gives it.
                bal.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()));
                view.findViewById(R.id.dmr_bal_text).setVisibility(View.GONE);
                dmr_bal.setVisibility(View.GONE);
            }
            today_sales = view.findViewById(R.id.today_sales);
            today_sales.setText(session.getPrefTotalsales());
            provider = view.findViewById(R.id.recharge_provider);
            provider.setText(session.getUSER_Provider());
            mn = view.findViewById(R.id.recharge_mn);
            mn.setText(session.getUSER_MobileNumber());
            amt = view.findViewById(R.id.recharge_amount);
            amt.setText(AppConfig.RUPEE_SIGN + session.getUSER_Amt());

            rechargestatus = view.findViewById(R.id.recharge_status);
            // Treats both the literal string "null" and an empty string as no recorded time and
            // shows a blank.
            if (!session.getUSER_Time().equals("null") && session.getUSER_Time().length() > 0) {
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // DateFormat.parse reads from the start of the string and ignores trailing text,
                // so a value with extra fractional seconds or a zone suffix still parses. A value
                // that does not start in this shape throws ParseException, and the catch then
                // shows the raw stored string.
                Date date = parser.parse(session.getUSER_Time());
                // HH gives a 24-hour hour, and aa adds the AM/PM marker after the minutes, so an
                // afternoon time shows as 14:30:PM.
                SimpleDateFormat formatter = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:aa");
                time.setText(formatter.format(date));
            } else
                time.setText("");
            // Only the exact status "FAILED" is shown in red; any other value, including an empty
            // one, is shown in green.
            if (session.getUSER_Status().equals("FAILED")) {
                rechargestatus.setTextColor(Color.RED);
                rechargestatus.setText(session.getUSER_Status());
            } else {
                rechargestatus.setTextColor(Color.parseColor("#259b24"));
                rechargestatus.setText(session.getUSER_Status());
            }
        } catch (Exception e) {
            // This is why time was found before the try: when parsing or any later step fails, the
            // unformatted stored time is still shown.
            time.setText(session.getUSER_Time());
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }


        // Both buttons route to onClick, which tells them apart by view id.
        view.findViewById(R.id.refresh_fab).setOnClickListener(this);
        view.findViewById(R.id.report).setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.refresh_fab:
                    // Shows the indicator and sets FLAG_NOT_TOUCHABLE on the whole window, so no
                    // touch reaches the screen until onStatus clears the flag after the login
                    // reply.
                    view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Re-sends the stored credentials so the server returns fresh balance and
                    // last-recharge data, which onStatus then redraws.
                    userLogin();
                    break;
                case R.id.report:
                    // Opens the reports screen with the same slide transition used by most
                    // navigation here.
                    Intent intent = new Intent(getActivity(), ReportServicesActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Sends the API token and format parameters to the domain, version and slider path from the
     * session. The reply comes back to onStatus through requestListener.
     */
    public void getsliderimages() {
        try {
            // When the network check fails, no request is made and a non-cancellable warning
            // dialog appears instead; both of its button handlers are empty.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                SliderImageRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain() + session.getV5() + session.USER_GETSLIDER_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getActivity().getResources().getString(R.string.oops))
                        .setMessage(getActivity().getResources().getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getActivity().getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getActivity().getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored user name, password, device id, location and registration id to the login
     * endpoint. onStatus redraws from session getters after "SUCCESS", so it relies on the login
     * request to have written the refreshed values into the session before it reports.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {

                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The device id is sent under the key returned by PARAM_IP_ADDRESS.
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_LOCATION(), session.getDeviceLOC());
                params.put(session.PARAM_REG(), session.getRegID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The user name and password are passed both as separate arguments and inside
                // params, together with the boolean true; the meaning of that flag lies inside
                // LoginRequest.
                LoginRequest.getInstance(getActivity()).serverRequest(requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
            } else {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getActivity().getResources().getString(R.string.oops))
                        .setMessage(getActivity().getResources().getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getActivity().getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getActivity().getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles replies from both the slider and the login request, so each branch has to tolerate
     * being reached by either one.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Runs before any branch, so every reply, including the slider's "899", hides the
            // indicator and makes the window touchable again.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (status.equals("SUCCESS")) {
                // Unlike onCreateView, this sets the notice with no length check and does not
                // touch visibility, so a line hidden at creation stays hidden even if a notice
                // arrives later.
                textView1.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
                textView1.setSingleLine(true);
                textView1.setSelected(true);
                provider.setText(session.getUSER_Provider());
                mn.setText(session.getUSER_MobileNumber());
                amt.setText(AppConfig.RUPEE_SIGN + session.getUSER_Amt());

                // The nested try keeps a bad time or balance value from skipping the listener
                // notification below; the rest of the SUCCESS branch still runs.
                try {
                    if (!session.getUSER_Time().equals("null") && session.getUSER_Time().length() > 0) {
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = parser.parse(session.getUSER_Time());
                        SimpleDateFormat formatter = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:aa");
                        time.setText(formatter.format(date));
                    } else
                        time.setText("");
                    if (session.getUSER_Status().equals("FAILED")) {
                        rechargestatus.setTextColor(Color.RED);
                        rechargestatus.setText(session.getUSER_Status());
                    } else {
                        rechargestatus.setTextColor(Color.parseColor("#259b24"));
                        rechargestatus.setText(session.getUSER_Status());
                    }
                    // Repeats the balance logic from onCreateView, so a change to the DMR setting
                    // takes effect after a refresh without rebuilding the view.
                    if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                        bal.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.dmr_bal_text).setVisibility(View.VISIBLE);
                        dmr_bal.setVisibility(View.VISIBLE);
                        bal.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()));
                        dmr_bal.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getDMRBAL()));
                    } else {
                        bal.setText(AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()));
                        view.findViewById(R.id.dmr_bal_text).setVisibility(View.GONE);
                        dmr_bal.setVisibility(View.GONE);
                    }
                    today_sales.setText(session.getPrefTotalsales());
                } catch (Exception e) {
                    time.setText(session.getUSER_Time());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // Passes the session, a null RechargeBean and the strings "1" and "2" to the
                // external listener.
                if (custom_balUpdateListener != null)
                    custom_balUpdateListener.onUpdate(session, null, "1", "2");
            } else if (status.equals("LOGINOTP")) {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), OTPActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("899")) {
                setBannerSlider();
            } else if (status.equals("FAILED")) {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("ERROR")) {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getActivity().getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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

            } else {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getActivity().getResources().getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            // The flags are cleared again here because an exception thrown before or inside a
            // branch could otherwise leave the window blocked.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * With both a session and a RechargeBean given, it refreshes through userLogin under the
     * loading overlay. Otherwise, only the action "log" does anything: it resets the token and
     * closes the activity. Any other action, such as the "1" that onStatus passes to its own
     * listener, does nothing here.
     */
    @Override
    public void onUpdate(SessionManager sessionManager, RechargeBean rechargeBean, String action, String amount) {

        try {
            // When an argument is null, the else branch calls action.equals, so a null action
            // throws and ends in the catch without further effect.
            if (sessionManager != null && rechargeBean != null) {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                userLogin();

            } else {
                if (action.equals("log")) {
                    // Stores the AppConfig logout and token constants through setApiToken before
                    // finishing, so later screens read the logged-out values.
                    session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                    getActivity().finish();
                }
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Builds the slider from the static Constant.BANNER list. When that list is empty, the slider
     * shows a single local logo drawable instead.
     */
    public final void setBannerSlider() {
        try {
            List<Banner> banners = new ArrayList<>();
            if (Constant.BANNER.size() > 0 && Constant.BANNER != null) {
                for (int i = 0; i < Constant.BANNER.size(); i++) {
                    // Only spaces are escaped, so a URL such as "img/a b.png" becomes
                    // "img/a%20b.png"; other characters are passed to RemoteBanner as they are.
                    banners.add(new RemoteBanner(Constant.BANNER.get(i).getBannerurl().replaceAll(" ", "%20")));
                }
            } else {
                banners.add(new DrawableBanner(R.drawable.logo));
            }
            bannerSlider.setBanners(banners);
            // Tapping a banner is routed to this listener, whose body is empty.
            OnBannerClickListener listener = new OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                }
            };
            bannerSlider.setOnBannerClickListener(listener);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Returns the tiles in grid order, each with its int id repeated as a string. A tile appears
     * only when its session or login-response flag is set. If any check throws, the catch returns
     * only the tiles added before it, so every tile after a failing flag lookup is missing.
     */
    public List<HomeTabBean> getTabList() {

        List<HomeTabBean> tabList = new ArrayList<>();

        try {
            // The "native" tile uses id 50. Ids 51, 52 and 520 below need the same enableupinative
            // "true" together with a different upinativeapi key, so several of these tiles can
            // appear at once.
            if (session.enableupinative().equals("true") && session.upinativeapi("native"))
                tabList.add(new HomeTabBean(50, R.drawable.ic_upi_icon, getResources().getString(R.string.ADD_MONEY), "50"));
            if (session.getEnableDatacard().equals("true"))
                tabList.add(new HomeTabBean(6, R.drawable.ic_premium, getResources().getString(R.string.DATACARD_HOME), "6"));
            if (session.getEnablePrepaid().equals("true"))
                tabList.add(new HomeTabBean(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));
            if (session.getEnableDth().equals("true"))
                tabList.add(new HomeTabBean(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));
            if (session.getEnablePostpaid().equals("true"))
                tabList.add(new HomeTabBean(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
            if (session.getEnableElectricity().equals("true"))
                tabList.add(new HomeTabBean(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));
            if (session.getEnableGas().equals("true"))
                tabList.add(new HomeTabBean(9, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "9"));
            if (session.getEnableWaterbill().equals("true"))
                tabList.add(new HomeTabBean(10, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "10"));
            // Broadband, utilities and the getFlag checks read booleans from LOGIN_RESPONSE, while
            // most other tiles compare session strings with "true".
            if (session.LOGIN_RESPONSE().isEnablebroadband())
                tabList.add(new HomeTabBean(4, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "4"));
            if (session.getEnableLandline().equals("true"))
                tabList.add(new HomeTabBean(5, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "5"));
            if (session.getEnableInsurence().equals("true"))
                tabList.add(new HomeTabBean(11, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "11"));
            if (session.LOGIN_RESPONSE().isEnableutilities())
                tabList.add(new HomeTabBean(18, R.drawable.ic_utilities, getResources().getString(R.string.TITLE_UTILITIES_HOME), "18"));
            if (session.getEnableDthconnection().equals("true"))
                tabList.add(new HomeTabBean(7, R.drawable.ic_dish_conn, getResources().getString(R.string.DTH_CONN_HOME), "7"));
            if (session.getEnableBusbooking().equals("true"))
                tabList.add(new HomeTabBean(12, R.drawable.ic_bus, getResources().getString(R.string.BUS_HOME), "12"));
            // The tiles below open the other screens that onItemClick handles, each by the flag that fits it.
            if (session.getEnableIPay().equals("true"))
                tabList.add(new HomeTabBean(13, R.drawable.ic_money_two, getResources().getString(R.string.IPAY_HOME), "13"));
            // The money-transfer tile shows when either the Clare flag or the IPay flag is "true",
            // so with IPay enabled both tile 13 and tile 14 appear.
            if (session.getEnableClare().equals("true") || session.getEnableIPay().equals("true"))
                tabList.add(new HomeTabBean(14, R.drawable.ic_money_four, getResources().getString(R.string.MONEY_TRANSFER_HOME), "14"));
            if (session.getEnableAeps().equals("true"))
                tabList.add(new HomeTabBean(16, R.drawable.ic_aeps, getResources().getString(R.string.AEPS_HOME), "16"));
            // getFlag looks up a named flag from the login response; each name gates one tile,
            // such as the settlement tile with id 17.
            if (session.LOGIN_RESPONSE().getFlag("enableaepssettlement"))
                tabList.add(new HomeTabBean(17, R.drawable.ic_settlement, getResources().getString(R.string.SETTLEMENT_HOME), "17"));
            if (session.LOGIN_RESPONSE().getFlag("showqrcode"))
                tabList.add(new HomeTabBean(19, R.drawable.ic_qr_code, getResources().getString(R.string.QR_CODE_HOME), "19"));
            if (session.LOGIN_RESPONSE().getFlag("enablescantopay"))
                tabList.add(new HomeTabBean(20, R.drawable.ic_scan_pay, getResources().getString(R.string.SCAN_TO_PAY_HOME), "20"));
            if (session.LOGIN_RESPONSE().getFlag("enablepg"))
                tabList.add(new HomeTabBean(21, R.drawable.ic_razorpay, getResources().getString(R.string.LOAD_MONEY_HOME), "21"));
            if (session.enableupinative().equals("true") && session.upinativeapi("upi"))
                tabList.add(new HomeTabBean(51, R.drawable.ic_upi_icon, getResources().getString(R.string.UPI_HOME), "51"));
            if (session.enableupinative().equals("true") && session.upinativeapi("cashfree"))
                tabList.add(new HomeTabBean(52, R.drawable.ic_upi_icon, getResources().getString(R.string.UPI_CASHFREE_HOME), "52"));
            if (session.enableupinative().equals("true") && session.upinativeapi("mrobo"))
                tabList.add(new HomeTabBean(520, R.drawable.ic_upi_icon, getResources().getString(R.string.UPI_MROBO_HOME), "520"));
            // The same isEnableutilities flag that added tile 18 also adds this block of tiles, so
            // all of them appear or are missing together.
            if (session.LOGIN_RESPONSE().isEnableutilities()) {
                tabList.add(new HomeTabBean(25, R.drawable.ic_google_play, getResources().getString(R.string.GOOGLE_PLAY_HOME), "25"));
                // icons and titles are parallel arrays and must keep the same length and order.
                // For example, at index 2 the fastag icon and title get id 28, which onItemClick
                // maps to FASTag.
                int[] icons = {R.drawable.ic_wallet, R.drawable.ic_loan, R.drawable.ic_fastag, R.drawable.ic_cable_tv, R.drawable.ic_clubs,
                        R.drawable.ic_credit_card, R.drawable.ic_education, R.drawable.ic_health_insurance, R.drawable.ic_hospital,
                        R.drawable.ic_housing_society, R.drawable.ic_life_insurance, R.drawable.ic_lpg_gas, R.drawable.ic_municipal_services,
                        R.drawable.ic_municipal_taxes, R.drawable.ic_mutual_fund, R.drawable.ic_subscription};
                int[] titles = {R.string.TITLE_WALLET_HOME, R.string.TITLE_LOAN_HOME, R.string.TITLE_FASTAG_HOME, R.string.TITLE_CABLETV_HOME,
                        R.string.TITLE_CLUBSANDASSOCIATIONS_HOME, R.string.TITLE_CREDITCARD_HOME, R.string.TITLE_EDUCATIONFEES_HOME,
                        R.string.TITLE_HEALTHINSURANCE_HOME, R.string.TITLE_HOSPITAL_HOME, R.string.TITLE_HOUSINGSOCIETY_HOME,
                        R.string.TITLE_LIFEINSURANCE_HOME, R.string.TITLE_LPGGAS_HOME, R.string.TITLE_MUNICIPALSERVICES_HOME,
                        R.string.TITLE_MUNICIPALTAXES_HOME, R.string.TITLE_MUTUALFUND_HOME, R.string.TITLE_SUBSCRIPTIONFEES_HOME};
                // Ids run from 26 to 41 for the sixteen entries; adding an entry without a
                // matching branch in onItemClick gives a tile that does nothing when tapped.
                for (int i = 0; i < icons.length; i++)
                    tabList.add(new HomeTabBean(26 + i, icons[i], getResources().getString(titles[i]), String.valueOf(26 + i)));
                // Uses id 1102, outside the 26 to 41 range, so that growing the arrays above
                // cannot collide with it.
                tabList.add(new HomeTabBean(1102, R.drawable.ic_traffic, getResources().getString(R.string.TRAFFIC_HOME), "1102"));
            }
            if (session.LOGIN_RESPONSE().getFlag("enablehotel"))
                tabList.add(new HomeTabBean(999, R.drawable.ic_hotel, getResources().getString(R.string.HOTEL_HOME), "999"));
            // Any non-empty stored number adds tile 1000; the same number is later placed into the
            // AppConfig.WHSAPP template.
            if (session.getPrefSettingsWhatsappNo().length() > 0)
                tabList.add(new HomeTabBean(1000, R.drawable.ic_whatsapp, getResources().getString(R.string.WHATSAPP_HOME), "1000"));
            // One flag adds two tiles at once: 1100 and 1101, each opening an external URL.
            if (session.getKycEnable().equals("true")) {
                tabList.add(new HomeTabBean(1100, R.drawable.ic_pan, getResources().getString(R.string.PAN_HOME), "1100"));
                tabList.add(new HomeTabBean(1101, R.drawable.ic_aadhaar, getResources().getString(R.string.AADHAAR_HOME), "1101"));
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return tabList;
    }

    /**
     * Fills the grid when getTabList has any tiles and hides the tab container otherwise. The
     * click handler calls getTabList again and reads the tile at the tapped position, which stays
     * correct only while the flags give the same list.
     */
    public final void PanelIcon() {
        try {
            if (getTabList().size() > 0) {
                // getTabList is evaluated again here, after the size check, so the adapter holds a
                // separate list from the one that was checked.
                adapter = new HomeTabAdapter(getActivity(), getTabList(), "");
                gridviewtab.setAdapter(adapter);
                gridviewtab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                        // Looks up the id rather than the position, so the branches below stay
                        // correct regardless of which tiles come before this one.
                        final int id_ = getTabList().get(position).getId();

                        // Ids 1 to 11 open the operator picker, with a title resource and a
                        // SELECTTYPE constant that tell it which category to list.
                        if (id_ == 1) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Prepaid);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 2) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.DTH);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 3) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Postpaid);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 4) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Broadband);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 5) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Landline);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 6) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Data_Card);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 7) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.DTHCONNS);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 8) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Electricity);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 9) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Gas);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 10) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Water);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 11) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Insurance);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 12) {
                            // Bus booking tab has no action
                        } else if (id_ == 13) {
                            // The DMR type is stored in the session before the money screen
                            // starts, so that screen can read it from the session.
                            session.setDMRType(AppConfig.IPAY_TYPE);
                            Intent intent = new Intent(getActivity(), MoneyIPayActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 14) {
                            startActivity(new Intent(getActivity(), TransferDMRActivity.class));
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 50) {
                            startActivity(new Intent(getActivity(), LoadMoneyActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (id_ == 51) {
                            startActivity(new Intent(getActivity(), UsingUPIActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (id_ == 52) {
                            startActivity(new Intent(getActivity(), UsingUPICashFreeActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (id_ == 520) {
                            startActivity(new Intent(getActivity(), UsingMobRobUPIActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (id_ == 16) {
                            // Only a KYC status of exactly "APPROVED" goes on to the AEPS flow;
                            // any other status opens the KYC screen instead.
                            if (session.getKycStatus().equals("APPROVED")) {
                                // If the login response does not enable this AEPS flag, an
                                // approved user's tap does nothing.
                                if (session.LOGIN_RESPONSE().isEnableipayaeps()) {
                                    // Menu order is cash withdrawal, then the optional Aadhaar
                                    // pay, balance enquiry, mini statement, and the optional
                                    // authenticate entry last.
                                    ArrayList<MenuAction> menuItems = new ArrayList<MenuAction>();
                                    menuItems.add(MenuAction.CASH_WITHDRAWAL);
                                    if (session.LOGIN_RESPONSE().isEnableaadhaarpay())
                                        menuItems.add(MenuAction.AADHAR_PAY);
                                    menuItems.add(MenuAction.BALANCE_ENQUIRY);
                                    menuItems.add(MenuAction.MINI_STATEMENT);
                                    if (session.LOGIN_RESPONSE().isEnableaeps2faipay())
                                        menuItems.add(MenuAction.AUTHENTICATE);
                                    AepsConfiguration aepsConfig = new AepsConfiguration.Builder()
                                            .doRootCheck(false)
                                            .doTestDeviceCheck(false)
                                            .doVersionCheck(false)
                                            .provider(Provider.INSTANTPAY)
                                            .sslPinning(new SslPinningConfiguration
                                                    (false, AppConfig.DOMAIN_AEPS, Collections.singletonList(AppConfig.SHA_256)))
                                            .mainMenu(menuItems)
                                            .retailerDetail(new RetailerDetail(session.getUSER_API_TOKEN(),session.getPrefAadhaarNumber()))
                                            .build();
                                    // Hands control to the SDK's own SplashActivity with the
                                    // configuration built above.
                                    SplashActivity.Companion.start(getActivity(), aepsConfig);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), KYCIPayActivity.class);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            }
                        } else if (id_ == 17) {
                            Intent intent = new Intent(getActivity(), SettlementActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 19) {
                            Intent intent = new Intent(getActivity(), QRActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 20) {
                            Intent intent = new Intent(getActivity(), ScanPayActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 21) {
                            Intent intent = new Intent(getActivity(), RLoadMoneyActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 25) {
                            // Opens DyanmicActivity directly rather than the operator list,
                            // passing a fixed operator code, a name, a title and an icon URL built
                            // from the domain, the icon path, the name and the format.
                            Intent intent = new Intent(getActivity(), DyanmicActivity.class);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.WALLET_RECHARGE);
                            intent.putExtra(AppConfig.OPCODE, AppConfig.GOOGLE_PLAY_STORE_CODE);
                            intent.putExtra(AppConfig.OPICON, session.getDomain() + session.getIconPath() + AppConfig.GOOGLE_PLAY_STORE + AppConfig.ICON_FORMAT);
                            intent.putExtra(AppConfig.OPNAME, AppConfig.GOOGLE_PLAY_STORE);
                            intent.putExtra(AppConfig.TITLE, AppConfig.GOOGLE_PLAY_STORE);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 18) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_UTILITIES_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.UTILITIES);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 26) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.WALLET_RECHARGE);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 27) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.LOAN);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 28) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.FASTag);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 29) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Cable_TV);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 30) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Clubs_and_Associations);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 31) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Credit_Card);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 32) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Education_Fees);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 33) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Health_Insurance);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 34) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Hospital);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 35) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Housing_Society);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 36) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Life_Insurance);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 37) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.LPG_Gas);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 38) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Municipal_Services);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 39) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Municipal_Taxes);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 40) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Mutual_Fund);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 41) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Subscription_Fees);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (id_ == 999) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        } else if (id_ == 1000) {
                            // Every occurrence of "TEXT" in the AppConfig.WHSAPP template is
                            // replaced by the stored number, and the resulting URI is opened with
                            // ACTION_VIEW so the system chooses the app that handles it.
                            Uri uri = Uri.parse(AppConfig.WHSAPP.replace("TEXT", session.getPrefSettingsWhatsappNo()));
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(sendIntent);
                        } else if (id_ == 1100) {
                            // Tiles 1100 and 1101 open fixed AppConfig URLs in whichever app
                            // handles ACTION_VIEW.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.PANCARD));
                            startActivity(intent);
                        } else if (id_ == 1101) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppConfig.AADHAAR_MITRA));
                            startActivity(intent);
                        } else if (id_ == 1102) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            // The title comes from the AppConfig.TRAFFIC_HOME constant rather than
                            // a string resource, unlike the other operator tiles.
                            intent.putExtra(AppConfig.TITLE, AppConfig.TRAFFIC_HOME);
                            intent.putExtra(AppConfig.SELECTTYPE, AppConfig.TRAFFIC_CHALLAN);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    }
                });
            } else {
                // When no feature flag is set, the whole tab section is hidden instead of leaving
                // an empty grid.
                view.findViewById(R.id.tab).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows a cancellable, untitled dialog from pay_alert with up to two options. Each option
     * stays visible only when its flag pair holds; otherwise it is hidden, and the dialog can open
     * with neither option.
     */
    public final void MoneyDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.pay_alert);
            // Uses the same enableupinative and "native" check as tile 50, so this option and that
            // tile both open LoadMoneyActivity.
            if (session.enableupinative().equals("true") && session.upinativeapi("native")) {
                dialog.findViewById(R.id.upi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the next screen starts, so it is not
                        // still open when the user returns.
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), LoadMoneyActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                });
            } else {
                dialog.findViewById(R.id.upi).setVisibility(View.GONE);
            }

            // Uses the "mrobo" key, the same check as tile 520, and opens UsingMobRobUPIActivity.
            if (session.enableupinative().equals("true") && session.upinativeapi("mrobo")) {
                dialog.findViewById(R.id.addmoney).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), UsingMobRobUPIActivity.class));
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    }
                });
            } else{
                dialog.findViewById(R.id.addmoney).setVisibility(View.GONE);
            }
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
