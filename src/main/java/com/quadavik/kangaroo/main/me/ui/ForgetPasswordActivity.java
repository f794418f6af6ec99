/*
 * Resets a forgotten password using the phone number, a new password and an SMS code. Tapping the
 * SMS label validates the phone and asks the presenter whether it is registered. On success a
 * confirmation dialog appears, and confirming starts a 60-second countdown and sends the code
 * through SMSManager. Submit validates all three fields, hides the keyboard and passes the phone,
 * the MD5 of the password and the code to the presenter. On success the screen closes and
 * broadcasts PASSWORD_SUCCESS.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.presenter.ForgetPasswordPresenter;
import com.quadavik.kangaroo.main.me.presenter.IForgetPasswordPresenter;
import com.quadavik.kangaroo.main.me.view.IForgetPasswordView;
import com.quadavik.kangaroo.others.Callback;
import com.quadavik.kangaroo.others.SMSManager;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.quadavik.kangaroo.utils.SecurityUtils;
import com.quadavik.kangaroo.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, IForgetPasswordView {

    /**
     * Action of the broadcast sent by forgetPasswordSuccess once the reset has gone through.
     */
    private static final String PASSWORD_SUCCESS = "com.quadavik.password_success";
    private ImageView iv_close;
    private ClearEditText et_phone;
    private ImageView iv_password_see;
    private EditText et_password;
    private EditText et_sms;
    private TextView tv_sms;
    private Button btn_submit;

    /**
     * Refreshed from et_phone on each SMS or submit tap; getSmsCode and the confirmation dialog
     * use this stored copy, so they see the number from the latest tap.
     */
    private String phone;
    /**
     * True while the password is shown in clear text; flipped by changePasswordSee.
     */
    private boolean password_saw = false;

    private IForgetPasswordPresenter presenter;

    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Counts 60 s in 1 s steps and keeps tv_sms unclickable meanwhile; with 42,300 ms left the
     * label shows 42, since integer division drops the fraction.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_sms.setClickable(false);
            tv_sms.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Re-enables the label; getSmsCode also calls this directly on a send failure to
            // unlock it at once.
            tv_sms.setClickable(true);
            tv_sms.setText("重新获取");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Views must be bound before initData writes the stored phone into et_phone.
        intiView();
        initData();

        presenter = new ForgetPasswordPresenter(this);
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
        // Prefills the last stored phone number and moves focus to the password field, the next
        // thing the user has to type.
        String oldPhone = MyApplication.getInstance().getSpUtils().getString("phone");
        Logger.d("oldPhone" + oldPhone);
        if (!StringUtils.isEmpty(oldPhone)) {
            et_phone.setText(oldPhone);
            // Making the field focusable in touch mode lets requestFocus succeed on a touch
            // device.
            et_password.setFocusable(true);
            et_password.setFocusableInTouchMode(true);
            et_password.requestFocus();
            et_password.requestFocusFromTouch();
        }
    }

    private void intiView() {

        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);

        et_phone = $(R.id.et_phone);
        et_password = $(R.id.et_password);

        iv_password_see = $(R.id.iv_password_see);
        iv_password_see.setOnClickListener(this);

        et_sms = $(R.id.et_sms);

        tv_sms = $(R.id.tv_sms);
        tv_sms.setOnClickListener(this);

        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_password_see:
                changePasswordSee();
                break;
            case R.id.tv_sms:
                // Checks run in order (empty, format, network), and the first failure shows a
                // toast; only when all pass is the phone looked up, which may lead to
                // queryPhoneExistSuccess.
                phone = et_phone.getText().toString();

                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("手机号码不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShortToast("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortToast("您已经进入没有网络的异次元");
                } else {
                    presenter.queryPhoneExist(phone);
                }
                break;
            case R.id.btn_submit:
                phone = et_phone.getText().toString();
                String password = et_password.getText().toString();
                String code = et_sms.getText().toString();


                // Same phone checks as the SMS tap, then the password and code; each failing field
                // gets focus and a shake so the user sees which one is wrong.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("手机号码不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShortToast("手机号码格式不正确");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShortToast("密码不能为空");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                } else if (!(StringUtils.length(password) >= 6 && StringUtils.length(password) <= 16)) {
                    ToastUtils.showShortToast("密码长度不正确，请输入6—16位");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShortToast("验证码不能为空");
                    et_sms.requestFocus();
                    CommonUtils.setShakeAnimation(et_sms);
                } else {
                    // peekDecorView gives null when the window has no decor view yet; the keyboard
                    // is then simply left alone.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShortToast("您已进入没有网络的异次元,请检查您的网络!");
                    } else {
                        // Only the MD5 digest of the password is passed to the presenter, not the
                        // typed text.
                        presenter.forgetPassword(phone, SecurityUtils.getMD5(password), code);
                    }
                }

                break;
        }
    }

    private void getSmsCode() {
        // Started before the request so the label is locked at once; the error path undoes this.
        timer.start();
        final SMSManager smsManager = new SMSManager(this);
        smsManager.getSMS(phone, new Callback() {
            @Override
            public void success() {
                ToastUtils.showShortToast("验证码发送成功！");
                // Released after either outcome, so one SMSManager is made and torn down per
                // request.
                smsManager.uninit();
            }

            @Override
            public void error(Throwable error) {
                ToastUtils.showShortToast("验证码发送失败！" + error);
                timer.cancel();
                // cancel does not call onFinish, so it is called directly to restore the label
                // text and its clickability.
                timer.onFinish();
                smsManager.uninit();
            }

        });
    }

    private void changePasswordSee() {
        if (password_saw) {
            password_saw = false;
            iv_password_see.setImageResource(R.mipmap.icon_see_normal);
            // Class text plus the password variation masks the characters; the visible-password
            // variation below shows them.
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            password_saw = true;
            iv_password_see.setImageResource(R.mipmap.icon_see_pressed);
            et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        // Puts the cursor back at the end of the text after the input type change.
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

    @Override
    public void forgetPasswordFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    public void forgetPasswordSuccess(String success) {
        ToastUtils.showShortToast("密码找回并登录成功");
        // finish only schedules the close, so the broadcast below is still sent from this
        // activity.
        finish();

        Intent intent = new Intent();
        intent.setAction(PASSWORD_SUCCESS);
        sendBroadcast(intent);
    }

    @Override
    public void queryPhoneExistSuccess(String success) {
        Logger.d(success);

        // Two buttons: the first only dismisses, and the second sends the code and starts the
        // countdown via getSmsCode.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("我们将发送验证码到该手机号: +86 " + phone).style(NormalDialog.STYLE_TWO).titleTextSize(23)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new SlideBottomExit())
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        getSmsCode();
                        dialog.dismiss();
                    }
                });


    }

    @Override
    public void queryPhoneExistFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick no longer writes to the label once the activity is
        // destroyed.
        timer.cancel();
        presenter.onDestroy();
    }
}
