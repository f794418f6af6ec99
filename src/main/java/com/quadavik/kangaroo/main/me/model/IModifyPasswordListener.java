/*
 * Callback pair reporting a password change result or failure message.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IModifyPasswordListener {
    void ModifyPasswordSuccess(String s);
    void ModifyPasswordFail(String message);
}
