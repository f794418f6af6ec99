// Stand-in for ShapeLoading's ShapeLoadingDialog: a modal dialog with a spinning progress and a loading text.
package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ShapeLoadingDialog extends Dialog {
    private final TextView tvLoading;

    public ShapeLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // A plain spinning ProgressBar here, unlike the library's shape-changing loading
        // animation.
        root.addView(new ProgressBar(context));
        tvLoading = new TextView(context);
        tvLoading.setTextColor(Color.DKGRAY);
        tvLoading.setPadding(0, pad / 2, 0, 0);
        root.addView(tvLoading);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(CharSequence text) {
        tvLoading.setText(text);
    }
}
