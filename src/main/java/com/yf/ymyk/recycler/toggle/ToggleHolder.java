/*
 * Base view holder that animates a progress value from 0 to 1 on open and back to 0 on close,
 * passing each frame to onToggle, or jumps with openImmediately or closeImmediately. build must
 * run before any animated open or close, because the animator is created there; ToggleHelper.add
 * does this.
 */
package com.yf.ymyk.recycler.toggle;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.yf.ymyk.recycler.adapter.FasterHolder;

public abstract class ToggleHolder extends FasterHolder implements IToggleHolder, ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator;

    public ToggleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void open(boolean immediately) {
        if (immediately) openImmediately();
        else {
            if (animator.isRunning()) animator.cancel();
            animator.start();
        }
    }

    @Override
    public void close(boolean immediately) {
        if (immediately) closeImmediately();
        else {
            if (animator.isRunning()) animator.cancel();
            // reverse plays the same animator backwards, so progress runs from 1 down to 0.
            animator.reverse();
        }
    }

    @Override
    public void build(int during, Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(during);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because build creates the animator with ofFloat.
        onToggle((float) animation.getAnimatedValue());
    }

    public abstract void openImmediately();

    public abstract void closeImmediately();

    public abstract void onToggle(float progress);
}
