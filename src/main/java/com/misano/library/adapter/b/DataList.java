/*
 * Holds an adapter's item list, optionally passing each item through a converter, and tells
 * registered listeners whenever the whole list is replaced. setData converts the incoming items,
 * swaps them into the held list and hands each listener its own copy of it. updateData replaces
 * one item in place without notifying anyone. Lookups by position and by equality all read the
 * held list.
 */
package com.misano.library.adapter.b;

import com.misano.library.adapter.callback.DataHolder;
import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据持有者
 */
public class DataList<T> implements DataHolder<T> {

    private List<T> data;

    /**
     * Optional per-item transform; when it is null, items are stored exactly as given.
     */
    private DataHolder.Converter<T> converter;

    private List<DataHolder.DataChangeListener<T>> dataChangeListeners;

    public DataList() {
        data = new ArrayList<>();
        dataChangeListeners = new ArrayList<>();
    }

    private java.util.ListIterator<DataHolder.DataChangeListener<T>> listenerIterator() {
        return dataChangeListeners.listIterator();
    }

    @Override
    public void addDataChangeListener(DataHolder.DataChangeListener<T> listener) {
        // Null listeners and ones already registered (by equals) are ignored, so each listener is
        // called once per change.
        if (listener != null && !dataChangeListeners.contains(listener)) {
            dataChangeListeners.add(listener);
        }
    }

    @Override
    public void setData(List<? extends T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // Input that CollectionUtils counts as empty yields null here, so the held list is simply
        // cleared.
        List<T> converted = CollectionUtils.isEmpty(data) ? null : new ArrayList<>(convertList(data));
        this.data.clear();
        if (converted != null) {
            this.data.addAll(converted);
        }
        // 分发数据变化，回调收到的是数据的拷贝
        List<T> dataChange = new ArrayList<>(this.data);
        java.util.ListIterator<DataHolder.DataChangeListener<T>> itr = listenerIterator();
        while (itr.hasNext()) {
            DataHolder.DataChangeListener<T> listener = itr.next();
            listener.onDataChanged(dataChange);
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(data);
    }

    @Override
    public int indexOf(T item) {
        if (CollectionUtils.isEmpty(data)) {
            return -1;
        }
        return data.indexOf(item);
    }

    @Override
    public int updateData(T item) {
        int position = indexOf(item);
        if (position != -1) {
            data.set(position, convert(item));
        }
        return position;
    }

    @Override
    public T getItem(int position) {
        return CollectionUtils.get(data, position);
    }

    @Override
    public List<T> getData() {
        return data;
    }

    /**
     * Without a converter the caller's list is returned as is through an unchecked cast; setData
     * copies it before storing.
     */
    private List<T> convertList(List<? extends T> list) {
        if (converter == null) {
            return (List<T>) list;
        }
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<T> ret = new ArrayList<>(list.size());
        for (T data : list) {
            ret.add(convert(data));
        }
        return ret;
    }


    private T convert(T data) {
        if (converter == null) {
            return data;
        }
        T value = converter.convert(data);
        // A null converter result keeps the source item.
        return value == null ? data : value;
    }
}
