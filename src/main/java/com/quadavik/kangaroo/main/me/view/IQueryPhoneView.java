package com.quadavik.kangaroo.main.me.view;

public interface IQueryPhoneView {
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
    void queryPhoneFail(String error);

    /**
     * 查询手机号成功
     *
     * @param success 提示信息
     */
    void queryPhoneSuccess(String success);
}
