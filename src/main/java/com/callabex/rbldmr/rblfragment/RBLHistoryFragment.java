/*
 * Shows the sender's RBL transfer history, fetched each time the view is built. onCreateView sends
 * the history request with the API token plus the RBL session id and remitter code stored by the
 * sender lookup. The reply comes back through onStatus, which builds the adapter from
 * RBLConstant.GETHISTORY and attaches it. Until then the adapter is null, so typed search text is
 * ignored.
 */
package com.callabex.rbldmr.rblfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.config.CommonsObjects;
import com.callabex.listener.RequestListener;
import com.callabex.rbldmr.adapter.RBLGetHistoryAdapter;
import com.callabex.rbldmr.rblrequestmanager.RBLGetHistoryRequest;
import com.callabex.rbldmr.utils.RBLConstant;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** RBL tab 1: the sender's transfers, with a search box; share and refund are on the rows. */
public class RBLHistoryFragment extends Fragment implements RequestListener {
    public RBLGetHistoryAdapter adapter;
    public StickyListHeadersListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmr_list, container, false);
        listView = view.findViewById(R.id.activity_stickylistheaders_listview);
        ((EditText) view.findViewById(R.id.search_benef)).addTextChangedListener(new RBLBeneficiariesFragment.Search(s -> {
            if (adapter != null) adapter.filter(s);
        }));
        SessionManager session = new SessionManager(getActivity());
        // With no network the request is skipped, the list never gets an adapter and onStatus is
        // not called.
        if (CommonsObjects.networkCheck.checkNow(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put(session.PARAM_API(), session.getUSER_API_TOKEN());
            params.put(session.PARAM_RBL_SESSION_ID(), session.getPrefRblSession());
            params.put(session.PARAM_RBL_REMIT_CODE(), session.getPrefRblCustomer());
            params.put(session.PARAM_FORMAT(), session.PARAM_JSONFILE());
            RBLGetHistoryRequest.getInstance(getActivity()).serverRequest(this, session.getDomain() + session.RBL_WS() + session.RBL_GET_HISTORY(), params);
        }
        return view;
    }

    @Override
    public void onStatus(String status, String message) {
        // The reply can arrive after the fragment has left its activity; there would then be no
        // context to build an adapter with.
        if (getActivity() == null) return;
        // Only HISTORY carries rows. ELSE (an empty history), ERROR and any server status all show
        // an empty list; for example, status "ERROR" gets a new empty ArrayList.
        adapter = new RBLGetHistoryAdapter(getActivity(), status.equals("HISTORY") ? RBLConstant.GETHISTORY : new java.util.ArrayList<>(),
                AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_RBL);
        listView.setAdapter(adapter);
    }
}
