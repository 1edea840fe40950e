/*
 * Shows the money-transfer history in a sticky-header list and reloads it from the server.
 * onCreateView binds a TransactionsAdapter to the shared EKOConstant.TRANSACTION_EKO list at once,
 * then calls getTrans, which posts a history request with this fragment as listener. Pulling to
 * refresh, or any call to onTransactions through AppConfig.TRANSACTIONS_LISTENER, runs getTrans
 * again. The reply reaches onStatus, which stops the spinner and then either binds a fresh adapter
 * over the shared list or shows the message in a dialog.
 */
package com.callabex.eko.ekofragment;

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
import com.callabex.eko.adapter.TransactionsAdapter;
import com.callabex.eko.ekorequestmanager.TransactionsListRequest;
import com.callabex.eko.listener.TransactionsListener;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TransactionsFragment extends Fragment implements RequestListener, TransactionsListener {
    public static final String TAG = TransactionsFragment.class.getSimpleName();
    public View view;
    public SessionManager session;
    public StickyListHeadersListView morelist_view;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RequestListener requestListener;
    public TransactionsListener transactionsListener;
    /**
     * Host activity used for the network check and the request; it is set in onAttach and again in
     * onCreate.
     */
    public Activity mActivity = null;


    public TransactionsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen is open.
        this.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        session = new SessionManager(getActivity());
        requestListener = this;
        transactionsListener = this;
        // Publishes this instance in a static AppConfig field, so other code can call
        // onTransactions to make it reload.
        AppConfig.TRANSACTIONS_LISTENER = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_alltran_eko, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        morelist_view = (StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview);
        // The previously loaded entries in the shared list are shown while the fresh request is
        // under way.
        TransactionsAdapter adapter = new TransactionsAdapter(getActivity(), EKOConstant.TRANSACTION_EKO);
        morelist_view.setAdapter(adapter);
        try {
            // getTrans runs each time the view is created, so the history is fetched again on
            // every creation, not only on a pull.
            getTrans();
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getTrans();
                }
            });
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onTransactions(String status, String message, String json) {
        // The arguments are ignored; any notification simply triggers a reload.
        getTrans();
    }

    public void getTrans() {

        try {
            // Uses mActivity, the activity saved at attach or create time, for both the
            // connectivity check and the request.
            boolean isONline = CommonsObjects.networkCheck.checkNow(mActivity);
            // Unlike the recipient reload, this does not switch the spinner on; during a pull the
            // swipe layout shows it by itself, and onStatus turns it off.
            if (isONline) {

                // The same token, customer id and format keys as the recipient request, but sent
                // to the history path.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                TransactionsListRequest.getInstance(mActivity).serverRequest(requestListener, session.getDomain() + session.EKO_WS() + session.EKO_GETHISTORY(), params);


            } else {
                // No request will be sent, so the spinner is stopped here.
                swipeRefreshLayout.setRefreshing(false);
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  // for @ColorInt int
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  // for @ColorInt int
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  // for @ColorInt int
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

            // Exceptions are printed and reported to Crashlytics, and the screen stays as it was.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }


    @Override
    public void onStatus(String statuscode, String message) {
        try {

            // Guards a reply that arrives before onCreateView has set the swipe layout, for
            // instance after a reload started through onTransactions.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);

            }

            // "TD" and "ELSE" both rebind the list. "ERROR" and any other code show the message
            // passed in, in the same warning dialog.
            if (statuscode.equals("TD")) {
                // The list view is looked up again only when the fragment is attached and the
                // shared list has entries; otherwise the field set in onCreateView is used.
                if (getActivity() != null) {
                    if (EKOConstant.TRANSACTION_EKO.size() > 0) {
                        morelist_view = (StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview);

                    }
                }
                // A fresh adapter over the shared list replaces the old one, so the rows reflect
                // whatever that list holds now; an empty list gives no rows.
                TransactionsAdapter adapter = new TransactionsAdapter(getActivity(), EKOConstant.TRANSACTION_EKO);
                morelist_view.setAdapter(adapter);

            } else if (statuscode.equals("ERROR")) {
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  // for @ColorInt int
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  // for @ColorInt int
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  // for @ColorInt int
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
            } else if (statuscode.equals("ELSE")) {
                if (getActivity() != null) {
                    if (EKOConstant.TRANSACTION_EKO.size() > 0) {
                        morelist_view = (StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview);
                    }
                }
                TransactionsAdapter adapter = new TransactionsAdapter(getActivity(), EKOConstant.TRANSACTION_EKO);
                morelist_view.setAdapter(adapter);
            } else {
                // Unrecognised codes get the same dialog as ERROR.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))  // for @ColorInt int
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))  // for @ColorInt int
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))  // for @ColorInt int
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
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // onAttach receives a Context, and only an Activity is stored. onCreate later sets
        // mActivity from getActivity either way.
        if (activity instanceof Activity) {
            mActivity = (Activity) activity;
        }

    }

    @Override
    public void onDetach() {
        // Nothing extra happens on detach; mActivity and the AppConfig listener keep their values.
        super.onDetach();
    }


}
