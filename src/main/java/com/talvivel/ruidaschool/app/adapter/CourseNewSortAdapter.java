/*
 * Single-choice list of filter options built from PopBean items. A tap toggles which row is
 * selected and reports that item's name and ID to the SortClickListener. It then redraws every
 * row, so only the selected row carries the highlight colour. selectedPosition is the only
 * selection state and it survives setSorts.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.PopBean;

import java.util.List;

/**
 * 分类筛选项
 */
public class CourseNewSortAdapter extends RecyclerView.Adapter<CourseNewSortAdapter.CourseNewSortHolder> {

    private List<PopBean> sorts;
    private Context context;
    /**
     * -1 means nothing is selected; at most one index is held at a time.
     */
    private int selectedPosition =-1;
    private SortClickListener listener;
    public interface SortClickListener{
        /**
         * Called on every tap, including a tap that clears the selection, with the tapped item's
         * name and ID.
         */
        void sortItemClick(String paramName,String paramId);
    }

    public void setSorts(List<PopBean> sorts) {
        this.sorts = sorts;
        notifyDataSetChanged();
    }

    public void setListener(SortClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CourseNewSortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here, because binding needs it to resolve the text colours.
        context =  parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_sort_new_item,parent,false);
        return new CourseNewSortHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseNewSortHolder holder, int position) {
        PopBean sort = sorts.get(position);
        if (sort !=null){
            holder.nameText.setText(sort.getParamName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle example: with selectedPosition -1, tapping row 2 makes it 2, tapping
                    // row 2 again resets it to -1, and tapping row 0 then makes it 0. The position
                    // captured at bind stays current because every tap rebinds all rows.
                    if(position != selectedPosition){
                        selectedPosition = position;
                    }else{
                        selectedPosition = -1;
                    }
                    if(listener != null){
                        listener.sortItemClick(sort.getParamName(),sort.getParamID());
                    }
                    // A full refresh is needed because the previously highlighted row must also
                    // get its normal colour back.
                    notifyDataSetChanged();
                }
            });
            // The colour is set on every bind, so a recycled holder never keeps a highlight from
            // another position.
            if(selectedPosition ==position){
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_2F6AFF));
            }else{
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_282828));
            }
        }
    }

    @Override
    public int getItemCount() {
        return sorts == null?0:sorts.size();
    }

    public class CourseNewSortHolder extends  RecyclerView.ViewHolder{


        private TextView nameText;

        public CourseNewSortHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_course_new_type);
        }
    }
}
