/*
 * Defines callback-based user operations: each method starts a request and reports the outcome
 * later through its listener rather than by return value. The methods that declare
 * NoSuchAlgorithmException are exactly the ones whose requests are signed. That checked exception
 * comes from building the signed headers and reaches the caller directly, not the listener.
 */
package com.quadavik.kangaroo.main.me.model;

import java.security.NoSuchAlgorithmException;

public interface IUserModel {
    void regist(String phone, String password, String code, String inviter, IRegistListener listener);
    void login(String phone, String password, ILoginListener listener);
    void queryPhone(String phone, IQueryPhoneListener listener);
    void modifyNickname(String userId,String nickname,IModifyNicknameListener listener) throws NoSuchAlgorithmException;
    void modifyPassword(String userId,String password,String newPassword,IModifyPasswordListener listener);
    void modifyPhoto(String userId,String photo,IModifyPhotoListener listener) throws NoSuchAlgorithmException;
    void getUserInfo(String user, IGetUserInfoListener listener) throws NoSuchAlgorithmException;
    void forgetPassword(String phone, String password, String code, IForgetPasswordListener listener);
    void signIn(String userId, ISignInListener listener) throws NoSuchAlgorithmException;
    void share(String userId, IShareListener listener) throws NoSuchAlgorithmException;
    /**
     * index and size pass unchanged to the paged history request.
     */
    void getCreditsHistory(String userId, int index, int size, ICreditsHistoryListener listener) throws NoSuchAlgorithmException;

}
