/*
 * Binds one ranking row per entry. The first three positions show medal images in place of a
 * number, and later positions show their 1-based rank as text. Each row also shows the user's
 * nickname, score, time spent and avatar.
 */
package com.talvivel.ruidaschool.study.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.study.model.entity.HomeworkRankInfo;

public class HomeworkRankListAdapter extends BaseQuickAdapter<HomeworkRankInfo.Result.RankingList, BaseViewHolder> {

    public HomeworkRankListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkRankInfo.Result.RankingList item) {
        // Rank comes from the row's layout position rather than from a field of the item. Both
        // rank views get their visibility set in every branch, so a recycled row never keeps the
        // wrong one: setGone with false hides the text rank, and with true shows the medal.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.homework_rank_item_rank_tv, false);
            helper.setGone(R.id.mock_rank_item_rank_iv, true);
            helper.setImageResource(R.id.mock_rank_item_rank_iv, R.mipmap.paihang_1);
        } else if (helper.getLayoutPosition() == 1) {
            helper.setGone(R.id.homework_rank_item_rank_tv, false);
            helper.setGone(R.id.mock_rank_item_rank_iv, true);
            helper.setImageResource(R.id.mock_rank_item_rank_iv, R.mipmap.paihang_2);
        } else if (helper.getLayoutPosition() == 2) {
            helper.setGone(R.id.homework_rank_item_rank_tv, false);
            helper.setGone(R.id.mock_rank_item_rank_iv, true);
            helper.setImageResource(R.id.mock_rank_item_rank_iv, R.mipmap.paihang_3);
        } else {
            helper.setGone(R.id.homework_rank_item_rank_tv, true);
            helper.setGone(R.id.mock_rank_item_rank_iv, false);
            // The rank is the layout position counted from 1: the fourth row shows "4".
            helper.setText(R.id.homework_rank_item_rank_tv, "" + (helper.getLayoutPosition() + 1));
        }
        if (item != null) {
            helper.setText(R.id.homework_rank_item_name_tv, item.getNickName());
            // The score is shown followed by 分, and the time spent is passed as an int to
            // CommonUtil.formatMinutesSeconds for display.
            helper.setText(R.id.homework_rank_item_score_tv, item.getUserScore() + "分");
            helper.setText(R.id.homework_rank_item_exam_time_tv, CommonUtil.formatMinutesSeconds(item.getSpendTime().intValue()));
            ImageView ivIcon = (ImageView) helper.getView(R.id.homework_rank_item_portrait_iv);
            // The avatar is loaded center-cropped, with the default portrait mipmap handed to
            // GlideUtil.
            GlideUtil.loadCenterCropImage(ivIcon.getContext(), ivIcon,
                    item.getIconUrl(),
                    R.mipmap.mine_wd_morentouxiang);
        }
    }
}
