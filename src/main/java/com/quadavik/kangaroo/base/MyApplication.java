/*
 * Process-wide holder: onCreate saves the running instance for getInstance, opens the "config"
 * preferences store that screens read userId and token from, and starts Fresco, Logger and Bugly.
 * getInstance returns null until onCreate has run, so any caller must run after the application is
 * created.
 */
package com.quadavik.kangaroo.base;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.utils.SPUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.Logger;
import com.quadavik.kangaroo.R;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static MyApplication instance;
    public SPUtils spUtils;
    /**
     * Screens that exit() finishes (BaseValidateActivity adds itself).
     */
    public List<Activity> listActivities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtils = new SPUtils(this, "config");
        Fresco.initialize(this);
        Logger.init();
        Bugly.init(getApplicationContext(), getString(R.string.bugly_app_id), false);
    }

    public SPUtils getSpUtils() {
        return spUtils;
    }

    /**
     * Finishes every listed screen, then empties the list so the finished screens are no longer
     * referenced.
     */
    public void exit() {
        for (Activity activity : listActivities) {
            activity.finish();
        }
        listActivities.clear();
    }
}
