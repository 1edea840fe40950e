/*
 * Shows one category page of mobile tariff plans. The page reads category and type from its
 * arguments. When the type is the mobile type, it keeps only entries of the shared list
 * Constant.TARIFFS_MOBILE whose type equals the category, and shows them in a vertical list. Any
 * other type shows only an error toast. Exceptions are caught and recorded, and the inflated view
 * is returned either way.
 */
package com.callabex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.callabex.R;
import com.callabex.adapter.PlanListAdapter;
import com.callabex.appsession.SessionManager;
import com.callabex.config.AppConfig;
import com.callabex.model.TariffsListBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyPagerFragment extends Fragment {
    public static final String TAG = MyPagerFragment.class.getSimpleName();
    public View view;
    public RecyclerView recyclerView;
    public PlanListAdapter adapter;
    public SessionManager session;
    public String Type = "Recharge";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the soft keyboard on the host activity's window. The activity is available because
        // onCreate runs after attachment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_plan, container, false);
        try {
            // The arguments must be supplied by whoever creates the fragment. A missing bundle
            // throws here; the exception is recorded below and the page is returned with no list.
            int position = getArguments().getInt("position");
            String categories = getArguments().getString("categories");
            String getTariffsTypes = getArguments().getString("type");
            // equals is called on the argument, so a missing "type" entry also throws and ends in
            // the catch block.
            if (getTariffsTypes.equals(AppConfig.TYPE_MOBILE)) {
                // A null or empty shared list leaves the page blank, without any toast.
                if (Constant.TARIFFS_MOBILE != null && Constant.TARIFFS_MOBILE.size() > 0) {
                    List<TariffsListBean> filteredList = new ArrayList<>();
                    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    // Filtering is an exact string match on each entry's type. For example, shared
                    // types A, B, A with category A give a two-entry list that keeps the original
                    // order.
                    for (int i = 0; i < Constant.TARIFFS_MOBILE.size(); i++) {
                        if (Constant.TARIFFS_MOBILE.get(i).getType().equals(categories)) {
                            filteredList.add(Constant.TARIFFS_MOBILE.get(i));
                        }
                    }

                    // The adapter also receives the category string. A category with no matches
                    // still gets an adapter, just an empty one.
                    PlanListAdapter adapter = new PlanListAdapter(getActivity(), filteredList, categories);
                    // setHasFixedSize tells the RecyclerView that adapter changes will not resize
                    // it, which saves relayout work.
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                }
            } else {
                // Any type other than the mobile type lands here, with a generic "try again"
                // message.
                Toast.makeText(getActivity(), getResources().getString(R.string.something_try), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return view;
    }

    /**
     * onAttach and onDetach only delegate to the superclass; this fragment keeps no state to set
     * up or release in them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
