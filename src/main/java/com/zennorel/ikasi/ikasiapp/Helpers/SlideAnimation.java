/*
 * Animates a view's layout height linearly from one pixel value to another. Each frame sets the
 * height from the interpolated time and requests a layout, so the parent re-measures as the height
 * changes.
 */
package com.zennorel.ikasi.ikasiapp.Helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's layout height from one value to another over the animation's duration.
 */
public class SlideAnimation extends Animation {

    private View view;
    private int fromHeight;
    private int toHeight;

    public SlideAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height moves in a straight line between the two values: from 0 to 200 at
        // interpolatedTime 0.25 gives 0 + 200 × 0.25 = 50, and the int cast drops any fraction.
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
