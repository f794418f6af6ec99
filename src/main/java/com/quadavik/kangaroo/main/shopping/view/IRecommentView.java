/*
 * Contract RecommendFragment implements for the recommended-goods request: loading hooks plus the
 * paged result or an error text.
 */
package com.quadavik.kangaroo.main.shopping.view;

import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface IRecommentView {

    void showProgress();

    void hideProgress();

    void getRecommentGoodsSuccess(OkResult<List<PortItem>> result);

    void getRecommentGoodsFail(String error);

}
