/*
 * RecyclerView holder that caches child views by id, so findViewById runs once per id per holder.
 */
package com.tortavo.classcommonlib.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MultipleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public MultipleViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A failed lookup stores null, which reads back as a miss, so an absent id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public MultipleViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // no such view exists.
        view.setText(text);
        return this;
    }
}
