package com.misano.library.adapter.viewholder.base;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.misano.library.adapter.BaseRecyclerAdapter;

/**
 * ViewHolder基类：构造时加载布局并调用{@link #onInit()}，绑定时调用{@link #onBindData(Object, int)}
 * <p>
 * findViewById comes from the non-generic quicklibrary holder, so it keeps its generic return type
 * in subclasses that extend this class raw.
 */
public abstract class BaseRecyclerViewHolder<T> extends cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder {

    private BaseRecyclerAdapter<T> adapter;

    /**
     * onInit runs inside this constructor, before the rest of the subclass constructor, so it must
     * not read fields that the subclass constructor sets.
     */
    public BaseRecyclerViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        onInit();
    }

    /**
     * 初始化，查找控件
     */
    public abstract void onInit();

    /**
     * 绑定数据；data可能为null
     */
    public abstract void onBindData(T data, int position);

    /**
     * Binds the public itemData and position fields of the quicklibrary holder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setData() {
        onBindData((T) itemData, position);
    }

    /**
     * The adapter that created this holder, or null for a holder used outside
     * {@link BaseRecyclerAdapter}.
     */
    public BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
    }
}
