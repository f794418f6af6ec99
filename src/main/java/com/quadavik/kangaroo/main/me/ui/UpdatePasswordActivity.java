/*
 * Lets a logged-in user change the password. Three fields are checked in a fixed order, and when
 * all pass, the old and new passwords are MD5-hashed and sent with userId through a UserPresenter,
 * which answers through the IUpdatePasswordView callbacks. initData creates the presenter and
 * shows the stored phone number; it runs from onCreate and again on each onResume that finds a
 * stored userId. When userId is empty, onResume opens the login screen for request code 100, and
 * onActivityResult uses its result to decide whether this screen stays open.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.presenter.IUserPresenter;
import com.quadavik.kangaroo.main.me.presenter.UserPresenter;
import com.quadavik.kangaroo.main.me.view.IUpdatePasswordView;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.quadavik.kangaroo.utils.SecurityUtils;
import com.quadavik.kangaroo.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, IUpdatePasswordView {
    /** 关闭 */
    private ImageView iv_close;
    /** 手机号 */
    private TextView tv_phone;
    /** 原始密码 */
    private ClearEditText et_password;
    /** 新密码 */
    private ClearEditText et_new_password;
    /** 重复新密码 */
    private ClearEditText et_password_again;
    /** 提交修改密码 */
    private Button btn_submit;

    /** 加载中 */
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Held through its interface; each initData call replaces it with a new UserPresenter.
     */
    private IUserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
        // initData also runs from onResume whenever a userId is stored, so on a logged-in launch
        // the presenter and phone text are set up twice.
        initData();
    }

    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_phone = $(R.id.tv_phone);
        et_password = $(R.id.et_password);
        et_new_password = $(R.id.et_new_password);
        et_password_again = $(R.id.et_password_again);
        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Read on every resume, so a login finished on the login screen is picked up when this
        // screen returns.
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        if (StringUtils.isEmpty(userId)) {
            Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        userPresenter = new UserPresenter(this);
        String phone = MyApplication.getInstance().getSpUtils().getString("phone");
        // The phone text is replaced only when a number is stored; otherwise the layout's own text
        // stays.
        if (!StringUtils.isEmpty(phone)) {
            tv_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.finish();
                break;
            case R.id.btn_submit:
                // 原始密码
                String password = et_password.getText().toString();
                // 新密码
                String newPassword = et_new_password.getText().toString();
                // 重复新密码
                String newPasswordAgain = et_password_again.getText().toString();
                // Checks stop at the first failure, in this order: original password present, its
                // length, new password present, its length, confirmation present, its length, then
                // the match. Each failure shows a toast, focuses that field and shakes it.
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showShortToast("请输入原始密码");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                } else if (StringUtils.length(password) < 6 || StringUtils.length(password) > 16) {
                    ToastUtils.showShortToast("密码需由6~16位字母和数字组成");
                    et_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_password);
                } else if (StringUtils.isEmpty(newPassword)) {
                    ToastUtils.showShortToast("请输入新密码");
                    et_new_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_new_password);
                } else if (StringUtils.length(newPassword) < 6 || StringUtils.length(newPassword) > 16) {
                    ToastUtils.showShortToast("密码需由6~16位字母和数字组成");
                    et_new_password.requestFocus();
                    CommonUtils.setShakeAnimation(et_new_password);
                } else if (StringUtils.isEmpty(newPasswordAgain)) {
                    ToastUtils.showShortToast("请输入确认密码");
                    et_password_again.requestFocus();
                    CommonUtils.setShakeAnimation(et_password_again);
                } else if (StringUtils.length(newPasswordAgain) < 6 || StringUtils.length(newPasswordAgain) > 16) {
                    ToastUtils.showShortToast("密码需由6~16位字母和数字组成");
                    et_password_again.requestFocus();
                    CommonUtils.setShakeAnimation(et_password_again);
                } else if (!newPassword.equals(newPasswordAgain)) {
                    ToastUtils.showShortToast("密码与确认密码不一致");
                    et_password_again.requestFocus();
                    CommonUtils.setShakeAnimation(et_password_again);
                } else {
                    // Both passwords are sent as MD5 digests; the confirmation is only compared
                    // and never sent.
                    userPresenter.modifyPassword(userId, SecurityUtils.getMD5(password), SecurityUtils.getMD5(newPassword));
                }
                break;
            default:
                break;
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

    @Override
    public void updatePasswordFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    public void updatePasswordSuccess(String success) {
        ToastUtils.showShortToast(success);
        // The screen closes as soon as the returned message is shown.
        UpdatePasswordActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 登录 */
        if (requestCode != 100 || resultCode != 101) {
            // Closes for any result except result code 101 on request code 100; with that pair the
            // screen stays, and onResume reloads userId and runs initData.
            finish();
        }
    }
}
