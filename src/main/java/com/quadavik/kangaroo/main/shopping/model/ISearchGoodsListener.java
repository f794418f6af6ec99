/*
 * Search callbacks: ShoppingModel gives success the search result, or gives fail the error's
 * message, which may be null.
 */
package com.quadavik.kangaroo.main.shopping.model;

import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

/**
 * Description :
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public interface ISearchGoodsListener {
    void searchGoodsSuccess(OkResult<List<PortItem>> okResult);

    void searchGoodsFail(String e);
}
