/*
 * Recommended goods callbacks: ShoppingModel gives success the result, or gives fail the error's
 * message, which may be null.
 */
package com.quadavik.kangaroo.main.shopping.model;

import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

/**
 * Description :获取推荐数据监听器
 * PackageName : com.quadavik.kangaroo.main.shopping.model
 */

public interface IGetRecommentGoodsListener {
    void getRecommentGoodsSuccess(OkResult<List<PortItem>> okResult);

    void getRecommentGoodsFail(String e);
}
