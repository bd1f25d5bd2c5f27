/*
 * Defines the selection contract an adapter exposes: a mode, per-item or per-position selection
 * with listeners, and queries whose allowed form depends on whether the mode is single or
 * multiple.
 */
package com.misano.library.adapter.callback;

import java.util.List;

/**
 * 选择管理器
 */
public interface SelectManager<T> {

    enum SelectMode {
        SINGLE, SINGLE_MUST_ONE, MULTIPLE, MULTIPLE_MUST_ONE;

        /**
         * Single types are the ones the single-item queries accept; the multiple types go with
         * getSelectedItems.
         */
        public boolean isSingleType() {
            return this == SINGLE || this == SINGLE_MUST_ONE;
        }
    }

    /**
     * 设置选中模式
     */
    void setSelectMode(SelectMode selectMode);

    /**
     * 添加选择监听器
     */
    void addSelectListener(SelectListener<T> listener);

    /**
     * 设置position处选中状态
     */
    void selectAt(int position, boolean status);

    /**
     * 设置item选中状态
     */
    void select(T item, boolean status);

    /**
     * 查询position处是否选中
     */
    boolean isSelectedAt(int position);

    /**
     * 获取选中的位置，{@link SelectMode}为多选时报错
     */
    int getSelectedPosition();

    /**
     * 获取选中的item，{@link SelectMode}为多选时报错
     */
    T getSelectedItem();

    /**
     * 获取选中的item列表，{@link SelectMode}为单选时报错
     */
    List<T> getSelectedItems();

    /**
     * 清空选中，对于必须选中一个的模式，自动选中第一个
     */
    void clearSelection();

    /**
     * Receives the item whose state changed and its new status.
     */
    interface SelectListener<T> {
        void onSelectChanged(T data, boolean status);
    }
}
