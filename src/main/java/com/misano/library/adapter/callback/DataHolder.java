package com.misano.library.adapter.callback;

import java.util.List;

/**
 * Owns the adapter's item list and tells change listeners when it is replaced.
 */
public interface DataHolder<T> {
    /**
     * 变换器：设置后所有数据都经过convert处理，
     * 并且count、position等获取类函数都是根据处理后的数据获取
     */
    interface Converter<T> {
        /**
         * 变换数据
         *
         * @param src 源数据
         * @return 转换结果；
         * 如果返回非null则为转换后的数据
         * 如果返回null则使用源数据
         */
        T convert(T src);
    }

    /**
     * Receives the contents after each setData.
     */
    interface DataChangeListener<T> {
        void onDataChanged(List<T> list);
    }

    void addDataChangeListener(DataChangeListener<T> listener);

    void setData(List<? extends T> list);

    List<T> getData();

    int getCount();

    int indexOf(T item);

    /**
     * Puts item in place of the equal item already held, without telling the change listeners.
     *
     * @return its position, or -1 if no equal item is held
     */
    int updateData(T item);

    T getItem(int position);
}
