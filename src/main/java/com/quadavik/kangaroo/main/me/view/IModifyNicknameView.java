package com.quadavik.kangaroo.main.me.view;

public interface IModifyNicknameView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 修改昵称失败
     *
     * @param error 提示信息
     */
    void modifyNicknameFail(String error);

    /**
     * 修改昵称成功
     *
     * @param success 提示信息
     */
    void modifyNicknameSuccess(String success);
}
