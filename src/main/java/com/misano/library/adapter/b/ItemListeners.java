/*
 * Keeps lists of item click and long-click callbacks and fans one event out to each of them in
 * registration order.
 */
package com.misano.library.adapter.b;

import android.view.View;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.callback.ItemLongClickListener;
import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemListeners<T> {

    private List<ItemClickListener<T>> clickListeners;
    private List<ItemLongClickListener<T>> longClickListeners;

    /**
     * The list is created on first registration; duplicate and null listeners are stored as given.
     */
    public void addClickListener(ItemClickListener<T> listener) {
        if (clickListeners == null) {
            clickListeners = new ArrayList<>();
        }
        clickListeners.add(listener);
    }

    public void dispatchClick(View itemView, T data, int position) {
        if (CollectionUtils.isEmpty(clickListeners)) {
                return;
            }
        for (ItemClickListener<T> listener : clickListeners) {
            listener.onItemClick(itemView, data, position);
        }
    }

    /**
     * Every listener is called even after one consumes the event; the result is true if any
     * returned true, and false when none are registered.
     */
    public boolean dispatchLongClick(View itemView, T data, int position) {
        if (CollectionUtils.isEmpty(longClickListeners)) {
            return false;
        }
        boolean consumed = false;
        for (ItemLongClickListener<T> listener : longClickListeners) {
            boolean ret = listener.onItemLongClick(itemView, data, position);
            if (ret) {
                consumed = true;
            }
        }
        return consumed;
    }
}
