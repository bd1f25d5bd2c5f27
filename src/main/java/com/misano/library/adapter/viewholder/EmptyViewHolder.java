/*
 * A holder that only inflates the given layout through the base constructor; its init and bind
 * hooks do nothing, so any data given is ignored.
 */
package com.misano.library.adapter.viewholder;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

/**
 * 空数据界面：只显示布局，不绑定数据
 */
public class EmptyViewHolder<T> extends BaseRecyclerViewHolder<T> {

    public EmptyViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void onInit() {

    }

    /**
     * Left empty, so a null data item is harmless here.
     */
    @Override
    public void onBindData(T data, int position) {

    }
}
