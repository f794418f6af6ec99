// Stand-in for the LabelView library: a small coloured label showing a text.
package com.flyco.labelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A flat rectangle here; the library's label is a diagonal band across a corner.
 */
public class LabelView extends TextView {
    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        if (getBackground() == null) setBackgroundColor(0xFFFF6F00);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
    }
}
