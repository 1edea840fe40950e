/*
 * Lists the message text of each notice held in the static Constant.NOTICES, in list order, in a
 * ListView built in code with no layout file.
 */
package com.callabex.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.callabex.R;
import com.callabex.model.NoticeBean;
import com.callabex.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/** The drawer's "Notifications": the notices that the login brought (Constant.NOTICES). */
public class NotificationsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_nav_notification);
        List<String> messages = new ArrayList<>();
        // Copied once at creation into a new list, so notices added to the shared list later
        // appear only when the screen opens again; an empty list gives an empty view.
        for (NoticeBean n : Constant.NOTICES) messages.add(n.getMessage());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
        setContentView(list);
    }
}
