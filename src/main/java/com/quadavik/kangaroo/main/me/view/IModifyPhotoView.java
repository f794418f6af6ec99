package com.quadavik.kangaroo.main.me.view;

public interface IModifyPhotoView {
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
    void modifyPhotoFail(String error);

    /**
     * 修改头像成功
     *
     * @param success 提示信息
     */
    void modifyPhotoSuccess(String success);
}
