/*
 * Callbacks reporting the outcome of fetching, giving up and cancelling proxy orders, each as a
 * success and failure pair.
 */
package com.quadavik.kangaroo.main.service.view;

import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface IProxyOrderView {

    /**
     * The fetched orders arrive wrapped in an OkResult, not as a bare list.
     */
    void getProxyOrderSuccess(OkResult<List<ProxyOrder>> orderList);
    void getProxyOrderFail(String errorMsg);

    void giveUpOrderSuccess(String msg);
    void giveUpOrderFail(String errorMsg);

    void cancelOrderSuccess(String msg);
    void cancelOrderFail(String msg);

    void showProgress();
    void hideProgress();
}
