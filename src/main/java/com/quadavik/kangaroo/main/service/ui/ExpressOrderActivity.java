/*
 * Screen that only inflates activity_express_order and adds no behaviour of its own to
 * BaseActivity.
 */
package com.quadavik.kangaroo.main.service.ui;

import android.os.Bundle;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;

public class ExpressOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {  //绑定页面初始化相关资源
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order);

    }
}
