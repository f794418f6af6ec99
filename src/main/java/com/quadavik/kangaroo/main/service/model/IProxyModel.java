/*
 * Declares the proxy-order operations the app calls, each reporting through its own listener
 * rather than a return value. All declare NoSuchAlgorithmException, which ProxyModel lets through
 * from request signing.
 */
package com.quadavik.kangaroo.main.service.model;

import java.security.NoSuchAlgorithmException;

public interface IProxyModel
{
    /**
     * goods_id is a long, while orderId in the other operations is an int.
     */
    void submitProxyOrder(String userId, String schoolName, int type, String receiver, String phone, String address, String express, String letter, String description, long goods_id, String remarks, ISubmitProxyOrderListener listener) throws NoSuchAlgorithmException;

    void getUserProxyOrder(String userId, int index, int size, IGetProxyOrderListener listener) throws NoSuchAlgorithmException;

    void updateProxyOrder(String userId, int orderId, String receiver, String phone, String address, String express, String letter, String description, String remarks, IUpdateProxyOrderListener listener) throws NoSuchAlgorithmException;

    void cancelOrder(String userId, int orderId, ICancelOrderListener listener) throws NoSuchAlgorithmException;

    void giveUpOrder(String userId, int orderId, IGiveUpOrderListener listener) throws NoSuchAlgorithmException;

    /**
     * Needs no user id, and its ProxyModel version throws nothing.
     */
    void getSchoolProxyInfo(String schoolName, IGetSchoolProxyInfoListener listener) throws NoSuchAlgorithmException;

    void getSchoolProxyState(String userId, String schoolName, int type, IGetSchoolProxyStateListener listener) throws NoSuchAlgorithmException;
}
