/*
 * Builds and sends the signed proxy-order HTTP calls behind ProxyModel. Every method except
 * getSchoolProxyInfo puts the request's values into a map and turns it into a query string with
 * HeaderUtils. It then takes a timestamp and nonce and signs them together with the user id and
 * that string. The same timestamp, nonce and signature go out as headers on the matching IProxyApi
 * call. The response Observable is mapped by HttpResultFunc and handed, with the caller's
 * subscriber, to the inherited toSubscribe.
 */
package com.quadavik.kangaroo.main.service.model;

import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.bean.School;
import com.quadavik.kangaroo.others.HttpMethods;
import com.quadavik.kangaroo.others.OkResult;
import com.quadavik.kangaroo.utils.HeaderUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Inherits retrofit and toSubscribe from HttpMethods; callers reach the one shared instance
 * through getInstance.
 */
public class ProxyService extends HttpMethods
{
    /**
     * Retrofit proxy for IProxyApi, built when the instance is constructed. Field initializers run
     * after the superclass constructor, so the inherited retrofit must already be set at that
     * point.
     */
    private IProxyApi proxyApi = retrofit.create(IProxyApi.class);

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, and JVM
     * class initialization runs once, so all callers share one ProxyService.
     */
    protected static class SingletonHolder
    {
        private static final ProxyService INSTANCE = new ProxyService();
    }

    public static ProxyService getInstance()
    {
        return ProxyService.SingletonHolder.INSTANCE;
    }

    /**
     * Submits a new order. type and goods_id become text via String.valueOf for the signed map,
     * but they are passed as numbers to the request.
     */
    public void submitProxyOrder(Subscriber<OkResult<String>> subscriber, String userId, String schoolName, int type, String receiver, String phone, String address, String express, String letter, String description, long goods_id, String remarks) throws NoSuchAlgorithmException
    {
        // Keys match the @Query names of the request, so the signed string covers the same fields
        // the call sends.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("schoolName", schoolName);
        params.put("type", String.valueOf(type));
        params.put("receiver", receiver);
        params.put("phone", phone);
        params.put("address", address);
        params.put("express", express);
        params.put("letter", letter);
        params.put("description", description);
        params.put("goodsId", String.valueOf(goods_id));
        params.put("remarks", String.valueOf(remarks));

        // The signature covers the user id, this timestamp and nonce, and the query string. The
        // headers below must carry these exact values, so they are held in locals rather than
        // fetched again.
        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        String signature = HeaderUtils.getSignature(userId, Timestamp, Nonce, data);

        // HttpResultFunc maps the HttpResult envelope to the OkResult type the subscriber is
        // declared for; the request is not sent until toSubscribe subscribes.
        Observable observable = proxyApi
                .submitProxyOrder(userId, Timestamp, Nonce, signature, userId, schoolName, type, receiver, phone, address, express, letter, description, goods_id, remarks)
                .map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Fetches the user's orders. index and size are signed and sent as given, and any paging
     * meaning they have is decided outside this class.
     */
    public void getUserProxyOrder(Subscriber<OkResult<List<ProxyOrder>>> subscriber, String userId, int index, int size) throws NoSuchAlgorithmException
    {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("index", String.valueOf(index));
        params.put("size", String.valueOf(size));

        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        String signature = HeaderUtils.getSignature(userId, Timestamp, Nonce, data);

        Observable observable = proxyApi
                .getUserProxyOrder(userId, Timestamp, Nonce, signature, userId, index, size)
                .map(new HttpResultFunc<List<ProxyOrder>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Updates an existing order by orderId. Unlike submitProxyOrder, it has no schoolName, type or
     * goodsId, and it puts remarks into the map as is.
     */
    public void updateProxyOrder(Subscriber<OkResult<String>> subscriber, String userId, int orderId, String receiver, String phone, String address, String express, String letter, String description, String remarks) throws NoSuchAlgorithmException
    {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", String.valueOf(orderId));
        params.put("receiver", receiver);
        params.put("phone", phone);
        params.put("address", address);
        params.put("express", express);
        params.put("letter", letter);
        params.put("description", description);
        params.put("remarks", remarks);

        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        String signature = HeaderUtils.getSignature(userId, Timestamp, Nonce, data);

        Observable observable = proxyApi
                .updateProxyOrder(userId, Timestamp, Nonce, signature, userId, orderId, receiver, phone, address, express, letter, description, remarks)
                .map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * cancelOrder and giveUpOrder build the same two-field signed request and differ only in the
     * endpoint they call.
     */
    public void cancelOrder(Subscriber<OkResult<String>> subscriber, String userId, int orderId) throws NoSuchAlgorithmException
    {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", String.valueOf(orderId));

        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        String signature = HeaderUtils.getSignature(userId, Timestamp, Nonce, data);

        Observable observable = proxyApi
                .cancelOrder(userId, Timestamp, Nonce, signature, userId, orderId)
                .map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void giveUpOrder(Subscriber<OkResult<String>> subscriber, String userId, int orderId) throws NoSuchAlgorithmException
    {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderId", String.valueOf(orderId));

        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        String signature = HeaderUtils.getSignature(userId, Timestamp, Nonce, data);

        Observable observable = proxyApi
                .giveUpOrder(userId, Timestamp, Nonce, signature, userId, orderId)
                .map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The only call here with no signed headers and no NoSuchAlgorithmException; the request
     * carries just schoolName.
     */
    public void getSchoolProxyInfo(Subscriber<OkResult<School>> subscriber, String schoolName)
    {
        Observable observable = proxyApi
                .getSchoolProxyInfo(schoolName)
                .map(new HttpResultFunc<School>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Signs userId, schoolName and type. ProxyModel.getSchoolProxyState calls it under this
     * shorter name.
     */
    public void getProxyState(Subscriber<OkResult<String>> subscriber, String userId, String schoolName, int type) throws NoSuchAlgorithmException
    {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("schoolName", schoolName);
        params.put("type", String.valueOf(type));

        String data = HeaderUtils.getQueryString(params);
        String Timestamp = HeaderUtils.getTimestamp();
        String Nonce = HeaderUtils.getNonce();
        String signature = HeaderUtils.getSignature(userId, Timestamp, Nonce, data);

        Observable observable = proxyApi
                .getSchoolProxyState(userId, Timestamp, Nonce, signature, userId, schoolName, type)
                .map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }
}
