package com.quadavik.kangaroo.main.me.model;

import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.bean.User;
import com.quadavik.kangaroo.others.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IUserApi {
    @POST("user/regist/v1")
    Observable<HttpResult<User>> regist(@Query("phone") String phone, @Query("password") String password, @Query("code") String code, @Query("inviter") String inviter);

    @POST("user/login/v1")
    Observable<HttpResult<User>> login(@Query("phone") String phone, @Query("password") String password);

    /**
     * The userId header and the user query value are separate arguments; UserService passes the
     * same id to both.
     */
    @Headers("Pragma:no-cache")
    @POST("user/modifyNickname/v1")
    Observable<HttpResult<String>> modifyNickname(@Header("userId") String userId, @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("userId") String user, @Query("nickname") String nickname);

    @POST("user/forgetPassword/v1")
    Observable<HttpResult<User>> forgetPassword(@Query("phone") String phone, @Query("password") String password, @Query("code") String code);

    @POST("user/modifyPassword/v1")
    Observable<HttpResult<User>> modifyPassword(@Query("userId") String userId, @Query("password") String password, @Query("newPassword") String newPassword);

    @Headers("Pragma:no-cache")
    @POST("user/modifyPhoto/v1")
    Observable<HttpResult<String>> modifyPhoto(@Header("userId") String userId, @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("userId") String user, @Query("photo") String photo);

    @Headers("Pragma:no-cache")
    @GET("user/queryUserInfo/v1")
    Observable<HttpResult<User>> getUserInfo(@Header("userId") String userId, @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("userId") String user);

    @Headers("Pragma:no-cache")
    @POST("user/signIn/v1")
    Observable<HttpResult<String>> signIn(@Header("userId") String userId, @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("userId") String user);

    @Headers("Pragma:no-cache")
    @POST("user/share/v1")
    Observable<HttpResult<String>> share(@Header("userId") String userId, @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("userId") String user);

    /**
     * index and size page the history and are sent as query values; UserService also puts both
     * into the signed data.
     */
    @Headers("Pragma:no-cache")
    @GET("user/queryCreHistory/v1")
    Observable<HttpResult<List<CreditsHistory>>> getCreditsHistory(@Header("userId") String userId, @Header("timestamp") String timestamp, @Header("nonce") String nonce, @Header("signature") String signature,@Query("userId") String user,@Query("index") int index,@Query("size") int size);

    /**
     * An unsigned lookup that needs only the phone number.
     */
    @GET("user/queryPhoneExist/v1")
    Observable<HttpResult<String>> queryPhoneExist(@Query("phone") String phone);
}
