/*
 * Callback pair for a credits history request: success receives the whole wrapped result.
 */
package com.quadavik.kangaroo.main.me.model;

import com.quadavik.kangaroo.bean.CreditsHistory;
import com.quadavik.kangaroo.others.OkResult;

import java.util.List;

public interface ICreditsHistoryListener {
    void CreditsHistorySuccess(OkResult<List<CreditsHistory>> listListResult);
    void CreditsHistoryFail(String message);
}
