/*
 * Callbacks for a favorites list screen: progress show and hide around a load, then the paged
 * FavoriteItem result or an error message.
 */
package com.quadavik.kangaroo.main.shopping.view;

import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface IFavoriteItemListView
{
    void showProgress();
    void hideProgress();
    void getFavoriteItemsSuccess(OkResult<List<FavoriteItem>> result);
    void getFavoriteItemsFail(String error);
}
