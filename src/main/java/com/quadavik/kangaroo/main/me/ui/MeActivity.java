/*
 * Shows the user's photo, nickname and credits above a menu of account and settings entries. Each
 * time the screen resumes, it reads the "userId" preference and shows either a login button or the
 * profile block. GetUserInfoPresenter loads the profile and reports back through the
 * IGetUserInfoView callbacks. To change the avatar, showActionSheet starts a camera or gallery
 * pick with crop through TakePhoto; takeSuccess uploads the file through BmobService; onNext
 * passes the returned URL to the presenter, and UpdatePhotoSuccess then shows photoUrl. The
 * TakePhoto instance and the activity context live in static fields so the static helpers can
 * reach them. onCreate sets them, and onDestroy clears them only if they still belong to that
 * instance.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.utils.CleanUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.main.me.presenter.GetUserInfoPresenter;
import com.quadavik.kangaroo.main.me.presenter.IGetUserInfoPresenter;
import com.quadavik.kangaroo.main.me.view.IGetUserInfoView;
import com.quadavik.kangaroo.main.others.Bmob.BmobService;
import com.quadavik.kangaroo.utils.CommonUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class MeActivity extends BaseActivity implements IGetUserInfoView,
                                                        View.OnClickListener,
                                                        InvokeListener,
                                                        TakePhoto.TakeResultListener {

    private IGetUserInfoPresenter presenter;


    private LinearLayout ll_message;
    private TextView tv_nickname;
    private Button btn_login;
    /**
     * Static, so the last loaded count outlives this instance. It starts at 0 and is sent to
     * CreditsHistoryActivity as the "credits" extra until getUserInfoSuccess overwrites it.
     */
    private static int credits = 0;
    private TextView tv_credits;
    private RadioButton rb_my_account;
    private RadioButton rb_settings;
    private LinearLayout ll_my_account;
    private LinearLayout ll_setting;
    private LinearLayout ll_get_credits;
    private LinearLayout ll_join;
    private LinearLayout ll_contact;
    private LinearLayout ll_update_app;
    private LinearLayout ll_clear;
    private LinearLayout ll_credits;
    private LinearLayout ll_exit;
    private LinearLayout ll_update_nickname;
    private LinearLayout ll_update_password;
    private LinearLayout ll_push_setting;
    private LinearLayout ll_update_photo;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Shared with the static showActionSheet and configCompress. getTakePhoto builds it lazily and
     * onDestroy clears it.
     */
    private static TakePhoto takePhoto;
    /**
     * Lets the static showActionSheet build its dialog. It is set in onCreate and cleared in
     * onDestroy only while it still points at the instance being destroyed.
     */
    private static Context context;
    /**
     * Holds a TakePhoto call that is waiting for a runtime permission, until
     * onRequestPermissionsResult hands it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private SimpleDraweeView iv_photo;
    private ImageView iv_close;
    private TextView tv_cache_size;

    /**
     * URL from the last successful upload. UpdatePhotoSuccess shows it only when it is non-empty.
     */
    private String photoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_me);
        Logger.d("");
        initView();
        presenter = new GetUserInfoPresenter(this);
        // Clears any TakePhoto left in the static field by another instance, so getTakePhoto binds
        // a fresh one to this activity before restoring its state.
        takePhoto = null;
        getTakePhoto().onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Read again on every resume, so coming back from LoginActivity or after a logout switches
        // between the login button and the profile block without recreating the screen.
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        if (StringUtils.isEmpty(userId)) {
            ll_message.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
        } else {
            initData();
            ll_message.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        //获取用户资料
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("您已经进入没有网络的异次元");
        } else {
            presenter = new GetUserInfoPresenter(this);
            presenter.getUserInfo(userId);
        }
    }

    private void initView() {

        btn_login = $(R.id.btn_login);
        btn_login.setOnClickListener(this);

        ll_message = $(R.id.ll_message);
        iv_photo = $(R.id.iv_photo);
        ll_credits = $(R.id.ll_credits);
        ll_credits.setOnClickListener(this);
        tv_nickname = $(R.id.tv_nickname);
        tv_credits = $(R.id.tv_credits);
        rb_my_account = $(R.id.rb_my_account);
        rb_my_account.setOnClickListener(this);
        rb_settings = $(R.id.rb_settings);
        rb_settings.setOnClickListener(this);
        ll_update_photo = $(R.id.ll_update_photo);
        ll_update_photo.setOnClickListener(this);
        ll_my_account = $(R.id.ll_my_account);
        ll_my_account.setOnClickListener(this);
        ll_get_credits = $(R.id.ll_get_credits);
        ll_get_credits.setOnClickListener(this);
        ll_join = $(R.id.ll_join);
        ll_join.setOnClickListener(this);
        ll_contact = $(R.id.ll_contact);
        ll_contact.setOnClickListener(this);
        ll_update_app = $(R.id.ll_update_app);
        ll_update_app.setOnClickListener(this);
        ll_clear = $(R.id.ll_clear);
        ll_clear.setOnClickListener(this);
        ll_setting = $(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        ll_update_nickname = $(R.id.ll_update_nickname);
        ll_update_nickname.setOnClickListener(this);
        ll_update_password = $(R.id.ll_update_password);
        ll_update_password.setOnClickListener(this);
        ll_push_setting = $(R.id.ll_push_setting);
        ll_push_setting.setOnClickListener(this);
        ll_exit = $(R.id.ll_exit);
        ll_exit.setOnClickListener(this);

        iv_close = $(R.id.iv_close);
        iv_close.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中，请稍后...");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own state into outState before the superclass does, matching the
        // restore done through getTakePhoto in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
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
    public void getUserInfoFail(String error) {
        Logger.d(error);
        ToastUtils.showShortToast(error);
        // A failed load falls back to the logged-out layout; the stored userId is left as it is.
        ll_message.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void getUserInfoSuccess(User user) {

        // A null user leaves every view as it was. An empty photo or nickname keeps the current
        // image or text, while the credits text and the static count are both updated whenever a
        // user is present.
        if (user != null) {
            if (!StringUtils.isEmpty(user.getPhoto())) {
                iv_photo.setImageURI(user.getPhoto());
            }
            if (!StringUtils.isEmpty(user.getNickname())) {
                tv_nickname.setText(user.getNickname());
            }
            tv_credits.setText(String.valueOf(user.getCredits()));
            credits = user.getCredits();
        }
        Logger.d(user);
    }

    @Override
    public void UpdatePhotoSuccess(String success) {
        ToastUtils.showShortToast(success);
        // The message is toasted either way; the image changes only if onNext stored a non-empty
        // URL first.
        if (!StringUtils.isEmpty(photoUrl)) {
            iv_photo.setImageURI(photoUrl);
        }
    }

    @Override
    public void UpdatePhotoFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_login:
                //登录界面
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.ll_credits:
                Intent intent = new Intent(this, CreditsHistoryActivity.class);
                // Sends the static count, which is the value from the last profile load or 0 if
                // none has completed.
                intent.putExtra("credits",credits);
                startActivity(intent);
                break;
            case R.id.rb_my_account:
                ll_my_account.setVisibility(View.VISIBLE);
                ll_setting.setVisibility(View.GONE);
                break;

            case R.id.rb_settings:
                ll_my_account.setVisibility(View.GONE);
                ll_setting.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_get_credits:
                //分享
                startActivity(new Intent(this, ShareActivity.class));
                break;
            case R.id.ll_join:
                //加入qq群
                CommonUtils.joinQQGroup(this, "123456789");
                break;
            case R.id.ll_contact:
                //联系我们
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.ll_update_app:
                //检查更新
                Beta.checkUpgrade();
                break;
            case R.id.ll_clear:
                //清除缓存
                CleanUtils.cleanInternalCache();
                ToastUtils.showShortToast("清除缓存成功");
                break;
            case R.id.ll_update_photo:
                // Changing the photo needs a signed-in user; otherwise the login screen opens.
                if (StringUtils.isEmpty(userId)) {
                    ToastUtils.showShortToast("请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showActionSheet();
                }

                break;
            case R.id.ll_update_nickname:
                //更新昵称
                Intent intent1 = new Intent(this, UpdateNicknameActivity.class);
                // Passes whatever tv_nickname currently shows, so the next screen starts from the
                // displayed name.
                intent1.putExtra("nickname", tv_nickname.getText().toString());
                startActivity(intent1);
                break;
            case R.id.ll_update_password:
                //修改密码
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.ll_push_setting:
                //推送设置
                startActivity(new Intent(this, PushSettingActivity.class));
                break;
            case R.id.ll_exit:
                //退出登录
                if (StringUtils.isEmpty(userId)) {
                    ToastUtils.showShortToast("用户未登录！");
                    return;
                }
                final NormalDialog dialog = new NormalDialog(this);
                dialog.content("您确定要退出账号？")
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter())
                        .dismissAnim(new SlideBottomExit())
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        MobclickAgent.onProfileSignOff();
                        // Removing these three keys signs the user out locally. The next onResume
                        // then shows the login button, and LoginActivity finds no phone to
                        // prefill.
                        MyApplication.getInstance().getSpUtils().remove("userId");
                        MyApplication.getInstance().getSpUtils().remove("token");
                        MyApplication.getInstance().getSpUtils().remove("phone");
                        // Cleared at once so later clicks in this instance, such as the photo or
                        // exit entries, treat the user as logged out without waiting for onResume.
                        userId = null;
                        dialog.dismiss();
                        ll_message.setVisibility(View.GONE);
                        btn_login.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    /**
     * Lazily wraps a TakePhotoImpl through TakePhotoInvocationHandler with this activity as its
     * InvokeListener, so each TakePhoto call first passes through invoke for the permission check.
     */
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }

        return takePhoto;
    }

    /**
     * Depends on onCreate having set the static context and takePhoto. Position 0 of the sheet
     * takes a photo with the camera and position 1 picks from the gallery, both with cropping.
     */
    public static void showActionSheet() {

        String[] stringItems = {"拍照", "从相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).layoutAnimation(null).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each pick writes to a new file named by the current time in milliseconds plus
                // ".jpg", under kangaroo/cache on external storage. Missing parent folders are
                // created first.
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/kangaroo/cache/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                // Compression is set on the shared TakePhoto before every pick, so it applies to
                // both camera and gallery results.
                configCompress(takePhoto);
                switch (position) {
                    case 0:
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                        break;
                    case 1:
                        takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns on TakePhoto compression for the given instance, using the config built from the
     * builder below.
     */
    private static void configCompress(TakePhoto takePhoto) {
        int maxSize = 100 * 1024;
        int width = 400;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxPixel(maxSize).setMaxPixel(width).create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * An aspect of 400 by 400 gives a square crop (1:1). setWithOwnCrop(false) uses the system
     * crop screen instead of TakePhoto's own.
     */
    private static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(400).setAspectY(400);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type;
        type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());

        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the capture and crop results first, which is what ends in takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        File file = new File(result.getImage().getPath());

        RequestBody requestFile;

        requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        BmobService.getInstance().upLoadFile(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An upload error only logs and toasts. The presenter is not called and photoUrl
                // keeps its previous value.
                Logger.d(e.getMessage());
                ToastUtils.showShortToast("头像上传失败");
            }

            @Override
            public void onNext(String s) {
                Logger.d("图片上传成功！");
                Logger.d(s);
                // Stored before UpdatePhoto, so UpdatePhotoSuccess can show the new image once the
                // presenter reports success.
                photoUrl = s;
                presenter.UpdatePhoto(userId,s);
            }
        }, file.getName(), requestFile);
        Logger.i("takeSuccess：" + result.getImage().getPath());

    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShortToast("获取头像失败");
        Logger.i(msg);
    }

    @Override
    public void takeCancel() {
        Logger.i("取消操作");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only if no newer instance has replaced them, so a later MeActivity
        // keeps its own context and TakePhoto.
        if (context == this) {
            context = null;
            takePhoto = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission outcome and the waiting invokeParam to PermissionManager, which
        // either continues the waiting TakePhoto call or reports back through this activity's
        // callbacks.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
