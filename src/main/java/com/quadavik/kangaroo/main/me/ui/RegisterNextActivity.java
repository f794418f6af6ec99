/*
 * Second step of sign-up: takes the phone number from the first step, requests an SMS code on
 * entry and on demand, and submits the password, the code and an optional inviter. A 60-second
 * CountDownTimer keeps the resend label locked while a code is pending, and the SMS failure
 * callback unlocks it early. After local checks the password is hashed with MD5 and sent through
 * RegisterPresenter, which reports back via the IRegisterView callbacks. On success this screen
 * finishes and broadcasts the action RegisterActivity listens for, so both steps close.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.main.me.presenter.IRegisterPresenter;
import com.quadavik.kangaroo.main.me.presenter.RegisterPresenter;
import com.quadavik.kangaroo.main.me.view.IRegisterView;
import com.quadavik.kangaroo.others.SMSManager;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.quadavik.kangaroo.utils.SecurityUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册：第二步，获取验证码
 */
public class RegisterNextActivity extends BaseActivity implements View.OnClickListener, IRegisterView {
    private ImageView iv_close;//关闭
    private TextView tv_top_phone;//手机号码
    private EditText et_password;//密码
    private ImageView iv_password_see;//密码明文密文切换
    private EditText et_sms;//验证码
    private TextView tv_sms;//发送验证码
    private EditText et_invite;//邀请人
    private Button btn_submit;//提交
    private IRegisterPresenter presenter;//presenter
    private ShapeLoadingDialog shapeLoadingDialog;//加载框
    /**
     * Must equal the action RegisterActivity's receiver is registered for, or the first step will
     * not close.
     */
    private static final String REGIST_SUCCESS = "com.quadavik.register_success";

    /**
     * Static, so the number is held at class level; it is set only in initData from the launching
     * Intent and is later sent with the registration.
     */
    private static String phone;//手机号码
    /**
     * True while the password is shown as plain text; flipped only by changePasswordSee.
     */
    private boolean password_saw = false;

    /**
     * Runs 60 s in 1 s ticks. Each tick disables tv_sms and shows whole seconds left, because
     * integer division drops the remainder: 42700 ms left shows 42.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            tv_sms.setClickable(false);
            tv_sms.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        // Re-enables tv_sms for another request; it is also called by hand from the SMS error
        // callback.
        public void onFinish() {
            tv_sms.setClickable(true);
            tv_sms.setText("重新获取");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);

        initView();
        initData();
        presenter = new RegisterPresenter(this);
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
    private void initData() {
        Intent intent = getIntent();
        // The phone extra must be present and non-empty, or the screen shows a toast and finishes.
        // With a valid number the first SMS request is sent at once, before the presenter is
        // created below, which getSmsCode does not need.
        if (null != intent && !StringUtils.isEmpty(intent.getStringExtra("phone"))) {
            phone = intent.getStringExtra("phone");
            tv_top_phone.setText("+86 " + phone);
            getSmsCode();//获取验证码
        } else {
            ToastUtils.showShortToast("出错了！");
            finish();
        }
    }

    private void getSmsCode() {
        // The countdown starts before the request is sent, so tv_sms cannot be tapped again while
        // the request is pending.
        timer.start();
        // A new SMSManager is made for each request, and both callbacks call uninit on it once the
        // outcome is known.
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new com.quadavik.kangaroo.others.Callback() {
            @Override
            public void success() {
                ToastUtils.showShortToast("验证码发送成功！");
                smsManager.uninit();
            }
            @Override
            public void error(Throwable error) {
                ToastUtils.showShortToast("验证码发送失败！" + error);
                // CountDownTimer.cancel does not call onFinish, so it is called here to restore
                // the label and make tv_sms clickable again at once.
                timer.cancel();
                timer.onFinish();
                smsManager.uninit();
            }
        });
    }

    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_top_phone = $(R.id.tv_top_phone);
        et_password = $(R.id.et_password);
        iv_password_see = $(R.id.iv_password_see);
        iv_password_see.setOnClickListener(this);
        et_sms = $(R.id.et_sms);
        tv_sms = $(R.id.tv_sms);
        tv_sms.setOnClickListener(this);
        et_invite = $(R.id.et_invite);
        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {//关闭
                finish();
                break;
            }
            case R.id.iv_password_see: {//密码明文密文切换
                changePasswordSee();
                break;
            }
            case R.id.tv_sms: {//发送验证码
                getSmsCode();
                break;
            }
            // Checks run in this order: password present, password length, code present, inviter
            // format. Each stops at the first failure with a toast, focus and a shake.
            case R.id.btn_submit: {//提交注册
                //检测密码
                String password = et_password.getText().toString();
                String code = et_sms.getText().toString();//验证码
                String inviter = et_invite.getText().toString();//邀请人
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShortToast("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    return;
                }
                // Length must be 6 to 16 inclusive: 5 or 17 characters are rejected, 6 and 16
                // pass.
                if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
                    ToastUtils.showShortToast("密码长度不正确，请输入6—16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                    return;
                }
                //检测验证码
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShortToast("验证码不能为空");
                    et_sms.requestFocus();
                    CommonUtils.setShakeAnimation(et_sms);
                    return;
                }

                //检测邀请人
                if (!StringUtils.isEmpty(inviter) && !RegexUtils.isMobileExact(inviter)) {
                    ToastUtils.showShortToast("邀请人手机号码格式不正确");
                    et_invite.requestFocus();
                    CommonUtils.setShakeAnimation(et_invite);
                    return;
                }

                // Only the MD5 hash of the password is passed to the presenter, together with the
                // static phone, the code and the inviter text.
                presenter.regist(phone,SecurityUtils.getMD5(password),code,inviter);//提交密码
                break;
            }
        }
    }

    /**
     * 密码明文密文切换
     */
    private void changePasswordSee() {
        if (password_saw) {
            password_saw = false;
            iv_password_see.setImageResource(R.mipmap.icon_see_normal);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            password_saw = true;
            iv_password_see.setImageResource(R.mipmap.icon_see_pressed);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // After the input type changes, the caret is placed after the last character.
        et_password.setSelection(et_password.getText().length());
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
     * Failure only shows a toast; the form keeps its input so the user can correct it and submit
     * again.
     */
    @Override
    public void registerFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    public void registerSuccess(String success) {
        // The screen finishes and then broadcasts REGIST_SUCCESS, so RegisterActivity's receiver
        // finishes the first step as well.
        ToastUtils.showShortToast("注册并登录成功");
        finish();

        Intent intent = new Intent();
        intent.setAction(REGIST_SUCCESS);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates tv_sms after the screen is destroyed.
        timer.cancel();
        presenter.onDestroy();
    }
}
