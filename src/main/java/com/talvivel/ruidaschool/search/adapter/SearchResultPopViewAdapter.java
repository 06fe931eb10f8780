/*
 * Lists search categories by name in a popup and keeps at most one of them highlighted.
 * selectedPosition is shared between click handling and binding. A tap toggles it between that
 * row's index and -1, calls the OnItemSelectedListener, and then redraws all rows so bindSortItem
 * can recolor them. The Context captured in inflateHolder supplies the two text colors, so binding
 * relies on a holder having been created first.
 */
package com.talvivel.ruidaschool.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.model.entity.SearchTypeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SearchResultPopViewAdapter extends RecyclerView.Adapter {
    private List<SearchTypeBean> searchTypes;
    private Context context;
    /**
     * -1 means no selection, because no row index can equal it in bindSortItem.
     */
    private int selectedPosition = -1; // 初始化选中下标为-1

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindSortItem((CourseNewSortHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public CourseNewSortHolder inflateHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // Inflated against the parent without attaching it, so layout params from the row's XML
        // are kept.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_sort_new_item, viewGroup, false);
        return new CourseNewSortHolder(view);
    }

    public class CourseNewSortHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public CourseNewSortHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_course_new_type);
        }
    }

    public void bindSortItem(CourseNewSortHolder viewHolder, int i) {
        // searchTypes is non-null here, because getItemCount returns zero while it is null.
        SearchTypeBean searchType = searchTypes.get(i);
        if (searchType != null) {
            viewHolder.nameView.setText(searchType.getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggles the selection: with selectedPosition 2, tapping row 2 sets it
                    // to -1, and tapping row 4 sets it to 4.
                    if (i != selectedPosition) {
                        // 如果点击的项目与当前选中的项目不同，则更新选中的下标
                        selectedPosition = i;
                    } else {
                        // 如果点击的项目已经被选中，则取消选中（这可能是第二次点击）
                        selectedPosition = -1;
                    }

                    // 通知监听器某个项目被选中或取消选中
                    if (listener != null) {
                        // Fires with the same name and id on both select and deselect, so the
                        // arguments alone do not say which happened.
                        listener.onItemSelected(searchType.getName(), searchType.getId());
                    }

                    // 更新RecyclerView中的样式
                    notifyDataSetChanged();
                    // Reports the tap to Sensors analytics after the listener and the redraw.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Both branches set a color because holders are reused; a recycled row is recolored on
            // every bind.
            if(selectedPosition == i){
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_2F6AFF));
            }else{
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_282828));
            }
        }
    }

    @Override
    public int getItemCount() {
        return searchTypes == null ? 0 : searchTypes.size();
    }

    public void setItems(List<SearchTypeBean> searchTypes) {
        // selectedPosition is not reset here, so the same index stays highlighted in the new list.
        this.searchTypes = searchTypes;
        notifyDataSetChanged();
    }

    /**
     * May be null, in which case a tap only changes the highlight.
     */
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        /**
         * The second argument carries the item's getId() value.
         */
        void onItemSelected(String searchType,String index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
