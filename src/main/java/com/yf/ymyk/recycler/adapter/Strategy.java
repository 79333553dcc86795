package com.yf.ymyk.recycler.adapter;

import android.view.View;

/**
 * How FasterAdapter shows one kind of item: its layout and how the item is bound to the holder.
 */
public abstract class Strategy<T> {

    public abstract int layoutId();

    public abstract void onBindViewHolder(FasterHolder holder, T item);

    public FasterHolder createHolder(View view) {
        return new FasterHolder(view);
    }
}
