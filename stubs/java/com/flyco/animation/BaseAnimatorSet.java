// Stand-in for FlycoAnimation's BaseAnimatorSet: an animation played on a dialog's view.
package com.flyco.animation;

import android.view.View;
import android.view.animation.Animation;

public abstract class BaseAnimatorSet {
    protected long duration = 500;

    protected abstract Animation create();

    public void playOn(View view) {
        Animation animation = create();
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
