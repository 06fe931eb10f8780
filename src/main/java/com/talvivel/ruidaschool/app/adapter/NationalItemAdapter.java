/*
 * Lists school branches with name, type and teaching method, address and one phone number; tapping
 * a row opens the branch detail screen, marked as directly run or not, and reports the click to
 * Sensors analytics. setBranches swaps the list and refreshes all rows, and the view-holder
 * callbacks delegate to createItemHolder and bindItem. The Context is taken from the parent when a
 * holder is created and used by the click handler, so creation comes before any click.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.NationalConditionDetailActivity;
import com.talvivel.ruidaschool.app.model.entity.NationalBranchBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NationalItemAdapter  extends RecyclerView.Adapter {

    private List<NationalBranchBean.ResultBean> branches;
    /**
     * Set in createItemHolder; the click listener needs it for the string lookup and to start the
     * detail screen.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NationalItemAdapter.NationalItemViewHolder itemViewHolder = (NationalItemAdapter.NationalItemViewHolder) holder;
        bindItem(itemViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NationalItemAdapter.NationalItemViewHolder nationalBranchViewHolder = createItemHolder(parent, viewType);
        return nationalBranchViewHolder;
    }

    public NationalItemAdapter.NationalItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        // Inflating with the parent and false lets the row keep its layout parameters while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.national_item, parent, false);
        NationalItemAdapter.NationalItemViewHolder viewHolder = new NationalItemAdapter.NationalItemViewHolder(view);
        return viewHolder;

    }
    public void bindItem(@NonNull NationalItemAdapter.NationalItemViewHolder holder, final int position) {
        holder.titleView.setText(branches.get(position).getSchoolName());
        String typeNmae = branches.get(position).getSchoolTypeName();
        String methodName = branches.get(position).getTeachMethodName();
        // Joins type and method with a middle dot, e.g. type "A" and method "B" show as "A·B".
        holder.typeView.setText(typeNmae + "·" + methodName);
        holder.addressView.setText(branches.get(position).getSchoolAddress());
        // The phone field holds numbers separated by ';', and an entry may hold more numbers
        // separated by ','; the loop below reads the first ';' entry and shows the text before its
        // first comma, e.g. "111,222;333" shows "111".
        String[] telPhones = branches.get(position).getPhone().split(";");
        if (telPhones == null) {
            return;
        }
        if (telPhones.length == 0) {
            return;
        }
        for (int i = 0; i < telPhones.length; i++) {
            String chgPhones = telPhones[0];
            if (chgPhones.contains(",") ) {
                String[] tels = chgPhones.split(",");
                if (tels == null) {
                    return;
                }
                if (tels.length<0) {
                    return;
                }
                if (tels.length>0) {
                    holder.telView.setText(tels[0]);
                }
            }else{
                holder.telView.setText(chgPhones);
            }
        }
        // The listener closes over position, so it reads the branch at that index in whatever list
        // is current when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A branch whose type name equals the directly_under string opens the detail
                // screen with true; every other type, including a null name, passes false.
                if (TextUtils.equals(branches.get(position).getSchoolTypeName(), context.getString(R.string.directly_under))) {
                    NationalConditionDetailActivity.start(context,branches.get(position).getSchoolID(),true);
                }else{
                    NationalConditionDetailActivity.start(context,branches.get(position).getSchoolID(),false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return branches == null ? 0 : branches.size();
    }

    public void setBranches(List<NationalBranchBean.ResultBean> branches) {
        this.branches = branches;
        notifyDataSetChanged();
    }

    public class NationalItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView typeView;
        private TextView addressView;
        private TextView telView;

        public NationalItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_national_title);
            typeView = itemView.findViewById(R.id.tv_national_type);
            addressView = itemView.findViewById(R.id.tv_national_address);
            telView = itemView.findViewById(R.id.tv_national_tel);
        }
    }
}
