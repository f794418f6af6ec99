/*
 * Turns each model request into a call on the ShoppingService singleton, passing the request
 * parameters and a new anonymous Subscriber that links the stream to the caller's listener. Each
 * subscriber forwards onNext values to the listener's success method and onError to its fail
 * method with the throwable's message, while onCompleted does nothing. The class keeps no state,
 * so calls are independent and every request gets its own subscriber.
 */
package com.quadavik.kangaroo.main.shopping.model;

import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

import rx.Subscriber;

/**
 * Description :购物模块的Model实现类
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public class ShoppingModel implements IShoppingModel {


    @Override
    public void getRecommentGoods(int index, int size, final IGetRecommentGoodsListener listener) {

        // The subscriber is the first argument and the query values follow, matching the order the
        // service method declares.
        ShoppingService.getInstance().getRecommentGoods(new Subscriber<OkResult<List<PortItem>>>() {
            // Left empty because results already reach the listener in onNext; a stream that
            // completes with no value therefore produces no callback at all.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getMessage() returns null for a throwable created without a message, so the
                // listener can receive null here.
                listener.getRecommentGoodsFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<PortItem>> okResult) {
                // The OkResult is passed on unchanged; checking its contents is left to the
                // listener.
                listener.getRecommentGoodsSuccess(okResult);
            }
        } , index , size);
    }

    /**
     * listener is final so the anonymous subscriber can capture it.
     */
    @Override
    public void getClassficationGoods(int cid, int index, int size, String orderBy, boolean isDesc, final IGetClassficationGoodslListener listener) {

        ShoppingService.getInstance().getClassficationGoods(new Subscriber<OkResult<List<PortItem>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.getClassficationGoodsFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<PortItem>> okResult) {
                listener.getClassficationGoodsSuccess(okResult);
            }
        } , cid , index , size , orderBy , isDesc);

    }

    @Override
    public void searchGoods(String condition, int index, int size, String orderBy, boolean isDesc, final ISearchGoodsListener listener) {

        ShoppingService.getInstance().searchGoods(new Subscriber<OkResult<List<PortItem>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.searchGoodsFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<PortItem>> okResult) {
                listener.searchGoodsSuccess(okResult);
            }
        } , condition , index , size , orderBy , isDesc);
    }

    @Override
    public void getFavoriteItems(int index, int size, long favoritesId, String orderBy, boolean isDesc, final IGetFavoriteItemsListener listener) {

        // Uses the FavoriteItem element type, unlike the other four requests, which all return
        // PortItem lists.
        ShoppingService.getInstance().getFavoriteItems(new Subscriber<OkResult<List<FavoriteItem>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.getFavoriteItemsFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<FavoriteItem>> listOkResult) {
                listener.getFavoriteItemsSuccess(listOkResult);
            }
        } , index , size , favoritesId, orderBy , isDesc);
    }

    @Override
    public void getPortItems(int type, int index, int size, final IGetPortItemsListener listener) {
        ShoppingService.getInstance().getPortItems(new Subscriber<OkResult<List<PortItem>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                listener.getPortItemsFail(e.getMessage());
            }

            @Override
            public void onNext(OkResult<List<PortItem>> listOkResult) {
                listener.getPortItemsSuccess(listOkResult);
            }
        } , type , index , size);
    }

}
