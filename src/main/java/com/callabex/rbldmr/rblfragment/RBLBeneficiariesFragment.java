/*
 * Shows the beneficiaries that the last sender lookup stored, sending no request of its own, and
 * narrows them as the user types. The view inflates the shared list layout and hands the stored
 * list and two balance-update listeners to an adapter. Search then connects the search box to the
 * adapter's filter.
 */
package com.callabex.rbldmr.rblfragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.callabex.R;
import com.callabex.config.AppConfig;
import com.callabex.rbldmr.adapter.RBLBeneficiariesAdapter;
import com.callabex.rbldmr.utils.RBLConstant;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** RBL tab 0: the sender's beneficiaries (from the last sender lookup), with a search box. */
public class RBLBeneficiariesFragment extends Fragment {
    public RBLBeneficiariesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmr_list, container, false);
        // Passes the list that RBLConstant.BENEFICIARIES refers to at this moment; a later lookup
        // assigns a new list to that field rather than altering this one.
        adapter = new RBLBeneficiariesAdapter(getActivity(), RBLConstant.BENEFICIARIES, AppConfig.BALUPDATELISTENER, AppConfig.BALUPDATELISTENER_RBL);
        ((StickyListHeadersListView) view.findViewById(R.id.activity_stickylistheaders_listview)).setAdapter(adapter);
        ((EditText) view.findViewById(R.id.search_benef)).addTextChangedListener(new Search(s -> adapter.filter(s)));
        return view;
    }

    /** Runs a filter with the text typed. */
    public static class Search implements TextWatcher {
        private final java.util.function.Consumer<String> filter;

        public Search(java.util.function.Consumer<String> filter) {
            this.filter = filter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every keystroke with the box's whole current text, so the filter always
            // gets the full query, and an emptied box passes an empty string.
            filter.accept(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
