/*
 * Adapts ProxyService's Rx subscriber callbacks to the plain success and failure listeners
 * declared in this package. Each method creates an anonymous Subscriber and passes it, with its
 * arguments, to the matching ProxyService call. The subscriber forwards onNext to the success
 * callback and onError's message to the failure callback. No state is kept between calls; the
 * subscriber captures the listener, so the listener must stay usable until the response or error
 * arrives.
 */
package com.quadavik.kangaroo.main.service.model;

import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.bean.School;
import com.quadavik.kangaroo.others.OkResult;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import rx.Subscriber;

public class ProxyModel implements IProxyModel
{
    /**
     * A NoSuchAlgorithmException from the signing step in ProxyService reaches the caller
     * directly, before any subscriber exists to see it, so no failure callback fires for it.
     */
    @Override
    public void submitProxyOrder(String userId, String schoolName, int type, String receiver, String phone, String address, String express, String letter, String description, long goods_id, String remarks, final ISubmitProxyOrderListener listener) throws NoSuchAlgorithmException
    {
        ProxyService.getInstance().submitProxyOrder(new Subscriber<OkResult<String>>()
        {
            // Left empty because the result has already gone to the listener from onNext.
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                // getMessage can return null, so the failure callback may receive null.
                listener.submitProxyOrderFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult)
            {
                // Only the payload is forwarded; any other field of OkResult is not passed on.
                listener.submitProxyOrderSuccess(okResult.getData());
            }
        }, userId, schoolName, type, receiver, phone, address, express, letter, description, goods_id, remarks);
    }

    /**
     * index and size are handed to the service unchanged.
     */
    @Override
    public void getUserProxyOrder(String userId, int index, int size, final IGetProxyOrderListener listener) throws NoSuchAlgorithmException
    {
        ProxyService.getInstance().getUserProxyOrder(new Subscriber<OkResult<List<ProxyOrder>>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                listener.getProxyOrderFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<ProxyOrder>> okResult)
            {
                // Unlike the other methods here, the whole OkResult goes to the listener, not just
                // getData.
                listener.getProxyOrderSuccess(okResult);
            }
        }, userId, index, size);
    }

    /**
     * Forwards orderId and the edited fields; schoolName, type and goods_id are not part of an
     * update.
     */
    @Override
    public void updateProxyOrder(String userId, int orderId, String receiver, String phone, String address, String express, String letter, String description, String remarks, final IUpdateProxyOrderListener listener) throws NoSuchAlgorithmException
    {
        ProxyService.getInstance().updateProxyOrder(new Subscriber<OkResult<String>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                listener.updateProxyOrderFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult)
            {
                listener.updateProxyOrderSuccess(okResult.getData());
            }
        }, userId, orderId, receiver, phone, address, express, letter, description, remarks);
    }

    @Override
    public void cancelOrder(String userId, int orderId, final ICancelOrderListener listener) throws NoSuchAlgorithmException
    {
        ProxyService.getInstance().cancelOrder(new Subscriber<OkResult<String>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                listener.cancelOrderFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult)
            {
                listener.cancelOrderSuccess(okResult.getData());
            }
        }, userId, orderId);
    }

    @Override
    public void giveUpOrder(String userId, int orderId, final IGiveUpOrderListener listener) throws NoSuchAlgorithmException
    {
        ProxyService.getInstance().giveUpOrder(new Subscriber<OkResult<String>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                listener.giveUpOrderFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult)
            {
                listener.giveUpOrderSuccess(okResult.getData());
            }
        }, userId, orderId);
    }

    /**
     * Declares no NoSuchAlgorithmException, because the ProxyService call it makes signs nothing.
     */
    @Override
    public void getSchoolProxyInfo(String schoolName, final IGetSchoolProxyInfoListener listener)
    {
        ProxyService.getInstance().getSchoolProxyInfo(new Subscriber<OkResult<School>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                listener.getSchoolProxyInfoFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<School> okResult)
            {
                listener.getSchoolProxyInfoSuccess(okResult.getData());
            }
        }, schoolName);
    }

    @Override
    public void getSchoolProxyState(String userId, String schoolName, int type, final IGetSchoolProxyStateListener listener) throws NoSuchAlgorithmException
    {
        // The service method is named getProxyState, not getSchoolProxyState.
        ProxyService.getInstance().getProxyState(new Subscriber<OkResult<String>>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                listener.getSchoolProxyStateFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<String> okResult)
            {
                listener.getSchoolProxyStateSuccess(okResult.getData());
            }
        }, userId, schoolName, type);
    }
}
