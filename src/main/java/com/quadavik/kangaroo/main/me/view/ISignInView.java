package com.quadavik.kangaroo.main.me.view;

public interface ISignInView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 签到失败
     *
     * @param error 提示信息
     */
    void signInFail(String error);

    /**
     * 签到成功
     *
     * @param success 提示信息
     */
    void signInSuccess(String success);
}
