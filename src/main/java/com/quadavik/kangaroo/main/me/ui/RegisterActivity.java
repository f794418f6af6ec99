/*
 * First step of sign-up: collects a phone number, checks it locally, and asks RegisterPresenter
 * whether it can be registered. The presenter answers through the IQueryPhoneView callbacks.
 * showProgress and hideProgress drive the loading dialog. queryPhoneFail shows the error and
 * closes the screen, and queryPhoneSuccess opens RegisterNextActivity with the number. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, finishes this screen when the
 * second step reports success. MobclickAgent calls are paired with onResume and onPause.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.main.me.presenter.IRegisterPresenter;
import com.quadavik.kangaroo.main.me.presenter.RegisterPresenter;
import com.quadavik.kangaroo.main.me.view.IQueryPhoneView;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.quadavik.kangaroo.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册：第一步，输入手机号
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,IQueryPhoneView {
    private ImageView iv_close;//关闭
    private ClearEditText et_phone;//手机号
    private Button btn_submit;//提交
    private IRegisterPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;//加载框
    /**
     * Action string shared with RegisterNextActivity, which broadcasts it after a successful
     * registration; both constants must match exactly or this screen stays open after sign-up.
     */
    private static final String REGIST_SUCCESS = "com.quadavik.register_success";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        presenter = new RegisterPresenter(this);

        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired for the life of this Activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REGIST_SUCCESS);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Closes this first step once the second step has registered the user, by finishing the
     * Activity passed in as the context.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((Activity)context).finish();
        }
    };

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
    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);
        et_phone = $(R.id.et_phone);
        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");
        shapeLoadingDialog.dismiss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                finish();
                break;
            }


            // Checks run in order: empty, then exact mobile format. Each failure shows a toast,
            // focuses and shakes the field, and returns before the keyboard is hidden or the
            // presenter is called.
            case R.id.btn_submit: {
                String phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("手机号码不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShortToast("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                //隐藏键盘
                View view = getWindow().peekDecorView();
                // peekDecorView returns null when the window has no decor view yet; in that case
                // the keyboard-hiding step is skipped.
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                 }

                // Without a connection only a toast is shown and the presenter is not called, so
                // no progress dialog appears.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortToast("您已进入没有网络的异次元,请检查您的网络!");
                } else {
                    presenter.queryPhone(phone);//查询手机号是否注册过
                }
                break;
            }
        }
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    /**
     * A failed lookup shows the presenter's message and closes this screen, so the user has to
     * start sign-up again rather than retry here.
     */
    @Override
    public void queryPhoneFail(String error) {
        ToastUtils.showShortToast(error);
        finish();
    }

    @Override
    public void queryPhoneSuccess(String success) {
        // The number is read again from the field and passed under the "phone" key.
        // RegisterNextActivity requires that extra to be non-empty or it finishes at once.
        Intent intent = new Intent(this,RegisterNextActivity.class);
        intent.putExtra("phone",et_phone.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the presenter is released after it.
        unregisterReceiver(broadcastReceiver);
        presenter.onDestroy();
    }
}
