/*
 * Shows the signed-in user's payment requests in a pull-to-refresh RecyclerView and reloads them
 * on demand. Creating the view installs a MyRequestsAdapter and calls getRequest, which posts the
 * session's API token and format to the payment-request list URL when the network check passes,
 * naming this fragment as the RequestListener. The reply comes back through onStatus, which stops
 * the refresh spinner and then either installs a new adapter or shows a warning dialog with the
 * server message. Delete events reach onDelete, either from the adapter or through the static
 * AppConfig.DELETELISTENER, and trigger the same reload.
 */
package com.callabex.fragments;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.MyRequestsAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.DeleteListener;
import com.callabex.listener.RequestListener;
import com.callabex.requestmanager.MyRequestsListRequest;
import com.callabex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

public class MyPaymentRequestsFragment extends Fragment implements RequestListener, DeleteListener {

    public static final String TAG = MyPaymentRequestsFragment.class.getSimpleName();
    /**
     * Set in onAttach and again in onCreate, so it is non-null before onCreateView calls
     * getRequest, which needs it for the network check and the request singleton.
     */
    public Activity mActivity = null;
    public SessionManager session;
    /**
     * Both listener fields hold this fragment: one is handed to the request manager for onStatus,
     * the other to each adapter it builds.
     */
    public RequestListener requestListener;
    public DeleteListener deleteListener;
    public RecyclerView listView;
    public View view;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreate runs only after the fragment is
        // attached.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        session = new SessionManager(getActivity());
        requestListener = this;
        deleteListener = this;
        // The most recently created instance of this fragment is the one reached through this
        // static field.
        AppConfig.DELETELISTENER = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Kept in a field because onStatus looks the list up again from this view when a reply
        // arrives.
        view = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange,R.color.swipe_green, R.color.swipe_blue);
        listView= (RecyclerView) view.findViewById(R.id.activity_listview);
        // The adapter gets only the request context constant and the delete listener from here; no
        // list data is passed in.
        MyRequestsAdapter orderlistAdapter = new MyRequestsAdapter(getActivity(), Constant.MYREQUESTS, deleteListener);
        listView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(orderlistAdapter);
        // If registering the listener throws, the spinner is cleared and the exception is logged
        // to Crashlytics under TAG.
        try {
            getRequest();
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each pull reruns the full request; the spinner is stopped later in onStatus
                    // or in the offline branch of getRequest.
                    getRequest();
                }
            });
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDelete(String status, String message, final String from) {
        getRequest();
    }

    /**
     * Sends one list request per call with no guard against overlapping calls, so rapid refreshes
     * can each produce their own onStatus reply.
     */
    public void getRequest() {
        try {
            // Offline case: no request is sent; the spinner is stopped and a non-cancellable
            // warning dialog is shown whose button handlers are empty.
            if (CommonsObjects.networkCheck.checkNow(mActivity)) {
                Map<String, String> jsonParams = new HashMap<>();
                // Both parameter names and values come from the session, so the body is the API
                // token plus the response format.
                jsonParams.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                jsonParams.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The URL is domain, version segment and list path joined with no separators added
                // here, so each session value must already carry its own slashes.
                MyRequestsListRequest.getInstance(mActivity).serverRequest(requestListener, session.getDomain() + session.getV5() + session.MYPAYMENTREQUEST_LIST_URL(), jsonParams);
            } else {
                swipeRefreshLayout.setRefreshing(false);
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called by the request manager with a status keyword; matching is exact and case-sensitive,
     * and a null status throws inside the try and is only logged.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            // Guarded because the spinner exists only after onCreateView; it is stopped first so
            // every branch ends the refresh.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            // "REQ" and "ELSE" take identical paths and replace the adapter with a fresh one;
            // "ERROR" and any other status show the server message in the same dialog.
            if (status.equals("REQ")) {
                // The list is found again from the stored view rather than the listView field, and
                // the layout manager and animator are replaced along with the adapter.
                listView= (RecyclerView) view.findViewById(R.id.activity_listview);
                MyRequestsAdapter orderlistAdapter = new MyRequestsAdapter(getActivity(), Constant.MYREQUESTS, deleteListener);
                listView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(layoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(orderlistAdapter);
            } else if (status.equals("ERROR")) {
                // This branch builds the dialog from mActivity, while the final else uses
                // getActivity(); the dialog content is otherwise the same.
                new FancyAlertDialogs.Builder(mActivity)
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(mActivity, R.drawable.ic_warning_black_24dp), Icon.Visible)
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
                // Same rebuild as the "REQ" branch: a new adapter, layout manager and animator on
                // the list found in the stored view.
                listView= (RecyclerView) view.findViewById(R.id.activity_listview);
                MyRequestsAdapter orderlistAdapter = new MyRequestsAdapter(getActivity(), Constant.MYREQUESTS, deleteListener);
                listView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
                listView.setLayoutManager(layoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(orderlistAdapter);
            } else {
                // Fallback for any status other than the three keywords, for example an empty
                // string, showing whatever message came with it.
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
        // Captures the host early so mActivity is available before onCreate; a non-Activity
        // context leaves it unchanged.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
