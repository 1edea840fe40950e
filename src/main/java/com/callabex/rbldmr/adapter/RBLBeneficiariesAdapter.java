/*
 * Shows bank beneficiaries in a sticky-header list and handles each row's transfer, activate and
 * delete buttons. getView binds a row and stores its position in the button tags. onClick reads
 * that position back and either opens the transfer screen, or asks for confirmation and sends a
 * resend-OTP or deactivate request. The server reply comes back to onStatus, which opens the OTP
 * screen or shows an alert, then sends a keep-alive. The fields trans_no and bencode carry the
 * confirmed beneficiary from the dialog callback to onStatus. filter rewrites the displayed list
 * in place from a snapshot taken at construction.
 */
package com.callabex.rbldmr.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.rbldmr.activity.RBLOTPActivity;
import com.callabex.rbldmr.activity.RBLTransferActivity;
import com.callabex.rbldmr.model.BeneficiaryDetail;
import com.callabex.rbldmr.rblrequestmanager.RBLDeactivateBeneficiaryRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLKeepAliveRequest;
import com.callabex.rbldmr.rblrequestmanager.RBLReSendBeneficiaryRegistrationOTPRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RBLBeneficiariesAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {

    /**
     * Label written to the Crashlytics log before each recorded exception.
     */
    public static final String TAG = RBLBeneficiariesAdapter.class.getSimpleName();
    /**
     * Must be an Activity, because onClick and onStatus cast it to Activity to start screens,
     * finish and set transitions.
     */
    public final Context CONTEXT;
    /**
     * The list that is displayed and counted. It is the same object the caller passed in, so
     * filter's clear and refill also change the caller's list.
     */
    public List<BeneficiaryDetail> RBL_BENEFICIARIES_LIST;
    public LayoutInflater LAYOUT_INFLATER;
    public Toolbar toolbar;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Set to this adapter, so every request sent here reports back to onStatus.
     */
    public RequestListener _requestListener;
    /**
     * Non-cancellable progress dialog. The resend and deactivate paths show it, and onStatus hides
     * it before handling the reply.
     */
    public ProgressDialog pDialog;
    public SessionManager session;
    /**
     * Written in the confirm callbacks just before a request is sent, and read in onStatus to fill
     * the OTP screen's extras. They hold the values from the most recent confirmed action.
     */
    public String trans_no = "", bencode = "";
    public Intent intent;
    public BalUpdateListener balUpdateListener;
    public BalUpdateListener balUpdateListener_eko;
    /**
     * Unfiltered snapshot of the beneficiaries. filter always selects from this copy, so narrowing
     * and then widening the search restores rows.
     */
    public List<BeneficiaryDetail> arraylist;
    /**
     * A second snapshot of the constructor's list, filled the same way as arraylist.
     */
    public List<BeneficiaryDetail> loadlist;

    /**
     * Both snapshots are taken here. Entries added to the passed list later are not in arraylist,
     * so an empty filter restores only the rows present at construction.
     */
    public RBLBeneficiariesAdapter(Context context, List<BeneficiaryDetail> rblbeneficiares, BalUpdateListener listener, BalUpdateListener listener_eko) {
        CONTEXT = context;
        this.RBL_BENEFICIARIES_LIST = rblbeneficiares;
        this._requestListener = this;
        this.session = new SessionManager(CONTEXT);
        this.balUpdateListener = listener;
        this.balUpdateListener_eko = listener_eko;
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arraylist = new ArrayList<BeneficiaryDetail>();
        this.arraylist.addAll(RBL_BENEFICIARIES_LIST);
        loadlist = new ArrayList<BeneficiaryDetail>();
        loadlist.addAll(RBL_BENEFICIARIES_LIST);
    }

    @Override
    public int getCount() {
        // Counts the possibly filtered display list, so the row count shrinks as filter narrows
        // it.
        return this.RBL_BENEFICIARIES_LIST.size();
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        // Uses the holder pattern. Views and click listeners are set up once per inflated row, and
        // later binds reuse the holder stored in the view's tag.
        ViewHolder viewHolder = null;
        if (v == null) {
            v = LAYOUT_INFLATER.inflate(R.layout.list_rblbenef, vg, false);
            viewHolder = new ViewHolder();
            viewHolder.nickname = (TextView) v.findViewById(R.id.nickname);
            viewHolder.active=(ImageView)v.findViewById(R.id.active);
            viewHolder.bank=(TextView)v.findViewById(R.id.bank);
            viewHolder.ifsc=(TextView)v.findViewById(R.id.ifsc);
            viewHolder.accountnumber = (TextView) v.findViewById(R.id.accountnumber);
            viewHolder.validates=(TextView)v.findViewById(R.id.validates);
            viewHolder.trans=(TextView)v.findViewById(R.id.trans);
            viewHolder.del=(TextView)v.findViewById(R.id.del);

            // One adapter instance listens for all rows. onClick tells the buttons apart by view
            // id and the rows apart by the position tag.
            viewHolder.validates.setOnClickListener(this);
            viewHolder.trans.setOnClickListener(this);
            viewHolder.del.setOnClickListener(this);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        try {
            // Rows are bound only while the display list has entries.
            if (RBL_BENEFICIARIES_LIST.size() > 0 && RBL_BENEFICIARIES_LIST != null) {

                viewHolder.nickname.setText(RBL_BENEFICIARIES_LIST.get(i).getName());

                // Exact, case-sensitive match. A status of "active" counts as inactive, which
                // hides the transfer button and shows the activate button. A null status throws
                // and is caught below.
                if (RBL_BENEFICIARIES_LIST.get(i).getStatus().equals("ACTIVE")) {
                    viewHolder.active.setVisibility(View.VISIBLE);
                    viewHolder.trans.setVisibility(View.VISIBLE);
                    viewHolder.validates.setVisibility(View.GONE);
                } else {
                    viewHolder.active.setVisibility(View.GONE);
                    viewHolder.trans.setVisibility(View.GONE);
                    viewHolder.validates.setVisibility(View.VISIBLE);
                }
                viewHolder.bank.setText(RBL_BENEFICIARIES_LIST.get(i).getBankName());
                viewHolder.ifsc.setText(RBL_BENEFICIARIES_LIST.get(i).getBankIfscode());
                viewHolder.accountnumber.setText(RBL_BENEFICIARIES_LIST.get(i).getBankAccountNumber());

                // Reset on every bind, not only at inflate, because a recycled row view may now
                // show a different position.
                viewHolder.validates.setTag(i);
                viewHolder.trans.setTag(i);
                viewHolder.del.setTag(i);

            }
        } catch (Exception e) {
            // On failure the row is returned unchanged, so a recycled view may still show the
            // fields of the beneficiary it was last bound to.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return v;
    }

    @Override
    public View getHeaderView(int i, View v, ViewGroup vg) {
        HeaderViewHolder holder;
        if (v == null) {
            holder = new HeaderViewHolder();
            // The header layout is inflated as is, and nothing in it is bound per section.
            v = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, vg, false);
            v.setTag(holder);
        } else {
            holder = (HeaderViewHolder) v.getTag();
        }
        return v;
    }

    @Override
    public long getHeaderId(int i) {
        // Groups rows into blocks of 100 for sticky headers. Positions 0 to 99 share header 0, and
        // position 150 gets header 1.
        return i / 100;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onClick(View view) {
        final int position;
        try {
            // Unboxes the position set in getView. If the tag is null, unboxing throws and the tap
            // is only logged by the catch below.
            position = (int) view.getTag();

            switch (view.getId()) {
                // Activate path. After confirmation it resends the registration OTP using the
                // row's transaction reference and beneficiary code.
                case R.id.validates:

                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getString(R.string.ACTIVE))
                            .setMessage(CONTEXT.getString(R.string.are))
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // Stored in fields rather than passed along, because onStatus
                                    // builds the OTP screen intent from them when the reply
                                    // arrives.
                                    trans_no = RBL_BENEFICIARIES_LIST.get(position).getOrgTransRefNum();
                                    bencode = RBL_BENEFICIARIES_LIST.get(position).getBeneficiaryCode();
                                    ReSendBeneficiaryRegistrationOTP(trans_no,bencode);
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();

                    break;
                // Transfer path. It passes the row's code, acknowledgement number, name, account,
                // bank and IFSC to the transfer screen, then finishes the current screen.
                case R.id.trans:

                    Intent i=new Intent(CONTEXT, RBLTransferActivity.class);
                    i.putExtra(AppConfig.RBL_INTENT_BENCODE,RBL_BENEFICIARIES_LIST.get(position).getBeneficiaryCode());
                    i.putExtra(AppConfig.RBL_INTENT_ORGACNO,RBL_BENEFICIARIES_LIST.get(position).getOrgAckNo());
                    i.putExtra(AppConfig.RBL_INTENT_NAME,RBL_BENEFICIARIES_LIST.get(position).getName());
                    i.putExtra(AppConfig.RBL_INTENT_NO,RBL_BENEFICIARIES_LIST.get(position).getBankAccountNumber());
                    i.putExtra(AppConfig.RBL_INTENT_BANK,RBL_BENEFICIARIES_LIST.get(position).getBankName());
                    i.putExtra(AppConfig.RBL_INTENT_IFSC,RBL_BENEFICIARIES_LIST.get(position).getBankIfscode());
                    ((Activity) CONTEXT).startActivity(i);
                    ((Activity) CONTEXT).finish();
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    break;
                // Delete path. After confirmation it sends a deactivate request for the row's
                // beneficiary code.
                case R.id.del:

                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getString(R.string.are))
                            .setMessage(CONTEXT.getString(R.string.del))
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // trans_no is also updated here, although only bencode is
                                    // sent. On a DB0 reply, onStatus passes a fixed "0" instead of
                                    // trans_no.
                                    trans_no = RBL_BENEFICIARIES_LIST.get(position).getOrgTransRefNum();
                                    bencode = RBL_BENEFICIARIES_LIST.get(position).getBeneficiaryCode();
                                    DeactivateBeneficiary(bencode);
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
            // Any failure, such as a position that is out of range after filtering, is logged and
            // the tap has no other effect.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Caches a row's views so that rebinding avoids repeated findViewById lookups.
     */
    public static class ViewHolder {
        public TextView nickname, accountnumber,type;
        public ImageView active;
        public TextView bank,ifsc;
        public TextView validates,trans,del;

        private ViewHolder() {}
    }

    /**
     * Carries nothing, because headers have no per-section content.
     */
    public static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }

    /**
     * Sends the OTP resend request with the API token, session ID, transaction reference,
     * beneficiary code, remitter code and format. The endpoint is the domain, the web-service path
     * and the resend path joined together. The reply arrives in onStatus.
     */
    public final void ReSendBeneficiaryRegistrationOTP(String transrefno,String beneCode) {

        try {
            // When offline, no request is sent and the progress dialog is never shown, so there is
            // nothing left for onStatus to hide.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                // The progress dialog is shown before the request goes out and stays until
                // onStatus dismisses it.
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();

                // The token, session ID and remitter code come from the stored session, so they
                // must already be saved before this call.
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_RBL_TRANS_REFNO(), transrefno);
                params.put(session.PARAM_RBL_BENE_CODE(), beneCode);
                params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                RBLReSendBeneficiaryRegistrationOTPRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.RBL_WS() + session.RBL_RESEND_BEN_REG_OTP(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

    /**
     * Same flow as the resend request, but without a transaction reference and against the
     * deactivate endpoint. Its reply also arrives in onStatus.
     */
    public final void DeactivateBeneficiary(String beneCode) {

        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<>();

                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_RBL_BENE_CODE(), beneCode);
                params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                RBLDeactivateBeneficiaryRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.RBL_WS() + session.RBL_DEACTIVATE_BEN(), params);

            } else {
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

    /**
     * Sends only the token, session ID and format, and shows no progress dialog. It runs after
     * each reply in onStatus.
     */
    public final void KeepAlive() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                Map<String, String> params = new HashMap<>();

                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                RBLKeepAliveRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.RBL_WS() + session.RBL_KEEP(), params);

            } else {
                // Because KeepAlive runs after every reply, a connection lost in the meantime
                // shows this no-internet alert right after the reply has been handled.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(CONTEXT.getString(R.string.no_internet_connection))
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

    /**
     * Receives replies for the requests this adapter sends. It dismisses the progress dialog
     * first, so the dialog closes on every outcome, including error alerts.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            // RSBR0 is the success status for the OTP resend. It opens the OTP screen with the
            // stored reference and beneficiary code, and finishes the list screen.
            if (status.equals("RSBR0")) {
                intent = new Intent(CONTEXT, RBLOTPActivity.class);
                intent.putExtra(session.PARAM_RBL_TRANS_REFNO(), trans_no);
                intent.putExtra(session.PARAM_RBL_BENE_CODE(), bencode);
                ((Activity) CONTEXT).startActivity(intent);
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (status.equals("DB0")) {
                intent = new Intent(CONTEXT, RBLOTPActivity.class);
                intent.putExtra(session.PARAM_RBL_TRANS_REFNO(), "0");
                intent.putExtra(session.PARAM_RBL_BENE_CODE(), bencode);
                ((Activity) CONTEXT).startActivity(intent);
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else {

                // Any other status shows the server's message in an alert, and the user stays on
                // this screen.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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
            // Every reply is followed by a keep-alive. Its own reply never comes back to this
            // listener, so it neither shows a dialog nor starts another keep-alive.
            KeepAlive();
        } catch (Exception e) {
            // A null status or a context that is not an Activity ends up here. In that case no
            // keep-alive is sent, because the exception skips past KeepAlive.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void showDialog() {
        // The checks make repeated show or hide calls harmless, for example a hide when no request
        // showed the dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Case-insensitive substring search, using the default locale, across name, bank name, IFSC
     * and account number. The else-if chain adds each beneficiary at most once, even when several
     * fields match. For example, "sbi" matches a bank name of "SBI Bank". Empty text restores the
     * full snapshot.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared in place because getCount and getView read this same list. A null field in
            // the loop throws, and the list keeps only the matches added before that point.
            RBL_BENEFICIARIES_LIST.clear();
            if (charText.length() == 0) {
                RBL_BENEFICIARIES_LIST.addAll(arraylist);
            } else {
                for (BeneficiaryDetail li : arraylist) {
                    if (li.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        RBL_BENEFICIARIES_LIST.add(li);
                    } else if (li.getBankName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        RBL_BENEFICIARIES_LIST.add(li);
                    } else if (li.getBankIfscode().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        RBL_BENEFICIARIES_LIST.add(li);
                    } else if (li.getBankAccountNumber().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        RBL_BENEFICIARIES_LIST.add(li);
                    }
                }
            }
            // Redraws the rows from the refilled list. Positions stored in old button tags refer
            // to the previous contents until their rows are rebound.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
