/*
 * Implements the user operations by wrapping each listener in an RxJava Subscriber and handing it
 * to the UserService singleton. Only onNext and onError reach the listener, and onCompleted does
 * nothing. Login, registration, password reset and password change save the returned userId, phone
 * and token into the application's spUtils before reporting success. The other operations forward
 * the result data unchanged, or for credits history the whole result. Failures pass the
 * Throwable's message, which Java allows to be null.
 */
package com.quadavik.kangaroo.main.me.model;

import com.quadavik.kangaroo.base.MyApplication;
import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.others.OkResult;
import com.orhanobut.logger.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import rx.Subscriber;

public class UserModel implements IUserModel {
    @Override
    public void login(String phone, String password, final ILoginListener listener) {
        // The subscriber is built inline and passed first, with phone and password as the trailing
        // service arguments.
        UserService.getInstance().login(new Subscriber<OkResult<User>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error delivered to the stream becomes a fail callback carrying only the
                // message text; the Throwable itself is dropped.
                listener.onLoginFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<User> userOkResult) {
                // getData() is called for each stored value, so the result must carry a non-null
                // User for these lines to complete.
                Logger.d(userOkResult.getData().getUserId());
                // Storing before notifying means a listener that reads userId, phone or token from
                // spUtils already sees the new values.
                MyApplication.getInstance().spUtils.putString("userId", userOkResult.getData().getUserId());
                MyApplication.getInstance().spUtils.putString("phone", userOkResult.getData().getPhone());
                MyApplication.getInstance().spUtils.putString("token", userOkResult.getData().getToken());
                // The success message is a fixed string; no User field is passed to the listener.
                listener.onLoginSuccess("登录成功");
            }
        },phone,password);
    }

    @Override
    public void regist(String phone, String password, String code, String inviter, final IRegistListener listener) {
        // Same shape as login, with code and inviter also forwarded to the service.
        UserService.getInstance().regist(new Subscriber<OkResult<User>>() {
                                              @Override
                                              public void onCompleted() {

                                              }

                                              @Override
                                              public void onError(Throwable e) {
                                                  listener.onRegistFail(e.getMessage());
                                              }

                                              @Override
                                              public void onNext(OkResult<User> userOkResult) {
                                                  Logger.d(userOkResult);
                                                  MyApplication.getInstance().spUtils.putString("userId", userOkResult.getData().getUserId());
                                                  MyApplication.getInstance().spUtils.putString("phone", userOkResult.getData().getPhone());
                                                  // These are the same three keys login writes, so a
                                                  // registration overwrites any earlier stored values.
                                                  MyApplication.getInstance().spUtils.putString("token", userOkResult.getData().getToken());
                                                  listener.onRegistSuccess("注册成功");
                                              }
                                          }, phone, password, code, inviter);
    }

    @Override
    public void queryPhone(String phone, final IQueryPhoneListener listener) {
        // The server's String data goes straight to the listener without being interpreted.
        UserService.getInstance().queryPhoneExist(new Subscriber<OkResult<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.QueryPhoneFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult) {
                listener.QueryPhoneSuccess(okResult.getData());
            }
        }, phone);
    }

    @Override
    public void getUserInfo(String userId, final IGetUserInfoListener listener) throws NoSuchAlgorithmException {
        // This is a signed request, so a NoSuchAlgorithmException from header building is thrown
        // to this method's caller.
        UserService.getInstance().getUserInfo(new Subscriber<OkResult<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.GetUserInfoFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<User> userOkResult) {
                // The User is handed over as received; unlike login, nothing is stored in spUtils
                // here.
                listener.GetUserInfoSuccess(userOkResult.getData());
            }
        }, userId);
    }

    @Override
    public void modifyNickname(String userId, String nickname, final IModifyNicknameListener listener) throws NoSuchAlgorithmException {
        UserService.getInstance().modifyNickname(new Subscriber<OkResult<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.ModifyNicknameFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult) {
                // Forwards whatever String the server returned as data, not a fixed message.
                listener.ModifyNicknameSuccess(okResult.getData());
            }

        }, userId, nickname);
    }

    @Override
    public void forgetPassword(String phone, String password, String code, final IForgetPasswordListener listener) {
        UserService.getInstance().forgetPassword(new Subscriber<OkResult<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.onForgetPasswordFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<User> userOkResult) {
                Logger.d(userOkResult);
                // A successful reset also replaces the stored userId, phone and token with those
                // in the reply.
                MyApplication.getInstance().spUtils.putString("userId", userOkResult.getData().getUserId());
                MyApplication.getInstance().spUtils.putString("phone", userOkResult.getData().getPhone());
                MyApplication.getInstance().spUtils.putString("token", userOkResult.getData().getToken());
                listener.onForgetPasswordSuccess("密码重置成功");
            }
        }, phone, password, code);
    }

    @Override
    public void modifyPassword(String userId, String password, String newPassword, final IModifyPasswordListener listener) {
        UserService.getInstance().modifyPassword(new Subscriber<OkResult<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.ModifyPasswordFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<User> userOkResult) {
                Logger.d(userOkResult);
                // A password change also rewrites the stored userId, phone and token from the
                // returned User.
                MyApplication.getInstance().spUtils.putString("userId", userOkResult.getData().getUserId());
                MyApplication.getInstance().spUtils.putString("phone", userOkResult.getData().getPhone());
                MyApplication.getInstance().spUtils.putString("token", userOkResult.getData().getToken());
                listener.ModifyPasswordSuccess("修改密码成功");
            }
        }, userId, password, newPassword);
    }

    @Override
    public void modifyPhoto(String userId, String photo, final IModifyPhotoListener listener) throws NoSuchAlgorithmException {
        UserService.getInstance().modifyPhoto(new Subscriber<OkResult<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.ModifyPhotoFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult) {
                // Forwards the server's String data as the success value.
                listener.ModifyPhotoSuccess(okResult.getData());
            }
        }, userId, photo);
    }

    @Override
    public void signIn(String userId, final ISignInListener listener) throws NoSuchAlgorithmException {
        // Calls the service method spelled siginIn, which signs the request over userId.
        UserService.getInstance().siginIn(new Subscriber<OkResult<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.SignInFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult) {
                listener.SignInSuccess(okResult.getData());
            }
        }, userId);
    }

    @Override
    public void share(String userId, final IShareListener listener) throws NoSuchAlgorithmException {
        UserService.getInstance().share(new Subscriber<OkResult<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.ShareFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult) {
                listener.ShareSuccess(okResult.getData());
            }
        }, userId);
    }

    @Override
    public void getCreditsHistory(String userId, int index, int size, final ICreditsHistoryListener listener) throws NoSuchAlgorithmException {
        UserService.getInstance().getCreditsHistory(new Subscriber<OkResult<List<CreditsHistory>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.CreditsHistoryFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<CreditsHistory>> listListResult) {
                // Unlike the other operations, this passes the whole OkResult rather than
                // getData(), so the listener does the unwrapping.
                listener.CreditsHistorySuccess(listListResult);
            }
        }, userId, index, size);
    }
}
