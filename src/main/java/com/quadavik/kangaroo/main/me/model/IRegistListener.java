/*
 * Callback pair reporting a registration outcome as message strings.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IRegistListener {
    void onRegistSuccess(String s);
    void onRegistFail(String message);
}
