/*
 * Callback for a tap on an adapter item, given its view, data and position.
 */
package com.misano.library.adapter.callback;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
