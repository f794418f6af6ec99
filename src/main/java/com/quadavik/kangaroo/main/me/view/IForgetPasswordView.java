package com.quadavik.kangaroo.main.me.view;

public interface IForgetPasswordView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 查询手机号失败
     *
     * @param error 提示信息
     */
    void queryPhoneExistFail(String error);

    /**
     * 查询手机号成功
     *
     * @param success 提示信息
     */
    void queryPhoneExistSuccess(String success);

    /**
     * 找回密码失败
     *
     * @param error 提示信息
     */
    void forgetPasswordFail(String error);

    /**
     * 找回密码成功
     *
     * @param success 提示信息
     */
    void forgetPasswordSuccess(String success);
}
