/*
 * Shows the stored list of transfer recipients with a search box and pull-to-refresh, and reloads
 * it from the server on request. onCreateView binds a BeneficiariesAdapter over the shared
 * EKOConstant.BENEFICIARIES_EKO list when that list holds entries, and shows a placeholder layout
 * otherwise. A pull calls getAllReceipents, which checks connectivity and posts a request with
 * this fragment as listener. The reply arrives in onStatus, which stops the spinner and then
 * either rebuilds the adapter over the shared list or shows the server's message in a dialog.
 */
package com.callabex.eko.ekofragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.eko.adapter.BeneficiariesAdapter;
import com.callabex.eko.ekorequestmanager.GetAllRecipientRequest;
import com.callabex.eko.utils.EKOConstant;
import com.callabex.fancydialog.Animation;
import com.callabex.fancydialog.FancyAlertDialogListener;
import com.callabex.fancydialog.FancyAlertDialogs;
import com.callabex.fancydialog.Icon;
import com.callabex.listener.RequestListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BeneficiariesFragment extends Fragment implements RequestListener {
    public static final String TAG = BeneficiariesFragment.class.getSimpleName();
    public View view;
    public EditText search;
    public StickyListHeadersListView morelist_view;

    public SwipeRefreshLayout swipeRefreshLayout;
    public SessionManager session;
    public BeneficiariesAdapter adapter;
    public RequestListener requestListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, so the search field does not raise
        // it at once.
        this.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        // Held in a field so the request in getAllReceipents gets this fragment as its
        // RequestListener, and its reply reaches onStatus.
        requestListener = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The choice uses the list's size when the view is created. With an empty list only the
        // placeholder is inflated: the search, list and swipe fields stay unset and no
        // pull-to-refresh is attached.
        if (EKOConstant.BENEFICIARIES_EKO.size() > 0) {
            view = inflater.inflate(R.layout.fragment_allbeneficiaries_eko, container, false);
            search = (EditText) view.findViewById(R.id.searchtext);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swirefersh);
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            morelist_view = (StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview);
            adapter = new BeneficiariesAdapter(getActivity(), EKOConstant.BENEFICIARIES_EKO, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_EKO);
            morelist_view.setAdapter(adapter);
            search.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit passes the whole current text, lowercased with the device
                            // locale, so the filter sees the full query rather than the single
                            // change. For example, typing "Ra" filters by "ra".
                            adapter.filter(search.getText().toString()
                                    .toLowerCase(Locale.getDefault()));
                        }
                    });

            try {

                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        getAllReceipents();

                    }
                });
            } catch (Exception e) {
                // Reached only if attaching the listener throws; the spinner is switched off so it
                // is not left running.
                swipeRefreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        } else {
            view = inflater.inflate(R.layout.tab2_fragment, container, false);

        }



        return view;
    }

    public void getAllReceipents() {

        try {
            // Connectivity is checked first; when offline no request is sent and a warning dialog
            // is shown instead.
            boolean isONline = CommonsObjects.networkCheck.checkNow(getActivity());
            if (isONline)

            {
                // The spinner goes on here and is turned off in onStatus when the reply comes
                // back.
                swipeRefreshLayout.setRefreshing(true);
                // The body carries the user's API token, the EKO customer id and the response
                // format, each under a key name the session supplies. The URL joins the domain,
                // the EKO web-service path and the get-all-recipients path.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
                params.put(session.PARAM_CUST_ID(), session.getPrefEkoCustomerId());
                params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
                GetAllRecipientRequest.getInstance(getActivity()).serverRequest(requestListener, session.getDomain() + session.EKO_WS() + session.EKO_GETALLRECEIPENTS(), params);


            } else {

                // No request will be sent, so nothing else would stop the spinner; it is stopped
                // here.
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
                            // Both buttons have empty handlers, so the dialog only tells the user
                            // the connection is missing.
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

            // Any exception is printed and reported to Crashlytics, and the fragment carries on.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    @Override
    public void onStatus(String statuscode, String message) {
        try {

            // The null check covers the placeholder layout, where the swipe layout was never
            // looked up.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);

            }
            // Status "0" means the recipient list loaded. Any other code shows the message passed
            // in, in a warning dialog with no-op buttons.
            if (statuscode.equals("0")) {
                morelist_view = (StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview);
                // A new adapter is built over the shared EKOConstant.BENEFICIARIES_EKO list, which
                // the request is expected to fill. It is kept in the field, so the search box
                // filters the adapter that is shown.
                adapter = new BeneficiariesAdapter(getActivity(), EKOConstant.BENEFICIARIES_EKO, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_EKO);
                morelist_view.setAdapter(adapter);

            } else {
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
            // Failures while handling the reply are reported rather than thrown, so the spinner
            // may already be off with the list left as it was.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }
}
