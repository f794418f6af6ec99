/*
 * Connects one shopping screen to a ShoppingModel. Each request method first checks that its view
 * is set, then shows that view's progress indicator and forwards its arguments to the model with
 * the presenter itself as listener. The matching success or fail callback hides the progress and
 * passes the result or error text to the same view. Each constructor stores just one view, so
 * requests and callbacks for the other two are ignored. Classification, search and port-item
 * requests all report to the port-item list view through getPortItemsSuccess and getPortItemsFail.
 * Once onDestroy clears the view fields, later callbacks are dropped.
 */
package com.quadavik.kangaroo.main.shopping.presenter;

import com.quadavik.kangaroo.bean.FavoriteItem;
import com.quadavik.kangaroo.bean.PortItem;
import com.quadavik.kangaroo.main.shopping.model.IGetClassficationGoodslListener;
import com.quadavik.kangaroo.main.shopping.model.IGetFavoriteItemsListener;
import com.quadavik.kangaroo.main.shopping.model.IGetPortItemsListener;
import com.quadavik.kangaroo.main.shopping.model.IGetRecommentGoodsListener;
import com.quadavik.kangaroo.main.shopping.model.ISearchGoodsListener;
import com.quadavik.kangaroo.main.shopping.model.IShoppingModel;
import com.quadavik.kangaroo.main.shopping.model.ShoppingModel;
import com.quadavik.kangaroo.main.shopping.view.IFavoriteItemListView;
import com.quadavik.kangaroo.main.shopping.view.IPortItemsListView;
import com.quadavik.kangaroo.main.shopping.view.IRecommentView;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

/**
 * Implements every model listener interface so the same object can be passed as the callback of
 * each model call.
 */
public class ShoppingPresenter implements IShoppingPresenter, IGetRecommentGoodsListener, IGetClassficationGoodslListener, ISearchGoodsListener, IGetFavoriteItemsListener, IGetPortItemsListener {
    /**
     * Created in each constructor, so each presenter has its own model instance.
     */
    private IShoppingModel shoppingModel;
    /**
     * Exactly one of these three view fields is set by the chosen constructor and the others stay
     * null; onDestroy sets all of them to null.
     */
    private IRecommentView recommentView;
    private IPortItemsListView portItemsListView;
    private IFavoriteItemListView favoriteItemListView;

    /**
     * Only this constructor enables getClassficationGoods, searchGoods and getPortItems, since all
     * three depend on portItemsListView.
     */
    public ShoppingPresenter(IPortItemsListView portItemsListView) {
        shoppingModel = new ShoppingModel();
        this.portItemsListView = portItemsListView;
    }

    /**
     * Only this constructor enables getRecommentGoods; the other request methods do nothing on
     * such an instance.
     */
    public ShoppingPresenter(IRecommentView recommentView) {
        shoppingModel = new ShoppingModel();
        this.recommentView = recommentView;
    }

    /**
     * Only this constructor enables getFavoriteItems.
     */
    public ShoppingPresenter(IFavoriteItemListView favoriteItemListView) {
        shoppingModel = new ShoppingModel();
        this.favoriteItemListView = favoriteItemListView;
    }

    @Override
    public void getRecommentGoods(int page, int pageSize) {
        // When the view is null, because the presenter was built for another view or already
        // destroyed, nothing happens: no progress and no model call, so no callback.
        if (recommentView != null) {
            recommentView.showProgress();
            // The model answers through getRecommentGoodsSuccess or getRecommentGoodsFail on this
            // object.
            shoppingModel.getRecommentGoods(page, pageSize, this);
        }
    }

    @Override
    public void getClassficationGoods(int cid, int page, int pageSize, String sortOrder, boolean isDesc) {
        if (portItemsListView != null) {
            portItemsListView.showProgress();
            shoppingModel.getClassficationGoods(cid, page, pageSize, sortOrder, isDesc, this);
        }
    }

    @Override
    public void searchGoods(String condition, int page, int pageSize, String sortOrder, boolean isDesc) {
        if (portItemsListView != null) {
            portItemsListView.showProgress();
            shoppingModel.searchGoods(condition, page, pageSize, sortOrder, isDesc, this);
        }
    }

    @Override
    public void getFavoriteItems(int page, int pageSize, long favoritesId, String sortOrder, boolean isDesc) {
        if (favoriteItemListView != null) {
            favoriteItemListView.showProgress();
            shoppingModel.getFavoriteItems(page, pageSize, favoritesId, sortOrder, isDesc, this);
        }

    }

    @Override
    public void getPortItems(int type, int page, int pageSize) {
        if (portItemsListView != null) {
            portItemsListView.showProgress();
            shoppingModel.getPortItems(type, page, pageSize, this);
        }
    }

    /**
     * Clears every view reference so that a request still in flight finds a null view and is
     * ignored; the model is kept, but any later request also does nothing.
     */
    @Override
    public void onDestroy() {
        if (recommentView != null) {
            recommentView = null;
        }
        if (portItemsListView != null) {
            portItemsListView = null;
        }
        if (favoriteItemListView != null) {
            favoriteItemListView = null;
        }
    }


    @Override
    public void getRecommentGoodsSuccess(OkResult<List<PortItem>> result) {
        if (recommentView != null) {
            // Progress is hidden before the result is handed over, so the view's handler runs with
            // the indicator already gone.
            recommentView.hideProgress();
            recommentView.getRecommentGoodsSuccess(result);
        }
    }

    @Override
    public void getRecommentGoodsFail(String error) {
        if (recommentView != null) {
            recommentView.hideProgress();
            recommentView.getRecommentGoodsFail(error);
        }
    }

    /**
     * Classification results go through the same getPortItemsSuccess path as search and port-item
     * results, so the list view cannot tell which request produced them.
     */
    @Override
    public void getClassficationGoodsSuccess(OkResult<List<PortItem>> result) {
        if (portItemsListView != null) {
            portItemsListView.hideProgress();
            portItemsListView.getPortItemsSuccess(result);
        }
    }

    @Override
    public void getClassficationGoodsFail(String error) {
        if (portItemsListView != null) {
            portItemsListView.hideProgress();
            portItemsListView.getPortItemsFail(error);
        }
    }

    @Override
    public void searchGoodsSuccess(OkResult<List<PortItem>> result) {
        if (portItemsListView != null) {
            portItemsListView.hideProgress();
            portItemsListView.getPortItemsSuccess(result);
        }
    }

    @Override
    public void searchGoodsFail(String error) {
        if (portItemsListView != null) {
            portItemsListView.hideProgress();
            portItemsListView.getPortItemsFail(error);
        }
    }

    /**
     * Favorites use their own view and result type, FavoriteItem rather than PortItem.
     */
    @Override
    public void getFavoriteItemsSuccess(OkResult<List<FavoriteItem>> result) {
        if (favoriteItemListView != null) {
            favoriteItemListView.hideProgress();
            favoriteItemListView.getFavoriteItemsSuccess(result);
        }
    }

    @Override
    public void getFavoriteItemsFail(String error) {
        if (favoriteItemListView != null) {
            favoriteItemListView.hideProgress();
            favoriteItemListView.getFavoriteItemsFail(error);
        }
    }

    @Override
    public void getPortItemsSuccess(OkResult<List<PortItem>> result) {
        if (portItemsListView != null) {
            portItemsListView.hideProgress();
            portItemsListView.getPortItemsSuccess(result);
        }
    }

    @Override
    public void getPortItemsFail(String error) {
        if (portItemsListView != null) {
            portItemsListView.hideProgress();
            portItemsListView.getPortItemsFail(error);
        }
    }
}
