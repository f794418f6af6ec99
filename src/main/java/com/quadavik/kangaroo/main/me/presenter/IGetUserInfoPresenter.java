package com.quadavik.kangaroo.main.me.presenter;

public interface IGetUserInfoPresenter {
    /**
     * 获取离线用户信息
     * @param userId
     */
    void getUserInfo(String userId);

    /**
     * 上传用户头像
     * @param userId
     * @param url
     */
    void UpdatePhoto(String userId, String url);

    /**
     * Call when the view is destroyed so later results are not delivered to it.
     */
    void onDestroy();
}
