/*
 * Push settings screen whose code only inflates activity_push_setting and wires the close icon to
 * finish. If the layout lacks iv_page_close, the lookup returns null and setOnClickListener
 * throws.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;

/**
 * 推送设置
 */
public class PushSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        ImageView iv_page_close = $(R.id.iv_page_close);
        iv_page_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
