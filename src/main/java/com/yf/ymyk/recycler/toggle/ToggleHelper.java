/*
 * Keeps one shared open or closed state for a set of toggle holders and pushes changes out to
 * them. Before a holder is stored, it gets build called with the helper's duration and
 * interpolator, so it is ready to animate. open and close forward to every non-null stored holder,
 * but only when the state actually changes. bind sets a view holder being bound to the current
 * state without animation.
 */
package com.yf.ymyk.recycler.toggle;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

public class ToggleHelper implements IToggle {

    /**
     * Holders are stored without a duplicate check, so adding the same holder twice makes it
     * toggle twice per call.
     */
    private final List<IToggleHolder> mHolders = new LinkedList<>();

    private final int during;
    private final Interpolator interpolator;

    private boolean isOpen = false;

    private ToggleHelper(int during, Interpolator interpolator) {
        this.during = during;
        this.interpolator = interpolator;
    }

    public static ToggleHelper create() {
        // Defaults to a 250 ms linear animation, since ValueAnimator durations are in
        // milliseconds.
        return new ToggleHelper(250, new LinearInterpolator());
    }

    public static ToggleHelper create(int during, Interpolator interpolator) {
        return new ToggleHelper(during, interpolator);
    }

    /**
     * 添加ViewHolder
     */
    public void add(IToggleHolder holder) {
        holder.build(during, interpolator);
        mHolders.add(holder);
    }

    /**
     * 删除ViewHolder
     */
    public void remove(IToggleHolder holder) {
        mHolders.remove(holder);
    }

    /**
     * 清除ViewHolder
     */
    public void clear() {
        mHolders.clear();
    }

    @Override
    public void open(boolean immediately) {
        // Repeated open calls are ignored, so holders are not animated again while already open.
        if (isOpen) return;

        for (IToggleHolder h : mHolders) {
            if (h != null) h.open(immediately);
        }

        isOpen = true;
    }

    @Override
    public void close(boolean immediately) {
        if (!isOpen) return;

        for (IToggleHolder h : mHolders) {
            if (h != null) h.close(immediately);
        }

        isOpen = false;
    }

    /**
     * RecyclerView调用Adapter.OnBindViewHolder方法时调用
     */
    public void bind(RecyclerView.ViewHolder holder) {
        if (holder instanceof IToggleHolder) {
            // Jumps straight to the current state, so a reused view never keeps the previous
            // item's state or animates while being bound.
            if (isOpen) ((IToggleHolder) holder).open(true);
            else ((IToggleHolder) holder).close(true);
        }
    }

    /**
     * Reports the state last set through open or close; it starts false.
     */
    public boolean isOpen() {
        return isOpen;
    }
}
