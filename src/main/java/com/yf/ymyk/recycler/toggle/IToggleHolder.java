/*
 * An IToggle that must first receive an animation duration and interpolator through build.
 */
package com.yf.ymyk.recycler.toggle;

import android.view.animation.Interpolator;

public interface IToggleHolder extends IToggle {

    /**
     * build animation
     */
    void build(int during, Interpolator interpolator);
}
