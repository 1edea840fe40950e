/*
 * Builds its whole screen in code: a ListView whose header is a title TextView that cannot be
 * selected. Each row holds an operator's name and toll-free number on two lines, for every
 * operator in Constant.OP whose provider type equals AppConfig.DTH. It sends no request and reads
 * only what Constant.OP already holds, so an empty list shows just the header.
 */
package com.callabex.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callabex.config.AppConfig;
import com.callabex.model.GetOperatorBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/** The drawer's "DTH Toll-Free": each DTH operator of the loaded operators (Constant.OP) with its toll-free number. */
public class DthTollfreeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(AppConfig.DTH_TOLLFREE);
        List<String> numbers = new ArrayList<>();
        for (GetOperatorBean op : Constant.OP)
            if (op.getProvidertype().equals(AppConfig.DTH)) numbers.add(op.getProvidername() + "\n" + op.getTollfree());
        ListView list = new ListView(this);
        list.addHeaderView(title, null, false);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers));
        setContentView(list);
    }
}
