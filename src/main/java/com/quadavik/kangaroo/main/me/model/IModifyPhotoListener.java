/*
 * Callback pair reporting a photo change result or failure message.
 */
package com.quadavik.kangaroo.main.me.model;

public interface IModifyPhotoListener {
    void ModifyPhotoSuccess(String s);
    void ModifyPhotoFail(String message);
}
