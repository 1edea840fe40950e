/*
 * Shows a searchable list of beneficiary bank accounts in a list with sticky headers, where each
 * row offers validate, transfer and delete buttons. Validate and delete first ask for
 * confirmation, then send a server request with this adapter as the listener, so every reply comes
 * back through onStatus, which hides the shared progress dialog and branches on the reply flag.
 * Transfer and the delete follow-up open other screens, so the context passed in must be an
 * Activity. filter rebuilds the displayed list in place from a full copy taken at construction,
 * and getCount and getView read that displayed list.
 */
package com.callabex.spdmr.spadapter;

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
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.LoginRequest;
import com.callabex.spdmr.sprequestdmr.DeleteRequest;
import com.callabex.spdmr.sprequestdmr.SPValidateBeneRequest;
import com.callabex.spdmr.sptransfer.SPOTCActivity;
import com.callabex.spdmr.sptransfer.SPTransferActivity;
import com.callabex.spdmr.transfermodel.GetBeneficiariesBean;
import com.callabex.spdmr.utils.SPConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SPBeneficiariesAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {

    public static final String TAG = SPBeneficiariesAdapter.class.getSimpleName();
    public int Size = 0;
    public final Context CONTEXT;
    /**
     * BENEFICIARIES_LIST is the very list object the caller passed in and is what the rows show,
     * so filter's clear and add change the caller's list too; arraylist is the unfiltered copy
     * that filter rebuilds from.
     */
    public List<GetBeneficiariesBean> BENEFICIARIES_LIST, arraylist, loadlist;
    public LayoutInflater LAYOUT_INFLATER;
    public SessionManager session;
    /**
     * Points at this adapter, so replies to valid, del and userLogin all arrive at onStatus below.
     */
    public RequestListener _requestListener;
    /**
     * One non-cancelable dialog shared by valid and del; it is shown just before a request goes
     * out and hidden at the start of onStatus whatever the flag.
     */
    public ProgressDialog pDialog;
    /**
     * Both listeners get the same onUpdate call after a SUCCESS, ERROR or unknown flag; either may
     * be null and is then skipped.
     */
    public BalUpdateListener balUpdateListener, balUpdateListener_sp;
    public EditText editText1, editText2, editTextRa, editTextRc, editTextRe;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Toolbar toolbar;

    /**
     * The context is later cast to Activity to start screens and to finish, so it must be an
     * Activity or those branches throw and are only logged.
     */
    public SPBeneficiariesAdapter(Context context, List<GetBeneficiariesBean> getBeneficiariesBeans, BalUpdateListener _balUpdateListener, BalUpdateListener _balUpdateListener_sp) {
        CONTEXT = context;
        BENEFICIARIES_LIST = getBeneficiariesBeans;
        // Requests are handed this field rather than this, so every reply is routed to this
        // adapter's onStatus.
        _requestListener = this;
        session = new SessionManager(context);
        balUpdateListener = _balUpdateListener;
        balUpdateListener_sp = _balUpdateListener_sp;
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Copying into new lists keeps these snapshots whole when filter clears
        // BENEFICIARIES_LIST, which is shared with the caller.
        arraylist = new ArrayList<GetBeneficiariesBean>();
        arraylist.addAll(BENEFICIARIES_LIST);
        loadlist = new ArrayList<GetBeneficiariesBean>();
        loadlist.addAll(BENEFICIARIES_LIST);
    }

    @Override
    public int getCount() {
        // Reads the displayed list, so after filter the row count is the number of matches, not
        // the full count.
        return BENEFICIARIES_LIST.size();
    }

    /**
     * Uses the holder pattern: a row is inflated and its buttons wired to onClick only when there
     * is no view to recycle, and every bind refreshes the texts and position tags.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LAYOUT_INFLATER.inflate(R.layout.list_spbenef, parent, false);
            holder = new ViewHolder();
            holder.bank = view.findViewById(R.id.bank);
            holder.nickname = view.findViewById(R.id.nickname);
            holder.accountnumber = view.findViewById(R.id.accountnumber);
            holder.ifsc = view.findViewById(R.id.ifsc);
            holder.type = view.findViewById(R.id.type);
            holder.validates = view.findViewById(R.id.validates);
            holder.trans = view.findViewById(R.id.trans);
            holder.del = view.findViewById(R.id.del);
            // The adapter itself handles all three buttons; onClick tells them apart by view id
            // and finds the row by the tag set below.
            holder.validates.setOnClickListener(this);
            holder.trans.setOnClickListener(this);
            holder.del.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // With an empty list nothing is bound and the view comes back as inflated or recycled;
            // an out-of-range position throws and lands in the catch, which only logs.
            if (BENEFICIARIES_LIST.size() > 0 && BENEFICIARIES_LIST != null) {
                holder.bank.setText("Bank : " + BENEFICIARIES_LIST.get(position).getBankname());
                holder.nickname.setText("Nick Name : " + BENEFICIARIES_LIST.get(position).getAcnickname());
                holder.accountnumber.setText("A/C Number : " + BENEFICIARIES_LIST.get(position).getAcnumber());
                holder.ifsc.setText("IFSC Code : " + BENEFICIARIES_LIST.get(position).getAcifsc());
                holder.type.setText("A/C Type : " + BENEFICIARIES_LIST.get(position).getActype());
                // Tags are reset on every bind because a recycled row's buttons still carry the
                // position of the row they showed before.
                holder.validates.setTag(position);
                holder.trans.setTag(position);
                holder.del.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    /**
     * For example, positions 0 to 99 give id 0 and position 250 gives id 2, so the header repeats
     * at 100 and 200.
     */
    @Override
    public long getHeaderId(final int position) {
        // Groups the rows under a new header every 100 items
        return position / 100;
    }

    /**
     * Only inflates the header layout and binds no data, so every header looks the same; the
     * holder has no fields and just sits in the view's tag.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(CONTEXT)
                    .inflate(R.layout.list_header, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * The position comes from the tag set in getView; a button without a tag makes the int cast
     * throw, which is caught and logged so the click does nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            final int position = (int) v.getTag();
            switch (v.getId()) {
                // On yes, valid is called with the session's stored customer plus this row's code
                // and IFSC; no does nothing.
                case R.id.validates:
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getResources().getString(R.string.title))
                            .setMessage(CONTEXT.getResources().getString(R.string.IPAY_VALID_TEXT))
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    // The list is read when yes is pressed, not when the button
                                    // was clicked, so the index is looked up in whatever the
                                    // displayed list holds at that moment.
                                    valid(session.getPrefCustomer(), BENEFICIARIES_LIST.get(position).getBenecode(), BENEFICIARIES_LIST.get(position).getAcifsc());
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
                    break;
                // Opens the transfer screen with code, nickname, account number and IFSC taken
                // from the shared SPConstant.BENEFICIARIES_SP list at the same position, not from
                // BENEFICIARIES_LIST.
                case R.id.trans:
                    Intent _create = new Intent(CONTEXT, SPTransferActivity.class);
                    _create.putExtra(AppConfig.INTENT_BENCODE, SPConstant.BENEFICIARIES_SP.get(position).getBenecode());
                    _create.putExtra(AppConfig.INTENT_NAME, SPConstant.BENEFICIARIES_SP.get(position).getAcnickname());
                    _create.putExtra(AppConfig.INTENT_NO, SPConstant.BENEFICIARIES_SP.get(position).getAcnumber());
                    _create.putExtra(AppConfig.INTENT_IFSC, SPConstant.BENEFICIARIES_SP.get(position).getAcifsc());
                    ((Activity) CONTEXT).startActivity(_create);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
                // Same confirm-then-call pattern as validation, but yes calls del.
                case R.id.del:
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getResources().getString(R.string.are))
                            .setMessage(CONTEXT.getResources().getString(R.string.del))
                            .setNegativeBtnText(CONTEXT.getResources().getString(R.string.no))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(CONTEXT.getResources().getString(R.string.yes))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    del(session.getPrefCustomer(), BENEFICIARIES_LIST.get(position).getBenecode(), BENEFICIARIES_LIST.get(position).getAcifsc());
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * When online, shows the progress dialog, posts the customer, IFSC and beneficiary code with
     * the API token to the validation endpoint, and leaves the result to onStatus; when offline,
     * shows only a no-internet dialog whose buttons do nothing, so no progress dialog is left
     * open.
     */
    public final void valid(String customer, String benecode, String ifsc) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                // Shown before the request goes out so onStatus has a dialog to hide when the
                // reply arrives.
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // The session value is "d" followed by the current time in milliseconds, so each
                // call sends a different value.
                params.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                params.put(session.PARAM_NUMBER(), customer);
                params.put(session.PARAM_BENEIFSC(), ifsc);
                params.put(session.PARAM_BENECODE(), benecode);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                SPValidateBeneRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.SPAISA_WS() + session.SPAISA_VALIDATE_BENE(), params);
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the same parameters as valid, differs only in request class and endpoint, and has the
     * same offline path; onStatus's DEL branch is the one that opens the OTC screen with the
     * returned message.
     */
    public final void del(String customer, String benecode, String ifsc) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                params.put(session.PARAM_NUMBER(), customer);
                params.put(session.PARAM_BENEIFSC(), ifsc);
                params.put(session.PARAM_BENECODE(), benecode);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                DeleteRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getDomain() + session.SPAISA_WS() + session.SPAISA_DELETEBENEFICIARY(), params);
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored user name, password and device ID to the login endpoint; unlike valid and
     * del it shows no progress dialog, and its reply also comes back through onStatus.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_USERID(), session.getUSER_NAME());
                params.put(session.PARAM_PASSWORD(), session.getUSER_PASS());
                // The device ID goes under the key the session names as the IP address parameter.
                params.put(session.PARAM_IP_ADDRESS(), session.getDeviceID());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                LoginRequest.getInstance(CONTEXT).serverRequest(_requestListener, session.getUSER_NAME(), session.getUSER_PASS(), true, session.getDomain() + session.getV5() + session.USER_LOGIN_URL(), params);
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog first, then branches on an exact, case-sensitive match of the
     * flag; a null flag throws on equals and is only logged, with the dialog already hidden.
     */
    @Override
    public void onStatus(String flag, String message) {
        try {
            hideDialog();
            // A SUCCESS reply only tells the listeners to update; no dialog is shown.
            if (flag.equals("SUCCESS")) {
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "1", "2");
                }
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            } else if (flag.equals("DEL")) {
                // Passes the reply message as the OTC code with an empty IFSC and the session
                // customer, then finishes the current screen so this list is not left under the
                // new one.
                Intent _create = new Intent(CONTEXT, SPOTCActivity.class);
                _create.putExtra(AppConfig.OTC_CODE, message);
                _create.putExtra(AppConfig.IFSC, "");
                _create.putExtra(AppConfig.CUST, session.getPrefCustomer());
                _create.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) CONTEXT).startActivity(_create);
                ((Activity) CONTEXT).finish();
                ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (flag.equals("101")) {
                // The detail lines come from the shared SPConstant.BENEDETAILS_SP object, not from
                // the message argument, joined with AppConfig.BR between fields.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getString(R.string.success))
                        .setMessage("Account Name : " + SPConstant.BENEDETAILS_SP.getBeneficiaryName() + AppConfig.BR +
                                "Account No : " + SPConstant.BENEDETAILS_SP.getAccountNo() + AppConfig.BR +
                                "IFSC : " + SPConstant.BENEDETAILS_SP.getIFSC() + AppConfig.BR +
                                "Bank : " + SPConstant.BENEDETAILS_SP.getBankName() + AppConfig.BR +
                                "Branch : " + SPConstant.BENEDETAILS_SP.getBranchName() + AppConfig.BR +
                                "Address : " + SPConstant.BENEDETAILS_SP.getAddress() + AppConfig.BR +
                                "State : " + SPConstant.BENEDETAILS_SP.getState() + AppConfig.BR +
                                "City : " + SPConstant.BENEDETAILS_SP.getCity() + AppConfig.BR +
                                "Message : " + SPConstant.BENEDETAILS_SP.getMessage())
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP).isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_success), Icon.Visible)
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
                // Logs in again after showing the details; the login reply re-enters this method
                // and is handled by its own flag.
                userLogin();
            } else if (flag.equals("ERROR")) {
                // Here the login is sent before the error dialog is built, and the listeners are
                // notified after it.
                userLogin();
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
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            } else {
                // Any other flag shows the reply message as a warning and still notifies both
                // listeners.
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
                if (balUpdateListener_sp != null) {
                    balUpdateListener_sp.onUpdate(session, null, "1", "2");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The checks stop a second show while a request is still pending and a dismiss of a dialog
     * that is not open.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Lower-cases the query in the default locale, clears the displayed list, then refills it from
     * the full copy: everything for an empty query, otherwise each bean whose bank name, IFSC,
     * nickname, account number, code or type contains the query, tested in that order. The else-if
     * chain adds a bean at most once even if several fields match; for example, the query "12"
     * keeps a bean whose account number is "001234" even when no other field matches.
     */
    public void filter(String charText) {
        try {
            // A null query throws here, before clear, so the displayed list is left as it was and
            // the exception is only logged.
            charText = charText.toLowerCase(Locale.getDefault());
            BENEFICIARIES_LIST.clear();
            if (charText.length() == 0) {
                BENEFICIARIES_LIST.addAll(arraylist);
            } else {
                for (GetBeneficiariesBean wp : arraylist) {
                    if (wp.getBankname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getAcifsc().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getAcnickname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getAcnumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getBenecode().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);
                    } else if (wp.getActype().toLowerCase(Locale.getDefault()).contains(charText)) {
                        BENEFICIARIES_LIST.add(wp);
                    }
                }
            }
            // Needed because getCount and getView read BENEFICIARIES_LIST directly, so the rows
            // change only after this refresh.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Has no fields; it only marks a header view as already inflated.
     */
    public static class HeaderViewHolder {
        private HeaderViewHolder() {
        }
    }

    /**
     * Caches the row's text views and buttons so a recycled row is bound without calling
     * findViewById again; the private constructor is still callable from the enclosing adapter.
     */
    public static class ViewHolder {
        public TextView bank, nickname, accountnumber, ifsc, type, validates, trans, del;

        private ViewHolder() {
        }
    }
}
