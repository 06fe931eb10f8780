/*
 * Binds each RealQuestionYears.Year to one TextView in the caller-supplied layout, copying the
 * item's isSelected flag onto the view's selected state next to its year text.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.RealQuestionYears;

/**
 * @ClassName ChooseRealQuesRangeAdapter
 * @Description 选择真题范围的适配器
 */
public class ChooseRealQuesRangeAdapter extends BaseQuickAdapter<RealQuestionYears.Year, BaseViewHolder> {

    public ChooseRealQuesRangeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, RealQuestionYears.Year item) {
        if (item == null) {
            return;
        }
        // Set on every bind, so a recycled row drops any previous selection.
        holder.getView(R.id.activity_choose_real_ques_range_item_year_tv).setSelected(item.isSelected());
        holder.setText(R.id.activity_choose_real_ques_range_item_year_tv, item.getYear());
    }
}
