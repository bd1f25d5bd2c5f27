/*
 * Lets callers reach the DataHolder that an adapter keeps for its items.
 */
package com.misano.library.adapter;

import com.misano.library.adapter.callback.DataHolder;

/**
 * 持有数据的适配器
 */
public interface DataAdapter<T> {

    DataHolder<T> getDataHolder();
}
