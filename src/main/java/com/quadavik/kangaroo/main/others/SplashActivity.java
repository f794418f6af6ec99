/*
 * Shows the splash layout, then routes to either the guide or the main screen through a Handler
 * message. A persisted isFirst flag, defaulting to true, picks the route: on the first launch it
 * is cleared and the guide opens at once; later launches open the main screen after 2000 ms. The
 * splash activity finishes after either route. A toast warns when there is no network, but it does
 * not stop navigation.
 */
package com.quadavik.kangaroo.main.others;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    private static final int GO_HOME = 100;
    private static final int GO_GUIDE = 200;
    /**
     * Both routes finish the splash, so back from the next screen does not return here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
                case GO_GUIDE:
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元！");
        }

        // The flag is written false before the guide opens, so the guide is shown only on the
        // first launch even if the user leaves it early.
        boolean isFirst = MyApplication.getInstance().getSpUtils().getBoolean("isFirst", true);
        if (isFirst) {
            MyApplication.getInstance().getSpUtils().putBoolean("isFirst", false);
            handler.sendEmptyMessage(GO_GUIDE);
        } else {
            // Only the home route waits 2000 ms to keep the splash visible; the guide route is
            // sent with no delay.
            handler.sendEmptyMessageDelayed(GO_HOME, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
