/*
 * Callbacks for a PortItem list screen: progress show and hide, then the paged result or an error
 * message.
 */
package com.quadavik.kangaroo.main.shopping.view;

import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface IPortItemsListView
{
    void showProgress();
    void hideProgress();
    void getPortItemsSuccess(OkResult<List<PortItem>> result);
    void getPortItemsFail(String error);

}
