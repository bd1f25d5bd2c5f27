/*
 * Abstract adapter over a list of items: subclasses create and bind each banner view, and getCount
 * treats a null list as empty.
 */
package cn.brivirix.verticalbannerview;

import android.view.View;

import java.util.List;

public abstract class VerticalBannerAdapter<T> {

    private List<T> items;
    private BannerObserver observer;

    public VerticalBannerAdapter(List<T> items) {
        this.items = items;
    }

    void setObserver(BannerObserver observer) {
        this.observer = observer;
    }

    public abstract View createView(VerticalBannerView parentView);

    public abstract void bindView(View view, T data);

    public int getCount(){
        return items == null ? 0 : items.size();
    }

    /**
     * There is no null or bounds check here, unlike getCount, so index must be below getCount.
     */
    public T getItem(int index){
        return items.get(index);
    }

    interface BannerObserver {
    }

}
