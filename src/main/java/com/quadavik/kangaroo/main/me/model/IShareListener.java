/*
 * Callback pair reporting a share result or failure message.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IShareListener {
    void ShareSuccess(String s);
    void ShareFail(String message);
}
