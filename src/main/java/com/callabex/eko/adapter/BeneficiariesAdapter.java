/*
 * Shows a searchable list of money transfer recipients with sticky headers, and lets the user open
 * a transfer screen for one recipient or delete one through the server. Each row is bound from
 * BENEFICIARIES_LIST, and its transfer and delete buttons carry the row position as a tag that
 * onClick reads back. filter rebuilds BENEFICIARIES_LIST from the full copy taken at construction.
 * del and userLogin both send requests with this adapter as listener, so every reply lands in
 * onStatus. onStatus hides the progress dialog, shows the result and refreshes balances through
 * the two listeners. The context must be an Activity, since clicks and replies cast it to start
 * and finish screens.
 */
package com.callabex.eko.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.activity.AddBeneMain;
import com.callabex.eko.activity.TransferActivity;
import com.callabex.eko.ekomodel.GetBeneficiariesEkoBean;
import com.callabex.eko.ekorequestmanager.DeleteRequest;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Acts at once as row adapter, header adapter for the sticky list, click handler for the row
 * buttons and receiver of network replies, so all four roles share the same list and dialog state.
 */
public class BeneficiariesAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {

    public static final String TAG = BeneficiariesAdapter.class.getSimpleName();
    /**
     * Cast to Activity in onClick and onStatus, so an adapter built with any other context fails
     * at those casts; the ClassCastException is caught there and only logged.
     */
    public final Context CONTEXT;

    public SessionManager session;
    public ProgressDialog pDialog;
    public RequestListener _requestListener;
    /**
     * Set on the first ERROR reply and cleared by each del call, so at most one automatic login
     * follows each delete request.
     */
    private boolean loginRetried = false;

    /**
     * Either listener may be null; every notification checks for null before calling it.
     */
    public BalUpdateListener balUpdateListener, balUpdateListener_eko;

    /**
     * The list the adapter displays. It is the same list object the caller passed in, so filter's
     * clear and refill also change the caller's list.
     */
    public List<GetBeneficiariesEkoBean> BENEFICIARIES_LIST;

    /**
     * Full snapshot of the recipients taken when the adapter is built. filter always searches this
     * copy, so clearing BENEFICIARIES_LIST never loses entries; later changes to the caller's list
     * do not reach this copy.
     */
    public List<GetBeneficiariesEkoBean> arraylist;
    public List<GetBeneficiariesEkoBean> loadlist;

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Snackbar snackbar;
    public int Size = 0;
    public EditText editTextA, editTextC, editTextRa, editTextRc, editTextRe;

    public LayoutInflater LAYOUT_INFLATER;

    /**
     * Builds the progress dialog once, as non-cancellable. The incoming recipients are copied into
     * arraylist here, before any filtering can clear the shared list.
     */
    public BeneficiariesAdapter(Context context, List<GetBeneficiariesEkoBean> beneficiaries_bean, BalUpdateListener balupdatelistener, BalUpdateListener balUpdateListener_eko) {
        CONTEXT = context;
        BENEFICIARIES_LIST = beneficiaries_bean;
        _requestListener = this;
        session = new SessionManager(context);

        this.balUpdateListener = balupdatelistener;
        this.balUpdateListener_eko = balUpdateListener_eko;

        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        this.LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arraylist = new ArrayList<GetBeneficiariesEkoBean>();
        arraylist.addAll(BENEFICIARIES_LIST);

        loadlist = new ArrayList<GetBeneficiariesEkoBean>();
        loadlist.addAll(BENEFICIARIES_LIST);

    }

    /**
     * Caches a row's text views in the row's tag so recycled rows skip findViewById; the private
     * constructor keeps creation inside this adapter.
     */
    public static class ViewHolder {
        public TextView bank, nickname, accountnumber, ifsc, trans,
                del, validates, mobile_number;

        private ViewHolder() {
        }
    }

    /**
     * Holds no views because header rows show only the fixed list_header layout, with nothing
     * bound to it.
     */
    public static class HeaderViewHolder {
        private HeaderViewHolder() {
        }
    }

    @Override
    public int getCount() {
        return BENEFICIARIES_LIST.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_benef_eko, parent, false);

            holder = new ViewHolder();

            holder.bank = (TextView) convertView.findViewById(R.id.bank);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.accountnumber = (TextView) convertView.findViewById(R.id.accountnumber);
            holder.ifsc = (TextView) convertView.findViewById(R.id.ifsc);
            holder.mobile_number = (TextView) convertView.findViewById(R.id.mobile_number);
            holder.trans = (TextView) convertView.findViewById(R.id.trans);
            holder.validates = (TextView) convertView.findViewById(R.id.validates);
            holder.del = (TextView) convertView.findViewById(R.id.del);

            // The adapter itself handles every button click and tells rows apart by the position
            // tag set during binding, not by separate listeners per row.
            holder.trans.setOnClickListener(this);
            holder.validates.setOnClickListener(this);
            holder.del.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (BENEFICIARIES_LIST.size() > 0 && BENEFICIARIES_LIST != null) {

                // Each value gets a fixed label, so a bank value of "SBI" shows as "Bank : SBI".
                holder.bank.setText("Bank : " + BENEFICIARIES_LIST.get(position).getBank());
                holder.nickname.setText("Name : " + BENEFICIARIES_LIST.get(position).getRecipient_name());
                holder.accountnumber.setText("A/C Number : " + BENEFICIARIES_LIST.get(position).getAccount());
                holder.ifsc.setText("IFSC Code : " + BENEFICIARIES_LIST.get(position).getIfsc());
                holder.mobile_number.setText("Mobile No. : " + BENEFICIARIES_LIST.get(position).getRecipient_mobile());

                // The tags are reset on every bind, because the buttons of a recycled row still
                // hold the position of the row it showed before.
                holder.trans.setTag(position);
                holder.validates.setTag(position);
                holder.del.setTag(position);
            }

        } catch (Exception e) {
            // A failure while binding is logged and recorded to Crashlytics, and the row is
            // returned with whatever text it already held.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
            holder = new HeaderViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Integer division groups rows in blocks of one hundred. Positions 0 to 99 share header 0
        // and 100 to 199 share header 1, so 250 rows get three headers, starting at 0, 100 and
        // 200.
        return position / 100;
    }

    @Override
    public void onClick(View v) {

        // Branches on the tapped button's id and reads the row position from its tag. A view
        // without an integer tag throws in the cast, and that exception is only logged.
        int id = v.getId();


        try {
            final int position = (int) v.getTag();
            switch (id) {
                case R.id.trans:

                    // The recipient details sent to TransferActivity are read from
                    // EKOConstant.BENEFICIARIES_EKO at the tapped position, not from
                    // BENEFICIARIES_LIST.
                    Intent p = new Intent(CONTEXT, TransferActivity.class);

                    p.putExtra(AppConfig.INTENT_ID, EKOConstant.BENEFICIARIES_EKO.get(position).getRecipient_id());
                    p.putExtra(AppConfig.INTENT_BANK, EKOConstant.BENEFICIARIES_EKO.get(position).getBank());
                    p.putExtra(AppConfig.INTENT_NAME, EKOConstant.BENEFICIARIES_EKO.get(position).getRecipient_name());
                    p.putExtra(AppConfig.INTENT_NO, EKOConstant.BENEFICIARIES_EKO.get(position).getAccount());
                    p.putExtra(AppConfig.INTENT_IFSC, EKOConstant.BENEFICIARIES_EKO.get(position).getIfsc());
                    p.putExtra(AppConfig.INTENT_IS_IMPS_SCHEDULED, EKOConstant.BENEFICIARIES_EKO.get(position).getIs_imps_scheduled());

                    ((Activity) CONTEXT).startActivity(p);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    break;

                case R.id.del:

                    // Asks for confirmation first. Only the positive button starts the delete; the
                    // negative button just closes the dialog.
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getString(R.string.are))
                            .setMessage(CONTEXT.getString(R.string.del))
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                    // The recipient id is looked up when the user confirms, using
                                    // the position captured when the button was tapped.
                                    del(BENEFICIARIES_LIST.get(position).getRecipient_id());
                                }

                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Matches the term as a case-insensitive substring, using the device locale, against bank,
     * account, recipient name, mobile and IFSC, and rebuilds BENEFICIARIES_LIST from arraylist.
     * For "sbi", an entry with bank "SBI Bank" is kept by the first test, and the else-if chain
     * adds each entry at most once even when several fields match. An empty term restores every
     * entry.
     */
    public void filter(String searchTerm) {

        try {

            String charText = searchTerm.toLowerCase(Locale.getDefault());
            BENEFICIARIES_LIST.clear();

            if (charText.length() == 0) {
                BENEFICIARIES_LIST.addAll(arraylist);
            } else {
                for (GetBeneficiariesEkoBean wp : arraylist) {

                    // A null field on an entry throws here. The catch then skips
                    // notifyDataSetChanged and leaves BENEFICIARIES_LIST holding only the entries
                    // added so far.
                    if (wp.getBank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);

                    } else if (wp.getAccount().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);

                    } else if (wp.getRecipient_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);

                    } else if (wp.getRecipient_mobile().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);

                    } else if (wp.getIfsc().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);

                    }
                }
            }

            // Makes the list query getCount and getView again for the new contents.
            notifyDataSetChanged();

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    /**
     * Sends the delete for recipient par1 with the user's API token and stored customer id. The
     * reply comes back to onStatus, which hides the progress dialog shown here. Without a
     * connection no request is sent and only an alert is shown.
     */
    public final void del(final String par1) {

        try {

            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();
                // Reset before each request so an ERROR reply to this delete can trigger one fresh
                // login.
                loginRetried = false;

                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
                params.put(session.PARAM_RECIPIENT_ID(), par1);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL joins the domain, the EKO web service path and the delete endpoint, all
                // taken from the session.
                DeleteRequest.getInstance(CONTEXT).serverRequest(_requestListener,
                        session.getDomain()
                                + session.EKO_WS()
                                + session.EKO_DELETERECEIPENT(), params);

            } else {

                // Both buttons of the offline alert only close it, and no progress dialog has been
                // shown.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();

        }
    }

    /*
    * this method is to LogIn
    * */
    public final void userLogin() {
        // Sends the stored user name, password and device id. Unlike del it shows no progress
        // dialog, and its reply arrives in onStatus just as a delete reply does.
        try {

            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                LoginRequest.getInstance(CONTEXT)
                        .serverRequest(_requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain()
                                + session.getV5()
                                + session.USER_LOGIN_URL(), params);

            } else {

                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onStatus(String status, final String message) {

        try {

            hideDialog();

            // SUCCESS shows no dialog; it only refreshes the balances through whichever listeners
            // are set.
            if (status.equals("SUCCESS")) {

                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }

                if (balUpdateListener_eko != null) {
                    balUpdateListener_eko.onUpdate(session, null, "1", "2");
                }
            } else if (status.equals("DEL")) {

                // DEL shows the server message. Pressing OK starts AddBeneMain with CLEAR_TOP,
                // which closes any screens above an existing AddBeneMain in the task, and then
                // finishes the current activity.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getString(R.string.success))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                                Intent intent = new Intent(CONTEXT, AddBeneMain.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) CONTEXT).startActivity(intent);
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity) CONTEXT).finish();
                            }

                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        })
                        .build();

            } else if (status.equals("ERROR")) {
                // After an error the stored credentials are sent again. Its response comes back
                // into this same method, so the login is sent only once until the next delete
                // request.
                if (!loginRetried) {
                    loginRetried = true;
                    userLogin();
                }
                // The error dialog is shown whether or not a login was sent in the step above.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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

                // Balances are refreshed after an error too, the same way as after SUCCESS.
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }

                if (balUpdateListener_eko != null) {
                    balUpdateListener_eko.onUpdate(session, null, "1", "2");
                }
            } else {

                // Any other status shows the server message in the same warning style and then
                // refreshes the balances.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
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

                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }

                if (balUpdateListener_eko != null) {
                    balUpdateListener_eko.onUpdate(session, null, "1", "2");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void showDialog() {
        // Guarded so that a second call while the dialog is already up does not show it again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // Guarded so that replies arriving when no dialog is showing, such as the reply to
        // userLogin, skip the dismiss.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
