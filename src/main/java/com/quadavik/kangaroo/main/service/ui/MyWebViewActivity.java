/*
 * Screen that inflates activity_my_web_view on creation; the declared WebView field is never
 * assigned here.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;

public class MyWebViewActivity extends BaseActivity {

    private WebView wv_join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
    }
}
