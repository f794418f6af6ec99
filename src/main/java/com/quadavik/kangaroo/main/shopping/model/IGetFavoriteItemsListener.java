/*
 * Favorite goods callbacks: ShoppingModel gives success the FavoriteItem list result, or gives
 * fail the error's message, which may be null.
 */
package com.quadavik.kangaroo.main.shopping.model;

import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

/**
 * Description :获取收藏的商品回调
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public interface IGetFavoriteItemsListener {
    void getFavoriteItemsSuccess(OkResult<List<FavoriteItem>> response);

    void getFavoriteItemsFail(String e);
}
