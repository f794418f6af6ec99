// Stand-in for blankj utilcode's ClipboardUtils: reads the primary clip's text from ClipboardManager.
package com.blankj.utilcode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quadavik.kangaroo.base.MyApplication;

public class ClipboardUtils {
    private ClipboardUtils() {
    }

    public static CharSequence getText() {
        Context context = MyApplication.getInstance();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            return clip.getItemAt(0).coerceToText(context);
        }
        return null;
    }
}
