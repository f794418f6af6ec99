/*
 * Callback pair through which ProxyModel reports a cancel request's outcome.
 */
package com.quadavik.kangaroo.main.service.model;

public interface ICancelOrderListener
{
    void cancelOrderSuccess(String data);

    void cancelOrderFail(String msg);
}
