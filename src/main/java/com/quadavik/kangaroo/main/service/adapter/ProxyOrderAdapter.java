/*
 * Binds proxy orders to cards in a list, with a front and a back face that both show the same
 * order state. The order's state code chooses which action buttons appear, their cancel label, and
 * whether the deliverer row shows. Tapping a card flips it in two halves. The first half turns the
 * container edge-on, its end listener swaps the visible face, and then it starts a second half
 * that turns the container back to face the user. A flip starts only when neither first-half
 * animation is mid-run.
 */
package com.quadavik.kangaroo.main.service.adapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.labelview.LabelView;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.bean.ProxyOrder;
import com.quadavik.kangaroo.view.Rotate3dAnimation;

import java.util.List;

public class ProxyOrderAdapter extends BaseQuickAdapter<ProxyOrder, BaseViewHolder> {

    /**
     * Length of each half of the flip in milliseconds, so a full flip takes about 600 ms.
     */
    private int duration = 300;
    private int depthZ = 400;
    /**
     * Pivot of the rotation, shared by every row and recomputed on each convert; the end listeners
     * read it when they build the second half.
     */
    private int centerX, centerY;

    public ProxyOrderAdapter(List<ProxyOrder> data) {
        super(R.layout.item_proxy_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProxyOrder item) {
        // The two buttons on each face, the call icon and the deliverer phone are registered as
        // child clicks, so the adapter's child-click listener handles them and not this class.
        helper.setText(R.id.tv_order_time, item.getOrderTime())
                .setText(R.id.tv_order_receiver, item.getReceiver())
                .setText(R.id.tv_order_phone, item.getPhone())
                .setText(R.id.tv_order_school, item.getSchool())
                .setText(R.id.tv_order_address, item.getAddress())
                .setText(R.id.tv_order_deliver_phone, item.getDeliverPhone())
                .setText(R.id.tv_order_description, item.getDescription())
                .setText(R.id.tv_update_time, item.getUpdateTime())
                .setText(R.id.tv_order_letter, item.getLetter())
                .setText(R.id.tv_order_remarks, item.getRemarks())
                .addOnClickListener(R.id.btn_front_update_order)
                .addOnClickListener(R.id.btn_front_cancel_order)
                .addOnClickListener(R.id.btn_back_update_order)
                .addOnClickListener(R.id.btn_back_cancel_order)
                .addOnClickListener(R.id.iv_call)
                .addOnClickListener(R.id.tv_order_deliver_phone);
        // Both faces get the same label, so the state stays visible whichever side is up.
        LabelView lv_front_order_state = helper.getView(R.id.lv_front_order_state);
        lv_front_order_state.setText(getOrderState(item.getState()));
        LabelView lv_back_order_state = helper.getView(R.id.lv_back_order_state);
        lv_back_order_state.setText(getOrderState(item.getState()));
        // Views are recycled, so every branch sets the visibility of all four buttons and
        // ll_deliver rather than relying on layout defaults.
        if (item.getState() == 100) { //已提交
            helper.setVisible(R.id.btn_front_update_order, true)
                    .setVisible(R.id.btn_front_cancel_order, true)
                    .setText(R.id.btn_front_cancel_order, "撤销订单")
                    .setVisible(R.id.btn_back_update_order, true)
                    .setVisible(R.id.btn_back_cancel_order, true)
                    .setText(R.id.btn_back_cancel_order, "撤销订单")
                    .setVisible(R.id.ll_deliver, false);
        } else if (item.getState() == 101) { //已接单
            // Accepted orders keep both buttons but relabel cancel, and they show the deliverer
            // row, which submitted orders hide.
            helper.setVisible(R.id.btn_front_update_order, true)
                    .setVisible(R.id.btn_front_cancel_order, true)
                    .setText(R.id.btn_front_cancel_order, "取消订单")
                    .setVisible(R.id.btn_back_update_order, true)
                    .setVisible(R.id.btn_back_cancel_order, true)
                    .setText(R.id.btn_back_cancel_order, "取消订单")
                    .setVisible(R.id.ll_deliver, true);
        } else {
            // Any other state, for example 103 completed or an unknown 106, hides all the action
            // buttons and shows the deliverer row.
            helper.setVisible(R.id.btn_front_update_order, false)
                    .setVisible(R.id.btn_front_cancel_order, false)
                    .setVisible(R.id.btn_back_update_order, false)
                    .setVisible(R.id.btn_back_cancel_order, false)
                    .setVisible(R.id.ll_deliver, true);
        }


        final FrameLayout mFlContainer = helper.getView(R.id.fl_container);
        final FrameLayout mFlCardFront = helper.getView(R.id.fl_front);
        final FrameLayout mFlCardBack = helper.getView(R.id.fl_back);
        // The pivot is half the screen width across and 130 dp down; for example, a
        // 1080-pixel-wide screen gives centerX 540.
        centerX = ScreenUtils.getScreenWidth() / 2;
        centerY = SizeUtils.dp2px(130);
        // The first half runs 0 to 90 degrees; at 90 the card is edge-on, so swapping faces in the
        // end listener is not seen. Both first halves pass true as the last argument, while the
        // second halves built in the listeners pass false.
        final Rotate3dAnimation openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
        //invisible after open animation
        openAnimation.setDuration(duration);
        // Fill-after holds the card at 90 degrees until the second half starts, so it does not
        // snap back flat for a frame.
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlCardFront.setVisibility(View.GONE);
                mFlCardBack.setVisibility(View.VISIBLE);

                // The second half starts at 270, which is the same edge-on pose as 90, and ends at
                // 360. Because 360 is the start of closeAnimation, the next flip continues from
                // where this one stopped.
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());

                mFlContainer.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //visible after close animation
        final Rotate3dAnimation closeAnimation = new Rotate3dAnimation(360, 270, centerX, centerY, depthZ, true);
        closeAnimation.setDuration(duration);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlCardFront.setVisibility(View.VISIBLE);
                mFlCardBack.setVisibility(View.GONE);

                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());

                mFlContainer.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //flip the card on click when no animation is running
        mFlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An animation that has never started, or has ended, counts as idle. Taps during
                // either first half are ignored, so faces are never swapped twice mid-flip.
                if ((!openAnimation.hasStarted() || openAnimation.hasEnded())
                        && (!closeAnimation.hasStarted() || closeAnimation.hasEnded())) {
                    // Each card turns back from whichever face it shows now.
                    if (mFlCardBack.getVisibility() == View.VISIBLE) {
                        mFlContainer.startAnimation(closeAnimation);
                    } else {
                        mFlContainer.startAnimation(openAnimation);
                    }
                }
            }
        });
    }

    /**
     * Maps the state codes 100 to 105 to their labels. Any other code, including 0 or a negative
     * value, is labelled as discarded.
     */
    private String getOrderState(int state) {
        String order_state;
        switch (state) {
            case 100:
                order_state = "已提交";
                break;
            case 101:
                order_state = "已接单";
                break;
            case 102:
                order_state = "已取件";
                break;
            case 103:
                order_state = "已完成";
                break;
            case 104:
                order_state = "已撤销";
                break;
            case 105:
                order_state = "已退单";
                break;
            default:
                order_state = "已废弃";
                break;
        }
        return order_state;
    }
}
