/*
 * Shows the transaction history held in the shared IPayConstant.IPAY_GETHISTORY collection in a
 * searchable RecyclerView with pull to refresh, or a placeholder layout when that collection is
 * empty at view creation. Unlike the list rebuild in the beneficiaries fragment, a pull to refresh
 * here calls Gethistory. Gethistory checks connectivity, builds the request parameters from the
 * session and sends them through IPayGetHistoryListRequest with this fragment as listener. The
 * reply arrives in onStatus, which stops the spinner. It then either rebuilds the adapter over the
 * shared collection or shows a warning dialog carrying the server message.
 */
package com.callabex.ipaydmr.ipayfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.callabex.ipaydmr.adapter.IPayGetHistoryAdapter;
import com.callabex.ipaydmr.ipayrequestmanager.IPayGetHistoryListRequest;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IPayBeneficiariesTransFragment extends Fragment implements RequestListener {
    public static final String TAG = IPayBeneficiariesTransFragment.class.getSimpleName();
    public View view;
    public RequestListener requestListener;
    public SessionManager session;
    public EditText search;
    public RecyclerView listView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IPayGetHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard from opening over the search box; this dereferences getActivity(), so
        // the fragment must already be attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        // This fragment is handed to every history request as its callback, so replies land in
        // onStatus.
        requestListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This local shadows the public view field, which this method leaves unset.
        View view;
        // With, say, five history entries the list layout is built; with none, the tab3_fragment
        // placeholder is returned and listView, adapter and swipeRefreshLayout are not assigned
        // here.
        if (IPayConstant.IPAY_GETHISTORY.size()>0) {
            view = inflater.inflate(R.layout.fragment_ipaybeneficiarieslist, container, false);
            search = (EditText) view.findViewById(R.id.searchtext);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swirefersh);
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            listView = (RecyclerView) view.findViewById(R.id.activity_listview);
            // The adapter wraps the shared collection itself, and onStatus replaces it with a new
            // adapter after a successful reload.
            adapter = new IPayGetHistoryAdapter(getActivity(), IPayConstant.IPAY_GETHISTORY, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_IPAY);
            listView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            listView.setLayoutManager(linearLayoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(adapter);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence cs, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Reads the adapter field at each edit, so after onStatus swaps adapters the
                    // search filters the new one; the query is lower-cased in the default locale,
                    // so "NEFT" becomes "neft".
                    adapter.filter(search.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });

            try {
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Starts a server reload; the spinner keeps turning until onStatus or the
                        // no-network branch stops it.
                        Gethistory();
                    }
                });


            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                e.printStackTrace();
            }



        } else {
            // Placeholder shown when there is no history; it has no refresh control, so Gethistory
            // is not triggered from this view.
            view = inflater.inflate(R.layout.tab3_fragment, container, false);
        }
        return view;
    }


    /**
     * Sends the history request asynchronously; the result comes back through onStatus rather than
     * as a return value.
     */
    public void Gethistory() {
        try {
            // Without a connection no request is sent, and the else branch stops the spinner and
            // shows a warning dialog.
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                // The map carries three entries: the user's API token, the IPay remitter id stored
                // in the session, and the response format.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                stringMap.put(session.PARAM_IPAY_REMITTER_ID(), session.getPrefIPayCustomer());
                stringMap.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                // The endpoint depends on the session's DMR type: domain + IPAY_WS +
                // IPAY_GET_HISTORY for IPay, or domain + SIX_WS + IPAY_GET_HISTORY for DMR6; any
                // other type sends nothing.
                if (session.getDMRType().equals(AppConfig.IPAY_TYPE)) {
                    IPayGetHistoryListRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.IPAY_WS()+session.IPAY_GET_HISTORY(), stringMap);
                } else if (session.getDMRType().equals(AppConfig.DMR6_TYPE)) {
                    IPayGetHistoryListRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain()+session.SIX_WS()+session.IPAY_GET_HISTORY(), stringMap);
                }


            } else {
                // The spinner is stopped here because no reply will come to stop it.
                swipeRefreshLayout.setRefreshing(false);
                // Both buttons have empty handlers, so either one only closes the dialog;
                // isCancellable(false) means the user must press a button to dismiss it.
                new FancyAlertDialogs.Builder(getActivity())
                        .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                        .setAnimation(Animation.POP).isCancellable(false)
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
            // Logs the fragment's TAG as a breadcrumb, then records the exception in Crashlytics.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Receives the result code and message from the history request; the codes handled are
     * "IPAYH0", "IPAYH1" and "ERROR", and anything else falls to default.
     */
    @Override
    public void onStatus(String statusCode, String message) {
        try {
            // swipeRefreshLayout is only assigned when the list layout was inflated, hence the
            // null check before stopping the spinner.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);

            // A null statusCode makes the String switch throw a NullPointerException, which the
            // catch below records.
            switch (statusCode) {
                case "IPAYH0": {
                    // Guards against a reply that arrives after the fragment has detached, when
                    // there is no context to build the adapter.
                    if (getActivity() != null) {
                        // Builds a fresh adapter over IPayConstant.IPAY_GETHISTORY and reattaches
                        // the layout manager and animator, so the list shows whatever that shared
                        // collection now holds.
                        adapter = new IPayGetHistoryAdapter(getActivity(), IPayConstant.IPAY_GETHISTORY, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_IPAY);
                        listView.setHasFixedSize(true);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        listView.setLayoutManager(linearLayoutManager);
                        listView.setItemAnimator(new DefaultItemAnimator());
                        listView.setAdapter(adapter);
                    }
                    break;
                }
                // This code stops the spinner and makes no other change to the screen.
                case "IPAYH1": {

                    break;
                }
                // Shows the message from the server in a non-cancellable warning dialog whose
                // buttons only close it.
                case "ERROR": {
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false)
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
                    break;
                }
                // Any unrecognised code gets the same warning dialog as "ERROR", built from the
                // message that came with the reply.
                default: {
                    new FancyAlertDialogs.Builder(getActivity())
                            .setBackgroundColor(Color.parseColor(AppConfig.WARNING))
                            .setTitle(getString(R.string.oops))
                            .setMessage(message)
                            .setNegativeBtnText(getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL))
                            .setPositiveBtnText(getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.WARNING))
                            .setAnimation(Animation.POP).isCancellable(false)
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
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Logs the fragment's TAG as a breadcrumb, then records the exception in Crashlytics.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
