/*
 * Collects a phone number and password, checks them locally, and passes the phone plus an MD5
 * digest of the password to LoginPresenter, which answers through the ILoginView callbacks
 * showProgress, hideProgress, loginFail and loginSuccess. A successful login and the close button
 * both set result code LOGIN_SUCCESS and finish. A broadcast receiver registered in onCreate for
 * two actions also closes the screen. onDestroy unregisters that receiver and releases the
 * presenter, so those calls stay paired with onCreate.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.presenter.ILoginPresenter;
import com.quadavik.kangaroo.main.me.presenter.LoginPresenter;
import com.quadavik.kangaroo.main.me.view.ILoginView;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.quadavik.kangaroo.utils.SecurityUtils;
import com.quadavik.kangaroo.view.ClearEditText;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener,ILoginView{


	private ImageView iv_close;
	private ClearEditText et_phone;
	private EditText et_password;
	private ImageView iv_password_see;
	private TextView tv_lostPassword;
	private Button btn_login;
	private TextView tv_register;

	private ShapeLoadingDialog shapeLoadingDialog;

	private ILoginPresenter presenter;

	/**
	 * Result code handed to setResult by both the close button and loginSuccess, so the launching
	 * activity receives the same code in either case.
	 */
	private final int LOGIN_SUCCESS = 101;

	/**
	 * True while the password is shown as plain text; only changePasswordSee flips it, and it
	 * starts hidden.
	 */
	private boolean password_saw = false;

	/**
	 * Actions handled by broadcastReceiver; receiving either one finishes this screen.
	 */
	private static final String REGIST_SUCCESS = "com.quadavik.register_success";
	private static final String PASSWORD_SUCCESS = "com.quadavik.password_success";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
		// Created after initView, so shapeLoadingDialog already exists when the presenter calls
		// showProgress or hideProgress.
		presenter = new LoginPresenter(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(REGIST_SUCCESS);
		filter.addAction(PASSWORD_SUCCESS);
		// Unregistered in onDestroy; the two calls must stay balanced, because unregisterReceiver
		// throws for a receiver that is not registered.
		registerReceiver(broadcastReceiver,filter);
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
		// Prefills the phone saved under the "phone" key and moves focus to the password field so
		// the user can type it at once; an empty or missing value leaves both fields untouched.
		String oldPhone = MyApplication.getInstance().getSpUtils().getString("phone");
		Logger.d("oldPhone"+oldPhone);
		if (!StringUtils.isEmpty(oldPhone)) {
			et_phone.setText(oldPhone);
			et_password.setFocusable(true);
			et_password.setFocusableInTouchMode(true);
			et_password.requestFocus();
			et_password.requestFocusFromTouch();
		}
	}

	private void initView() {

		iv_close = $(R.id.iv_close);
		iv_close.setOnClickListener(this);
		et_phone= $(R.id.et_phone);
		et_password= $(R.id.et_password);
		iv_password_see = $(R.id.iv_password_see);
		iv_password_see.setOnClickListener(this);
		tv_lostPassword= $(R.id.tv_lostPassword);
		tv_lostPassword.setOnClickListener(this);
		btn_login= $(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_register= $(R.id.tv_register);
		tv_register.setOnClickListener(this);

		shapeLoadingDialog = new ShapeLoadingDialog(this);
		shapeLoadingDialog.setLoadingText("加载中，请稍后...");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				setResult(LOGIN_SUCCESS);
				finish();
				break;

			case R.id.iv_password_see:
				changePasswordSee();
				break;

			case R.id.tv_lostPassword:
				startActivity(new Intent(this,ForgetPasswordActivity.class));
				break;

			case R.id.btn_login:
				// Checks run in a fixed order: empty phone, phone format, empty password, password
				// length. The first failure shows a toast, focuses and shakes the field, and
				// returns before the presenter is called.
				String phone = et_phone.getText().toString();
				String password = et_password.getText().toString();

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
				if (StringUtils.isEmpty(password)) {
					ToastUtils.showShortToast("密码不能为空");
					et_password.requestFocus();
					CommonUtils.setShakeAnimation(et_password);
					return;
				}

				// Both bounds are inclusive: 6 or 16 characters pass, while 5 or 17 fail.
				if (StringUtils.length(password)<6||StringUtils.length(password)>16) {
					ToastUtils.showShortToast("密码长度不正确，请输入6—16位");
					et_password.requestFocus();
					CommonUtils.setShakeAnimation(et_password);
					return;
				}


				// peekDecorView returns null when the window has no decor view yet, so the
				// keyboard is hidden only when one exists.
				View view =this.getWindow().peekDecorView();
				if (view != null)
				{
					InputMethodManager inputMethodManager = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow( view.getWindowToken(), 0);
				}

				// Runs after the keyboard is hidden, so the keyboard closes even when the device
				// is offline.
				if(!NetworkUtils.isConnected()){
					ToastUtils.showShortToast("您已进入没有网络的异次元,请检查您的网络!");
					return;
				}
				// The presenter gets the MD5 digest of the password, not the typed text.
				presenter.login(phone,SecurityUtils.getMD5(password));
				break;

			case R.id.tv_register:
				startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
		}
	}

	/**
	 * Switches the field between the password and visible-password input types and swaps the eye
	 * icon to match. Afterwards it places the cursor after the last character.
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
	public void loginFail(String error) {
		Logger.d(error);
		ToastUtils.showShortToast(error);
	}

	@Override
	public void loginSuccess(String success) {
		// Reads the id stored under the "userId" preference key and passes it to the analytics
		// sign-in before the result is set.
		this.userId = MyApplication.getInstance().getSpUtils().getString("userId");
		MobclickAgent.onProfileSignIn(userId);
		ToastUtils.showShortToast(success);
		setResult(LOGIN_SUCCESS);
		finish();
	}



	/**
	 * Finishes whatever context the broadcast is delivered with. The cast expects that context to
	 * be an Activity.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			((Activity)context).finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		presenter.onDestroy();
	}
}
