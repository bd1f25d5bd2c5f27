/*
 * Base row holder for RecyclerView lists that either wraps a given item view or inflates a layout
 * into the parent without attaching it. Callers fill the public position, itemData and extra
 * fields and then call setData, which subclasses implement to bind those values. findViewById and
 * getContext delegate to the item view.
 */
package cn.lanlelin.quicklibrary.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public int position;
    public Object itemData;
    public Object extra;
    protected String Tag = getClass().getName();
    protected View myItemView;

    public final Context getContext() {
        return itemView.getContext();
    }

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * 用于绑定数据，父类的{@code position}:用于标识数据。{@code itemData}:具体的数据对象。{@code extra}:附加的数据对象
     */
    public abstract void setData();

    public BaseRecyclerViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
