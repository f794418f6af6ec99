package com.quadavik.kangaroo.main.shopping.presenter;

/**
 * Each request shows progress on the attached view; the result returns through that same view.
 */
public interface IShoppingPresenter {
    void getRecommentGoods(int isHot, int pageSize);

    void getClassficationGoods(int cid, int page, int pageSize, String sortOrder, boolean top);

    void getFavoriteItems(int type, int page, long favorite_id, String sortOrder, boolean top);

    void getPortItems(int type, int page, int pageSize);

    void searchGoods(String condition, int page, int pageSize, String sortOrder, boolean top);

    void onDestroy();
}
