/*
 * Builds a grid of menu tiles that depends on the user's role and settings, and turns each tap
 * into a move to another screen. onCreate sets up the toolbar and grid, then MenuIconReport asks
 * getMenuList for the entries, hands them to a HomeTabAdapter and installs a click listener.
 * getMenuList reads the shared SessionManager on every call, so the tiles shown and the id looked
 * up on a tap both come from the session's current values. The click listener maps each entry's
 * integer id to a target activity, a KYC status dialog or a logout step.
 */
package com.callabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.HomeTabAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaykyc.KYCIPayActivity;
import com.callabex.listener.BalUpdateListener;
import com.callabex.micro.AepsReportActivity;
import com.callabex.model.HomeTabBean;
import com.callabex.secure.ForgotMpinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the session and grid references shared by onCreate, the menu builder and the click
 * handler. The toolbar back arrow and the system back key both end the screen through
 * onBackPressed.
 */
public class ReportServicesActivity extends AppCompatActivity {

    /**
     * Used as the breadcrumb message written to Crashlytics before each recorded exception, so
     * failures logged from both try blocks are tagged with this screen.
     */
    public static final String TAG = "ReportServicesActivity";
    /**
     * Set to this activity in onCreate. The click handler casts it back to Activity to start
     * screens and set transitions, so it must always hold an Activity.
     */
    public Context CONTEXT;
    /**
     * Created in onCreate from CONTEXT. getMenuList and the click handler read it for the role,
     * the feature flags, the KYC status and the logout token update.
     */
    public SessionManager session;
    public Toolbar toolbar;
    public String Type = "Recharge";
    public String title = "";
    public TextView more_text;
    public static long BACK_PRESS = 0;
    public TextView log;
    /**
     * Grid that displays the tiles. It gets an adapter and a click listener only when the menu
     * list is non-empty.
     */
    public GridView gridviewtabmore;

    /**
     * Adapter built from one call to getMenuList. The click handler does not read entries from it
     * and rebuilds the list instead.
     */
    public HomeTabAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_reportservices);
        // CONTEXT must be assigned before the SessionManager is built and before MenuIconReport
        // runs, because both depend on it.
        CONTEXT = ReportServicesActivity.this;
        session = new SessionManager(CONTEXT);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.SERVICES));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The toolbar back arrow goes through onBackPressed, so it ends the screen exactly as the
        // system back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The grid must be looked up before MenuIconReport runs, because that method sets its
        // adapter and listener. In the reverse order setAdapter would throw a NullPointerException
        // inside MenuIconReport's try, and the grid would stay empty.
        gridviewtabmore = findViewById(R.id.gridviewtabmore);
        MenuIconReport();
    }

    /**
     * Builds the ordered tile list. A block chosen by USER_ROLE comes first, followed by entries
     * shared by every role, some of them gated by session flags that must equal the exact string
     * "true". Each HomeTabBean gets the integer id the click handler switches on, an icon, a label
     * and the same id as a string. Roles other than SDealer, MDealer and Dealer get only the
     * shared entries. Example: an SDealer with allowAdd "true", allowReverse not "true", only the
     * vendor flag set and no user payment request list gets 101, 102 (label CR), 105 and 107, then
     * the shared tiles starting at 0.
     */
    public List<HomeTabBean> getMenuList() {
        List<HomeTabBean> mItems = new ArrayList<>();
        // Any exception, such as a NullPointerException when a session getter returns null, stops
        // the building at that point. The catch logs it and the entries added so far are still
        // returned, so the grid can show a shortened menu.
        try {
            // The three role checks are separate ifs, but one role string can match at most one of
            // them, so at most one role block is added.
            if (session.getUSER_ROLE().equals("SDealer")) {
                mItems.add(new HomeTabBean(101,R.drawable.ic_adduser_new,getResources().getString(R.string.ADD_USERS)+"\n","101"));
                // Credit tile 102 appears only when adding is allowed. Reverse permission changes
                // only its label, from CR to CR_DR, not its id or its target.
                if (session.getAllowAdd().equals("true")) {
                    if (session.getAllowReverse().equals("true")) {
                        mItems.add(new HomeTabBean(102,R.drawable.ic_credit_debit_new,getResources().getString(R.string.CR_DR),"102"));
                    } else {
                        mItems.add(new HomeTabBean(102,R.drawable.ic_credit_debit_new,getResources().getString(R.string.CR),"102"));
                    }
                }
                // Only the SDealer block can show MDealer list tile 103. The MDealer and Dealer
                // blocks below offer fewer list tiles.
                if (session.getPrefAllowCreateMDealer().equals("true")) {
                    mItems.add(new HomeTabBean(103,R.drawable.team,getResources().getString(R.string.MDEALER_LIST),"103"));
                }
                if (session.getPrefAllowCreateDealer().equals("true")) {
                    mItems.add(new HomeTabBean(104,R.drawable.team,getResources().getString(R.string.DEALER_LIST),"104"));
                }
                if (session.getPrefAllowCreateVendor().equals("true")) {
                    mItems.add(new HomeTabBean(105,R.drawable.team,getResources().getString(R.string.VENDOR_LIST),"105"));
                }
                if (session.getAllowUserPaymentrequestlist().equals("true")) {
                    mItems.add(new HomeTabBean(106,R.drawable.user_payment_request,getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"106"));
                }
                // Downline history 107 closes each role block unconditionally, just as add users
                // 101 opens it.
                mItems.add(new HomeTabBean(107,R.drawable.trans_downline,getResources().getString(R.string.R_DOWNLINE_HISTORY),"107"));
            }
            // Same layout as the SDealer block, but without MDealer list tile 103.
            if (session.getUSER_ROLE().equals("MDealer")) {
                mItems.add(new HomeTabBean(101,R.drawable.ic_adduser_new,getResources().getString(R.string.ADD_USERS)+"\n","101"));
                if (session.getAllowAdd().equals("true")) {
                    if (session.getAllowReverse().equals("true")) {
                        mItems.add(new HomeTabBean(102,R.drawable.ic_credit_debit_new,getResources().getString(R.string.CR_DR),"102"));
                    } else {
                        mItems.add(new HomeTabBean(102,R.drawable.ic_credit_debit_new,getResources().getString(R.string.CR),"102"));
                    }
                }
                if (session.getPrefAllowCreateDealer().equals("true")) {
                    mItems.add(new HomeTabBean(104,R.drawable.team,getResources().getString(R.string.DEALER_LIST),"104"));
                }
                if (session.getPrefAllowCreateVendor().equals("true")) {
                    mItems.add(new HomeTabBean(105,R.drawable.team,getResources().getString(R.string.VENDOR_LIST),"105"));
                }
                if (session.getAllowUserPaymentrequestlist().equals("true")) {
                    mItems.add(new HomeTabBean(106,R.drawable.user_payment_request,getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"106"));
                }
                mItems.add(new HomeTabBean(107,R.drawable.trans_downline,getResources().getString(R.string.R_DOWNLINE_HISTORY),"107"));
            }
            // Dealer block: it has no MDealer or Dealer list tiles, and vendor list 105 is its
            // only user list entry.
            if (session.getUSER_ROLE().equals("Dealer")) {
                mItems.add(new HomeTabBean(101,R.drawable.ic_adduser_new,getResources().getString(R.string.ADD_USERS)+"\n","101"));
                if (session.getAllowAdd().equals("true")) {
                    if (session.getAllowReverse().equals("true")) {
                        mItems.add(new HomeTabBean(102,R.drawable.ic_credit_debit_new,getResources().getString(R.string.CR_DR),"102"));
                    } else {
                        mItems.add(new HomeTabBean(102,R.drawable.ic_credit_debit_new,getResources().getString(R.string.CR),"102"));
                    }
                }
                if (session.getPrefAllowCreateVendor().equals("true")) {
                    mItems.add(new HomeTabBean(105,R.drawable.team,getResources().getString(R.string.VENDOR_LIST),"105"));
                }
                if (session.getAllowUserPaymentrequestlist().equals("true")) {
                    mItems.add(new HomeTabBean(106,R.drawable.user_payment_request,getResources().getString(R.string.O_USER_PAYMENT_REQUEST),"106"));
                }
                mItems.add(new HomeTabBean(107,R.drawable.trans_downline,getResources().getString(R.string.R_DOWNLINE_HISTORY),"107"));
            }
            // Shared entries for every role start here. Of these, 16 are unconditional and 7
            // depend on flags. The separate DMR balance flag alone adds four tiles (3, 10, 12 and
            // 8), each placed right after its main-balance counterpart (2, 9, 11 and 7).
            mItems.add(new HomeTabBean(0,R.drawable.ic_clock,getResources().getString(R.string.title_nav_account)+"\n","0"));
            // The AEPS report tile uses id 998, which lies outside the rest of the numbering and
            // has its own case in the click handler.
            if (session.getEnableAeps().equals("true")) {
                mItems.add(new HomeTabBean(998,R.drawable.ic_aeps_report,getResources().getString(R.string.aeps_report),"998"));
            }
            // What the KYC tile does on a tap depends on the KYC status read at tap time, not on
            // its value when the list was built.
            if (session.getKycEnable().equals("true")) {
                mItems.add(new HomeTabBean(1,R.drawable.ic_identification_documents,getResources().getString(R.string.title_nav_kyc)+"\n","1"));
            }
            mItems.add(new HomeTabBean(2,R.drawable.ic_event_note,getResources().getString(R.string.title_nav_reports)+"\n","2"));
            if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                mItems.add(new HomeTabBean(3,R.drawable.ic_money_four,getResources().getString(R.string.title_nav_dmr_history)+"\n","3"));
            }
            if (session.getAllowPaymentRequest().equals("true")) {
                mItems.add(new HomeTabBean(6,R.drawable.ic_payment_request,getResources().getString(R.string.PAYMENT_REQUEST)+"\n","6"));
            }
            // Fund transfer 9 and fund received 11 are added for every role, whatever the DMR flag
            // says.
            mItems.add(new HomeTabBean(9,R.drawable.ic_phone_menu,getResources().getString(R.string.title_nav_fund_transfer)+"\n","9"));
            if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                mItems.add(new HomeTabBean(10,R.drawable.ic_phone_menu,getResources().getString(R.string.title_nav_dmr_fund_transfer)+"\n","10"));
            }
            mItems.add(new HomeTabBean(11,R.drawable.ic_credit_debit_new,getResources().getString(R.string.title_nav_fund_recv)+"\n","11"));
            if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                mItems.add(new HomeTabBean(12,R.drawable.ic_credit_debit_new,getResources().getString(R.string.title_nav_dmr_fund_recv)+"\n","12"));
            }
            mItems.add(new HomeTabBean(7,R.drawable.trans_account_fill,getResources().getString(R.string.title_nav_account_fills)+"\n","7"));
            if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
                mItems.add(new HomeTabBean(8,R.drawable.trans_account_fill_dmr,getResources().getString(R.string.title_nav_dmr_account_fills)+"\n","8"));
            }
            // From here on every tile is added regardless of role or flags, ending with logout 20.
            // The enable_disable entry uses id 25 and sits between 15 and 16 in the grid.
            mItems.add(new HomeTabBean(4,R.drawable.ic_insert_chart,getResources().getString(R.string.title_nav_comm)+"\n","4"));
            mItems.add(new HomeTabBean(5,R.drawable.ic_banksvg,getResources().getString(R.string.title_nav_bank)+"\n","5"));
            mItems.add(new HomeTabBean(13,R.drawable.ic_menu_notifications,getResources().getString(R.string.title_nav_notification)+"\n","13"));
            mItems.add(new HomeTabBean(14,R.drawable.ic_teacher,getResources().getString(R.string.title_nav_edit_profile)+"\n","14"));
            mItems.add(new HomeTabBean(15,R.drawable.ic_menu_password_red,getResources().getString(R.string.title_nav_change_password)+"\n","15"));
            mItems.add(new HomeTabBean(25,R.drawable.ic_menu_password_red,getResources().getString(R.string.enable_disable)+"\n","25"));
            mItems.add(new HomeTabBean(16,R.drawable.ic_customer_care,getResources().getString(R.string.title_nav_dth_tollfree)+"\n","16"));
            mItems.add(new HomeTabBean(17,R.drawable.ic_menu_feedback,getResources().getString(R.string.title_nav_share_feedback)+"\n","17"));
            mItems.add(new HomeTabBean(18,R.drawable.ic_menu_aboutus,getResources().getString(R.string.title_nav_about_us)+"\n","18"));
            mItems.add(new HomeTabBean(19,R.drawable.ic_menu_contactus,getResources().getString(R.string.title_nav_contact_us)+"\n","19"));
            mItems.add(new HomeTabBean(20,R.drawable.ic_logout,getResources().getString(R.string.title_nav_logout)+"\n","20"));
        } catch (Exception e) {
            // Logs locally and to Crashlytics, then falls through to return the partial list
            // instead of rethrowing, so onCreate does not see failures caught here.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return mItems;
    }


    /**
     * Installs the menu on the grid. getMenuList is called once for the size check, once for the
     * adapter and again on every tap, and each call rebuilds the list from the session. With an
     * empty list nothing is installed, so taps have no handler. This try covers setup only:
     * onItemClick runs later on the UI thread, outside it, so exceptions thrown there are not
     * caught by this catch.
     */
    public final void MenuIconReport() {
        try {
            if (getMenuList().size() > 0) {
                adapter= new HomeTabAdapter(CONTEXT, getMenuList(), "");
                gridviewtabmore.setAdapter(adapter);
                gridviewtabmore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes a freshly built list. It maps to the tile
                        // the user saw only while the role and flag values in the session match
                        // those used when the adapter was built. If a flag changes in between, the
                        // same position can hold a different id or lie past the end of the new
                        // list.
                        int viewtype = getMenuList().get(position).getId();
                        // Each id that getMenuList can add has a case below. An id with no case
                        // would do nothing, since the switch has no default.
                        switch (viewtype) {
                            // Most cases follow one pattern: start the target activity, then
                            // override the transition with slide_right entering and abc_anim
                            // leaving. Cases 103 to 105, 14, 25 and the logout finish use
                            // abc_anim_android_rl as the entering animation instead.
                            case 0:
                                Intent intent=new Intent(CONTEXT,TodayReportActivity.class);
                                ((Activity)CONTEXT).startActivity(intent);
                                ((Activity)CONTEXT).overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
                                break;
                            case 1:
                                // An APPROVED KYC status shows a status dialog built with the
                                // success colours and icon instead of opening the KYC flow. Any
                                // other status string opens KYCIPayActivity.
                                if (session.getKycStatus().equals("APPROVED")) {
                                    new FancyAlertDialogs.Builder(CONTEXT)
                                            .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))  //Don't pass R.color.colorvalue
                                            .setTitle(session.getKycStatus())
                                            .setMessage("KYC " + session.getKycStatus())
                                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  //Don't pass R.color.colorvalue
                                            .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))  //Don't pass R.color.colorvalue
                                            .setPositiveBtnText(getResources().getString(R.string.ok))
                                            .setAnimation(Animation.POP)
                                            .isCancellable(false)
                                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                                // Both button handlers are empty, so the dialog
                                                // triggers no app action on either choice.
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
                                    Intent ikyc = new Intent(ReportServicesActivity.this.CONTEXT, KYCIPayActivity.class);
                                    ((Activity) CONTEXT).startActivity(ikyc);
                                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                }
                                break;
                            case 2:
                                Intent i = new Intent(ReportServicesActivity.this.CONTEXT, HistoryActivity.class);
                                ((Activity) CONTEXT).startActivity(i);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 3:
                                Intent i3 = new Intent(ReportServicesActivity.this.CONTEXT, DMRHistoryActivity.class);
                                ((Activity) CONTEXT).startActivity(i3);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 6:
                                Intent i6 = new Intent(ReportServicesActivity.this.CONTEXT, PaymentRequestActivity.class);
                                ((Activity) CONTEXT).startActivity(i6);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 7:
                                Intent i7 = new Intent(ReportServicesActivity.this.CONTEXT, AccountFillsActivity.class);
                                ((Activity) CONTEXT).startActivity(i7);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 8:
                                Intent i8 = new Intent(ReportServicesActivity.this.CONTEXT, DMRAccountFillsActivity.class);
                                ((Activity) CONTEXT).startActivity(i8);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 9:
                                Intent i9 = new Intent(ReportServicesActivity.this.CONTEXT, FundTransferActivity.class);
                                ((Activity) CONTEXT).startActivity(i9);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 10:
                                Intent i10 = new Intent(ReportServicesActivity.this.CONTEXT, DMRFundTransferActivity.class);
                                ((Activity) CONTEXT).startActivity(i10);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 11:
                                Intent i11 = new Intent(ReportServicesActivity.this.CONTEXT, FundReceivedActivity.class);
                                ((Activity) CONTEXT).startActivity(i11);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 12:
                                Intent i12 = new Intent(ReportServicesActivity.this.CONTEXT, DMRFundReceivedActivity.class);
                                ((Activity) CONTEXT).startActivity(i12);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 101:
                                Intent i94 = new Intent(CONTEXT, CreateUsersActivity.class);
                                ((Activity) CONTEXT).startActivity(i94);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 102:
                                Intent i95 = new Intent(CONTEXT, CreditAndDebitNewActivity.class);
                                ((Activity) CONTEXT).startActivity(i95);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            // The three list tiles open the same UserListActivity and differ only
                            // in the AppConfig.ROLE extra: MDealer, Dealer or Vendor.
                            case 103:
                                Intent i97 = new Intent(CONTEXT, UserListActivity.class);
                                i97.putExtra(AppConfig.ROLE, "MDealer");
                                startActivity(i97);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                break;
                            case 104:
                                Intent i98 = new Intent(CONTEXT, UserListActivity.class);
                                i98.putExtra(AppConfig.ROLE, "Dealer");
                                startActivity(i98);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                break;
                            case 105:
                                Intent i99 = new Intent(CONTEXT, UserListActivity.class);
                                i99.putExtra(AppConfig.ROLE, "Vendor");
                                startActivity(i99);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                break;
                            case 106:
                                Intent i9090 = new Intent(CONTEXT, UserPaymentRequestActivity.class);
                                ((Activity) CONTEXT).startActivity(i9090);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 107:
                                Intent i90909 = new Intent(CONTEXT, DownActivity.class);
                                ((Activity) CONTEXT).startActivity(i90909);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            // Reachable only when AEPS is enabled, because getMenuList adds id 998
                            // only under that flag.
                            case 998:
                                Intent iaeps = new Intent(CONTEXT, AepsReportActivity.class);
                                ((Activity) CONTEXT).startActivity(iaeps);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 4:
                                Intent i2 = new Intent(ReportServicesActivity.this.CONTEXT, CommActivity.class);
                                ((Activity) CONTEXT).startActivity(i2);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 5:
                                Intent i5 = new Intent(ReportServicesActivity.this.CONTEXT, BankDetailsActivity.class);
                                ((Activity) CONTEXT).startActivity(i5);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 13:
                                Intent i15 = new Intent(ReportServicesActivity.this.CONTEXT, NotificationsActivity.class);
                                ((Activity) CONTEXT).startActivity(i15);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            // Both branches start ProfileActivity with the same transition, so the
                            // two GST settings do not change where this tile leads.
                            case 14:
                                if (session.getPrefSettingsCheckgst().equals("true") && session.getPrefSettingsForcegst().equals("true")) {
                                    Intent i16 = new Intent(ReportServicesActivity.this.CONTEXT, ProfileActivity.class);
                                    startActivity(i16);
                                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                } else {
                                    Intent imain = new Intent(ReportServicesActivity.this.CONTEXT, ProfileActivity.class);
                                    startActivity(imain);
                                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                }
                                break;
                            case 15:
                                Intent i17 = new Intent(ReportServicesActivity.this.CONTEXT, ChangePasswordActivity.class);
                                ((Activity) CONTEXT).startActivity(i17);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 16:
                                Intent i18 = new Intent(ReportServicesActivity.this.CONTEXT, DthTollfreeActivity.class);
                                ((Activity) CONTEXT).startActivity(i18);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 17:
                                Intent i19 = new Intent(ReportServicesActivity.this.CONTEXT, FeedbackActivity.class);
                                ((Activity) CONTEXT).startActivity(i19);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 18:
                                Intent i20 = new Intent(ReportServicesActivity.this.CONTEXT, AboutUsActivity.class);
                                ((Activity) CONTEXT).startActivity(i20);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 19:
                                Intent i21 = new Intent(ReportServicesActivity.this.CONTEXT, ContactUsActivity.class);
                                ((Activity) CONTEXT).startActivity(i21);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            // Logout acts only when AppConfig.BALUPDATELISTENER is set. It
                            // notifies that listener with a "log" action, stores the logout value
                            // in the API token through the session, and then finishes this screen.
                            // With no listener registered the tap does nothing at all.
                            case 20:
                                BalUpdateListener balcacheUpdatelistener = AppConfig.BALUPDATELISTENER;
                                if (balcacheUpdatelistener != null) {
                                    balcacheUpdatelistener.onUpdate(null, null,"log", "");
                                    // The token is written before finish, so the session already
                                    // holds the logout state when this screen closes.
                                    session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                                    ((Activity) CONTEXT).finish();
                                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                }
                                break;
                            // Id 25, labelled enable_disable, opens ForgotMpinActivity with the
                            // right-to-left entering animation.
                            case 25:
                                Intent ichan = new Intent(CONTEXT, ForgotMpinActivity.class);
                                ((Activity) CONTEXT).startActivity(ichan);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches only failures during setup, such as a null grid or a failing adapter
            // constructor. The grid then has no adapter or listener, and the exception is recorded
            // in Crashlytics under TAG.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Finishes the activity without calling super, so the default back handling is skipped. The
     * toolbar arrow reaches this same method, so both routes close the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
