/*
 * Shows the beneficiary list from the shared IPayConstant.IPAY_BENEFICIARYDETAIL collection in a
 * searchable RecyclerView with pull to refresh. If that collection is empty when the view is
 * created, a placeholder layout is shown instead. For the list, onCreateView calls
 * BeneficiaryListRefersh, which builds an IPayBeneficiariesAdapter over the shared collection and
 * connects the search box to the adapter's filter. A pull to refresh runs BeneficiaryListRefersh
 * again, which rebuilds the adapter from the in-memory collection without any network request.
 */
package com.callabex.ipaydmr.ipayfragment;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.ipaydmr.adapter.IPayBeneficiariesAdapter;
import com.callabex.ipaydmr.utils.IPayConstant;
import com.callabex.listener.RequestListener;

import java.util.Locale;

public class IPayBeneficiariesFragment extends Fragment implements RequestListener {
    public static final String TAG = IPayBeneficiariesFragment.class.getSimpleName();
    public View view;
    public RequestListener requestListener;
    public SessionManager session;
    public EditText search;
    public RecyclerView listView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IPayBeneficiariesAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden so the search box does not open it when the fragment appears;
        // this dereferences getActivity(), so the fragment must already be attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        // requestListener points at this fragment, but onStatus below ignores every status.
        requestListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This local shadows the public view field, which this method leaves unset.
        View view;
        // The layout is chosen once per view creation: with three beneficiaries the list layout is
        // used; with none, the tab2_fragment placeholder is returned and search, listView and
        // swipeRefreshLayout are not assigned here.
        if (IPayConstant.IPAY_BENEFICIARYDETAIL.size()>0) {
            view = inflater.inflate(R.layout.fragment_ipaybeneficiarieslist, container, false);
            search = (EditText) view.findViewById(R.id.searchtext);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swirefersh);
            swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            try {

                listView = (RecyclerView) view.findViewById(R.id.activity_listview);
                BeneficiaryListRefersh();

                // A refresh only rebuilds the adapter from whatever the shared collection holds at
                // that moment.
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        BeneficiaryListRefersh();
                    }
                });

            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        } else {
            view = inflater.inflate(R.layout.tab2_fragment, container, false);
        }
        return view;
    }

    public final void BeneficiaryListRefersh() {
        try {
            // The spinner is stopped at once because the rebuild sends no request to wait for; the
            // null check covers calls made before the list layout was inflated.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);

            // A new adapter over the same shared collection replaces the previous one; listView
            // and search must already be assigned, or the resulting exception is caught and
            // recorded below.
            adapter = new IPayBeneficiariesAdapter(getActivity(), IPayConstant.IPAY_BENEFICIARYDETAIL, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_IPAY);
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
                    // The watcher reads the adapter field at each edit, so it always filters the
                    // adapter built most recently; the query is lower-cased in the default locale,
                    // so "Ram" becomes "ram".
                    adapter.filter(search.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Logs the fragment's TAG as a breadcrumb, then records the exception in Crashlytics.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * requestListener is never passed to a request here, so this callback does nothing.
     */
    @Override
    public void onStatus(String statusCode, String message) {}
}
