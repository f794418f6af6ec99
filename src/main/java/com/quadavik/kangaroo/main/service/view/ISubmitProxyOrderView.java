/*
 * Submit-order outcome callbacks, with an order id string on success and a message on failure.
 */
package com.quadavik.kangaroo.main.service.view;

public interface ISubmitProxyOrderView {
    void submitProxyOrderSuccess(String orderId);
    void submitProxyOrderFail(String msg);

    void showProgress();
    void hideProgress();
}
