/*
 * Shows the join-us screen and closes it when the close icon is tapped; the activity itself is the
 * click listener for both views it sets up.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;

public class JoinUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private Button btn_join_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us);
        // initView runs after setContentView so the views it wires up come from the inflated
        // layout.
        initView();

    }

    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);
        btn_join_us = $(R.id.btn_join_us);
        btn_join_us.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
