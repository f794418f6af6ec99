/*
 * Connects proxy-order screens to an IProxyModel. Each request method shows a progress indicator
 * on the view that owns the operation, then calls the model and passes itself as the listener.
 * Each success or failure callback hides that indicator and forwards the result to the same view.
 * Each constructor fills one of the four view fields and leaves the rest null, so an instance only
 * affects the screen it was built for. onDestroy clears every view reference, and callbacks that
 * arrive after it are dropped by their null checks.
 */
package com.quadavik.kangaroo.main.service.presenter;

import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.bean.School;
import com.quadavik.kangaroo.main.service.model.ICancelOrderListener;
import com.quadavik.kangaroo.main.service.model.IGetProxyOrderListener;
import com.quadavik.kangaroo.main.service.model.IGetSchoolProxyInfoListener;
import com.quadavik.kangaroo.main.service.model.IGetSchoolProxyStateListener;
import com.quadavik.kangaroo.main.service.model.IGiveUpOrderListener;
import com.quadavik.kangaroo.main.service.model.IProxyModel;
import com.quadavik.kangaroo.main.service.model.ISubmitProxyOrderListener;
import com.quadavik.kangaroo.main.service.model.IUpdateProxyOrderListener;
import com.quadavik.kangaroo.main.service.model.ProxyModel;
import com.quadavik.kangaroo.main.service.view.IProxyOrderView;
import com.quadavik.kangaroo.main.service.view.IServiceView;
import com.quadavik.kangaroo.main.service.view.ISubmitProxyOrderView;
import com.quadavik.kangaroo.main.service.view.IUpdateProxyOrderView;
import com.quadavik.kangaroo.others.OkResult;
import com.orhanobut.logger.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Implements the presenter contract and all seven model listener interfaces, so one object both
 * issues requests and receives their outcomes.
 */
public class ProxyOrderPresenter implements IProxyOrderPresenter, ISubmitProxyOrderListener, IGetProxyOrderListener,
        IUpdateProxyOrderListener, ICancelOrderListener, IGiveUpOrderListener, IGetSchoolProxyInfoListener, IGetSchoolProxyStateListener {

    /**
     * For any instance, at most one of these four views is non-null. The constructor used picks
     * it, and that choice decides which operations reach a screen.
     */
    private IServiceView serviceView;
    private ISubmitProxyOrderView submitProxyOrderView;
    private IProxyOrderView proxyOrderView;
    private IUpdateProxyOrderView updateProxyOrderView;
    /**
     * Each constructor creates a new ProxyModel for this instance.
     */
    private IProxyModel proxyModel;

    /**
     * With this constructor, only getSchoolProxyInfo and getSchoolProxyState show progress and
     * deliver results.
     */
    public ProxyOrderPresenter(IServiceView serviceView) {
        this.serviceView = serviceView;
        proxyModel = new ProxyModel();
    }

    /**
     * With this constructor, getUserProxyOrder, cancelOrder and giveUpOrder report to the view.
     */
    public ProxyOrderPresenter(IProxyOrderView proxyOrderView) {
        this.proxyOrderView = proxyOrderView;
        proxyModel = new ProxyModel();
    }

    /**
     * With this constructor, only submitProxyOrder reports to the view.
     */
    public ProxyOrderPresenter(ISubmitProxyOrderView submitProxyOrderView) {
        this.submitProxyOrderView = submitProxyOrderView;
        proxyModel = new ProxyModel();
    }

    /**
     * With this constructor, only updateProxyOrder reports to the view.
     */
    public ProxyOrderPresenter(IUpdateProxyOrderView updateProxyOrderView) {
        this.updateProxyOrderView = updateProxyOrderView;
        proxyModel = new ProxyModel();
    }

    @Override
    public void submitProxyOrder(String userId, String schoolName, int type, String receiver, String phone, String address, String express, String letter, String description, long goodsId, String remarks) {
        // Progress is shown before the model call so it covers the whole request; the matching
        // submitProxyOrderSuccess or submitProxyOrderFail callback hides it.
        if (submitProxyOrderView != null) {
            submitProxyOrderView.showProgress();
        }
        try {
            proxyModel.submitProxyOrder(userId, schoolName, type, receiver, phone, address, express, letter, description, goodsId, remarks, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getUserProxyOrder(String userId, int index, int size) {
        if (proxyOrderView != null) {
            proxyOrderView.showProgress();
        }
        try {
            proxyModel.getUserProxyOrder(userId, index, size, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void updateProxyOrder(String userId, int orderId, String receiver, String phone, String address, String express, String letter, String description, String remarks) {
        if (updateProxyOrderView != null) {
            updateProxyOrderView.showProgress();
        }
        try {
            proxyModel.updateProxyOrder(userId, orderId, receiver, phone, address, express, letter, description, remarks, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void cancelOrder(String userId, int orderId) {
        if (proxyOrderView != null) {
            proxyOrderView.showProgress();
        }
        try {
            proxyModel.cancelOrder(userId, orderId, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void giveUpOrder(String userId, int orderId) {
        if (proxyOrderView != null) {
            proxyOrderView.showProgress();
        }
        try {
            proxyModel.giveUpOrder(userId, orderId, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getSchoolProxyInfo(String schoolName) {
        if (serviceView != null) {
            serviceView.showProgress();
        }
        try {
            proxyModel.getSchoolProxyInfo(schoolName, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getSchoolProxyState(String userId, String schoolName, int type) {
        if (serviceView != null) {
            serviceView.showProgress();
        }
        try {
            proxyModel.getSchoolProxyState(userId, schoolName, type, this);
        } catch (NoSuchAlgorithmException e) {
            Logger.d(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (serviceView != null) {
            serviceView = null;
        }
        if (proxyOrderView != null) {
            proxyOrderView = null;
        }
        if (submitProxyOrderView != null) {
            submitProxyOrderView = null;
        }
        if (updateProxyOrderView != null) {
            updateProxyOrderView = null;
        }
    }

    @Override
    public void submitProxyOrderSuccess(String success) {
        if (submitProxyOrderView != null) {
            submitProxyOrderView.hideProgress();
            submitProxyOrderView.submitProxyOrderSuccess(success);
        }
    }

    @Override
    public void submitProxyOrderFail(String error) {
        if (submitProxyOrderView != null) {
            submitProxyOrderView.hideProgress();
            submitProxyOrderView.submitProxyOrderFail(error);
        }
    }

    @Override
    public void getProxyOrderSuccess(OkResult<List<ProxyOrder>> okResult) {
        if (proxyOrderView != null) {
            proxyOrderView.hideProgress();
            proxyOrderView.getProxyOrderSuccess(okResult);
        }
    }

    @Override
    public void getProxyOrderFail(String error) {
        if (proxyOrderView != null) {
            proxyOrderView.hideProgress();
            proxyOrderView.getProxyOrderFail(error);
        }
    }

    @Override
    public void updateProxyOrderSuccess(String success) {
        if (updateProxyOrderView != null) {
            updateProxyOrderView.hideProgress();
            updateProxyOrderView.updateProxyOrderSuccess(success);
        }
    }

    @Override
    public void updateProxyOrderFail(String error) {
        if (updateProxyOrderView != null) {
            updateProxyOrderView.hideProgress();
            updateProxyOrderView.updateProxyOrderFail(error);
        }
    }

    @Override
    public void cancelOrderSuccess(String success) {
        if (proxyOrderView != null) {
            proxyOrderView.hideProgress();
            proxyOrderView.cancelOrderSuccess(success);
        }
    }

    @Override
    public void cancelOrderFail(String error) {
        if (proxyOrderView != null) {
            proxyOrderView.hideProgress();
            proxyOrderView.cancelOrderFail(error);
        }
    }

    @Override
    public void giveUpOrderSuccess(String success) {
        if (proxyOrderView != null) {
            proxyOrderView.hideProgress();
            proxyOrderView.giveUpOrderSuccess(success);
        }
    }

    @Override
    public void giveUpOrderFail(String error) {
        if (proxyOrderView != null) {
            proxyOrderView.hideProgress();
            proxyOrderView.giveUpOrderFail(error);
        }
    }

    @Override
    public void getSchoolProxyInfoSuccess(School school) {
        if (serviceView != null) {
            // Here the log line is written only while the view is attached.
            Logger.d("getSchoolProxyInfoSuccess");
            serviceView.hideProgress();
            serviceView.getSchoolProxyInfoSuccess(school);
        }
    }

    @Override
    public void getSchoolProxyInfoFail(String error) {
        // Logged before the null check, so this failure is logged even after onDestroy.
        Logger.d("getSchoolProxyInfoFail");
        if (serviceView != null) {
            serviceView.hideProgress();
            serviceView.getSchoolProxyInfoFail(error);
        }
    }

    @Override
    public void getSchoolProxyStateSuccess(String success) {
        if (serviceView != null) {
            serviceView.hideProgress();
            serviceView.getSchoolProxyStateSuccess(success);
        }
    }

    @Override
    public void getSchoolProxyStateFail(String error) {
        if (serviceView != null) {
            serviceView.hideProgress();
            serviceView.getSchoolProxyStateFail(error);
        }
    }
}
