/*
 * Callback pair reporting a sign-in result or failure message.
 */
package com.quadavik.kangaroo.main.me.model;

public interface ISignInListener {
    void SignInSuccess(String s);
    void SignInFail(String message);
}
