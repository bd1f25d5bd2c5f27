/*
 * Tracks the selection over a list it owns, with the same four modes and listener notifications as
 * the adapter-bound helper but without any link to adapter data. Items are appended through
 * addItem and addItems and are never cleared here. Selection is kept by object identity, so
 * positions used by selectAt follow the order of those appends.
 */
package com.misano.library.adapter.callback.a;

import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseSelectManager<T> implements SelectManager<T> {

    private SelectManager.SelectMode selectMode;

    /**
     * Used as an identity set: keys are the selected items, compared with ==, and the empty-string
     * values carry no meaning.
     */
    private final Map<T, String> selectedMap = new IdentityHashMap<>();

    private final List<SelectManager.SelectListener<T>> selectListeners = new ArrayList<>();

    private List<T> data;

    public BaseSelectManager() {
        data = new ArrayList<>();
    }

    @Override
    public void setSelectMode(SelectMode mode) {
        this.selectMode = mode;
    }

    public SelectMode getSelectMode() {
        return selectMode;
    }

    @Override
    public void addSelectListener(SelectListener<T> listener) {
        if (listener != null && !selectListeners.contains(listener)) {
            selectListeners.add(listener);
        }
    }

    /**
     * Appending does not select anything, even in the must-one modes; call selectAt or
     * clearSelection to get an initial selection.
     */
    public void addItem(T item) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        data.add(item);
    }

    public void addItems(List<T> items) {
        if (data == null) {
            data = new ArrayList<T>();
        }
        data.addAll(items);
    }

    @Override
    public void selectAt(int position, boolean status) {
        select(CollectionUtils.get(data, position), status);
    }

    /**
     * Requires a mode set through setSelectMode, since the switch reads it directly.
     */
    @Override
    public void select(T item, boolean status) {
        if (item == null) {
            return;
        }
        switch (selectMode) {
            case SINGLE: {
                if (status) {
                    selectSingle(item);
                } else {
                    selectedMap.remove(item);
                    notifyUnselected(item);
                }
                break;
            }
            // Deselects are ignored, so the current single choice stays until another item
            // replaces it.
            case SINGLE_MUST_ONE: {
                if (status) {
                    selectSingle(item);
                }
                break;
            }
            case MULTIPLE: {
                if (status) {
                    selectMultiple(item);
                } else {
                    selectedMap.remove(item);
                    notifyUnselected(item);
                }
                break;
            }
            case MULTIPLE_MUST_ONE: {
                if (status) {
                    selectMultiple(item);
                } else {
                    // 取消选中时，保证至少存在一个选中
                    if (selectedMap.size() > 1) {
                        selectedMap.remove(item);
                        notifyUnselected(item);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean isSelectedAt(int position) {
        return isSelected(CollectionUtils.get(data, position));
    }

    public boolean isSelected(T item) {
        if (item == null) {
            return false;
        }
        return selectedMap.containsKey(item);
    }

    @Override
    public int getSelectedPosition() {
        if (!getSelectMode().isSingleType()) {
            throw new UnsupportedOperationException("Unsupported for multiple select mode");
        }
        // Takes the first selected key and finds its position by reference, matching the identity
        // map.
        Iterator<T> iterator = selectedMap.keySet().iterator();
        T selected = null;
        if (iterator.hasNext()) {
            selected = iterator.next();
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == selected) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public T getSelectedItem() {
        if (!getSelectMode().isSingleType()) {
            throw new UnsupportedOperationException("Unsupported for multiple select mode");
        }
        Iterator<T> iterator = selectedMap.keySet().iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public List<T> getSelectedItems() {
        if (getSelectMode().isSingleType()) {
            throw new UnsupportedOperationException("Unsupported for single select mode");
        }
        // Returns a copy in IdentityHashMap order, which need not match list order.
        return new ArrayList<>(selectedMap.keySet());
    }

    @Override
    public void clearSelection() {
        // Each item leaves the map before listeners hear of it, so they already see it as
        // unselected.
        Iterator<T> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            iterator.remove();
            notifyUnselected(item);
        }
        // Must-one modes refill the selection with the first appended item.
        if (getSelectMode() == SelectMode.SINGLE_MUST_ONE
                || getSelectMode() == SelectMode.MULTIPLE_MUST_ONE) {
            selectAt(0, true);
        }
    }

    /**
     * Each old item is reported while still in the map, then the new one; reselecting A reports
     * (A, false) then (A, true).
     */
    private void selectSingle(T item) {
        Iterator<T> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            T selected = iterator.next();
            notifyUnselected(selected);
            iterator.remove();
        }
        selectedMap.clear();
        selectedMap.put(item, "");
        notifySelected(item);
    }

    /**
     * A repeat select keeps one map entry but notifies listeners again.
     */
    private void selectMultiple(T item) {
        selectedMap.put(item, "");
        notifySelected(item);
    }

    private void notifySelected(T item) {
        if (item == null) {
            return;
        }
        notifyListeners(item, true);
    }

    private void notifyUnselected(T item) {
        if (item == null) {
            return;
        }
        notifyListeners(item, false);
    }

    /**
     * Listeners run in registration order.
     */
    private void notifyListeners(T item, boolean selected) {
        for (SelectListener<T> listener : selectListeners) {
            listener.onSelectChanged(item, selected);
        }
    }
}
