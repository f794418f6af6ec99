/*
 * Share screen with two info panels and a share button that opens the ShareSDK one-key share
 * sheet, with fixed content and per-platform tweaks. This activity is the share listener. A
 * completed share to QZone or WechatMoments is reported to UserPresenter with the user's id, and
 * the result comes back through shareSuccess or shareFail as a toast. If no user is logged in,
 * LoginActivity is started for a result and the report is made in onActivityResult when it
 * returns. The loading dialog and the presenter are built only on that reporting path.
 */
package com.quadavik.kangaroo.main.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.main.me.presenter.IUserPresenter;
import com.quadavik.kangaroo.main.me.presenter.UserPresenter;
import com.quadavik.kangaroo.main.me.view.IShareView;
import com.mingle.widget.ShapeLoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 分享赚钱
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, IShareView, PlatformActionListener {
    private LinearLayout ll_share_credits, ll_share_proxy;//推荐得积分，成为代理商
    private RadioButton rb_get_credits, rb_proxy;//推荐得积分，成为代理商
    private TextView tv_share;//分享
    /**
     * Not created in onCreate; it stays null until a qualifying share is reported.
     */
    private IUserPresenter presenter;//处理是不是第一次分享逻辑
    /**
     * Also created lazily, just before the presenter, so showProgress has a dialog to show when
     * the presenter calls it.
     */
    private ShapeLoadingDialog shapeLoadingDialog;//加载框
    private ImageView iv_back;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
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
    private void initView() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rb_get_credits = $(R.id.rb_get_credits);
        rb_get_credits.setOnClickListener(this);
        rb_proxy = $(R.id.rb_proxy);
        rb_proxy.setOnClickListener(this);
        tv_share = $(R.id.tv_share);
        tv_share.setOnClickListener(this);
        ll_share_credits = $(R.id.ll_share_credits);
        ll_share_proxy = $(R.id.ll_share_proxy);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // The two radio buttons choose which panel is visible; after each tap exactly one of
            // the two is shown.
            case R.id.rb_get_credits: {
                ll_share_credits.setVisibility(View.VISIBLE);
                ll_share_proxy.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_proxy: {
                ll_share_proxy.setVisibility(View.VISIBLE);
                ll_share_credits.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_share: {
                // With no connection the share sheet is not opened at all.
                if (!NetworkUtils.isConnected()){
                    ToastUtils.showShortToast("您已经进入没有网络的异次元");
                    return;
                }
                //分享
                showShare();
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

    @Override
    public void shareFail(String error) {
        ToastUtils.showShortToast(error);
    }

    @Override
    public void shareSuccess(String success) {
        ToastUtils.showShortToast(success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the startActivityForResult call in onComplete, and result code
        // 101 is taken as a finished login. Any other pair is ignored.
        if (requestCode == 100 && resultCode == 101) {//从登录页返回
            // An existing dialog is reused; one is built only if none exists yet.
            if (shapeLoadingDialog == null) {
                shapeLoadingDialog = new ShapeLoadingDialog(this);
                shapeLoadingDialog.setLoadingText("加载中，请稍后...");
            }
            // userId is read from stored preferences here, because the user had not logged in when
            // the share completed.
            userId = MyApplication.getInstance().getSpUtils().getString("userId");
            presenter = new UserPresenter(this);
            presenter.share(userId);
        }
    }

    private void showShare() {
        // The SDK is initialised on each tap, before the share content is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

// title标题
        oks.setTitle("大学必备偷懒神器");
// titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.share-site.example/share");
// text是分享文本
        oks.setText("买东西，取快递？多花一分钟，多走一步路我都不愿意，有了这个APP，还有什么问题不能解决！");
// url是分享链接
        oks.setUrl("http://www.share-site.example/share");
// comment是我对这条分享的评论
        oks.setComment("买东西，取快递？多花一分钟，多走一步路我都不愿意，有了这个APP，还有什么问题不能解决！");
// site是分享此内容的网站名称
        oks.setSite("校园微递");
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.share-site.example/share");
// imageUrl是图片的网络路径
        oks.setImageUrl("http://assets.example/ic_launcher.png");
        // Runs for the platform the user picks, overriding the shared defaults set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 改写QQ空间分享内容中的标题
                if ("QZone".equals(platform.getName())) {
                    paramsToShare.setTitle("大学必备偷懒神器");
                    paramsToShare.setTitleUrl("http://www.share-site.example/share");
                }

                if ("SinaWeibo".equals(platform.getName())) {
                    // For Weibo the link is cleared and the text is replaced instead.
                    paramsToShare.setUrl(null);
                    //设置微博分享文本
                    paramsToShare.setText("分享文本 http://www.baidu.com");

                }
                // 改写微信Session 分享内容中的分享图片

                if ("Wechat".equals(platform.getName())) {
                    // Both WeChat targets get the launcher icon decoded from resources as inline
                    // image data in place of the image URL.
                    Bitmap viewBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    paramsToShare.setImageData(viewBitmap);
                }
                // 改写微信Timeline 分享内容中的分享图片
                if ("WechatMoments".equals(platform.getName())) {
                    Bitmap viewBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    paramsToShare.setImageData(viewBitmap);
                }
            }
        });
        // This activity receives onComplete, onError and onCancel for the share.
        oks.setCallback(this);
// 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtils.showShortToast("分享成功");
        Logger.d(platform.getName());
        // Only QZone and WechatMoments completions are reported to the server; other platforms get
        // only the toast.
        if ("QZone".equals(platform.getName()) || "WechatMoments".equals(platform.getName())) {
            if (!isLogin()) {//没有登录
                // Not logged in: login opens with request code 100, and the report is finished in
                // onActivityResult.
                startActivityForResult(new Intent(ShareActivity.this, LoginActivity.class), 100);
            } else {//已经登录了
                Logger.d("catLoadingView");
                // A new dialog and presenter are made for each reported share; the report uses the
                // userId value already held.
                shapeLoadingDialog = new ShapeLoadingDialog(this);
                shapeLoadingDialog.setLoadingText("加载中，请稍后...");
                presenter = new UserPresenter(this);
                presenter.share(userId);
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The message of the thrown error is appended to the failure toast.
        ToastUtils.showShortToast("分享失败," + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showShortToast("用户取消");
    }
}
