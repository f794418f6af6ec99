/*
 * Callback for a share result, carrying the platform code and an Activity.
 */
package com.quadavik.kangaroo.utils;

import android.app.Activity;

public interface IShareListener {

    void success(int platform, Activity activity);

    void fail(int platform, String errorMessage, Activity activity);

}
