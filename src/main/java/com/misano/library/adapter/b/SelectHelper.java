/*
 * Tracks which items of an adapter's data are selected under one of four selection modes and
 * reports each change to select listeners. It registers itself with the adapter's data holder on
 * construction, so each data replacement resets its own copy of the items and the selection.
 * Selection is kept by object identity, so an equal but distinct item counts as a different one.
 */
package com.misano.library.adapter.b;

import com.misano.library.adapter.DataAdapter;
import com.misano.library.adapter.callback.DataHolder;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectHelper<T> implements SelectManager<T>, DataHolder.DataChangeListener<T> {

    private SelectMode selectMode;

    /**
     * Used as an identity set: keys are the selected items, compared with ==, and the empty-string
     * values carry no meaning.
     */
    private final Map<T, String> selectedMap = new IdentityHashMap<>();

    private final List<SelectListener<T>> selectListeners = new ArrayList<>();

    private DataAdapter<T> adapter;
    private List<T> data;

    public SelectHelper(DataAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.getDataHolder().addDataChangeListener(this);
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
     * Replaces the item copy and drops every selection; in SINGLE_MUST_ONE the first item is then
     * selected so that one stays selected.
     */
    public void setData(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.clear();
        this.data.addAll(data);
        selectedMap.clear();
        if (getSelectMode() == SelectMode.SINGLE_MUST_ONE) {
            selectAt(0, true);
        }
    }

    @Override
    public void selectAt(int position, boolean status) {
        select(CollectionUtils.get(data, position), status);
    }

    /**
     * setSelectMode must have been called first, as the switch reads the mode directly.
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
            // Deselect requests are ignored here, so the selected item can only change by
            // selecting another.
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
        // The first key is taken as the selection; the position search then matches by reference,
        // like the map.
        Iterator<T> iterator = selectedMap.keySet().iterator();
        T selected = null;
        if (iterator.hasNext()) {
            selected = iterator.next();
        }
        // With nothing selected this looks for null, which gives -1 unless the list holds a null.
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
        // A fresh copy, so callers may change it; IdentityHashMap gives no order guarantee, so it
        // need not follow list positions.
        return new ArrayList<>(selectedMap.keySet());
    }

    @Override
    public void clearSelection() {
        // Each item is removed before its listeners hear of it, so an isSelected call from a
        // listener already returns false.
        Iterator<T> iterator = selectedMap.keySet().iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            iterator.remove();
            notifyUnselected(item);
        }
        // Modes that must keep a selection fall back to the first item.
        if (getSelectMode() == SelectMode.SINGLE_MUST_ONE
                || getSelectMode() == SelectMode.MULTIPLE_MUST_ONE) {
            selectAt(0, true);
        }
    }

    /**
     * Listeners hear of each old item while it is still in the map, then of the new one;
     * reselecting the current item A sends (A, false) then (A, true).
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
     * Selecting an already-selected item keeps one entry but still notifies listeners again.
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

    private void notifyListeners(T item, boolean selected) {
        for (SelectListener<T> listener : selectListeners) {
            listener.onSelectChanged(item, selected);
        }
    }

    /**
     * Receives the holder's copy of its converted items, so the items selected later are the same
     * objects the holder stores.
     */
    @Override
    public void onDataChanged(List<T> list) {
        setData(list);
    }
}
