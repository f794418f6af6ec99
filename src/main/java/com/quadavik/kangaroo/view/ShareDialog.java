/*
 * Shows a bottom share sheet and hands its content to ShareUtils. builder stores the content,
 * inflates the layout, wires the six controls and creates the Dialog, so it must run before show
 * or any click. Each share click calls the ShareUtils singleton with this dialog as the
 * IShareListener, and ShareUtils later reports back through success or fail. The copy control puts
 * only the url on the clipboard.
 */
package com.quadavik.kangaroo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.utils.IShareListener;
import com.quadavik.kangaroo.utils.ShareUtils;
import com.orhanobut.logger.Logger;

/**
 * 分享Dialog
 */
public class ShareDialog implements View.OnClickListener, IShareListener {

    /**
     * Used to inflate the layout, get the window service, build the Dialog and show toasts.
     */
    public final Context context;
    /**
     * Assigned here but not read in this class; success and fail use their own activity parameter
     * instead.
     */
    public Activity activity;
    private Dialog dialog;
    private ShareUtils helper;
    /**
     * Read once in the constructor; builder uses its width as the sheet's minimum width.
     */
    private final Display display;
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    /**
     * Sent as the app name only with QQ shares.
     */
    private String appName = "该买什么";
    /**
     * Used only by the QQ actions, while description is used only by the WeChat actions.
     */
    private String summary;


    private TextView tv_share_cancel;
    private ImageView iv_wechat;
    private ImageView iv_wechat_friend;
    private ImageView iv_qzone;
    private ImageView iv_qq;
    private TextView tv_copy;

    private final int WE_CHAT = 0;


    /**
     * The context must provide WINDOW_SERVICE, because the cast result is used at once to read the
     * default display.
     */
    public ShareDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new view and replaces the dialog, so calling it again drops any dialog
     * created earlier.
     */
    public ShareDialog builder(String url, String title, String description, String imageUrl, String summary) {

        this.url = url;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.summary = summary;

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // All six controls share this one listener, and onClick tells them apart by view id.
        tv_share_cancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        tv_share_cancel.setOnClickListener(this);

        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        iv_wechat.setOnClickListener(this);

        iv_wechat_friend = (ImageView) view.findViewById(R.id.iv_wechat_friend);
        iv_wechat_friend.setOnClickListener(this);

        iv_qzone = (ImageView) view.findViewById(R.id.iv_qzone);
        iv_qzone.setOnClickListener(this);

        iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
        iv_qq.setOnClickListener(this);

        tv_copy = (TextView) view.findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with x and y set to 0 pins the sheet flush to the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        // Returning this allows chaining, as in new ShareDialog(ctx, act).builder(url, title,
        // desc, img, summary).show().
        return this;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_cancel:
                dialog.dismiss();
                break;

            // The friend action sends WeChat scene 0, while the iv_wechat_friend action below
            // sends scene 1.
            case R.id.iv_wechat:
                ShareUtils.getInstance().shareWebToWeChat(context, url, title, description, imageUrl, this);
                break;

            case R.id.iv_wechat_friend:
                ShareUtils.getInstance().shareWebToWeChatZone(context, url, title, description, imageUrl, this);
                break;

            case R.id.iv_qzone:
                ShareUtils.getInstance().shareWebToQQ(context, title, summary, url, imageUrl, appName, this);
                break;

            case R.id.iv_qq:
                ShareUtils.getInstance().shareWebToQQ(context, title, summary, url, imageUrl, appName, this);
                break;

            case R.id.tv_copy:
                // The clipboard comes from the application instance, not from context. The dialog
                // stays open after copying.
                String copyUrl = url;
                ClipboardManager mClipboardManager = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("url", copyUrl);
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(context, "已复制内容到剪切板", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Throws NullPointerException if builder has not run, because dialog is still null.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Runs when ShareUtils.Success fires. It finishes the Activity passed in by that caller, shows
     * a toast and closes the sheet.
     */
    @Override
    public void success(int platform, Activity activity) {
        Logger.d(platform);
        activity.finish();
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * Finishes the passed Activity and shows errorMessage as a toast, but does not dismiss the
     * dialog.
     */
    @Override
    public void fail(int platform, String errorMessage, Activity activity) {
        activity.finish();
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
