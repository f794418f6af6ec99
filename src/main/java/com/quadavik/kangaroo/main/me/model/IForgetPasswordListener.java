/*
 * Callback pair reporting a password reset outcome as strings.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IForgetPasswordListener {
    void onForgetPasswordSuccess(String s);
    void onForgetPasswordFail(String message);
}
