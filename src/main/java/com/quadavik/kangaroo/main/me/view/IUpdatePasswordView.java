package com.quadavik.kangaroo.main.me.view;

public interface IUpdatePasswordView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 修改密码失败
     *
     * @param error 提示信息
     */
    void updatePasswordFail(String error);

    /**
     * 修改密码成功
     *
     * @param success 提示信息
     */
    void updatePasswordSuccess(String success);
}
