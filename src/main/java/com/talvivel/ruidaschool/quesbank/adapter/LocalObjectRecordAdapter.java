/*
 * Binds cached local paper records into rows that show the paper name and a summary line built
 * from type, difficulty and question count.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

public class LocalObjectRecordAdapter extends BaseQuickAdapter<QuestionLocalCacheBean, BaseViewHolder> {


    /**
     * layoutId is the row layout inflated for every record.
     */
    public LocalObjectRecordAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionLocalCacheBean item) {
        helper.setText(R.id.local_objective_record_recycler_item_title_tv, item.getPaperName());
        // Null type or difficulty is dropped together with its three-space separator. For example,
        // type "Mock", difficulty null and 20 questions give "Mock   共20道题".
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        if (item.getPaperTypeName() != null) {
            builder.appendStr(item.getPaperTypeName()).appendStr("   ");
        }
        if (item.getDifficulty() != null) {
            builder.appendStr(item.getDifficulty()).appendStr("   ");
        }

        builder.appendStr("共").appendInt(item.getTotalCount()).appendStr("道题");
        helper.setText(R.id.local_objective_record_recycler_item_type_and_count_tv, builder.build());
    }
}
