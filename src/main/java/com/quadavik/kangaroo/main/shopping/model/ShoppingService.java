package com.quadavik.kangaroo.main.shopping.model;

import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.HttpMethods;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Description :
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public class ShoppingService extends HttpMethods {

    /**
     * Every caller shares one instance, and so one IShoppingApi proxy.
     */
    public static ShoppingService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily,
     * once, under class-initialisation locking.
     */
    protected static class SingletonHolder {
        private static final ShoppingService INSTANCE = new ShoppingService();
    }

    /**
     * Field initialisers run after the HttpMethods constructor, so retrofit must already be set
     * there. Otherwise this line fails while the singleton is built.
     */
    private IShoppingApi shoppingApi = retrofit.create(IShoppingApi.class);

    /**
     * 获取推荐的数据
     * @param subscriber
     * @param index
     * @param size
     */
    public void getRecommentGoods(Subscriber<OkResult<List<PortItem>>> subscriber , int index , int size){

        // The raw Observable skips type checking. HttpResultFunc must turn each HttpResult into
        // the OkResult the subscriber expects, or a ClassCastException surfaces at delivery.
        Observable observable = shoppingApi.getRecommentGoods(index , size).map(new HttpResultFunc<List<PortItem>>());

        // Nothing is requested until toSubscribe subscribes; building the observable alone sends
        // no request.
        toSubscribe(observable , subscriber);
    }

    /**
     * 获取分类产品
     * @param subscriber
     * @param cid
     * @param index
     * @param size
     * @param orderBy
     * @param isDesc
     */
    public void getClassficationGoods(Subscriber<OkResult<List<PortItem>>> subscriber , int cid, int index, int size, String orderBy, boolean isDesc) {
        Observable observable = shoppingApi.getClassficationGoods(cid , index , size , orderBy , isDesc).map(new HttpResultFunc<List<PortItem>>());
        toSubscribe(observable , subscriber);
    }

    /**
     * 根据条件来搜索商品
     * @param subscriber
     * @param condition
     * @param index
     * @param size
     * @param orderBy
     * @param isDesc
     */
    public void searchGoods(Subscriber<OkResult<List<PortItem>>> subscriber, String condition, int index, int size, String orderBy, boolean isDesc) {
        Observable observable = shoppingApi.searchGoods(condition , index , size , orderBy , isDesc).map(new HttpResultFunc<List<PortItem>>());
        toSubscribe(observable , subscriber);
    }

    /**
     * 获取收藏的商品
     * @param subscriber
     * @param index
     * @param size
     * @param favoritesId
     * @param orderBy
     * @param isDesc
     */
    public void getFavoriteItems(Subscriber<OkResult<List<FavoriteItem>>> subscriber, int index, int size, long favoritesId, String orderBy, boolean isDesc) {

        // Items here are FavoriteItem, not PortItem, so the map uses
        // HttpResultFunc<List<FavoriteItem>>.
        Observable observable = shoppingApi.getFavoriteItems(index , size , favoritesId , orderBy , isDesc).map(new HttpResultFunc<List<FavoriteItem>>());

        toSubscribe(observable , subscriber);

    }

    /**
     * 根据查询的方式来搜索商品
     * @param subscriber
     * @param type
     * @param index
     * @param size
     */
    public void getPortItems(Subscriber<OkResult<List<PortItem>>> subscriber, int type, int index, int size) {

        Observable observable = shoppingApi.getPortItems(type , index , size).map(new HttpResultFunc<List<PortItem>>());

        toSubscribe(observable , subscriber);
    }

}
