/*
 * Long-press callback; returning true marks the event as consumed.
 */
package com.misano.library.adapter.callback;

import android.view.View;

public interface ItemLongClickListener<T> {
    boolean onItemLongClick(View view, T data, int position);
}
