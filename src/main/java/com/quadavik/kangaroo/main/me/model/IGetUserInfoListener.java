/*
 * Callback pair delivering a fetched User or a failure message.
 */
package com.quadavik.kangaroo.main.me.model;

import com.quadavik.kangaroo.bean.User;

public interface IGetUserInfoListener {
    void GetUserInfoSuccess(User user);
    void GetUserInfoFail(String message);
}
