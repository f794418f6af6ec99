/*
 * Declares the paged shopping requests a screen can send: recommended goods, a classification, a
 * favorites list, port items and search, plus an onDestroy hook.
 */
package com.quadavik.kangaroo.main.shopping.presenter;

public interface IShoppingPresenter {
    void getRecommentGoods(int page, int pageSize);

    void getClassficationGoods(int cid, int page, int pageSize, String sortOrder, boolean isDesc);

    void getFavoriteItems(int page, int pageSize, long favoritesId, String sortOrder, boolean isDesc);

    void getPortItems(int type, int page, int pageSize);

    void searchGoods(String condition, int page, int pageSize, String sortOrder, boolean isDesc);

    void onDestroy();
}
