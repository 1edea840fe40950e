/*
 * Shows a list of transaction rows held as DownLineBean objects, with more pages loaded on demand,
 * text search and a share action per row. DOWN_LIST is the caller's own list and is what the view
 * shows; arraylist keeps every row loaded so far, and filter() refills DOWN_LIST from it. When
 * getView binds the last row it may call loadHistory, which shows the wait dialog and posts a
 * request whose reply comes back to onStatus on this same adapter. onStatus hides the dialog and
 * appends the shared Constant.DOWNLINE page to both lists. The static AppConfig.SHOW_DIALOG flag,
 * set and cleared by onStatus, decides whether getView asks for more pages at all.
 */
package com.callabex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.callabex.model.DownLineBean;
import com.callabex.requestmanager.DownLineRequest;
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

public class DownAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {

    public static final String TAG = DownAdapter.class.getSimpleName();
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Toolbar toolbar;
    public int Size = 0;
    public final Context CONTEXT;
    public LayoutInflater LAYOUT_INFLATER;
    public ProgressDialog pDialog;
    public String _d1, _d2, _username;
    /**
     * DOWN_LIST is the same list object the caller passed in, so filter() and onStatus change the
     * caller's list too; loadlist receives only a copy of the starting rows.
     */
    public List<DownLineBean> DOWN_LIST, arraylist, loadlist;
    public HistoryListener _historyListener;
    public RequestListener _requestListener;
    public SessionManager session;

    public DownAdapter(Context context, List<DownLineBean> mList, HistoryListener historyListener, String d1, String d2, String username) {
        this.CONTEXT = context;
        this.DOWN_LIST = mList;
        this._historyListener = historyListener;
        // Kept as a field so loadHistory hands this adapter to DownLineRequest; replies therefore
        // arrive in onStatus below.
        this._requestListener = this;
        this._d1 = d1;
        this._d2 = d2;
        this._username = username;
        session = new SessionManager(context);
        // Non-cancelable, so the user can't dismiss it while a page is pending; getView reads
        // isShowing() as its 'request in flight' flag, which an early dismiss would clear.
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);

        LAYOUT_INFLATER = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The starting rows and each page added later; filter() rebuilds DOWN_LIST from them.
        arraylist = new ArrayList<DownLineBean>();
        arraylist.addAll(DOWN_LIST);

        loadlist = new ArrayList<DownLineBean>();
        loadlist.addAll(DOWN_LIST);
    }

    /**
     * Counts the shown, possibly filtered rows; during a search this is smaller than
     * arraylist.size(), which is how getView knows not to page.
     */
    @Override
    public int getCount() {
        return DOWN_LIST.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the
        // ViewHolder stored in the view's tag.
        if (view == null) {
            view = LAYOUT_INFLATER.inflate(R.layout.list_down, parent, false);
            holder = new ViewHolder();
            holder.username = view.findViewById(R.id.list_username);
            holder.providertype = view.findViewById(R.id.list_provider);
            holder.icon = view.findViewById(R.id.icon);
            holder.mn = view.findViewById(R.id.list_mn);
            holder.charged = view.findViewById(R.id.list_charged);
            holder.optrans = view.findViewById(R.id.list_optrans);
            holder.trans = view.findViewById(R.id.list_transid);
            holder.reqid = view.findViewById(R.id.list_reqid);
            holder.time = view.findViewById(R.id.list_time);
            holder.status = view.findViewById(R.id.list_status);
            holder.amt = view.findViewById(R.id.list_amt);
            holder.share = view.findViewById(R.id.share);
            // One listener serves every share button; the row is found later from the position tag
            // set below, not from the view.
            holder.share.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // With an empty list nothing is bound and the view keeps whatever it showed before.
            if (DOWN_LIST.size() > 0 && DOWN_LIST != null) {
                holder.username.setText(DOWN_LIST.get(position).getUname());
                holder.providertype.setText(DOWN_LIST.get(position).getProvidername() + " ( " + DOWN_LIST.get(position).getProvidertype() + " ) ");
                holder.mn.setText(DOWN_LIST.get(position).getMn());
                // Amounts arrive as strings and are reparsed so they print as doubles, e.g. "10"
                // shows as RUPEE_SIGN followed by 10.0; a non-numeric string throws, the outer
                // catch records it, and the rest of this row and the page check are skipped.
                holder.charged.setText(AppConfig.RUPEE_SIGN+
                        Double.valueOf(DOWN_LIST.get(position).getAmountcharged()).toString());
                holder.status.setText(DOWN_LIST.get(position).getStatus());
                // Recycled rows may still hold a previous row's IDs, so each optional ID line is
                // hidden with GONE when empty instead of being left untouched.
                if (DOWN_LIST.get(position).getOptranid().length() > 0) {
                    holder.optrans.setVisibility(View.VISIBLE);
                    holder.optrans.setText(DOWN_LIST.get(position).getOptranid() + " ( OP Txn. ID )");
                } else {
                    holder.optrans.setVisibility(View.GONE);
                }
                if (DOWN_LIST.get(position).getTranid().length() > 0) {
                    holder.trans.setVisibility(View.VISIBLE);
                    holder.trans.setText(DOWN_LIST.get(position).getTranid() + " ( Txn. ID )");
                } else {
                    holder.trans.setVisibility(View.GONE);
                }
                if (DOWN_LIST.get(position).getReqid().length() > 0) {
                    holder.reqid.setVisibility(View.VISIBLE);
                    holder.reqid.setText(DOWN_LIST.get(position).getReqid() + " ( Req. ID )");
                } else {
                    holder.reqid.setVisibility(View.GONE);
                }
                holder.amt.setText(AppConfig.RUPEE_SIGN+Double.valueOf(DOWN_LIST.get(position).getAmt()).toString());
                try {
                    // The icon URL is domain + icon path + provider name + ICON_FORMAT, so all
                    // rows of one provider share an icon; a failure here skips the time formatting
                    // and falls to the catch below.
                    ImageUtil.displayImage(holder.icon, session.getDomain() + session.getIconPath() + DOWN_LIST.get(position).getProvidername() + AppConfig.ICON_FORMAT, null);
                   // The literal text "null" and the empty string are shown as they are, without
                   // parsing.
                   if (!DOWN_LIST.get(position).getTimestamp().equals("null")&&!DOWN_LIST.get(position).getTimestamp().equals("")){
                    // Server stamps in yyyy-MM-dd'T'HH:mm:ss are redrawn as day-month-year, a line
                    // break, then 12-hour hh:mm:ss with no AM/PM marker, using the device's
                    // default locale.
                    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date value = formatter.parse( DOWN_LIST.get(position).getTimestamp());
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss");
                    holder.time.setText(dateFormatter.format(value));}
                   else
                   {
                       holder.time.setText(DOWN_LIST.get(position).getTimestamp());
                   }
                } catch (Exception e) {
                    // If parsing fails the raw stamp is shown, so the row still has a time.
                    holder.time.setText(DOWN_LIST.get(position).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                // onClick reads this tag back as the DOWN_LIST index of the row to share.
                holder.share.setTag(position);

            }

            /* When the last row is shown and at least 50 rows are loaded,
             * request the next page from the server */

            if (position == getCount() - 1) {
                // The offset counts unfiltered rows already loaded, so after a first page of 50
                // rows the next request asks for AppConfig.ROWS_NO rows starting at offset "50".
                String offset = Integer.toString(arraylist.size());
                // Global switch: onStatus clears it on an "ELSE" reply, which stops further
                // paging, and sets it after each appended page.
                if (AppConfig.SHOW_DIALOG) {
                    // Fewer than 50 rows means the first load was not a full page, so no further
                    // page is requested; nor is one while the list is filtered or a page is on its
                    // way (the wait dialog shows).
                    if (getCount() >= 50 && getCount() == arraylist.size() && !pDialog.isShowing()) {
                        loadHistory(offset, AppConfig.ROWS_NO, _d1, _d2, _username);
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        // Nothing is bound to the header: every header is the same inflated list_header layout,
        // and HeaderViewHolder holds no views.
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Groups rows in blocks of 100 under one sticky header: positions 0-99 give id 0, 100-199
        // give id 1, and so on.
        return position / 100;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the row position set in getView; a view without an Integer tag throws
            // here and the outer catch records it.
            final int viewID = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.share:
                    try {

                        // The text is built from the currently shown row, so during a search the
                        // position refers to the filtered list; the stamp goes through
                        // convertTime, giving 12-hour time with AM/PM instead of the row's
                        // two-line format.
                        String TEXT = "Name ( ID ) : " + DOWN_LIST.get(viewID).getUname() + "\n" +
                                "Provider ( Type ) : " + DOWN_LIST.get(viewID).getProvidername() + " ( " + DOWN_LIST.get(viewID).getProvidertype() + " ) " + "\n" +
                                "Number : " + DOWN_LIST.get(viewID).getMn() + "\n" +

                                "Status : " + DOWN_LIST.get(viewID).getStatus() + "\n" +
                                "Amount : " + AppConfig.RUPEE_SIGN+DOWN_LIST.get(viewID).getAmt() + "\n" +
                                "Amount Charged : " + AppConfig.RUPEE_SIGN+DOWN_LIST.get(viewID).getAmountcharged() + "\n" +
                                "OP Txn ID : " + DOWN_LIST.get(viewID).getOptranid() + "\n" +
                                "Txn ID : " + DOWN_LIST.get(viewID).getTranid() + "\n" +
                                "Req ID : " + DOWN_LIST.get(viewID).getReqid() + "\n" +
                                "Timestamp : " + convertTime(DOWN_LIST.get(viewID).getTimestamp()) + "\n";


                        // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick
                        // any app that accepts shared text.
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(android.content.Intent.EXTRA_TEXT, TEXT);
                        CONTEXT.startActivity(Intent.createChooser(i, "Share via"));
                    } catch (Exception E) {
                        E.printStackTrace();
                        // Any failure while building or sending the share shows a short centered
                        // toast instead of crashing.
                        Toast toast = Toast.makeText(CONTEXT, (CONTEXT.getResources().getString(R.string.something_try)), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Search is case-insensitive substring matching under the default locale; e.g. "suc" keeps
     * rows whose name, status or any other listed field contains "SUC" in any case.
     */
    public void filter(String charText) {
        try {
            // A null query throws here, before clear(), so the shown list stays as it was.
            charText = charText.toLowerCase(Locale.getDefault());
            DOWN_LIST.clear();

            // An empty query restores every loaded row, including pages appended since the adapter
            // was built.
            if (charText.length() == 0) {
                DOWN_LIST.addAll(arraylist);
            } else {
                // Fields are tried in order with else-if, so a row matching several fields is
                // still added once, and the result keeps arraylist's order.
                for (DownLineBean ul : arraylist) {
                    if (ul.getUname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    } else if (ul.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    } else if (ul.getAmountcharged().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    } else if (ul.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    } else if (ul.getOptranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    } else if (ul.getReqid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    } else if (ul.getMn().toLowerCase(Locale.getDefault()).contains(charText)) {
                        DOWN_LIST.add(ul);
                    }
                }
            }
            // Without this the list view keeps drawing the old rows and count.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The two dates and the user name are forwarded unchanged in the POST body, along with the
     * session's API token and the JSON format value.
     */
    public final void loadHistory(final String offset, final String rows, final String d1, final String d2, final String user) {
        try {
            // Offline, no request is made and the wait dialog stays hidden, so the next bind of
            // the last row can try again.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {

                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait_loading));
                pDialog.getWindow().setGravity(Gravity.BOTTOM);
                // Shown before sending so that getView's isShowing() check blocks a second request
                // while this one is pending; onStatus hides it.
                showDialog();
                Map<String, String> map_post = new HashMap<>();
                map_post.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                map_post.put(session.PARAM_OFFSET(), offset);
                map_post.put(session.PARAM_ROW(), rows);
                map_post.put(session.PARAM_DATE_ONE(), d1);
                map_post.put(session.PARAM_DATE_TWO(), d2);
                map_post.put(session.PARAM_USERNAME(), user);
                map_post.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is domain + V5 path + downline path from the session; the reply goes to
                // _requestListener, which is this adapter.
                DownLineRequest.getInstance(CONTEXT).serverRequest(this._requestListener, session.getDomain() + session.getV5() + session.DOWNLINE_URL(), map_post);
            } else {
                /** Oops No Internet Dialog **/
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getString(R.string.oops)).setMessage(CONTEXT.getString(R.string.no_internet_connection)).setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    // Both button handlers are empty, so neither choice triggers a reload.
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String status, String message) {
        try {
            // Hidden first for every status, which lets getView request again unless SHOW_DIALOG
            // is cleared below.
            hideDialog();
            if (status.equals("DOWN")) {

                /** Append the next page only when the loaded history is large enough **/
                if (Constant.DOWNLINE.size() >= AppConfig.HISTORY_SIZE_COMPARE) {
                    // The new page is taken from the shared Constant.DOWNLINE, not passed in. The
                    // size gate checks that same list.
                    DOWN_LIST.addAll(Constant.DOWNLINE);
                    // Appending to arraylist as well as DOWN_LIST keeps getCount() equal to
                    // arraylist.size(), which getView requires before the next request, and moves
                    // the next offset past these rows. Below HISTORY_SIZE_COMPARE nothing is added
                    // and SHOW_DIALOG is left as it was.
                    arraylist.addAll(Constant.DOWNLINE);
                    AppConfig.SHOW_DIALOG = true;
                    notifyDataSetChanged();
                }

            } else if (status.equals("ELSE")) {
                // Turns paging off: getView makes no further requests while the flag is false, and
                // in this class only a "DOWN" append sets it back.
                AppConfig.SHOW_DIALOG = false;
            } else if (status.equals("ERROR")) {
                // ERROR shows the server message in a warning dialog and leaves the list
                // unchanged.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getString(R.string.oops)).setMessage(message).setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {

                    }
                }).build();
            } else {
                // Any other status gets the same warning dialog as ERROR.
                new FancyAlertDialogs.Builder(CONTEXT).setBackgroundColor(Color.parseColor(AppConfig.WARNING)).setTitle(CONTEXT.getString(R.string.oops)).setMessage(message).setNegativeBtnText(CONTEXT.getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL)).setPositiveBtnText(CONTEXT.getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING)).setAnimation(Animation.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(CONTEXT, R.drawable.ic_warning_black_24dp), Icon.Visible).OnPositiveClicked(new FancyAlertDialogListener() {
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing() guards keep show and dismiss from running twice when calls repeat.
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
     * Parses the server pattern and returns day-month-year with 12-hour time and an AM/PM marker;
     * input that can't be parsed, including "null" and the empty string, is returned as given.
     */
    public final String convertTime(String datetime) {
        try {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date value = formatter.parse(datetime);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return dateFormatter.format(value);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return datetime;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row; share is a TextView
     * used as the button.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView username, providertype, charged, mn, optrans, trans, reqid, time, status, amt,share;

        private ViewHolder() {
        }
    }

    public static class HeaderViewHolder {
        private HeaderViewHolder() {
        }
    }

}
