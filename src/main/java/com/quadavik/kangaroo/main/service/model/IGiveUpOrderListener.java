/*
 * Callback pair through which ProxyModel reports a give-up request's outcome.
 */
package com.quadavik.kangaroo.main.service.model;

public interface IGiveUpOrderListener
{
    void giveUpOrderSuccess(String data);

    void giveUpOrderFail(String msg);
}
