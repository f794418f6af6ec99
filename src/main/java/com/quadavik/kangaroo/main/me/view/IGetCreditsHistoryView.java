/*
 * Declares the callbacks a presenter uses to report loading state and the result of fetching the
 * points history: either an error message or an OkResult wrapping a list of CreditsHistory
 * entries.
 */
package com.quadavik.kangaroo.main.me.view;

import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface IGetCreditsHistoryView {
    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();

    /**
     * 获取积分历史记录失败
     *
     * @param error 提示信息
     */
    void getCreditsHistoryFail(String error);

    /**
     * 获取积分历史记录成功
     *
     * @param okResult 积分历史记录
     */
    void getCreditsHistorySuccess(OkResult<List<CreditsHistory>> okResult);
}
