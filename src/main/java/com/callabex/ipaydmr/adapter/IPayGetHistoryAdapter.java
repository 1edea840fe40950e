/*
 * Adapter for a RecyclerView list of money-transfer history rows, each bound from an
 * IPayGetHistory item. The displayed list is the caller's own list, held by reference, and filter
 * clears and refills it in place from a snapshot copied in the constructor. Row buttons open the
 * invoice URL, share a text receipt, or start the OTP screen for a refund. A button's handler
 * looks up its row through getAdapterPosition at click time, so it always reads the list as
 * currently filtered. Failures are caught, printed and reported to Crashlytics rather than thrown.
 */
package com.callabex.ipaydmr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.ipaydmr.activity.IPayOTPActivity;
import com.callabex.ipaydmr.model.IPayGetHistory;
import com.callabex.listener.BalUpdateListener;
import com.callabex.listener.RequestListener;
import com.callabex.utilities.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IPayGetHistoryAdapter extends RecyclerView.Adapter<IPayGetHistoryAdapter.MyViewHolder> {

    public static final String TAG = "IPayGetHistoryAdapter";
    public final Context CONTEXT;
  /**
   * The caller's list, kept by reference rather than copied, so the clearing and refilling done by
   * filter is visible to the caller as well; binding and getItemCount both read it.
   */
  public List<IPayGetHistory> IPAY_GetHistory_LIST;
    public SessionManager session;
    public RequestListener _requestListener;
    public BalUpdateListener custom_balUpdateListener;
    public BalUpdateListener money_balUpdateListener;
    public Intent intent;
    public Snackbar snackbar;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public LayoutInflater LAYOUT_INFLATER;
    public ProgressDialog pDialog;
    /**
     * Snapshot taken once in the constructor and used as filter's source, so items added to the
     * caller's list after construction disappear after the next filter call.
     */
    public  List<IPayGetHistory> arraylist;
    public  List<IPayGetHistory> loadlist;
    public String trans_no = "";
    public String bencode = "";


    // Constructor
    public IPayGetHistoryAdapter(Context CONTEXT, List<IPayGetHistory> IPAY_GetHistory_LIST, BalUpdateListener custom_balUpdateListener, BalUpdateListener money_balUpdateListener) {
        this.CONTEXT = CONTEXT;
        this.IPAY_GetHistory_LIST = IPAY_GetHistory_LIST;
        session = new SessionManager(CONTEXT);
        this.custom_balUpdateListener = custom_balUpdateListener;
        this.money_balUpdateListener = money_balUpdateListener;
        // Built with cancel disabled, so once shown it can only be dismissed from code.
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);

        LAYOUT_INFLATER = (LayoutInflater) CONTEXT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Copied element by element, so clearing IPAY_GetHistory_LIST in filter does not empty
        // this snapshot.
        arraylist = new ArrayList<IPayGetHistory>();
        arraylist.addAll(IPAY_GetHistory_LIST);
        loadlist = new ArrayList<IPayGetHistory>();
        loadlist.addAll(IPAY_GetHistory_LIST);


    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // inflate the item Layout

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ipayhistory, parent, false);
        // The row is inflated with attachToRoot false because RecyclerView attaches the returned
        // view itself.
        MyViewHolder vh = new MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        try {
           // Binding is skipped for an empty list; any exception in the labelled fields is caught
           // by the outer handler and leaves the row with whatever text it had before.
           if (IPAY_GetHistory_LIST.size() > 0 && IPAY_GetHistory_LIST != null) {
            holder.bank.setText("Bank. "+IPAY_GetHistory_LIST.get(position).getBank());
            holder.accountnumber.setText("A/C No. "+IPAY_GetHistory_LIST.get(position).getAcno());
            holder.ifsc.setText("IFSC Code. "+IPAY_GetHistory_LIST.get(position).getIfsc());
            holder.transfertype.setText("( " + IPAY_GetHistory_LIST.get(position).getType()+" )");
            holder.amt.setText(AppConfig.RUPEE_SIGN + IPAY_GetHistory_LIST.get(position).getAmount());
            holder.tranid.setText("Trans ID. "+IPAY_GetHistory_LIST.get(position).getTranid());
            holder.rrn.setText("Bank RRN. : "+IPAY_GetHistory_LIST.get(position).getOptxn());
            holder.custid.setText("Customer No. "+IPAY_GetHistory_LIST.get(position).getCust_id());

               // Status, timestamp and refund visibility have their own handler so that an error
               // here still leaves the fields above filled, and the timestamp falls back to its
               // raw text.
               try {
                   // Matching is exact and case-sensitive, so for example "success" in lower case
                   // falls through to the black default branch while still showing its text.
                   if (IPAY_GetHistory_LIST.get(position).getStatus().equals("SUCCESS")) {
                       holder.status.setTextColor(Color.parseColor(AppConfig.SUCCESS));
                       holder.status.setText(IPAY_GetHistory_LIST.get(position).getStatus());
                   }
                   else if (IPAY_GetHistory_LIST.get(position).getStatus().equals("PENDING")) {
                       holder.status.setTextColor(Color.parseColor(AppConfig.PENDING));
                       holder.status.setText(IPAY_GetHistory_LIST.get(position).getStatus());
                   }
                   else if (IPAY_GetHistory_LIST.get(position).getStatus().equals("FAILED")) {
                       holder.status.setTextColor(Color.parseColor(AppConfig.FAILED));
                       holder.status.setText(IPAY_GetHistory_LIST.get(position).getStatus());
                   }
                   else {
                       holder.status.setTextColor(Color.BLACK);
                       holder.status.setText(IPAY_GetHistory_LIST.get(position).getStatus());
                   }
                   // The literal text "null", as an empty JSON value often arrives, is shown
                   // unchanged instead of being passed to the date parser.
                   if (!IPAY_GetHistory_LIST.get(position).getTimestamp().equals("null"))
                   {
                       Date timestamp_formated = DateTimeHelper.parseDateFormat(IPAY_GetHistory_LIST.get(position).getTimestamp());
                       holder.timestamp.setText(DateTimeHelper.toLocaleDateTime(timestamp_formated));
                   }
                   else
                   {
                       holder.timestamp.setText(IPAY_GetHistory_LIST.get(position).getTimestamp());
                   }
                   // Refund shows only for the exact string "true"; INVISIBLE rather than GONE
                   // keeps its space so row layouts line up whether or not refund applies.
                   if (IPAY_GetHistory_LIST.get(position).getAllowrefund().equals("true")) {
                       holder.refund.setVisibility(View.VISIBLE);
                   }
                   else {
                       holder.refund.setVisibility(View.INVISIBLE);
                   }
                   // Tags record the bound position, but the click handler uses
                   // getAdapterPosition, which stays correct after filtering shifts rows.
                   holder.refund.setTag(position);
                   holder.pdf.setTag(position);
                   holder.print.setTag(position);
                   holder.share.setTag(position);
               }
               catch (Exception e) {
                   holder.timestamp.setText(IPAY_GetHistory_LIST.get(position).getTimestamp());
                   e.printStackTrace();
                   FirebaseCrashlytics.getInstance().log(TAG);
                   FirebaseCrashlytics.getInstance().recordException(e);
               }
           }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e1);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, list, matching what onBindViewHolder indexes
        // into.
        return IPAY_GetHistory_LIST.size();
    }


   /**
    * One holder is its own click listener for all four action views and dispatches on the clicked
    * view's id.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



       public AppCompatImageView pdf,print,share;
       public TextView bank,accountnumber,ifsc,amt,status,tranid,transfertype,rrn,custid,timestamp,refund;


        public MyViewHolder(View itemView) {
            super(itemView);


            bank = itemView.findViewById(R.id.bank);
            accountnumber = itemView.findViewById(R.id.accountnumber);
            ifsc = itemView.findViewById(R.id.ifsc);
            amt = itemView.findViewById(R.id.amt);
            status = itemView.findViewById(R.id.status);
            tranid = itemView.findViewById(R.id.tranid);
            transfertype = itemView.findViewById(R.id.transfertype);
            rrn = itemView.findViewById(R.id.rrn);
            custid = itemView.findViewById(R.id.custid);
            timestamp = itemView.findViewById(R.id.timestamp);
            pdf = itemView.findViewById(R.id.pdf);
            print = itemView.findViewById(R.id.print);
            share = itemView.findViewById(R.id.share);
            // Listeners are attached once per holder here, not on every bind, so recycled rows do
            // not stack listeners.
            itemView.findViewById(R.id.pdf).setOnClickListener(this);
            itemView.findViewById(R.id.print).setOnClickListener(this);
            itemView.findViewById(R.id.share).setOnClickListener(this);
            refund = itemView.findViewById(R.id.refund);
            itemView.findViewById(R.id.refund).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // If the holder is detached, getAdapterPosition returns -1 and the list lookup throws,
            // which the branch's handler catches.
            try {
                if (view.getId() == R.id.pdf) {
                    try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The PDF link is the session domain, then PRINT_INVOICE_URL, the transaction
                    // id and TYPE_PDF; ACTION_VIEW hands it to whatever app opens such URLs, and
                    // if none exists the exception is only printed.
                    intent.setData(Uri.parse(session.getDomain() + AppConfig.PRINT_INVOICE_URL + IPAY_GetHistory_LIST.get(getAdapterPosition()).getTranid() + AppConfig.TYPE_PDF));
                    CONTEXT.startActivity(intent);
                        }
                    catch (Exception e) {
                        e.printStackTrace();
                        }
                }
                else if (view.getId() == R.id.print) {
                    try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same invoice URL without the PDF suffix, letting the viewer render the
                    // printable page.
                    intent.setData(Uri.parse(session.getDomain() + AppConfig.PRINT_INVOICE_URL + IPAY_GetHistory_LIST.get(getAdapterPosition()).getTranid()));
                    CONTEXT.startActivity(intent);
                        }
                    catch (Exception e) {
                        e.printStackTrace();;
                        }

                }
                else if (view.getId() == R.id.share) {
                    try {
                     // Receipt text is one labelled field per line, with the timestamp reformatted
                     // by convertTime, which returns the raw text if parsing fails.
                     String shareBody = AppConfig.RBL_BANKNAME + IPAY_GetHistory_LIST.get(getAdapterPosition()).getBank() + "\n"
                                            + AppConfig.RBL_ACCOUNTNO + IPAY_GetHistory_LIST.get(getAdapterPosition()).getAcno() + "\n"
                                            + AppConfig.RBL_IFSCCODE + IPAY_GetHistory_LIST.get(getAdapterPosition()).getIfsc() + "\n"
                                            + AppConfig.RBL_STATUS + IPAY_GetHistory_LIST.get(getAdapterPosition()).getStatus() + "\n"
                                            + AppConfig.RBL_AMOUNT + AppConfig.RUPEE_SIGN + IPAY_GetHistory_LIST.get(getAdapterPosition()).getAmount() + "\n"
                                            + AppConfig.RBL_TRANSID + IPAY_GetHistory_LIST.get(getAdapterPosition()).getTranid() + "\n"
                                            + "Bank RRN " + IPAY_GetHistory_LIST.get(getAdapterPosition()).getOptxn() + "\n"
                                            + "Customer No. " + IPAY_GetHistory_LIST.get(getAdapterPosition()).getCust_id() + "\n"
                                            + AppConfig.RBL_TRANSID + IPAY_GetHistory_LIST.get(getAdapterPosition()).getTranid() + "\n"
                                            + AppConfig.RBL_TIME + convertTime(IPAY_GetHistory_LIST.get(getAdapterPosition()).getTimestamp()) + "\n";
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // createChooser makes the app picker appear each time instead of reusing a
                    // default share target.
                    CONTEXT.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    catch (Exception e) {
                        // Centred toast tells the user the share failed, since the exception is
                        // otherwise only logged.
                        Toast toast = Toast.makeText(CONTEXT, CONTEXT.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        }

                }
                else if (view.getId() == R.id.refund) {
                    try {
                        // Refund needs a non-empty dmttxnid; it travels to IPayOTPActivity under
                        // "beneficiary_id", with the transaction id as "otpReference" and the
                        // unique id under IPAY_INTENT_NO.
                        if (IPAY_GetHistory_LIST.get(getAdapterPosition()).getDmttxnid().length() > 0) {
                            Intent intent = new Intent(CONTEXT, IPayOTPActivity.class);
                            intent.putExtra("beneficiary_id", IPAY_GetHistory_LIST.get(getAdapterPosition()).getDmttxnid());
                            intent.putExtra("otpReference", IPAY_GetHistory_LIST.get(getAdapterPosition()).getTranid());
                            intent.putExtra(AppConfig.IPAY_INTENT_NO, IPAY_GetHistory_LIST.get(getAdapterPosition()).getUniquetxnid());
                            // The extra key is the string "false" and its value marks the OTP
                            // screen's purpose as REFUND.
                            intent.putExtra("false", "REFUND");
                            ((Activity) CONTEXT).startActivity(intent);
                            ((Activity) CONTEXT).finish();
                            ((Activity) CONTEXT).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else {
                            // An empty transaction id gives a warning dialog instead; both button
                            // listeners have empty bodies, so neither takes any action of its own.
                            new FancyAlertDialogs.Builder(CONTEXT)
                                    .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                                    .setTitle(CONTEXT.getString(R.string.oops))
                                    .setMessage("Trans ID not valid")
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
                                    }).build();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }



            }
            catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

        }
    }



    // Filter
    public void filter(String charText) {
        try {
            // The query is lowercased with the default locale, as is each field below, so matching
            // ignores case; for example "sbi" matches a bank named "SBI Bank".
            charText = charText.toLowerCase(Locale.getDefault());
            // The shared list is emptied first, so if a field below is null the catch leaves only
            // the matches found before that item.
            IPAY_GetHistory_LIST.clear();
            // An empty query restores the whole snapshot in its original order.
            if (charText.length() == 0) {
                IPAY_GetHistory_LIST.addAll(arraylist);
            }
            else {
                // The else-if chain stops at the first matching field, so an item whose status and
                // bank both contain the query is still added once.
                for (IPayGetHistory wp : arraylist) {
                    if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_GetHistory_LIST.add(wp);
                    }
                    else if (wp.getBank().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_GetHistory_LIST.add(wp);
                    }
                    else if (wp.getIfsc().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_GetHistory_LIST.add(wp);
                    }
                    else if (wp.getAcno().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_GetHistory_LIST.add(wp);
                    }
                    else if (wp.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_GetHistory_LIST.add(wp);
                    }
                    else if (wp.getAmount().toLowerCase(Locale.getDefault()).contains(charText)) {
                        IPAY_GetHistory_LIST.add(wp);
                    }
                }
            }
            // The list was replaced wholesale, so every row is redrawn rather than notifying
            // single positions.
            notifyDataSetChanged();
        }
        catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG+" FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Turns a server timestamp like ...T14:05:00 into the dd-MM-yyyy hh:mm aa pattern, where that
     * time part becomes 02:05 PM; both formats use the default locale and time zone.
     */
    public final String convertTime(String timestamp)
    {
        String convertedDate = null;
        try {
            String format = "yyyy-MM-dd'T'HH:mm:ss";
            String format2 = "dd-MM-yyyy hh:mm aa";
            String input = timestamp;
            SimpleDateFormat obj = new SimpleDateFormat(format);
            // parse(String) reads from the start and may ignore trailing text, so extra characters
            // after the seconds still parse.
            Date date = obj.parse(input);
            SimpleDateFormat obj2 = new SimpleDateFormat(format2);
            convertedDate = obj2.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            // On any failure, including a null or malformed input, the original text is returned
            // so the share message still has a time value.
            convertedDate = timestamp;
        }
        return convertedDate;
    }

}
