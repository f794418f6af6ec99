// Stand-in for FlycoDialog's NormalDialog: a title, a content text and two buttons (取消, 确定) that call the
// OnBtnClickL given for them (a button without one closes the dialog).
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private final LinearLayout root;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button[] buttons = new Button[2];
    private OnBtnClickL[] btnListeners = new OnBtnClickL[0];
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int dp = (int) context.getResources().getDisplayMetrics().density;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(5 * dp);
        root.setBackground(bg);
        tvTitle = new TextView(context);
        tvTitle.setText("温馨提示");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setPadding(15 * dp, 15 * dp, 15 * dp, 5 * dp);
        root.addView(tvTitle);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvContent.setPadding(15 * dp, 10 * dp, 15 * dp, 15 * dp);
        root.addView(tvContent);
        LinearLayout row = new LinearLayout(context);
        String[] texts = {"取消", "确定"};
        // Always two buttons here, whereas FlycoDialog's NormalDialog lets btnNum choose one to
        // three.
        for (int i = 0; i < 2; i++) {
            final int index = i;
            buttons[i] = new Button(context);
            buttons[i].setText(texts[i]);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < btnListeners.length && btnListeners[index] != null) {
                        btnListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        style(STYLE_ONE);
        setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public NormalDialog content(String content) {
        tvContent.setText(content);
        return this;
    }

    /** STYLE_ONE: title and content start-aligned; STYLE_TWO: both centred. */
    public NormalDialog style(int style) {
        int gravity = style == STYLE_TWO ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        tvTitle.setGravity(gravity);
        tvContent.setGravity(gravity);
        return this;
    }

    public NormalDialog titleTextSize(float sp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public NormalDialog showAnim(BaseAnimatorSet animation) {
        showAnim = animation;
        return this;
    }

    /** Kept for the caller; the dialog closes at once. */
    public NormalDialog dismissAnim(BaseAnimatorSet animation) {
        dismissAnim = animation;
        return this;
    }

    /** Listeners in button order: the first for 取消, the second for 确定. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        btnListeners = listeners == null ? new OnBtnClickL[0] : listeners;
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) showAnim.playOn(root);
    }
}
