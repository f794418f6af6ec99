package com.quadavik.kangaroo.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * Base of the ViewPager pages: isVisible follows setUserVisibleHint, and delayLoad() runs each time
 * the page becomes visible (the page also calls it itself once its view is made).
 */
public abstract class BaseFragment extends Fragment {
    protected String userId;
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            delayLoad();
        }
    }

    protected abstract void delayLoad();

    /**
     * Loads the stored userId into userId; true when both userId and token are stored.
     */
    protected boolean isLogin() {
        userId = MyApplication.getInstance().getSpUtils().getString("userId");
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("token"));
    }
}
