/*
 * Lets a logged-in user edit a nickname and submit it through a UserPresenter. The presenter
 * reports back through the IModifyNicknameView callbacks for progress, failure and success. Each
 * onResume reads userId from shared preferences. When userId is empty, the login screen opens for
 * request code 100; otherwise initData fills the field from the intent and creates the presenter.
 * The submit click depends on initData having run, because it calls the presenter with userId, and
 * on success a delayed FINISH message to the handler closes the screen.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.presenter.UserPresenter;
import com.quadavik.kangaroo.main.me.view.IModifyNicknameView;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改昵称
 */
public class UpdateNicknameActivity extends BaseActivity implements View.OnClickListener, IModifyNicknameView {
    /** 关闭 */
    private ImageView iv_close;
    /** 修改昵称 */
    private EditText et_update_nickname;
    /** 提交修改的昵称 */
    private TextView tv_submit;

    /** 加载中 */
    private ShapeLoadingDialog shapeLoadingDialog;

    /** 关闭界面 */
    private final int FINISH = 1001;

    /**
     * Built in initView on the main thread, so it runs on the main looper; it handles only FINISH,
     * which modifyNicknameSuccess posts.
     */
    private Handler handler;

    /**
     * Stays null until initData first runs, and initData uses that null to tell its first call
     * from later ones.
     */
    private UserPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Read again on every resume, so a login completed on the login screen is seen when this
        // screen comes back.
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        if (StringUtils.isEmpty(userId)) {
            Intent intent = new Intent(UpdateNicknameActivity.this, LoginActivity.class);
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
        Intent intent = getIntent();
        // The "nickname" extra is copied into the field only on the first call, while presenter is
        // still null; later resumes keep whatever the user typed, though a new presenter is
        // created each time.
        if (null != intent && presenter == null) {
            et_update_nickname.setText(intent.getStringExtra("nickname"));
        }
        presenter = new UserPresenter(this);
    }

    private void initView() {
        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);

        et_update_nickname = $(R.id.et_update_nickname);
        et_update_nickname.addTextChangedListener(nicknameWatcher);

        tv_submit = $(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FINISH:
                        // 关闭当前界面
                        finish();
                        break;
                }
            }
        };
    }

    private final TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables submit only while the field holds at least one character; deleting the last
            // letter brings the length to 0 and disables it.
            int length = s.length();
            if (length > 0) {
                tv_submit.setEnabled(true);
            } else {
                tv_submit.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_submit:
                // 获取修改后的昵称
                String nickname = et_update_nickname.getText().toString();
                // The click still rejects empty text, but a nickname of only spaces has a length
                // above zero and is passed on unchanged.
                if (StringUtils.isEmpty(nickname)) {
                    ToastUtils.showShortToast("请填写昵称！");
                } else {
                    // 检查网络
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShortToast("您已进入没有网络的异次元,请检查您的网络!");
                    } else {
                        // userId comes from onResume; the presenter answers through showProgress,
                        // hideProgress and the two modifyNickname callbacks.
                        presenter.modifyNickname(userId, nickname);
                    }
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
    public void modifyNicknameFail(String error) {
        Logger.d(error);
        ToastUtils.showShortToast(error);
    }

    @Override
    public void modifyNicknameSuccess(String success) {
        // Shows the message first, then posts FINISH with a 500 ms delay, so finish runs later
        // from the handler rather than at once.
        ToastUtils.showShortToast(success);
        // 关闭当前界面
        handler.sendEmptyMessageDelayed(FINISH, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 登录 */
        if (requestCode == 100 && resultCode == 101) {
            // Closes only when the login started from onResume returns result code 101 for request
            // code 100; any other result leaves the screen open and onResume checks userId again.
            finish();
        }
    }
}
