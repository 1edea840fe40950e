/*
 * Shows the SP beneficiary list under sticky headers and filters it as the user types in the
 * search box. It reuses the RBL screen's text watcher to forward each change to the adapter.
 */
package com.callabex.spdmr.dmrfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.rbldmr.rblfragment.RBLBeneficiariesFragment;
import com.callabex.spdmr.spadapter.SPBeneficiariesAdapter;
import com.callabex.spdmr.utils.SPConstant;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** SP tab 0: the customer's beneficiaries (from the last customer lookup), with a search box. */
public class SPBeneficiariesFragment extends Fragment {
    /**
     * Created anew on each onCreateView, so it belongs to the current view.
     */
    public SPBeneficiariesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmr_list, container, false);
        // Receives the list object held in SPConstant.BENEFICIARIES_SP at the moment the view is
        // created, along with two balance-update listeners from AppConfig.
        adapter = new SPBeneficiariesAdapter(getActivity(), SPConstant.BENEFICIARIES_SP, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_SP);
        ((StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview)).setAdapter(adapter);
        ((EditText) view.findViewById(R.id.search_benef)).addTextChangedListener(new RBLBeneficiariesFragment.Search(s -> adapter.filter(s)));
        return view;
    }
}
