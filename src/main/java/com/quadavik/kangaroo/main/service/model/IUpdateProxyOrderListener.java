/*
 * Callbacks for an order update: the server's data string or an error message.
 */
package com.quadavik.kangaroo.main.service.model;

public interface IUpdateProxyOrderListener
{
    void updateProxyOrderSuccess(String data);

    void updateProxyOrderFail(String msg);
}
