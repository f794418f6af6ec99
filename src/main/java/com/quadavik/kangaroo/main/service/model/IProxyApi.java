/*
 * Retrofit description of seven proxy-order and school endpoints, each returning an RxJava
 * Observable of the server's HttpResult envelope. Six of the methods take the same four headers
 * (userId, timestamp, nonce and signature), which ProxyService builds, and they repeat the user id
 * as a userId query value. getSchoolProxyInfo sends only schoolName. The POST calls also put their
 * fields in the query string rather than in a request body.
 */
package com.quadavik.kangaroo.main.service.model;

import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.bean.School;
import com.quadavik.kangaroo.others.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IProxyApi {

    // 提交代取单
    @POST("proxyorder/addProxyOrder/v1")
    Observable<HttpResult<String>> submitProxyOrder(
            @Header("userId") String userId,
            @Header("timestamp") String timestamp,
            @Header("nonce") String nonce,
            @Header("signature") String signature,
            @Query("userId") String user_id,
            @Query("schoolName") String school_name,
            @Query("type") int type,
            @Query("receiver") String receiver,
            @Query("phone") String phone,
            @Query("address") String address,
            @Query("express") String express,
            @Query("letter") String letter,
            @Query("description") String description,
            @Query("goodsId") long goods_id,
            @Query("remarks") String remarks
    );

    // 查询用户代取单
    @GET("proxyorder/queryUserProxy/v1")
    Observable<HttpResult<List<ProxyOrder>>> getUserProxyOrder(
            @Header("userId") String userId,
            @Header("timestamp") String timestamp,
            @Header("nonce") String nonce,
            @Header("signature") String signature,
            @Query("userId") String user_id,
            @Query("index") int index,
            @Query("size") int size
    );

    // 更新代取单
    @POST("proxyorder/updateProxy/v1")
    Observable<HttpResult<String>> updateProxyOrder(
            @Header("userId") String userId,
            @Header("timestamp") String timestamp,
            @Header("nonce") String nonce,
            @Header("signature") String signature,
            @Query("userId") String user_id,
            @Query("orderId") int order_id,
            @Query("receiver") String receiver,
            @Query("phone") String phone,
            @Query("address") String address,
            @Query("express") String express,
            @Query("letter") String letter,
            @Query("description") String description,
            @Query("remarks") String remarks
    );

    // 取消代取单
    @POST("proxyorder/cancelOrder/v1")
    Observable<HttpResult<String>> cancelOrder(
            @Header("userId") String userId,
            @Header("timestamp") String timestamp,
            @Header("nonce") String nonce,
            @Header("signature") String signature,
            @Query("userId") String user_id,
            @Query("orderId") int order_id
    );

    // 放弃代取单
    @POST("proxyorder/giveupOrder/v1")
    Observable<HttpResult<String>> giveUpOrder(
            @Header("userId") String userId,
            @Header("timestamp") String timestamp,
            @Header("nonce") String nonce,
            @Header("signature") String signature,
            @Query("userId") String user_id,
            @Query("orderId") int order_id
    );

    // 获取学校代取单信息
    @GET("school/querySchoolProxyInfo/v1")
    Observable<HttpResult<School>> getSchoolProxyInfo(@Query("schoolName") String schoolName);

    // 获取学校代取单状态
    @GET("school/querySchoolProxyState/v1")
    Observable<HttpResult<String>> getSchoolProxyState(
            @Header("userId") String userId,
            @Header("timestamp") String timestamp,
            @Header("nonce") String nonce,
            @Header("signature") String signature,
            @Query("userId") String user_id,
            @Query("schoolName") String schoolName,
            @Query("type") int type
    );
}
