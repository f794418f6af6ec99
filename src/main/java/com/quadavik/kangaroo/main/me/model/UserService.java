/*
 * Builds and starts each user request. Each method calls the matching IUserApi method, maps the
 * HttpResult stream through HttpMethods.HttpResultFunc, and passes the mapped stream with the
 * caller's subscriber to the inherited toSubscribe. Signed operations first put their query
 * parameters into a map and turn it into a query string. They sign that string together with
 * userId and a fresh timestamp and nonce, then send the same timestamp and nonce as headers. One
 * instance is shared through getInstance.
 */
package com.quadavik.kangaroo.main.me.model;

import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.others.HttpMethods;
import com.quadavik.kangaroo.others.OkResult;
import com.quadavik.kangaroo.utils.HeaderUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class UserService extends HttpMethods {
    /**
     * The Retrofit-generated proxy for IUserApi, created from the inherited retrofit field when
     * the instance is built.
     */
    private IUserApi userApi;

    public UserService(){
        userApi = retrofit.create(IUserApi.class);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call here, and class initialization
     * makes that happen once even with concurrent callers.
     */
    public static UserService getInstance() {
        return UserService.SingletonHolder.INSTANCE;
    }

    protected static class SingletonHolder {
        private static final UserService INSTANCE = new UserService();
    }

    /**
     * Unsigned; the mobile parameter is sent as the phone query value.
     */
    public void regist(Subscriber<OkResult<User>> subscriber, String mobile, String password, String code, String inviter) {
        Observable observable = userApi.regist(mobile, password, code, inviter)
                .map(new HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void login(Subscriber<OkResult<User>> subscriber,String phone, String password) {
        Observable observable = userApi.login(phone, password)
                .map(new HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void modifyNickname(Subscriber<OkResult<String>> subscriber, String userId,String nickname) throws NoSuchAlgorithmException {
        // This map must list the same query values sent below so the signed string covers the
        // request's data. A query parameter added to the call but not to this map is left out of
        // the signature.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("nickname", nickname);
        String data = HeaderUtils.getQueryString(params);
        // Timestamp and nonce are read once into locals so the header values match the ones fed
        // into the signature. Calling the helpers again for the headers could yield different
        // values.
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        // userId appears twice: once as the header the signature is tied to, and once as the query
        // value included in data.
        Observable observable = userApi.modifyNickname(userId,Timestamp,Nonce,HeaderUtils.getSignature(userId,Timestamp,Nonce,data), userId,nickname)
                .map(new HttpMethods.HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void forgetPassword(Subscriber<OkResult<User>> subscriber, String phone, String password, String code) {
        Observable observable = userApi.forgetPassword(phone, password, code)
                .map(new HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void modifyPassword(Subscriber<OkResult<User>> subscriber, String userId,String password,String newPassword) {
        Observable observable = userApi.modifyPassword(userId,password,newPassword)
                .map(new HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void modifyPhoto(Subscriber<OkResult<String>> subscriber, String userId,String photo) throws NoSuchAlgorithmException {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("photo", photo);
        // The signed data covers both userId and photo, matching the two query values sent.
        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        Observable observable = userApi.modifyPhoto(userId,Timestamp,Nonce,HeaderUtils.getSignature(userId,Timestamp,Nonce,data),userId,photo)
                .map(new HttpMethods.HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void getUserInfo(Subscriber<OkResult<User>> subscriber, String userId) throws NoSuchAlgorithmException {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        Observable observable = userApi.getUserInfo(userId,Timestamp,Nonce,HeaderUtils.getSignature(userId,Timestamp,Nonce,data), userId)
                .map(new HttpMethods.HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void siginIn(Subscriber<OkResult<String>> subscriber, String userId) throws NoSuchAlgorithmException {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Only userId is signed, since it is the only query value sign-in sends.
        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        Observable observable = userApi.signIn(userId,Timestamp,Nonce,HeaderUtils.getSignature(userId,Timestamp,Nonce,data), userId)
                .map(new HttpMethods.HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void share(Subscriber<OkResult<String>> subscriber, String userId) throws NoSuchAlgorithmException {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        Observable observable = userApi.share(userId,Timestamp,Nonce,HeaderUtils.getSignature(userId,Timestamp,Nonce,data), userId)
                .map(new HttpMethods.HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void getCreditsHistory(Subscriber<OkResult<List<CreditsHistory>>> subscriber, String userId, int index, int size) throws NoSuchAlgorithmException  {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The ints are signed as decimal strings, so index 0 and size 20 become "0" and "20", the
        // same text Retrofit writes for the int query values.
        params.put("index", String.valueOf(index));
        params.put("size", String.valueOf(size));
        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        Observable observable = userApi.getCreditsHistory(userId,Timestamp,Nonce,HeaderUtils.getSignature(userId,Timestamp,Nonce,data),userId,index,size)
                .map(new HttpMethods.HttpResultFunc<List<CreditsHistory>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Unsigned like login; only the phone is sent.
     */
    public void queryPhoneExist(Subscriber<OkResult<String>> subscriber, String phone) {
        Observable observable = userApi.queryPhoneExist(phone)
                .map(new HttpMethods.HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }
}
