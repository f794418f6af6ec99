/*
 * Callback pair reporting a nickname change result or failure message.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IModifyNicknameListener {
    void ModifyNicknameSuccess(String s);
    void ModifyNicknameFail(String message);
}
