/*
 * Feeds each animated integer from the setCur animator into the view's animatedValue and
 * invalidates the view to schedule a redraw.
 */
package com.yf;

import android.animation.ValueAnimator;

class IndexViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    final IndexView view;


    IndexViewUpdateListener(IndexView view)
    {
        this.view=view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.animatedValue=(Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
