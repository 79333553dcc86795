/*
 * Drives a RecyclerView from two parallel lists: the item at each index of snapList is shown by
 * the Strategy at the same index of strategies. add fills both lists together and clear empties
 * both, and neither notifies, so callers must notify afterwards. View types, holder creation and
 * binding all index into strategies, and clicks report the holder's current adapter position.
 */
package com.yf.ymyk.recycler.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose items each carry the Strategy that lays them out and binds them.
 * Content is replaced or extended through RecyclerUtils; getSnapList() holds the current items.
 */
public class FasterAdapter<T> extends RecyclerView.Adapter<FasterHolder> {

    public interface OnItemClickListener {
        void onItemClick(FasterAdapter<?> adapter, View view, int listPosition);
    }

    /**
     * Kept the same length as strategies; index i of each list describes the same row.
     */
    private final List<T> snapList = new ArrayList<>();
    private final List<Strategy<T>> strategies = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public List<T> getSnapList() {
        return snapList;
    }

    public void clear() {
        snapList.clear();
        strategies.clear();
    }

    /** Appends the items, each shown by strategy (no notify). */
    public void add(List<T> list, Strategy<T> strategy) {
        for (T item : list) {
            snapList.add(item);
            strategies.add(strategy);
        }
    }

    @Override
    public int getItemCount() {
        return snapList.size();
    }

    /** The view type is the position of the first item with the same layout. */
    @Override
    public int getItemViewType(int position) {
        int layout = strategies.get(position).layoutId();
        // The loop always ends, at the latest when it reaches position itself. E.g. layouts [a, a,
        // b, a] give types 0, 0, 2, 0, so rows that share a layout share a view type and recycle
        // each other's holders.
        for (int i = 0; ; i++) if (strategies.get(i).layoutId() == layout) return i;
    }

    @NonNull
    @Override
    public FasterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an index into strategies whose layout matches, so that strategy inflates the
        // view and creates the holder.
        Strategy<T> strategy = strategies.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(strategy.layoutId(), parent, false);
        FasterHolder holder = strategy.createHolder(view);
        view.setOnClickListener(v -> {
            // Read at click time, not at bind time, so a row moved since binding reports its
            // current position; NO_POSITION, e.g. during a removal, sends no click.
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FasterHolder holder, int position) {
        strategies.get(position).onBindViewHolder(holder, snapList.get(position));
    }

    public static class Builder<T> {
        private OnItemClickListener itemClickListener;

        public Builder<T> itemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        public FasterAdapter<T> build() {
            FasterAdapter<T> adapter = new FasterAdapter<>();
            adapter.itemClickListener = itemClickListener;
            return adapter;
        }
    }
}
