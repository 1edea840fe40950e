/*
 * Backs a sticky-header list of wallet transactions, drawing each WalletQRCode row with sender and
 * receiver avatars, a coloured amount, a summary and a formatted time. The adapter shows
 * WALLET_QRCODE, while arraylist keeps every row loaded so far, so that filter() can narrow the
 * view and later restore it. When getView() draws the last row it may call loadHistory(). That
 * call shows a non-cancellable progress dialog and sends a history request with this adapter as
 * the listener. onStatus() then hides the dialog, appends the returned page from
 * Constant.WALLET_QRCODE to both lists, or sets the static AppConfig.SHOW_DIALOG flag that gates
 * further paging.
 */
package com.callabex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
import com.callabex.listener.HistoryListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.WalletQRCode;
import com.callabex.requestmanager.MyWalletHistoryRequest;
import com.callabex.utilities.DateTimeHelper;
import com.callabex.utils.Constant;
import com.callabex.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Extends the listviewanimations ArrayAdapter<String> but overrides getCount() and getView() to
 * read WALLET_QRCODE instead, and acts as the RequestListener for its own history requests.
 */
public class WalletAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {

    /**
     * Written to the Crashlytics log before the exception is recorded in most of the catch blocks
     * below.
     */
    public static final String TAG = WalletAdapter.class.getSimpleName();
    public final Context CONTEXT;
    /**
     * The caller's list, held by reference and read by getCount() and getView(). Because filter()
     * clears and refills it and onStatus() appends to it, the caller sees those changes too.
     */
    public List<WalletQRCode> WALLET_QRCODE;
    /**
     * The rows given at construction and each page appended since, used by filter() as the full
     * set.
     */
    public List<WalletQRCode> arraylist;
    public List<WalletQRCode> loadlist;

    public LayoutInflater LAYOUT_INFLATER;
    public RequestListener _requestListener;
    public HistoryListener _historyListener;
    public int Size = 0;
    public ProgressDialog pDialog;
    public SessionManager session;
    public Snackbar snackbar;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Date, mn and status filters kept from construction and passed unchanged to each
     * loadHistory() call that getView() makes.
     */
    public String _d1, _d2, _mn, _status;

    public WalletAdapter(Context context, List<WalletQRCode> list, HistoryListener historyListener,
                         String d1, String d2, String mn, String status) {
        CONTEXT = context;
        WALLET_QRCODE = list;
        _historyListener = historyListener;
        // Replies to every page request come back to onStatus() on this same adapter.
        _requestListener = this;
        _d1 = d1;
        _d2 = d2;
        _mn = mn;
        _status = status;
        session = new SessionManager(context);
        pDialog = new ProgressDialog(context);
        // The dialog cannot be dismissed by the user while a page loads. getView() checks
        // isShowing(), so no second request starts until onStatus() hides it.
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These are separate copies, so clearing WALLET_QRCODE in filter() leaves the full set
        // intact.
        arraylist = new ArrayList<>();
        arraylist.addAll(WALLET_QRCODE);

        loadlist = new ArrayList<>();
        loadlist.addAll(WALLET_QRCODE);
    }

    @Override
    public int getCount() {
        // Counts the visible rows, which may be filtered, not the full set. getView() compares
        // this count with arraylist.size() to tell whether a filter is active.
        return WALLET_QRCODE.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        // Child views are looked up once per inflated row. A recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {

            // Inflating against viewGroup with attachToRoot false applies the row layout's
            // parameters without adding the row; the list view adds it.
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_wallet, viewGroup, false);
            holder = new ViewHolder();
            holder.sender_icon = (ImageView) convertView.findViewById(R.id.sender_icon);
            holder.receiver_icon = (ImageView) convertView.findViewById(R.id.receiver_icon);
            holder.amt = (TextView) convertView.findViewById(R.id.amt);
            holder.proof_icon = (ImageView) convertView.findViewById(R.id.proof_icon);
            holder.senderusername = (TextView) convertView.findViewById(R.id.senderusername);
            holder.receiverusername = (TextView) convertView.findViewById(R.id.receiverusername);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (WALLET_QRCODE.size() > 0 && WALLET_QRCODE != null) {

                // The avatar URL is domain + profile path + username + JPG suffix. A name of
                // length 0 or 1 loads nothing, so the ImageView keeps whatever it last showed.
                if (WALLET_QRCODE.get(i).getSenderusername().length() > 1) {

                    ImageUtil.displayImage(holder.sender_icon,
                            session.getDomain() + AppConfig.PROFILE_IMAGE_PATH
                                    + WALLET_QRCODE.get(i).getSenderusername()
                                    + AppConfig.ICON_FORMAT_JPG, null);
                }

                if (WALLET_QRCODE.get(i).getReceiverusername().length() > 1) {

                    ImageUtil.displayImage(holder.receiver_icon,
                            session.getDomain() + AppConfig.PROFILE_IMAGE_PATH
                                    + WALLET_QRCODE.get(i).getReceiverusername()
                                    + AppConfig.ICON_FORMAT_JPG, null);
                }

                // Both branches set the same text; only the colour differs. For example, -20.00
                // gets the FAILED colour, while 0 or 20.00 gets SUCCESS. A non-numeric amount
                // throws NumberFormatException to the outer catch, which also skips the paging
                // check below.
                if (Double.parseDouble(WALLET_QRCODE.get(i).getAmt()) < 0) {
                    holder.amt.setText(AppConfig.RUPEE_SIGN + WALLET_QRCODE.get(i)
                            .getAmt());
                    holder.amt.setTextColor(Color.parseColor(AppConfig.FAILED));

                } else {

                    holder.amt.setText(AppConfig.RUPEE_SIGN + WALLET_QRCODE.get(i)
                            .getAmt());
                    holder.amt.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                }

                holder.senderusername.setText(WALLET_QRCODE.get(i).getSenderusername());
                holder.receiverusername.setText(WALLET_QRCODE.get(i).getReceiverusername());
                holder.summary.setText(WALLET_QRCODE.get(i).getSummary());

                try {

                    // AppConfig.NULL marks a missing time and is shown as-is. Any other value is
                    // parsed and reformatted by DateTimeHelper. If parsing fails, the catch shows
                    // the raw text and reports the exception.
                    if (!WALLET_QRCODE.get(i).getTimestamp().equals(AppConfig.NULL)) {

                        Date convertedDate = DateTimeHelper.parseDateFormat(WALLET_QRCODE.get(i).getTimestamp());

                        holder.time.setText(DateTimeHelper.toPostDateTime(convertedDate));
                    } else {

                        holder.time.setText(WALLET_QRCODE.get(i).getTimestamp());
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    holder.time.setText(WALLET_QRCODE.get(i).getTimestamp());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }


            }

            // Reaching the last row loads the next page of history
            if (i == getCount() - 1) {
                // The count of all loaded rows is used as the offset of the next page. For
                // example, 50 rows loaded requests rows starting at offset 50.
                final String NO_OF_ROWS = Integer.toString(arraylist.size());

                // Paging only runs while SHOW_DIALOG is set, no page is pending, the list is not
                // filtered, and at least 50 rows are present. onStatus() clears the flag when the
                // server reports no more rows.
                if (AppConfig.SHOW_DIALOG && !pDialog.isShowing() && getCount() == arraylist.size() && getCount() >= 50)
                    loadHistory(NO_OF_ROWS, AppConfig.ROWS_NO, _d1, _d2, _mn, _status);

            }

        } catch (Exception e) {
            // After a binding failure the row view is still returned, possibly holding values from
            // the row it was recycled from.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Inflates list_header without any per-position data, so every header looks the same. The
     * holder carries no fields.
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

    @Override
    public long getHeaderId(int position) {

        // Integer division groups rows into blocks of 100: positions 0 to 99 share header 0 and
        // 100 to 199 share header 1. A new sticky header therefore appears every 100 rows.
        return position / 100;
    }


    @Override
    public boolean hasStableIds() {
        return true;

    }

    /**
     * Child views of one list_wallet row, cached in the row's tag.
     */
    public static class ViewHolder {

        public TextView senderusername, receiverusername, time, amt, summary;
        public ImageView proof_icon, sender_icon, receiver_icon;

        private ViewHolder() {
        }
    }


    /**
     * Case-insensitive substring search over amount, payment info, sender and receiver, matched
     * against the loaded rows. An empty query restores every loaded row.
     */
    public void filter(String charText) {
        try {

            // Each field is lower-cased with the same default locale, so matching ignores case. A
            // null query throws here, before clear(), so the list stays unchanged.
            charText = charText.toLowerCase(Locale.getDefault());
            WALLET_QRCODE.clear();

            if (charText.length() == 0) {

                WALLET_QRCODE.addAll(arraylist);
            } else {
                // The else-if chain stops at the first matching field, so each row is added at
                // most once. For example, query "12" keeps a row whose amount is "120.00" even if
                // no name matches.
                for (WalletQRCode wp : arraylist) {

                    if (wp.getAmt().toLowerCase(Locale.getDefault()).contains(charText)) {
                        WALLET_QRCODE.add(wp);
                    } else if (wp.getPaymentinfo().toLowerCase(Locale.getDefault()).contains(charText)) {
                        WALLET_QRCODE.add(wp);
                    } else if (wp.getSenderusername().toLowerCase(Locale.getDefault()).contains(charText)) {
                        WALLET_QRCODE.add(wp);
                    } else if (wp.getReceiverusername().toLowerCase(Locale.getDefault()).contains(charText)) {
                        WALLET_QRCODE.add(wp);


                    }
                }
            }
            // Needed so the list redraws with the new rows. getCount() now gives the filtered
            // size, which is what lets getView() detect an active filter.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public static class HeaderViewHolder {

        private HeaderViewHolder() {
        }
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Requests one page of history. offset is the number of rows already loaded and row is the
     * page size. Without a network connection it shows a warning dialog and sends nothing.
     * Otherwise it shows the progress dialog and posts the API token, offset, row count, both
     * dates and the response format to the wallet history URL. The dialog stays up until
     * onStatus() runs.
     */
    public final void loadHistory(final String offset, final String row, String d1,
                                  String d2, String mn, final String _status) {

        try {

            boolean result = CommonsObjects.networkCheck.checkNow(CONTEXT);

            if (result) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                // Places the progress dialog at the bottom of the screen; the window is configured
                // before show() is called.
                pDialog.getWindow().setGravity(Gravity.BOTTOM);
                // While the dialog shows, getView() will not start another request, so at most one
                // page is pending at a time.
                showDialog();

                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_OFFSET(), offset);
                params.put(session.PARAM_ROW(), row);
                params.put(session.PARAM_DATE_ONE(), d1);
                params.put(session.PARAM_DATE_TWO(), d2);
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());


                // The URL is domain + API version + history path, and _requestListener routes the
                // reply to onStatus().
                MyWalletHistoryRequest.getInstance(CONTEXT).serverRequest(_requestListener,
                        session.getDomain() + session.getV5() + session.USER_WALLET_MAIN_HISTORY_URL(), params);

            } else {

                // No connection: a warning dialog whose button handlers are empty, and the
                // progress dialog is never shown.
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
     * Handles the reply to loadHistory() and hides the dialog first for every status, so a later
     * getView() may page again. "W2W" appends the page only when Constant.WALLET_QRCODE holds at
     * least AppConfig.HISTORY_SIZE_COMPARE rows. "ELSE" clears the static SHOW_DIALOG flag, which
     * stops paging for every adapter that reads it. "ERROR" and any other status show message in a
     * warning dialog. A null status throws and is only logged.
     */
    @Override
    public void onStatus(String status, String message) {
        try {

            hideDialog();

            if (status.equals("W2W")) {

                if (Constant.WALLET_QRCODE.size() >= AppConfig.HISTORY_SIZE_COMPARE) {

                    // Both lists grow together so that getCount() still equals arraylist.size().
                    // The next offset then counts the new rows, e.g. 50 + 50 gives offset 100.
                    WALLET_QRCODE.addAll(Constant.WALLET_QRCODE);
                    arraylist.addAll(Constant.WALLET_QRCODE);
                    AppConfig.SHOW_DIALOG = true;
                    notifyDataSetChanged();
                }

            } else if (status.equals("ELSE")) {
                AppConfig.SHOW_DIALOG = false;
            } else if (status.equals("ERROR")) {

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

            } else {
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
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * showDialog() and hideDialog() each check isShowing() first, so calling either one twice in a
     * row has the same effect as calling it once.
     */
    public final void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public final void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Reads yyyy-MM-dd'T'HH:mm:ss and writes day-month-year with a 12-hour clock and an AM/PM
     * marker in the default locale. Text after the seconds is ignored by parse(). If parsing
     * fails, including on null, the input is returned unchanged.
     */
    public final String convertTime(String timestamp) {
        try {

            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(timestamp);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

            return formatter.format(date);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return timestamp;
        }
    }
}
