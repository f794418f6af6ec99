// Stand-in for FlycoAnimation's SlideBottomExit: the view slides down and fades out.
package com.flyco.animation.SlideExit;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    protected Animation create() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);
        return set;
    }
}
