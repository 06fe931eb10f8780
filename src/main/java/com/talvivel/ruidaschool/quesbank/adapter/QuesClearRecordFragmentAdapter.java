/*
 * Binds each clear-chapter entry to a row showing its name and a check icon whose selected state
 * mirrors the item. Taps on the icon are registered as child clicks, so they reach the adapter's
 * child-click listener rather than being handled here.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.GetClearChapterListData;

public class QuesClearRecordFragmentAdapter extends BaseQuickAdapter<GetClearChapterListData.Result, BaseViewHolder> {
    public QuesClearRecordFragmentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetClearChapterListData.Result item) {
        holder.setText(R.id.ques_clear_record_item_name_tv, item.getName());
        holder.addOnClickListener(R.id.ques_clear_record_check_status_iv);
        holder.getView(R.id.ques_clear_record_check_status_iv).setSelected(item.isSelected());
    }
}
