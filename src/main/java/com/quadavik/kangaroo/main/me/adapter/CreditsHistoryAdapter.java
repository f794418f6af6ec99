/*
 * Binds each credits history entry to an item_credits_history row, showing its type, time and
 * change amount. The change text is colored green for gains and red otherwise, using colors
 * resolved through the context given at construction.
 */
package com.quadavik.kangaroo.main.me.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.CreditsHistory;

import java.util.List;

public class CreditsHistoryAdapter extends BaseQuickAdapter<CreditsHistory, BaseViewHolder> {
    /**
     * Used only to resolve color resources in convert.
     */
    private Context context;

    public CreditsHistoryAdapter(Context context, List<CreditsHistory> data) {
        super(R.layout.item_credits_history, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CreditsHistory creditsHistory) {
        baseViewHolder.setText(R.id.tv_creditsHistory_type, creditsHistory.getType())
                .setText(R.id.tv_creditsHistory_time, creditsHistory.getTime())
                .setText(R.id.tv_creditsHistory_change, String.valueOf(creditsHistory.getChange()));
        // Only strictly positive changes are green. A change of 5 shows as "5" in green, while 0
        // and -3 both fall through to red.
        if (creditsHistory.getChange() > 0) {
            int textColor = context.getResources().getColor(R.color.text_green);
            baseViewHolder.setTextColor(R.id.tv_creditsHistory_change, textColor);
        } else {
            int textColor = context.getResources().getColor(R.color.text_red);
            baseViewHolder.setTextColor(R.id.tv_creditsHistory_change, textColor);
        }
    }
}
