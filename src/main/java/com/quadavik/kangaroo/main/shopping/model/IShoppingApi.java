package com.quadavik.kangaroo.main.shopping.model;

import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description :
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public interface IShoppingApi {
    /**
     * 获取推荐的数据
     * @param index
     * @param size
     * @return
     */
    @GET("portItem/getRecommentGoods/v1")
    Observable<HttpResult<List<PortItem>>> getRecommentGoods(@Query("index") int index, @Query("size") int size);

    /**
     * 获取分类数据
     * @param cid
     * @param index
     * @param size
     * @param orderBy
     * @param isDesc
     * @return
     */
    @GET("portItem/GetClassficationGoods/v1")
    Observable<HttpResult<List<PortItem>>> getClassficationGoods(@Query("cid") int cid , @Query("index") int index, @Query("size") int size , @Query("orderBy") String orderBy, @Query("isDesc") boolean isDesc);

    /**
     * 通过条件来搜索商品
     * @param condition
     * @param index
     * @param size
     * @param orderBy
     * @param isDesc
     * @return
     */
    @GET("portItem/SearchGoods/v1")
    Observable<HttpResult<List<PortItem>>> searchGoods(@Query("condition") String condition, @Query("index") int index, @Query("size") int size , @Query("orderBy") String orderBy, @Query("isDesc") boolean isDesc);

    /**
     * 获取收藏的商品
     * @param index
     * @param size
     * @param favoritesId
     * @param orderBy
     * @param isDesc
     * @return
     */
    @GET("favoriteItem/getFavoriteItems/v1")
    Observable<HttpResult<List<FavoriteItem>>> getFavoriteItems(@Query("index") int index, @Query("size") int size, @Query("favoritesId") long favoritesId, @Query("orderBy") String orderBy, @Query("isDesc") boolean isDesc);

/**
 * 根据查询条件来查询产品
 * @param type
 * @param index
 * @param size
 * @return
 */
@GET("portItem/QueryGoods/v1")
Observable<HttpResult<List<PortItem>>> getPortItems(@Query("type") int type , @Query("index") int index, @Query("size") int size);
}
