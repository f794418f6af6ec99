package com.quadavik.kangaroo.main.me.presenter;

public interface IUserPresenter {
    /**
     * 修改昵称
     * @param userID
     * @param nickname
     */
    void modifyNickname(String userID, String nickname);

    /**
     * 修改密码
     * @param userID
     * @param oldPassword
     * @param newPassword
     */
    void modifyPassword(String userID, String oldPassword, String newPassword);

    /**
     * 签到
     * @param userID
     */
    void signIn(String userID);

    /**
     * 分享程序
     * @param userID
     */
    void share(String userID);

    /**
     * 获取消费记录
     * @param userID
     * @param page
     * @param rows
     */
    void getCreditsHistory(String userID, int page, int rows);
    /**
     * Call when the bound view goes away. Results that arrive afterwards are then not delivered to
     * it.
     */
    void onDestroy();
}
