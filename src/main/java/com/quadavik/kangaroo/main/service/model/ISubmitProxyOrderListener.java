/*
 * Callbacks for order submission: the server's data string or an error message.
 */
package com.quadavik.kangaroo.main.service.model;

public interface ISubmitProxyOrderListener
{
    void submitProxyOrderSuccess(String data);

    void submitProxyOrderFail(String msg);
}
