package com.quadavik.kangaroo.main.me.view;

import com.quadavik.kangaroo.bean.User;

public interface IGetUserInfoView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 修改头像失败
     *
     * @param error 提示信息
     */
    void UpdatePhotoFail(String error);

    /**
     * 修改头像成功
     *
     * @param success 提示信息
     */
    void UpdatePhotoSuccess(String success);

    /**
     * 获取用户信息失败
     *
     * @param error 提示信息
     */
    void getUserInfoFail(String error);

    /**
     * 获取用户信息成功
     *
     * @param user 用户信息
     */
    void getUserInfoSuccess(User user);
}
