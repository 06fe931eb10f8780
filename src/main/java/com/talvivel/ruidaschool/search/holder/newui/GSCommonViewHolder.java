/*
 * Renders the laws-and-regulations (type 6) and quiz (type 3) summary cards of the global search
 * results. Unlike the list holders, it decides on each bind what to show: the section title, a
 * count line and a keyword line, each with one span colored color_2F6AFF, plus a click target that
 * opens the full search page. The two branches differ only in text, the cast target of object and
 * the page code passed to RealSearchPageActivity.start (7 for laws, 6 for quizzes). Any other type
 * leaves the views as they were.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomePageHotTeacherCourseAdapter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.search.activity.RealSearchPageActivity;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 全局搜索结果中的法律法规、试题模块
 */

public class GSCommonViewHolder extends GlobalSearchResultRecyclerViewHolder {
    private final TextView titleView;
    private final RelativeLayout detailLayout;
    private final TextView detailTitleView;
    private final TextView detailContentView;

    private HomePageHotTeacherCourseAdapter teacherAdapter = new HomePageHotTeacherCourseAdapter();

    public GSCommonViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.gs_result_title_tv);
        detailLayout = itemView.findViewById(R.id.gs_result_detail_rl);

        detailTitleView = itemView.findViewById(R.id.gs_result_detail_title_tv);

        detailContentView = itemView.findViewById(R.id.gs_result_detail_content_tv);
    }

    @Override
    public void bindData(GlobalSearchData.CommonData commonData) {
        // type selects the branch and must agree with the runtime class of object, or the cast
        // below throws ClassCastException.
        int type = commonData.type;
        final String keyWord = commonData.keyWord;

        if (type == 6) {
            GlobalSearchData.Result.Law law = (GlobalSearchData.Result.Law) commonData.object;
            titleView.setText("法律法规");

            // The highlight begins at 5 because the prefix 为您搜索到 is five characters, and it ends
            // after the digits. For a value of 12 the text is 为您搜索到12条法律法规, and characters 5 to 7,
            // the "12", are colored.
            detailTitleView.setText(SpanTextBuilder
                    .from(StringBuilderUtil.getBuilder().appendStr("为您搜索到")
                            .appendInt(law.getValue().intValue())
                            .appendStr("条法律法规").build(), itemView.getContext())
                    .setColor(itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                    .setStart(5).setEnd(5 + String.valueOf(law.getValue()).length()).build());

            // 包含 is two characters, so the keyword span runs from 2 to 2 plus the keyword's
            // length. For the keyword 合同 that colors indices 2 to 4 of 包含合同的法律法规. keyWord must be
            // non-null here because its length is read.
            detailContentView.setText(
                    SpanTextBuilder
                            .from(StringBuilderUtil.getBuilder()
                                    .appendStr("包含")
                                    .appendStr(keyWord)
                                    .appendStr("的法律法规")
                                    .build(), itemView.getContext())
                            .setColor(itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                            .setStart(2).setEnd(2 + keyWord.length()).build()
            );

            // The listener is replaced on every bind, so the captured keyWord always matches the
            // row currently shown.
            detailLayout.setOnClickListener(v -> {
                RealSearchPageActivity.start(7, keyWord, v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        } else if (type == 3) {
            final GlobalSearchData.Result.Qz qz = (GlobalSearchData.Result.Qz) commonData.object;

            titleView.setText("试题");

            // Uses the same offsets as the law branch: a value of 8 gives 为您搜索到8道相关试题, with index
            // 5 to 6 colored.
            detailTitleView.setText(SpanTextBuilder
                    .from(StringBuilderUtil.getBuilder().appendStr("为您搜索到")
                            .appendInt(qz.getValue().intValue())
                            .appendStr("道相关试题").build(), itemView.getContext())
                    .setColor(itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                    .setStart(5).setEnd(5 + String.valueOf(qz.getValue()).length()).build());

            // The keyword span again starts after the two-character 包含 prefix.
            detailContentView.setText(
                    SpanTextBuilder.from(StringBuilderUtil.getBuilder()
                            .appendStr("包含")
                            .appendStr(keyWord)
                            .appendStr("的试题").build(), itemView.getContext())
                            .setColor(itemView.getContext().getResources().getColor(R.color.color_2F6AFF))
                            .setStart(2).setEnd(2 + keyWord.length()).build()
            );

            // Quiz results open the full page with code 6, whereas laws use 7.
            detailLayout.setOnClickListener(v -> {
                RealSearchPageActivity.start(6, keyWord, v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }

}
