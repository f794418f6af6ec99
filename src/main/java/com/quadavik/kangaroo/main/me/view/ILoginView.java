package com.quadavik.kangaroo.main.me.view;

public interface ILoginView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 登录失败
     *
     * @param error 提示信息
     */
    void loginFail(String error);

    /**
     * 登录成功
     *
     * @param success 提示信息
     */
    void loginSuccess(String success);
}
