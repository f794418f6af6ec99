package com.quadavik.kangaroo.main.me.view;

public interface IRegisterView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 注册失败
     *
     * @param error 提示信息
     */
    void registerFail(String error);

    /**
     * 注册成功
     *
     * @param success 提示信息
     */
    void registerSuccess(String success);
}
