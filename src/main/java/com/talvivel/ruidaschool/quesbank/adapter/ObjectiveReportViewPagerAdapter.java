/*
 * Shows a swipeable row of medal cards for an objective-question report, one page per entry in the
 * medal list. The caller supplies the medal list, the current medal index and its mastery, and
 * onBindView compares each page position with that index. Earlier pages get the above texts and
 * later pages get the below texts. Only the current page shows the marker, the progress bar and a
 * halo placed along the bar by mastery.
 */
package com.talvivel.ruidaschool.quesbank.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMedalData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveReportViewPagerAdapter extends BannerAdapter<Integer, ObjectiveReportViewPagerAdapter.BannerViewHolder> {

    /**
     * Indexed by page position. setData swaps it without refreshing, so set it before pages bind.
     */
    private List<ObjectiveReportMedalData> data = new ArrayList<>();
    /**
     * Zero-based page index of the current medal.
     */
    private int currentMedal;
    /**
     * Progress value for the bar and, divided by 100, the halo's fraction of the bar width.
     */
    private int mastery;

    public ObjectiveReportViewPagerAdapter(List<Integer> list) {
        super(list);
    }

    public void setData(List<ObjectiveReportMedalData> mData) {
        data = mData;
    }

    public void setCurrentMedalAndMastery(int mCurrentMedal, int mMastery) {
        currentMedal = mCurrentMedal;
        mastery = mMastery;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are lost; the next step makes
        // each page fill the banner.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_objective_report_viewpager_item_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, Integer data, int position, int size) {
        Log.e("TAG", "onBindView:  i = " + position + " s = " + data + " i1 =" + size);
        // The Integer argument shadows the field, hence this.data. The medal list needs an entry
        // for each bound position.
        ObjectiveReportMedalData broadcastBanner = this.data.get(position);
        if (broadcastBanner != null) {
            holder.medalRoot.setBackgroundResource(broadcastBanner.getBackground());
            holder.ivMedal.setImageResource(broadcastBanner.getImgRes());
            holder.tvMedalName.setText(broadcastBanner.getMedalName());
            // Example: with currentMedal 2, positions 0 and 1 take this branch, 2 takes the next
            // and 3 onward take the last. Each branch resets visibility because holders are
            // reused.
            if (position < currentMedal) {
                holder.ivCurrentMedal.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ivHalo.setVisibility(View.GONE);
                holder.tvImproveMaster.setText(broadcastBanner.getAboveMastery());
                holder.tvSurpass.setText(broadcastBanner.getAboveSurpass());
            } else if (position == currentMedal) {
                holder.ivCurrentMedal.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ivHalo.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(mastery);
                // This is the declared width, not the measured one, so the bar needs a fixed pixel
                // width; MATCH_PARENT or WRAP_CONTENT would give a negative value.
                int progressBarWidth = holder.progressBar.getLayoutParams().width;
                float masteryFloat = CommonUtil.divideToFloat(String.valueOf(mastery), "100", 2, 4);
                // place the halo at the current mastery position on the progress bar
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivHalo.getLayoutParams();
                // Example: a bar 300 px wide at mastery 40 gives 0.4 and 120 px. Minus 10 dp (30
                // px at density 3), that leaves a 90 px margin.
                layoutParams.leftMargin = (int) (progressBarWidth * masteryFloat) - CommonUtil.dp2px(holder.itemView.getContext(), 10.0F);
                holder.ivHalo.setLayoutParams(layoutParams);
                holder.tvImproveMaster.setText(broadcastBanner.getMastery());
                holder.tvSurpass.setText(broadcastBanner.getSurpass());
            } else {
                holder.ivCurrentMedal.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.ivHalo.setVisibility(View.GONE);
                holder.tvImproveMaster.setText(broadcastBanner.getBelowMastery());
                holder.tvSurpass.setText(broadcastBanner.getBelowSurpass());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts medals, not the constructor's integer list; a null list gives zero pages.
        return data == null ? 0 : data.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivMedal;
        private ImageView ivCurrentMedal;
        private ImageView ivHalo;
        private final TextView tvMedalName;
        private final TextView tvSurpass;
        private final TextView tvImproveMaster;
        private ProgressBar progressBar;
        private final RelativeLayout medalRoot;

        public BannerViewHolder(View itemView) {
            super(itemView);
            ivMedal = itemView.findViewById(R.id.objective_report_banner_medal_iv);
            ivCurrentMedal = itemView.findViewById(R.id.objective_report_banner_current_medal_iv);
            ivHalo = itemView.findViewById(R.id.objective_report_banner_halo_iv);
            tvMedalName = itemView.findViewById(R.id.objective_report_banner_medal_name_tv);
            tvSurpass = itemView.findViewById(R.id.objective_report_banner_master_tv);
            tvImproveMaster = itemView.findViewById(R.id.objective_report_banner_master_improve_tv);
            progressBar = itemView.findViewById(R.id.objective_report_banner_medal_progressbar);
            medalRoot = itemView.findViewById(R.id.medal_root);
        }
    }
}
