package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictboxfa.R;

/** A screen_order list: Up / Down move the picked row one place (move(-1) and move(1)). */
abstract class OrderActivity extends BaseActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_order);
        listView = (ListView) findViewById(R.id.listItems);
        findViewById(R.id.buttonUp).setOnClickListener(v -> move(-1));
        findViewById(R.id.buttonDown).setOnClickListener(v -> move(1));
    }

    abstract void move(int step);
}
