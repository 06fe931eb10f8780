/*
 * Base list adapter built on the view-holder pattern. getView inflates getLayoutId() only when no
 * recycled row is given, builds a holder with createHolder and stores it as the row's tag. On
 * every call it reads the holder back from the tag and lets bindHolder fill it from the item at
 * that position. Count, item and id all come straight from the public items list, so the list can
 * be changed or replaced before refreshing the adapter.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 最基础的BaseAdapter
 * <p>
 * 该adapter中，展示的布局LayoutId、对集合类的绑定方法计算方法交由子类自己实现。
 *
 * @param <T> 数据类型
 * @param <S> holder类型
 */
public abstract class ViewHolderAdapter<T, S> extends BaseAdapter {
    public Context context;
    public List<T> items;

    public ViewHolderAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Checked on each call because both fields are public and can be set to null after
        // construction.
        if (context == null || items == null) {
            String msg = "";
            if (context == null) {
                msg = "mContext不能为null";
            } else {
                msg = "mList不能为null";
            }
            throw new NullPointerException(msg);
        }

        S holder;
        // 获取holder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    getLayoutId(), null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Unchecked cast that relies on each recycled row having been inflated here with its
            // holder stored in the tag.
            holder = (S) convertView.getTag();
        }
        // 绑定数据
        T item = items.get(position);
        bindHolder(item, holder);

        return convertView;
    }

    /**
     * 在getView的时候对holder的每个字段进行绑定
     */
    public abstract void bindHolder(T item, S holder);

    /**
     * 根据convertView获取指定的holder
     */
    public abstract S createHolder(View view);

    public abstract int getLayoutId();
}
