/*
 * Callback for an OAuth result, keyed by the platform's integer code.
 */
package com.quadavik.kangaroo.utils;

public interface IOAuthListener {

    void success(int platform);

    void fail(int platform, String errorMessage);

}
