package com.quadavik.kangaroo.main.me.view;

public interface IShareView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 分享失败
     *
     * @param error 提示信息
     */
    void shareFail(String error);

    /**
     * 分享成功
     *
     * @param success 提示信息
     */
    void shareSuccess(String success);
}
