/*
 * Declares the requests a proxy-order screen can make: submitting, paging, editing, cancelling and
 * giving up orders, and querying a school's proxy info and state. It also declares onDestroy for
 * teardown. Every method returns void, so results reach the screen through separate callbacks.
 */
package com.quadavik.kangaroo.main.service.presenter;

public interface IProxyOrderPresenter {

    void submitProxyOrder(String userId, String schoolName, int type, String receiver, String phone, String address, String express, String letter, String description, long goodsId, String remarks);

    void getUserProxyOrder(String userId, int index, int size);

    void updateProxyOrder(String userId, int orderId, String receiver, String phone, String address, String express, String letter, String description, String remarks);

    void cancelOrder(String userId, int orderId);

    void giveUpOrder(String userId, int orderId);

    void getSchoolProxyInfo(String schoolName);

    void getSchoolProxyState(String userId, String schoolName, int type);

    void onDestroy();
}
