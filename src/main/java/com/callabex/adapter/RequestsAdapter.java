/*
 * Shows payment requests in a sticky-header list and lets the user accept or reject each one
 * through a confirmation dialog. Rejecting sends a status update of "2" for the row's prid.
 * Accepting first posts a balance-add call for the row's user and amount, unless the prid is
 * already in creditedPrids. Only when onStatus receives the code "CRDR" does it send the status
 * update of "1", using the prid remembered in the shared prid field. Each network call is given
 * this adapter as its RequestListener, and onStatus hides the progress dialog, notifies the
 * DeleteListener on "ACCEPT" or "REJECT", and shows a result dialog; filter narrows the shown rows
 * by rebuilding them from a copy taken at construction.
 */
package com.callabex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.callabex.listener.DeleteListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.RequestsListBean;
import com.callabex.requestmanager.Add_ReverseBalanceRequest;
import com.callabex.requestmanager.UpdateAcceptStatusPaymentRequest;
import com.callabex.requestmanager.UpdateRejectStatusPaymentRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Extends a String ArrayAdapter but keeps its rows in REQUEST_LIST, so getCount and getView read
 * that list rather than the adapter's own items; the same instance also handles both row buttons
 * and the replies to its own requests.
 */
public class RequestsAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter,
        View.OnClickListener, RequestListener {

    /**
     * Short class name written to the Crashlytics log before each recorded exception in this
     * adapter.
     */
    public static final String TAG = RequestsAdapter.class.getSimpleName();

    /**
     * Fetched once in the constructor and reused for every row inflation in getView.
     */
    public LayoutInflater LAYOUT_INFLATER;
    public final Context CONTEXT;
    /**
     * Holds the same List object the caller passed in, not a copy, so the clear and refill in
     * filter change the caller's list as well.
     */
    public List<RequestsListBean> REQUEST_LIST;
    /**
     * One non-cancellable progress dialog shared by add, accept and reject; showDialog and
     * hideDialog guard it so overlapping calls neither show it again nor dismiss it when it is
     * hidden.
     */
    public ProgressDialog pDialog;
    /**
     * Points at this adapter itself, set in the constructor, so each server request created here
     * reports to onStatus.
     */
    public RequestListener _requestListener;
    public SessionManager session;
    /**
     * Supplied by the screen that owns the list; onStatus calls it with three nulls after an
     * accept or reject reply, leaving it to the owner to reload or drop the row.
     */
    public DeleteListener _deleteListener;
    /**
     * Unfiltered copy used as the source every time filter runs; it is filled only in the
     * constructor, so rows added to REQUEST_LIST later are not seen by filter.
     */
    public List<RequestsListBean> arraylist;
    public List<RequestsListBean> loadlist;
    public int Size = 0;
    public Snackbar snackbar;
    public CoordinatorLayout coordinatorLayout;


    public Toolbar toolbar;

    /**
     * prid of the request most recently confirmed for acceptance; it is set in the accept dialog
     * before add is called so that onStatus, on "CRDR", knows which request to mark accepted. It
     * keeps its last value after the reply, and the reject path never sets it.
     */
    public String prid = null;

    // Requests whose balance has already been credited; only their status update is resent.
    private final Set<String> creditedPrids = new HashSet<>();


    /**
     * The caller's list is stored by reference and copied into arraylist and loadlist; it must be
     * non-null, since addAll on null throws here and the constructor has no catch.
     */
    public RequestsAdapter(Context context, List<RequestsListBean> REQUEST_LIST, DeleteListener _deleteListener) {

        this.CONTEXT = context;
        this.REQUEST_LIST = REQUEST_LIST;
        // Registering the adapter as its own listener lets add, accept and reject hand
        // _requestListener to the request classes without the owning screen implementing
        // RequestListener.
        this._requestListener = this;
        this._deleteListener = _deleteListener;

        session = new SessionManager(context);

        // setCancelable(false) keeps the user from dismissing the progress dialog with Back, so
        // within this class only hideDialog in onStatus closes it.
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Snapshot of the full list taken before any filtering, so an empty query in filter can
        // restore every row.
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(REQUEST_LIST);

        this.loadlist = new ArrayList<>();
        this.loadlist.addAll(REQUEST_LIST);

    }

    /**
     * Counts the displayed, possibly filtered, list, so the ListView shows only rows that matched
     * the last filter.
     */
    @Override
    public int getCount() {
        return REQUEST_LIST.size();
    }


    /**
     * Binds one request to a row: reuses the recycled view's holder when it can, fills the texts
     * from REQUEST_LIST at position, reformats the timestamp, and tags both buttons with the
     * position so onClick can find the row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; the holder is kept as the view's tag for later binds.
        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_request, parent, false);

            // well set up the ViewHolder
            viewHolder = new ViewHolder();

            viewHolder.username = (TextView) convertView.findViewById(R.id.username);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.amt = (TextView) convertView.findViewById(R.id.amt);
            viewHolder.mode = (TextView) convertView.findViewById(R.id.mode);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.bank = (TextView) convertView.findViewById(R.id.bank);
            viewHolder.accountnumber = (TextView) convertView.findViewById(R.id.accountnumber);
            viewHolder.accept = (TextView) convertView.findViewById(R.id.accept);
            viewHolder.reject = (TextView) convertView.findViewById(R.id.reject);


            // Listeners are attached only when the row is first inflated; a recycled row keeps
            // them, and the position tag set further down tells onClick which request the button
            // now belongs to.
            viewHolder.accept.setOnClickListener(this);
            viewHolder.reject.setOnClickListener(this);


            // store the holder with the view.
            convertView.setTag(viewHolder);

        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {

            // object item based on the position
            if (REQUEST_LIST.size() > 0 && REQUEST_LIST != null) {
                viewHolder.username.setText(REQUEST_LIST.get(position).getUsername());
                viewHolder.name.setText(REQUEST_LIST.get(position).getName());
                viewHolder.mode.setText(REQUEST_LIST.get(position).getPaymentmode());
                // The amount is shown as the currency sign from AppConfig followed by the raw
                // amount string, with no number formatting.
                viewHolder.amt.setText(AppConfig.RUPEE_SIGN + REQUEST_LIST.get(position).getAmt());
                viewHolder.type.setText(REQUEST_LIST.get(position).getType());
                viewHolder.bank.setText(REQUEST_LIST.get(position).getBank());
                viewHolder.accountnumber.setText(REQUEST_LIST.get(position).getAccountnumber());
                try {
                    // A timestamp equal to the text "null" is shown unchanged instead of being
                    // parsed. Otherwise the value is parsed with a 24-hour pattern and reformatted
                    // day-month-year with a 12-hour clock, so a time part of T14:05:30 is shown as
                    // 02:05 followed by the locale's PM marker.
                    if (!REQUEST_LIST.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = parser.parse(REQUEST_LIST.get(position).getTimestamp());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        viewHolder.time.setText(formatter.format(date));
                    } else {
                        viewHolder.time.setText(REQUEST_LIST.get(position).getTimestamp());
                    }
                } catch (Exception e) {
                    // A value that does not match the parse pattern lands here; the raw string is
                    // shown and the exception is sent to Crashlytics so the row still renders.
                    viewHolder.time.setText(REQUEST_LIST.get(position).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    //Print Error you have got
                    e.printStackTrace();
                }
                // The tag is rewritten on every bind because recycled rows move between positions;
                // onClick reads it back as an Integer.
                viewHolder.accept.setTag(position);
                viewHolder.reject.setTag(position);

            }

        } catch (Exception e) {
            // Any failure while binding, such as a position past the end of REQUEST_LIST, is only
            // logged; the view is returned as it is, so a recycled row may keep the texts it had
            // before.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

        return convertView;

    }


    /**
     * Inflates the header layout only when no recycled header exists; HeaderViewHolder has no
     * fields, so nothing is bound and each header shows the layout's fixed content.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);

            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Example: positions 0 to 99 give header 0, and position 250 gives 250 / 100 = 2, so the
     * header id changes at rows 100, 200 and so on.
     */
    @Override
    public long getHeaderId(int position) {
        // one header per block of 100 rows
        return position / 100;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Handles both row buttons: reads the row position from the view's tag, then opens a
     * non-cancellable confirmation dialog; nothing is sent unless the user taps Yes.
     */
    @Override
    public void onClick(View v) {

        try {
            // Throws if the tag is missing or not an Integer; the catch at the end logs that and
            // the click is ignored.
            final int position = (Integer) v.getTag();

            // Only the accept and reject ids are handled; any other view using this listener falls
            // through the switch and nothing happens.
            switch (v.getId()) {
                case R.id.accept:


                    // The positive handler runs the accept flow; the negative handler is empty, so
                    // No just closes the dialog.
                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getResources().getString(R.string.are))
                            .setMessage(CONTEXT.getResources().getString(R.string.accept_my))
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

                                    // The row is looked up in REQUEST_LIST when Yes is tapped, not
                                    // when the button was clicked. The prid is stored in the field
                                    // before add runs because the balance call carries no prid,
                                    // and onStatus needs it to send the follow-up status update.
                                    prid = REQUEST_LIST.get(position).getPrid();
                                    // For a request already in creditedPrids the balance step is
                                    // skipped and only status "1" is sent.
                                    if (creditedPrids.contains(prid)) {
                                        accept(prid, "1");
                                        return;
                                    }
                                    // The payment mode id is lower-cased and compared to
                                    // AppConfig.CREDIT; for that mode the received amount goes out
                                    // as "0", for every other mode as an empty string. Both paths
                                    // pass "Accept" as the payment info.
                                    if (AppConfig.CREDIT.equals(REQUEST_LIST.get(position).getPaymentmodeid().toLowerCase())) {
                                        add(REQUEST_LIST.get(position).getUsername(), REQUEST_LIST.get(position).getAmt(), "0", "Accept", REQUEST_LIST.get(position).getPaymentmodeid(), REQUEST_LIST.get(position).getType());
                                    } else {
                                        add(REQUEST_LIST.get(position).getUsername(), REQUEST_LIST.get(position).getAmt(), "", "Accept", REQUEST_LIST.get(position).getPaymentmodeid(), REQUEST_LIST.get(position).getType());
                                    }


                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();

                    break;


                case R.id.reject:


                    new FancyAlertDialogs.Builder(CONTEXT)
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(CONTEXT.getResources().getString(R.string.are))
                            .setMessage(CONTEXT.getResources().getString(R.string.reject_my))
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

                                    // Reject needs no balance step: status "2" is sent straight
                                    // away for the row's prid, and the prid field is left
                                    // untouched.
                                    reject(REQUEST_LIST.get(position).getPrid(), "2");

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
     * Rebuilds REQUEST_LIST from the arraylist snapshot. An empty query restores every row;
     * otherwise a row is kept when its amount, account number, type, bank, username or name
     * contains the query, compared lower-cased in the default locale. The else-if chain adds a row
     * at most once, so query "12" matching both amount "1200" and account "4512" still yields one
     * entry.
     */
    public void filter(String charText) {
        try {
            // A null charText throws here, before the list is cleared, so the displayed rows stay
            // as they were.
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing before refilling means REQUEST_LIST never holds matches from a previous
            // query.
            REQUEST_LIST.clear();
            if (charText.length() == 0) {
                REQUEST_LIST.addAll(arraylist);
            } else {
                for (RequestsListBean wp : arraylist) {

                    // Any of these getters returning null throws here; the catch then leaves
                    // REQUEST_LIST holding only the rows added so far, and the ListView is not
                    // notified.
                    if (wp.getAmt().toLowerCase(Locale.getDefault()).contains(charText)) {
                        REQUEST_LIST.add(wp);
                    } else if (wp.getAccountnumber().toLowerCase(Locale.getDefault()).contains(charText)) {
                        REQUEST_LIST.add(wp);
                    } else if (wp.getType().toLowerCase(Locale.getDefault()).contains(charText)) {
                        REQUEST_LIST.add(wp);
                    } else if (wp.getBank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        REQUEST_LIST.add(wp);
                    } else if (wp.getUsername().toLowerCase(Locale.getDefault()).contains(charText)) {
                        REQUEST_LIST.add(wp);
                    } else if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        REQUEST_LIST.add(wp);
                    }
                }
            }
            // Runs after the list is rebuilt so the ListView redraws using the new count from
            // getCount.
            notifyDataSetChanged();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

    }

    /**
     * Posts the balance-add call for an accepted request after checking connectivity; received,
     * status and paymenttype go into the parameters named by SessionManager, the denomination is
     * always empty, and any status goes to _requestListener. With no connection it shows a warning
     * dialog and sends nothing, so the accept flow stops there.
     */
    public final void add(String username, final String amount, final String received, final String status, final String paymentmodeid, final String paymenttype) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();


                // Parameter names come from SessionManager methods rather than literals, so add,
                // accept and reject use the same keys; the API token is attached to every call.
                Map<String, String> params = new HashMap<String, String>();

                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_USERID(), username);
                params.put(session.PARAM_AMOUNT(), amount);
                params.put(session.PARAM_AMTRCVD(), received);
                params.put(session.PARAM_DENOM(), "");
                params.put(session.PARAM_PAYMENTMODEID(), paymentmodeid);
                params.put(session.PARAM_TYPE(), paymenttype);
                params.put(session.PARAM_PAYMENTINFO(), status);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is built by concatenating the session's domain, version segment and
                // endpoint path.
                Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(_requestListener,
                        session.getDomain() + session.getV5() + session.ADDBALANCE_URL(), params);

            } else {
                // Both buttons of this offline dialog have empty handlers; it only informs the
                // user.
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
     * Sends the status update that marks a request accepted; it is called from the accept dialog
     * for an already credited prid and from onStatus after "CRDR". It shows the progress dialog
     * again, which the next onStatus call hides.
     */
    public final void accept(String prid, String status) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();


                Map<String, String> params = new HashMap<String, String>();

                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());

                params.put(session.PARAM_PRID(), prid);
                params.put(session.PARAM_STATUS(), status);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // Accept and reject post to the same status endpoint and differ only in the status
                // value and in the request class used.
                UpdateAcceptStatusPaymentRequest.getInstance(CONTEXT).serverRequest(_requestListener,
                        session.getDomain() + session.getV5() + session.UPDATEPAYMENTREQUESTSTATUS_URL(), params);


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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * Same shape as accept but uses the reject request class; within this adapter it is called
     * only from the reject confirmation, with status "2".
     */
    public final void reject(String prid, String status) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();

                Map<String, String> params = new HashMap<String, String>();

                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());

                params.put(session.PARAM_PRID(), prid);
                params.put(session.PARAM_STATUS(), status);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                UpdateRejectStatusPaymentRequest.getInstance(CONTEXT).serverRequest(_requestListener,
                        session.getDomain() + session.getV5() + session.UPDATEPAYMENTREQUESTSTATUS_URL(), params);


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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

    }


    /**
     * Receives the status from all three request classes and branches on the code string. The
     * progress dialog is hidden first, so every branch, including an unknown code, leaves it
     * closed.
     */
    @Override
    public void onStatus(String code, String response) {

        try {
            hideDialog();
            // "CRDR" ends the balance step of an accept: the prid is recorded so a later accept of
            // the same prid skips the balance call, then status "1" is sent. If no prid was
            // stored, "0" is sent as the prid. The success dialog for the balance reply is built
            // after accept has started its own request.
            if (code.equals("CRDR")) {


                if (prid != null) {
                    creditedPrids.add(prid);
                    accept(prid, "1");
                } else {
                    accept("0", "1");
                }


                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getString(R.string.success))
                        .setMessage(response)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

            } else if (code.equals("ACCEPT")) {

                // The owner is told through DeleteListener with null arguments, so it must reload
                // or remove rows on its own; no dialog is shown for an accepted request.
                if (_deleteListener != null) {
                    _deleteListener.onDelete(null, null, null);
                }
            } else if (code.equals("REJECT")) {

                // Same notification as "ACCEPT", followed by a success dialog showing the response
                // text.
                if (_deleteListener != null) {
                    _deleteListener.onDelete(null, null, null);
                }


                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getString(R.string.success))
                        .setMessage(response)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.SUCCESS))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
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

            } else if (code.equals("FAILED")) {


                // "FAILED" uses the code itself as the dialog title and the response as the
                // message.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(code)
                        .setMessage(response)
                        .setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.FAILED))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_failed), Icon.Visible)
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

            } else if (code.equals("ERROR")) {


                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(response)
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
            } else {
                // Any code not matched above, "CRDR", "ACCEPT", "REJECT", "FAILED" or "ERROR",
                // gets the same warning dialog that "ERROR" shows.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(response)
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
            // A null code throws at the first equals, after hideDialog has already closed the
            // progress dialog; the exception is only logged.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }


    /**
     * Empty holder kept so getHeaderView can store and read a tag; the private constructor allows
     * creation only inside RequestsAdapter.
     */
    public static class HeaderViewHolder {
        private HeaderViewHolder() {
        }
    }

    /**
     * Caches a row's TextViews so getView looks them up once per inflated row instead of on every
     * bind.
     */
    public static class ViewHolder {
        public TextView username;
        public TextView amt;
        public TextView time;
        public TextView mode;
        public TextView bank;
        public TextView accountnumber;
        public TextView type;
        public TextView status;
        public TextView reject;
        public TextView accept;
        public TextView name;

        private ViewHolder() {
        }
    }

    /**
     * Shows the shared progress dialog only if it is not already visible, so a request started
     * while another is pending, such as the accept sent from onStatus, leaves it as it is.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when visible, so calling it while the dialog is already closed does nothing.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
