/*
 * Shows a list of user accounts in a sticky-header list and runs the actions each row offers.
 * getView binds each row from USER_LIST, and onClick reads the row position stored in the tapped
 * view's tag to open a fund screen, open a report screen or offer to send a password reset.
 * filter() rebuilds USER_LIST from the arraylist copy, while loadUser() and onForgot() post
 * requests that name this adapter as their listener. onStatus() receives the reply to both
 * requests: it either appends newly loaded users or shows a result dialog. The progress dialog
 * that onForgot() opens stays up until onStatus() dismisses it.
 */
package com.callabex.adapter;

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
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.callabex.R;
import com.callabex.activity.CreditAndDebitNewActivity;
import com.callabex.activity.FosReportActivity;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.HistoryListener;
import com.callabex.listener.RequestListener;
import com.callabex.model.UserListBean;
import com.callabex.requestmanager.ForgotRequest;
import com.callabex.requestmanager.UserListRequest;
import com.callabex.utils.Constant;
import com.callabex.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * getCount is overridden, so the row count always follows USER_LIST rather than the String items
 * of the base ArrayAdapter. The adapter is also the single click handler for every row button and
 * the callback for its own network requests.
 */
public class UserListAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, RequestListener {
    /**
     * Written to the Crashlytics log just before each caught exception is recorded, so reports
     * from this adapter can be told apart.
     */
    public static final String TAG = UserListAdapter.class.getSimpleName();
    public final Context CONTEXT;
    public LayoutInflater LAYOUT_INFLATER;
    /**
     * USER_LIST is the caller's own list, and rows are drawn from it. filter() and onStatus()
     * change it in place, so the caller sees those changes too. arraylist is a copy taken in the
     * constructor and extended by onStatus(), and filter() always rebuilds USER_LIST from that copy.
     */
    public List<UserListBean> arraylist, USER_LIST, loadlist;
    /**
     * Holds the last lowercased query given to filter(), and an empty string means no filter.
     * onStatus() reads it to decide whether newly loaded rows go straight into USER_LIST or
     * through filter() again.
     */
    private String filterText = "";
    /**
     * Set to this adapter in the constructor and passed to both request classes, so every server
     * reply arrives in onStatus().
     */
    public RequestListener _requestListener;
    public SessionManager session;
    //Progress
    public ProgressDialog pDialog;
    public Snackbar snackbar;
    public int Size = 0;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;

    /**
     * The context is cast to Activity whenever a row action starts a screen, so it must be an
     * Activity. With any other context the cast fails, and the catch in onClick logs the failure
     * while nothing opens.
     */
    public UserListAdapter(Context _context, List<UserListBean> USER_LIST, HistoryListener _historyListener) {
        this.CONTEXT = _context;
        this.USER_LIST = USER_LIST;
        this._requestListener = UserListAdapter.this;
        this.session = new SessionManager(_context);
        //Progress
        pDialog = new ProgressDialog(_context);
        pDialog.setCancelable(false);
        LAYOUT_INFLATER = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These copies hold the rows present at construction. Later changes to USER_LIST do not
        // reach them, except that onStatus() adds loaded pages to arraylist.
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(USER_LIST);
        this.loadlist = new ArrayList<>();
        this.loadlist.addAll(USER_LIST);
    }

    @Override
    public int getCount() {
        return USER_LIST.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row view is inflated only when the list has none to recycle. Recycled views bring
        // their ViewHolder back through the view tag, so findViewById runs once per inflated row
        // rather than on every scroll.
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LAYOUT_INFLATER.inflate(R.layout.list_user, parent, false);

            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.user_name = convertView.findViewById(R.id.list_username);
            holder.name = convertView.findViewById(R.id.list_name);
            holder.balance = convertView.findViewById(R.id.list_balance);
            holder.dmrbalance = convertView.findViewById(R.id.list_dmrbalance);
            holder.list_add_reverse = convertView.findViewById(R.id.list_add_reverse);
            holder.list_fos_report = convertView.findViewById(R.id.list_fos_report);
            // The add/reverse button is hidden only while a new row is being built. A recycled row
            // keeps whatever visibility it had when it was inflated.
            if(session.getAllowAdd().equals("false")) {
                holder.list_add_reverse.setVisibility(View.GONE);
            }
            holder.liner_forgot = convertView.findViewById(R.id.liner_forgot);
            // All three buttons share the adapter as listener, and onClick tells them apart by
            // view id.
            holder.list_add_reverse.setOnClickListener(this);
            holder.list_fos_report.setOnClickListener(this);
            holder.liner_forgot.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); // If the view was already created, then take this view and assign it to holder
        }

        // Any failure while binding, such as a position past the end of a list that was just
        // changed, is recorded to Crashlytics. The recycled view is then returned still showing
        // what it was last bound to.
        try {
            if (USER_LIST.size() > 0 && USER_LIST != null) {
                holder.user_name.setText(USER_LIST.get(position).getUsername());
                holder.name.setText(USER_LIST.get(position).getName());
                holder.balance.setText(USER_LIST.get(position).getBalance());

                // The second balance is shown only when the setting reads "true", and this method
                // never hides it again. Whether it starts hidden depends on the row layout.
                if(session.getPrefEnableSeparatedmrbalance().equals("true")) {
                    holder.dmrbalance.setVisibility(View.VISIBLE);
                    holder.dmrbalance.setText(USER_LIST.get(position).getDmrbalance());
                }

                // The report button is visible only when the role is "MDealer" and the credit
                // setting is "true". Otherwise it is INVISIBLE, so it still keeps its space in the
                // row. onClick checks the same two conditions again before it acts.
                if (session.getUSER_ROLE().equals("MDealer")) {
                    if(session.getPrefEnablecredit().equals("true")) {
                        holder.list_fos_report.setVisibility(View.VISIBLE);
                    } else {
                        holder.list_fos_report.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.list_fos_report.setVisibility(View.INVISIBLE);
                }

                // The position is stored on every bind, not only when the row is inflated, so a
                // recycled button always points at the row it now shows. onClick casts this tag
                // back to int. The profile image bound next is loaded from the session domain plus
                // the profile path, the username and the jpg suffix.
                holder.list_add_reverse.setTag(position);
                holder.list_fos_report.setTag(position);
                holder.liner_forgot.setTag(position);
                //Load Profile image
                ImageUtil.displayImage(holder.image, (session.getDomain() + AppConfig.PROFILE_IMAGE_PATH + USER_LIST.get(position).getUsername() + AppConfig.ICON_FORMAT_JPG), null);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Each header is inflated from list_header and reused as it is. Nothing is bound to it,
     * because HeaderViewHolder has no fields.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        UserListAdapter.HeaderViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(CONTEXT).inflate(R.layout.list_header, parent, false);
            holder = new UserListAdapter.HeaderViewHolder();
            convertView.setTag(holder);

        } else {

            holder = (UserListAdapter.HeaderViewHolder) convertView.getTag();

        }

        return convertView;

    }

    /**
     * Groups rows into fixed blocks of 100 positions. Position 250 gives 250 / 100 = 2, so rows
     * 200 to 299 share header 2. Because the ids follow positions and not users, filtering moves
     * users between headers.
     */
    @Override
    public long getHeaderId(int position) {

        return position / 100;
    }

    /**
     * Every branch reads the same position tag and indexes USER_LIST with it. If the list shrank
     * after the row was bound, the lookup fails and the exception is only logged.
     */
    @Override
    public void onClick(View view) {
        try {
            // The tag is the Integer stored in getView, and it is unboxed here.
            final int position = (int) view.getTag();

            switch (view.getId()) {

                // Opens the credit and debit screen for the tapped user. The username travels as
                // an intent extra under the session's username parameter key.
                case R.id.list_add_reverse:
                    Intent iFundOper = new Intent(CONTEXT, CreditAndDebitNewActivity.class);
                    iFundOper.putExtra(session.PARAM_USERNAME(), USER_LIST.get(position).getUsername());
                    ((Activity) CONTEXT).startActivity(iFundOper);
                    ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.liner_forgot:
                    final String user = USER_LIST.get(position).getUsername();

                    // Only usernames of 10 or more characters get the confirmation dialog. For
                    // example, a 10-character name is asked about, while a 9-character name gets
                    // the generic "oops" dialog and no request is sent.
                    if (user.length() >= 10) {
                        new FancyAlertDialogs.Builder(CONTEXT)
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(CONTEXT.getString(R.string.are))
                                .setMessage(CONTEXT.getString(R.string.forgot_send))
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
                                        // The reset request is sent only after the user confirms.
                                        // Choosing "no" closes the dialog and does nothing else.
                                        onForgot(user);
                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();
                    } else {
                        // Both buttons of this dialog have empty handlers, so it only informs the
                        // user.
                        new FancyAlertDialogs.Builder(CONTEXT)
                                .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                .setTitle(CONTEXT.getString(R.string.oops))
                                .setMessage(CONTEXT.getString(R.string.something_try))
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
                    break;

                case R.id.list_fos_report:
                    // The button can still receive clicks while INVISIBLE, so the role and credit
                    // checks are repeated here before the report screen opens.
                    if (session.getUSER_ROLE().equals("MDealer") && session.getPrefEnablecredit().equals("true")) {
                        Intent iFOSReport = new Intent(CONTEXT, FosReportActivity.class);
                        // The chosen user is handed to the report screen through the session
                        // rather than an intent extra, and it is stored before the activity
                        // starts.
                        session.setSelectUsername(USER_LIST.get(position).getUsername());
                        ((Activity) CONTEXT).startActivity(iFOSReport);
                        ((Activity) CONTEXT).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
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
     * Matching is a case-insensitive substring test in the default locale, so the query "0.5"
     * keeps a row whose balance is "120.50". A null query throws inside the try, and the list is
     * left as it was before.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            filterText = charText;
            // USER_LIST is emptied first and then refilled only from arraylist, so rows never held
            // in arraylist are lost after any call. If a getter returns null partway through, the
            // exception is logged and USER_LIST keeps only the rows matched before it.
            USER_LIST.clear();
            if (charText.length() == 0) {
                USER_LIST.addAll(arraylist);
            } else {
                // The fields are tried in order: username, then balance, then name. Because the
                // tests are chained with else-if, a row that matches more than one field is still
                // added only once.
                for (UserListBean wp : arraylist) {
                    if (wp.getUsername().toLowerCase(Locale.getDefault()).contains(charText)) {
                        USER_LIST.add(wp);
                    } else if (wp.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        USER_LIST.add(wp);
                    } else if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        USER_LIST.add(wp);
                    }
                }
            }
            // The list redraws only after USER_LIST has been fully rebuilt.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    /**
     * limit and offset are passed through unchanged as the row and offset parameters, so the
     * caller chooses the page. No progress dialog is shown here. The reply arrives in onStatus(),
     * where hideDialog() does nothing because no dialog is showing.
     */
    public final void loadUser(String limit, String offset) {
        try {
            // check for Internet status
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                // The API token, the page asked for and the format go in the request body.
                Map<String, String> postParam = new HashMap<>();
                postParam.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                postParam.put(session.PARAM_OFFSET(), offset);
                postParam.put(session.PARAM_ROW(), limit);
                postParam.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The endpoint URL is the session domain, then the versioned path, then the
                // user-list path.
                UserListRequest.getInstance(CONTEXT).serverRequest(_requestListener, (session.getDomain() + session.getV5() + session.USERLIST_URL()), postParam);
            } else {
                // When the network check fails, no request is sent and this dialog only informs
                // the user, since both of its handlers are empty.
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
     * Shows the progress dialog before sending the reset request. The reply, whether success or
     * failure, reaches onStatus(), which dismisses the dialog before it shows the server's
     * message.
     */
    public final void onForgot(String username) {
        try {
            // check for Internet status
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(CONTEXT.getResources().getString(R.string.please_wait));
                showDialog();

                Map<String, String> postParam = new HashMap<>();
                // The request identifies the account only by its username, sent under the
                // session's id parameter key.
                postParam.put(session.PARAM_ID(), username);
                postParam.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                ForgotRequest.getInstance(CONTEXT).serverRequest(_requestListener, (session.getDomain() + session.getV5() + session.USER_PASSWORD_FORGOT_URL()), postParam);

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
     * This single callback serves both the user-list and the password-reset requests, and the
     * status string chooses the branch. "USER" and "ELSE" change only list state, while every
     * other status shows the server's message in a dialog.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Dismissed first for every status, so the progress dialog from onForgot() never stays
            // up after a reply arrives.
            hideDialog();
            if (status.equals("USER")) {

                // Rows from the shared Constant.USELIST are appended to the current rows (only
                // matching ones while a search is active), not swapped in. They are added only
                // when the batch reaches AppConfig.USER_SIZE_COMPARE.
                if (Constant.USELIST.size() >= AppConfig.USER_SIZE_COMPARE) {
                    // The new rows go into arraylist before filter() may run, because filter()
                    // rebuilds USER_LIST only from arraylist. The order matters: reversed, the new
                    // rows would not appear in a filtered list.
                    arraylist.addAll(Constant.USELIST);
                    if (filterText.length() == 0) {
                        USER_LIST.addAll(Constant.USELIST);
                    } else {
                        // filter() rebuilds USER_LIST from the whole enlarged arraylist and
                        // notifies the list itself, so the current search also applies to the
                        // loaded rows.
                        filter(filterText);
                    }
                    // SHOW_DIALOG becomes true only when the batch size equals
                    // AppConfig.OFFSET_COMPARE exactly, and any other size sets it false. A batch
                    // below USER_SIZE_COMPARE skips this block, so the flag keeps its earlier
                    // value.
                    if (Constant.USELIST.size() == AppConfig.OFFSET_COMPARE) {
                        AppConfig.SHOW_DIALOG = true;
                    } else {
                        AppConfig.SHOW_DIALOG = false;
                    }
                    notifyDataSetChanged();
                }
            } else if (status.equals("ELSE")) {
                // Clears the shared flag without changing any list.
                AppConfig.SHOW_DIALOG = false;
            } else if (status.equals("SUCCESS")) {
                // Shows the server's message with the success colour and icon. Both buttons only
                // close the dialog.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.SUCCESS))
                        .setTitle(CONTEXT.getString(R.string.success))
                        .setMessage(message)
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
            } else if (status.equals("FAILED")) {
                // Same as the success dialog, but with the failed colour and icon and the "oops"
                // title.
                new FancyAlertDialogs.Builder(CONTEXT)
                        .setBackgroundColor(Color.parseColor(AppConfig.FAILED))
                        .setTitle(CONTEXT.getString(R.string.oops))
                        .setMessage(message)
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
            } else if (status.equals("ERROR")) {
                // Uses the warning colour and icon with the server's message.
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
            } else {
                // Any status not handled above, including a null message passed with it, ends up
                // in this warning dialog.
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
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    //Progressbar
    public final void showDialog() {
        // The showing check keeps repeated calls from showing the same dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public final void hideDialog() {
        // Safe to call when nothing is showing, which is the case after loadUser() replies.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holds no views, because headers show only their layout. It exists so getHeaderView can use
     * the same tag pattern as the rows.
     */
    public static class HeaderViewHolder {
        private HeaderViewHolder() {}
    }

    /**
     * Caches the row's child views, found once per inflated row, so binding a recycled row skips
     * the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView user_name, name,balance,dmrbalance;
        public CardView list_add_reverse,list_fos_report;
        public TextView liner_forgot;

        private ViewHolder() {}
    }
}
