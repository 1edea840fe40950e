/*
 * Shows a list of money-transfer beneficiaries in a RecyclerView, lets the user narrow it with a
 * text query, and turns row taps into actions: delete, transfer or validate. Delete asks for
 * confirmation, stores the row's id in bencode and calls DeactivateBeneficiary, which posts a
 * removal request with this adapter as the listener. The result comes back through onStatus, which
 * reads bencode again, so the id must be stored before the request is sent. filter rebuilds the
 * displayed list in place from a snapshot taken in the constructor. Transfer and validate hand the
 * row's data to other activities and finish the current one.
 */
package com.callabex.ipaydmr.adapter;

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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.activity.IPayOTPActivity;
import com.callabex.ipaydmr.activity.IPayTabsActivity;
import com.callabex.ipaydmr.activity.IPayTransferActivity;
import com.callabex.ipaydmr.ipayrequestmanager.IPayBeneficiaryRemoveRequest;
import com.callabex.ipaydmr.model.IPayBeneficiaryDetail;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts both as the list adapter and as the RequestListener for its own removal requests. The
 * Context it is given must be an Activity, because every navigation path casts it to one.
 */
public class IPayBeneficiariesAdapter extends RecyclerView.Adapter<IPayBeneficiariesAdapter.MyViewHolder> implements RequestListener {
    public static final String TAG = IPayBeneficiariesAdapter.class.getSimpleName();
    public final Context CONTEXT;
    public LayoutInflater LAYOUT_INFLATER;
    /**
     * bencode holds the id of the beneficiary the user confirmed for deletion. onStatus reads it
     * to pass to the OTP screen or to remove the matching entry from the shared cache.
     */
    public String trans_no = "", bencode = "";
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Intent intent;
    /**
     * The list that is displayed, held by reference rather than copied. filter clears and refills
     * this same object, so the caller's list changes too.
     */
    public List<IPayBeneficiaryDetail> IPAY_BENEFICIARIES_LIST;
    /**
     * A copy of the full list taken at construction and used as the source for every filter pass.
     * Later changes to the caller's list are not reflected here.
     */
    public List<IPayBeneficiaryDetail> arraylist;
    public List<IPayBeneficiaryDetail> loadlist;
    /**
     * Set to this in the constructor, so removal responses are delivered to onStatus.
     */
    public RequestListener _requestListener;
    public SessionManager session;
    public BalUpdateListener custom_balUpdateListener, money_balUpdateListener;
    /**
     * Non-cancelable progress dialog. It is shown before a removal request and hidden as the first
     * step of onStatus.
     */
    public ProgressDialog pDialog;

    /**
     * Takes two copies of the incoming list before any filtering can clear it. The progress dialog
     * is built here once and reused for every request.
     */
    public IPayBeneficiariesAdapter(Context context, List<IPayBeneficiaryDetail> IPAY_BENEFICIARIES_LIST, BalUpdateListener cus_listener, BalUpdateListener mon_listener) {
        this.CONTEXT = context;
        this.IPAY_BENEFICIARIES_LIST = IPAY_BENEFICIARIES_LIST;
        this._requestListener = this;
        session = new SessionManager(context);
        this.custom_balUpdateListener = cus_listener;
        this.money_balUpdateListener = mon_listener;
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(IPAY_BENEFICIARIES_LIST);
        this.loadlist = new ArrayList<>();
        this.loadlist.addAll(IPAY_BENEFICIARIES_LIST);
    }

    /**
     * Case-insensitive substring search on name, bank, IFSC and account, using the default locale
     * on both sides. The else-if chain adds an item at most once. For example, query "ab" against
     * name "Abel" with bank "Grab Bank" matches on the name and the item is added a single time.
     * If any step throws, the exception is logged to Crashlytics and notifyDataSetChanged is
     * skipped.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            IPAY_BENEFICIARIES_LIST.clear();
            // An empty query restores every item from the snapshot in its original order.
            if (charText.length() == 0) {
                IPAY_BENEFICIARIES_LIST.addAll(arraylist);
            } else {
                for (IPayBeneficiaryDetail wp : arraylist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getBank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getIfsc().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getAccount().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_BENEFICIARIES_LIST.add(wp);
                    }
                }
            }
            // Needed because the backing list was replaced wholesale, so no finer change events
            // can be computed.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ipaybenef, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // Size is checked before null, so this guard only protects against an empty list. A
            // null list would already have thrown in getItemCount.
            if (IPAY_BENEFICIARIES_LIST.size() > 0 && IPAY_BENEFICIARIES_LIST != null) {
                holder.nickname.setText(IPAY_BENEFICIARIES_LIST.get(position).getName());
                // Status "1" marks an active beneficiary: the active icon and transfer button are
                // shown and validate is hidden. Any other value, or an empty string, shows only
                // the validate button.
                if (IPAY_BENEFICIARIES_LIST.get(position).getStatus().equals("1")) {
                    holder.active.setVisibility(View.VISIBLE);
                    holder.trans.setVisibility(View.VISIBLE);
                    holder.validates.setVisibility(View.GONE);
                } else {
                    holder.active.setVisibility(View.GONE);
                    holder.trans.setVisibility(View.GONE);
                    holder.validates.setVisibility(View.VISIBLE);
                }
                holder.bank.setText(IPAY_BENEFICIARIES_LIST.get(position).getBank());
                holder.ifsc.setText(IPAY_BENEFICIARIES_LIST.get(position).getIfsc());
                holder.accountnumber.setText(IPAY_BENEFICIARIES_LIST.get(position).getAccount());
                holder.last_success_date.setText(IPAY_BENEFICIARIES_LIST.get(position).getLast_success_date());
                holder.last_success_name.setText(IPAY_BENEFICIARIES_LIST.get(position).getLast_success_name());
                // Maps the last-success mode code: "1" shows IMPS, "0" shows NEFT, and any other
                // value shows N/A.
                if (IPAY_BENEFICIARIES_LIST.get(position).getLast_success_imps().equals("1")) {
                    holder.last_success_imps.setText("IMPS");
                } else if (IPAY_BENEFICIARIES_LIST.get(position).getLast_success_imps().equals("0")) {
                    holder.last_success_imps.setText("NEFT");
                } else {
                    holder.last_success_imps.setText("N/A");
                }
                // Tags record the bind-time position. The click handlers look the row up with
                // getAdapterPosition instead.
                holder.validates.setTag(position);
                holder.trans.setTag(position);
                holder.del.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the RecyclerView shows only the current matches.
        return IPAY_BENEFICIARIES_LIST.size();
    }

    /**
     * Runs only when the network check passes. It shows the progress dialog and sends the API
     * token, the remitter id stored in the session, the beneficiary id and the format flag. The
     * endpoint path depends on the session's DMR type: IPAY_TYPE uses the IPAY_WS segment and
     * DMR6_TYPE uses the SIX_WS segment. For any other type no request is sent.
     */
    public final void DeactivateBeneficiary(String id) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> data = new HashMap<>();
                data.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                data.put(session.PARAM_IPAY_REMITTER_ID(), session.getPref_IPAY_ID());
                data.put(session.PARAM_IPAY_BENEFICIARY_ID(), id);
                data.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE))
                    IPayBeneficiaryRemoveRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.IPAY_WS() + session.IPAY_BENEFICIARY_REMOVE(), data);
                else if (session.getDMRType().equals(AppConfig.DMR6_TYPE))
                    IPayBeneficiaryRemoveRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.SIX_WS() + session.IPAY_BENEFICIARY_REMOVE(), data);
            } else {
                // Offline case: a warning dialog whose two buttons have empty handlers, so either
                // one just closes it.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getString(R.string.oops)).setMessage(CONTEXT.getString(R.string.no_internet_connection)).setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Handles the removal response. "SEND" means an OTP step is needed: the OTP screen opens with
     * bencode, msg as the OTP reference and the flag "DEL" under the extra key "false". "0" means
     * the beneficiary was removed. Any other status shows msg in a warning dialog.
     */
    @Override
    public void onStatus(String stat, String msg) {
        try {
            hideDialog();
            if (stat.equals("SEND")) {
                // Starts the OTP activity and then finishes the current one, so returning from OTP
                // does not come back to this list.
                intent = new Intent(CONTEXT, IPayOTPActivity.class);
                intent.putExtra("beneficiary_id", bencode);
                intent.putExtra("otpReference", msg);
                intent.putExtra(AppConfig.IPAY_INTENT_NO, "");
                intent.putExtra("false", "DEL");
                ((Activity) CONTEXT).startActivity(intent);
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (stat.equals("0")) {
                // Removes the deleted beneficiary from the app-wide cache so other screens stop
                // showing it. Only the first entry whose id equals bencode is removed, and the
                // break stops the loop before the index shift can skip or misread entries.
                if (IPayConstant.IPAY_BENEFICIARYDETAIL.size() > 0) {
                    for (int i = 0; i < IPayConstant.IPAY_BENEFICIARYDETAIL.size(); i++)
                        if (IPayConstant.IPAY_BENEFICIARYDETAIL.get(i).getId().equals(bencode)) {
                            IPayConstant.IPAY_BENEFICIARYDETAIL.remove(i);
                            break;
                        }
                }
                // The success dialog shows msg. Both buttons reopen the tabs activity and finish
                // this one, so the list is rebuilt rather than edited in place.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.SUCCESS)).setTitle(CONTEXT.getString(R.string.success)).setMessage(msg).setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        CONTEXT.startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                        ((Activity) CONTEXT).finish();
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        CONTEXT.startActivity(new Intent(CONTEXT, IPayTabsActivity.class));
                        ((Activity) CONTEXT).finish();
                    }
                }).build();
            } else {
                // Any unrecognised status or error text is shown as-is, and the user stays on the
                // current screen.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getString(R.string.oops)).setMessage(msg).setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing check keeps repeated calls from stacking the dialog.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call when no request is pending, because of the isShowing check.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Binds one row's views and registers itself as the click listener for the delete, transfer
     * and validate buttons. onClick tells them apart by view id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nickname, bank, ifsc, accountnumber, last_success_date, last_success_name, last_success_imps, validates, trans, del, type;
        public ImageView active;

        public MyViewHolder(View view) {
            super(view);
            nickname = (TextView) view.findViewById(R.id.nickname);
            active = (ImageView) view.findViewById(R.id.active);
            bank = (TextView) view.findViewById(R.id.bank);
            ifsc = (TextView) view.findViewById(R.id.ifsc);
            accountnumber = (TextView) view.findViewById(R.id.accountnumber);
            last_success_date = (TextView) view.findViewById(R.id.last_success_date);
            last_success_name = (TextView) view.findViewById(R.id.last_success_name);
            last_success_imps = (TextView) view.findViewById(R.id.last_success_imps);
            validates = (TextView) view.findViewById(R.id.validates);
            trans = (TextView) view.findViewById(R.id.trans);
            del = (TextView) view.findViewById(R.id.del);
            view.findViewById(R.id.del).setOnClickListener(this);
            view.findViewById(R.id.trans).setOnClickListener(this);
            view.findViewById(R.id.validates).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.del:
                        new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getResources().getString(R.string.are)).setMessage(CONTEXT.getResources().getString(R.string.del)).setNegativeBtnText(CONTEXT.getResources().getString(R.string.no)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // The position is read when the user confirms, not when the row
                                // was bound, so the id matches the row currently shown there. It
                                // is stored in bencode first because onStatus depends on it.
                                bencode = IPAY_BENEFICIARIES_LIST.get(MyViewHolder.this.getAdapterPosition()).getId();
                                DeactivateBeneficiary(bencode);
                            }
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        }).build();
                        break;
                    case R.id.trans:
                        // The extra keyed "bencode" carries the item's getResponse value, not its
                        // id. The remaining extras pass the name, account, bank and IFSC for the
                        // transfer form.
                        Intent intent = new Intent(CONTEXT, IPayTransferActivity.class);
                        intent.putExtra("bencode", IPAY_BENEFICIARIES_LIST.get(getAdapterPosition()).getResponse());
                        intent.putExtra(AppConfig.IPAY_INTENT_NAME, IPAY_BENEFICIARIES_LIST.get(getAdapterPosition()).getName());
                        intent.putExtra(AppConfig.IPAY_INTENT_NO, IPAY_BENEFICIARIES_LIST.get(getAdapterPosition()).getAccount());
                        intent.putExtra(AppConfig.IPAY_INTENT_BANK, IPAY_BENEFICIARIES_LIST.get(getAdapterPosition()).getBank());
                        intent.putExtra(AppConfig.IPAY_INTENT_IFSC, IPAY_BENEFICIARIES_LIST.get(getAdapterPosition()).getIfsc());
                        ((Activity) CONTEXT).startActivity(intent);
                        ((Activity) CONTEXT).finish();
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        break;
                    // Opens the OTP screen for an inactive beneficiary after a yes/no
                    // confirmation. It passes the row's id, an empty OTP reference and the flag
                    // "VAL_BEN", so that screen runs validation instead of deletion.
                    case R.id.validates: {
                        new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getResources().getString(R.string.title)).setMessage(CONTEXT.getResources().getString(R.string.ACTIVE)).setNegativeBtnText(CONTEXT.getResources().getString(R.string.no)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                Intent i = new Intent(CONTEXT, IPayOTPActivity.class);
                                i.putExtra("beneficiary_id", IPAY_BENEFICIARIES_LIST.get(MyViewHolder.this.getAdapterPosition()).getId());
                                i.putExtra("otpReference", "");
                                i.putExtra(AppConfig.IPAY_INTENT_NO, "");
                                i.putExtra("false", "VAL_BEN");
                                ((Activity) CONTEXT).startActivity(i);
                                ((Activity) CONTEXT).finish();
                                ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            }
                        }).OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {

                            }
                        }).build();
                    }
                    break;
                }
            } catch (Exception e) {
                // A click failure, such as a stale position after the list was refiltered, is
                // logged to Crashlytics instead of crashing the list.
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
}
