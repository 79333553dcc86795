/*
 * Wraps an item view for FasterAdapter. getView finds a child by id once and keeps it in views, so
 * later lookups skip findViewById. setText and setImage return the holder so calls can be chained.
 * setImage hands the url to Glide, which ties the request to the ImageView.
 */
package com.yf.ymyk.recycler.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * ViewHolder of FasterAdapter with chainable setters; views are looked up once and cached.
 */
public class FasterHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public FasterHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // Unchecked cast: a view of another type fails only where the caller uses it.
        return (T) v;
    }

    public FasterHolder setText(@IdRes int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    /** Loads the url into the ImageView with Glide. */
    public FasterHolder setImage(@IdRes int id, String url) {
        ImageView iv = getView(id);
        Glide.with(iv).load(url).into(iv);
        return this;
    }
}
