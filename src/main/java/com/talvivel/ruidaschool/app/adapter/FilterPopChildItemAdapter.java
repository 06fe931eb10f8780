/*
 * Shows one category's filter choices and toggles them on tap. Selection is kept in two places:
 * each item's selected flag, which sets the text color and background when bound, and the id list
 * in IntListCache under the category id given to setData. A tap flips the flag, updates the cached
 * id list, writes the item back and calls the OnSelectionChangedListener. FilterPopAdapter's
 * listener then redraws this adapter and passes the change on.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.ProductFilterBean;
import com.talvivel.ruidaschool.app.util.IntListCache;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterPopChildItemAdapter extends RecyclerView.Adapter {

    /**
     * Key into IntListCache; set by setData, which has to run before any tap.
     */
    private int categoryId;

    private List<ProductFilterBean.ItemsDTO.ItemDTO> items;
    private Context context;
    //保存选中状态
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Called on every tap without a null check, so setListener must be called before the user can
     * tap.
     */
    private OnSelectionChangedListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFilterChildItemHolder((FilterChildItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterChildItemHolder(parent, viewType);
    }

    /**
     * Stores the list by reference, together with its category id, and rebinds all choices.
     */
    public void setData(int categoryId, List<ProductFilterBean.ItemsDTO.ItemDTO> items) {
        this.categoryId = categoryId;
        this.items = items;

        notifyDataSetChanged();
    }

    public FilterChildItemHolder createFilterChildItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept so binding can fetch the selected and unselected colors and drawables.
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.filter_pop_child_item, null);
        return new FilterChildItemHolder(view);
    }

    public void bindFilterChildItemHolder(@NonNull FilterChildItemHolder holder, int position) {
        // The list is not null-checked here; binding happens only when getItemCount is above zero,
        // which needs a non-null list.
        ProductFilterBean.ItemsDTO.ItemDTO item = items.get(position);
        if(item != null) {
            holder.nameView.setText(item.getName());

            // Selected choices get the blue text and blue rounded shape, the rest grey text on the
            // light rounded shape.
            if(item.isSelected()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_2F6AFF));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.common_radius_2dp_blue1_shape));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_a0a0a0));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.common_radius_2dp_f8f8f8_shape));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting walks the cache for this category's entry; if found, that list
                    // becomes selectedIds, loses this item's id and is stored again. With no
                    // cached entry only the flag changes.
                    if(item.isSelected()) {
                        item.setSelected(false);
                        for (Map.Entry<Integer, List> entry : IntListCache.getCache().entrySet()) {
                            if(entry.getKey() == categoryId) {
                                selectedIds = entry.getValue();
                                selectedIds.remove(item.getId());
                                IntListCache.getCache().put(categoryId, selectedIds);
                            }
                        }

                    } else {
                        // Selecting adds the id to the list cached under categoryId, or to the
                        // adapter's own list while none is cached, and stores it there.
                        item.setSelected(true);
                        if (IntListCache.getCache().get(categoryId) != null) {
                            selectedIds = IntListCache.getCache().get(categoryId);
                        }
                        //点击项 添加到已选中项id集合
                        selectedIds.add(item.getId());
                        IntListCache.getCache().put(categoryId, selectedIds);
                    }
                    //刷新RecyclerView中的数据
                    int selectedIdx = position;
                    items.set(selectedIdx, item);
                    // FilterPopAdapter's listener calls notifyDataSetChanged on this adapter,
                    // which redraws the tapped choice in its new colors.
                    listener.onSelectionChanged();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Zero while no data has been set, so no bind reaches the unchecked list.
        return items == null ? 0 : items.size();
    }

    public class FilterChildItemHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public FilterChildItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_course_type_name);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }
}
