/*
 * Shows a list of category names, colours the row at the selected position blue and the others
 * grey, and reports a tapped category's name. Selection is held only as an index set from outside
 * through setSelectedPosition. A tap only calls the listener, so the caller must push the new
 * index back for the highlight to move. Both data setters rebind every row.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawEdgeAdapter extends RecyclerView.Adapter<LawEdgeAdapter.CategoryViewHolder> {

    private List<String> categories;
    /**
     * Index into categories, starting at the first row. It is not checked against the list size,
     * so an index past the end highlights no row.
     */
    private int selectedPosition = 0;
    private OnCategoryClickListener onCategoryClickListener;

    public void setCategories(List<String> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edge_activity_law_statute,null));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        String category = categories.get(position);
        holder.categoryView.setText(category);
        // Both branches set a colour, so a recycled holder never keeps the previous row's
        // highlight.
        if(position == selectedPosition){
            holder.categoryView.setTextColor(Color.parseColor("#2F6AFF"));
        }else{
            holder.categoryView.setTextColor(Color.parseColor("#505050"));
        }
        holder.categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCategoryClickListener != null){
                    // Passes the category name captured at bind time, not its position.
                    onCategoryClickListener.onCategoryClick(category);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null?0:categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView categoryView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.categoryView = itemView.findViewById(R.id.tv_law_category);
        }
    }

    public interface OnCategoryClickListener{
        void onCategoryClick(String category);
    }
}
