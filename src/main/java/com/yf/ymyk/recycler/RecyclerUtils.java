package com.yf.ymyk.recycler;

import com.yf.ymyk.recycler.adapter.FasterAdapter;
import com.yf.ymyk.recycler.adapter.Strategy;

import java.util.List;

/**
 * Fills a FasterAdapter page by page.
 */
public final class RecyclerUtils {

    private RecyclerUtils() {
    }

    /** Replaces the adapter's items with list (first page or refresh). */
    public static <T> void processRefresh(List<T> list, Strategy<T> strategy, FasterAdapter<T> adapter) {
        adapter.clear();
        adapter.add(list, strategy);
        adapter.notifyDataSetChanged();
    }

    /** Appends list to the adapter's items (next page). */
    public static <T> void processLoad(List<T> list, Strategy<T> strategy, FasterAdapter<T> adapter) {
        int start = adapter.getItemCount();
        adapter.add(list, strategy);
        adapter.notifyItemRangeInserted(start, list.size());
    }
}
