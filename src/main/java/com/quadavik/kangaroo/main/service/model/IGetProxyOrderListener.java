/*
 * Callbacks for a page of the user's orders; success receives the whole OkResult wrapper, not just
 * its data.
 */
package com.quadavik.kangaroo.main.service.model;

import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface IGetProxyOrderListener
{
    void getProxyOrderSuccess(OkResult<List<ProxyOrder>> okResult);

    void getProxyOrderFail(String msg);
}
