package com.quadavik.kangaroo.main.shopping.model;

/**
 * Description :
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public interface IShoppingModel {
    /**
     * 获取推荐数据
     * @param index
     * @param size
     */
    void getRecommentGoods(int index, int size , IGetRecommentGoodsListener listener);

    /**
     * 获取分类数据
     * @param cid
     * @param index
     * @param size
     * @param orderBy
     * @param isDesc
     * @param listener
     */
    void getClassficationGoods(int cid , int index, int size , String orderBy, boolean isDesc , IGetClassficationGoodslListener listener);

    /**
     * 根据条件来搜索商品
     * @param condition
     * @param index
     * @param size
     * @param orderBy
     * @param isDesc
     * @param listener
     */
    void searchGoods(String condition, int index, int size , String orderBy, boolean isDesc ,ISearchGoodsListener listener);

    /**
     * 获取收藏的商品数据
     * @param index
     * @param size
     * @param favoritesId
     * @param orderBy
     * @param isDesc
     * @param listener
     */
    void getFavoriteItems( int index, int size, long favoritesId, String orderBy, boolean isDesc , IGetFavoriteItemsListener listener);

    /**
     * 根据查询条件来获取相应的产品
     * @param type
     * @param index
     * @param size
     * @param listener
     */
    void getPortItems( int type , int index, int size , IGetPortItemsListener listener);
}
