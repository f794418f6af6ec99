/*
 * Callback pair reporting a login outcome as message strings.
 */
package com.quadavik.kangaroo.main.me.model;

public interface ILoginListener {
    void onLoginSuccess(String s);
    void onLoginFail(String message);
}
