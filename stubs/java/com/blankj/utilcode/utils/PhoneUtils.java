// Stand-in for blankj utilcode's PhoneUtils: calls a number (ACTION_CALL, or the dialer without the CALL_PHONE permission).
package com.blankj.utilcode.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quadavik.kangaroo.base.MyApplication;

public class PhoneUtils {
    private PhoneUtils() {
    }

    public static void call(String phoneNumber) {
        Context context = MyApplication.getInstance();
        boolean mayCall = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
