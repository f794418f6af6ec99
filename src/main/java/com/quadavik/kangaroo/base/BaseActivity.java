package com.quadavik.kangaroo.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

/**
 * Base of the app's screens: userId is the stored one from onCreate; $(id) finds a view already cast; isLogin() reloads it.
 */
public class BaseActivity extends FragmentActivity {
    protected String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /**
     * Loads the stored userId into userId; true when both userId and token are stored.
     */
    protected boolean isLogin() {
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("token"));
    }
}
