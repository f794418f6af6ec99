/*
 * Sends the user to login when no saved session is found, as a base for screens that need a
 * signed-in user. onCreate reads userId and token from the application's stored preferences. If
 * either is empty, it opens LoginActivity and calls the application's exit().
 */
package com.quadavik.kangaroo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.blankj.utilcode.utils.StringUtils;
import com.quadavik.kangaroo.main.me.ui.LoginActivity;
import com.orhanobut.logger.Logger;

public class BaseValidateActivity extends BaseActivity {
    /**
     * Holds the stored user id for subclasses once onCreate has run; it stays empty when nothing
     * is stored.
     */
    protected String userId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before the session check, so it is already in listActivities
        // when exit() runs.
        MyApplication.getInstance().listActivities.add(this);
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        String  token = MyApplication.getInstance().getSpUtils().getString("token");
        Logger.d("userId:" + userId);
        Logger.d("token" + token);
        // The session counts as valid only when both values are non-empty.
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(token)){
            startActivity(new Intent(this, LoginActivity.class));
            MyApplication.getInstance().exit();
        }
    }
}
