/*
 * Shows the transaction history for the customer number stored in the session, in a sticky-header
 * list that reloads on pull-to-refresh. onCreate registers the fragment as its own
 * RequestListener. onCreateView binds an SPTransHistoryAdapter over the shared
 * SPConstant.TRANSACTION_SP list and calls getTrans. getTrans either posts the request through
 * GetTransactionRequest or, when offline, shows a warning dialog, and the server's answer comes
 * back through onStatus, which stops the spinner and then rebinds the list or shows the message.
 * mActivity, session, view and swipeRefreshLayout are shared across these steps, so getTrans and
 * onStatus depend on onCreate and onCreateView having run first.
 */
package com.callabex.spdmr.dmrfragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;
import com.callabex.spdmr.spadapter.SPTransHistoryAdapter;
import com.callabex.spdmr.sprequestdmr.GetTransactionRequest;
import com.callabex.spdmr.utils.SPConstant;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TransactionFragment extends Fragment implements RequestListener {

    public static final String TAG = TransactionFragment.class.getSimpleName();
    /**
     * Set in onAttach and again in onCreate; getTrans uses it for the network check and the
     * request, while the dialogs call getActivity() directly.
     */
    public Activity mActivity = null;
    public View view;
    public SessionManager session;
    /**
     * Created in onCreateView and null before that, which is why onStatus checks it before
     * stopping the spinner.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public StickyListHeadersListView morelist_view;

    /**
     * Holds this fragment (set in onCreate) and is what getTrans hands to GetTransactionRequest,
     * so replies are delivered to onStatus.
     */
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and needs getActivity() to be non-null, which holds once the
        // fragment is attached; it keeps the soft keyboard hidden on this list screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        session = new SessionManager(getActivity());

        requestListener=this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container because the returned view is added by the
        // fragment manager; the root is kept in the view field so onStatus can find the list
        // again.
        view = inflater.inflate(R.layout.fragment_spalltran, container, false);

        swipeRefreshLayout =(SwipeRefreshLayout)view.findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        morelist_view = (StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview);
        // The adapter reads SPConstant.TRANSACTION_SP as it stands now, so rows already held there
        // appear at once while the fetch below runs.
        SPTransHistoryAdapter adapter = new SPTransHistoryAdapter(getActivity(), SPConstant.TRANSACTION_SP);
        morelist_view.setAdapter(adapter);

        try {

            // The first load does not turn the spinner on; only a user swipe does, and both finish
            // paths (the offline branch and onStatus) turn it off.
            getTrans(session.getPrefCustomer());

            // Registered after the first request; each swipe reads the customer number from the
            // session again and repeats the same fetch.
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            getTrans(session.getPrefCustomer());

                        }
                    }
            );


        }catch (Exception e){
            // If anything above throws, the spinner is stopped so it cannot stay spinning.
            swipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }


        return view;
    }


    /**
     * Returns nothing; the outcome reaches onStatus through the requestListener passed to
     * GetTransactionRequest.
     */
    public void getTrans(String number) {

        try {
            if (CommonsObjects.networkCheck.checkNow(mActivity)) {

                Map<String, String> transParams = new HashMap<>();

                transParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                // A new session value on every call: "d" followed by the current epoch
                // milliseconds, so a clock reading of 1234 ms gives "d1234" and two refreshes
                // differ unless they fall in the same millisecond.
                transParams.put(session.PARAM_SESSION(), "d" + System.currentTimeMillis());
                transParams.put(session.PARAM_NUMBER(), number);
                // Parameter names and the format value all come from SessionManager, so the
                // request's field names are changed there, not here.
                transParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());

                // The URL is the plain concatenation of domain, web-service path and transaction
                // path; nothing is inserted between them, so any slashes must already be in the
                // session values.
                GetTransactionRequest.getInstance(mActivity).serverRequest(requestListener, session.getDomain()
                        + session.SPAISA_WS() + session.SPAISA_GET_TRANS(), transParams);


            } else {
                // No request is sent on this branch, so onStatus will not run for it and the
                // spinner has to be stopped here.
                swipeRefreshLayout.setRefreshing(false);
                // isCancellable(false) stops the dialog from being dismissed by tapping outside
                // it, and both button handlers are empty, so no retry happens; the user has to
                // swipe again.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            // Any failure is logged under TAG and recorded as a non-fatal Crashlytics report
            // instead of crashing the screen.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * "TD" and "ELSE" rebind the list, while "ERROR" and every other status show the server's
     * message in a warning dialog. A null status throws inside the try, is only recorded to
     * Crashlytics and leaves the list unchanged.
     */
    @Override
    public void onStatus(String status, String message) {

        try {
            if(swipeRefreshLayout!=null)
                swipeRefreshLayout.setRefreshing(false);

            if (status.equals("TD")) {
                // The list view is looked up again from the saved root, and a new adapter over
                // SPConstant.TRANSACTION_SP makes it show whatever that shared list holds now.
                morelist_view =  view.findViewById(R.id.activity_stickylistheaders_listview);
                SPTransHistoryAdapter adapter = new SPTransHistoryAdapter(getActivity(), SPConstant.TRANSACTION_SP);
                morelist_view.setAdapter(adapter);

            } else if (status.equals("ERROR")) {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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
            } else if (status.equals("ELSE")) {
                // Treated exactly like "TD": the list is rebound and no error is shown.
                morelist_view =  view.findViewById(R.id.activity_stickylistheaders_listview);
                SPTransHistoryAdapter adapter = new SPTransHistoryAdapter(getActivity(), SPConstant.TRANSACTION_SP);
                morelist_view.setAdapter(adapter);
            } else {
                // Any status other than the three above gets the same warning dialog as "ERROR",
                // showing the server's message.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), Icon.Visible)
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


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; onCreate later overwrites mActivity with
        // getActivity(), which is the same host.
        if (context instanceof Activity){
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
