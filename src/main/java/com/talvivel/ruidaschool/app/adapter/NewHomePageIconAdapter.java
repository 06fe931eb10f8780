/*
 * Shows the home-page icon grid: each cell has a title and an image loaded with a placeholder, and
 * a tap routes to a screen that JumpUtils picks from the icon's id, then reports the click to
 * Sensors analytics. setIcons replaces the list and refreshes all cells, and the Context captured
 * in createIconHolder is reused by binding and by the click handler.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class NewHomePageIconAdapter extends RecyclerView.Adapter {
    private List<HomePageBean.ResultDTO.KingIconDTO.IconsDTO> icons;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomePageIconViewHolder homePageIconViewHolder = (HomePageIconViewHolder) holder;
        bindIcon(homePageIconViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomePageIconViewHolder homePageIconViewHolder = createIconHolder(parent, viewType);
        return homePageIconViewHolder;
    }

    public HomePageIconViewHolder createIconHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_page_icon_item, null);
        return new HomePageIconViewHolder(view);

    }

    /**
     * Returns without touching the cell when the list is missing, the position is past its end or
     * the entry is null, so the cell keeps the title, image and listener it last had.
     */
    public void bindIcon(HomePageIconViewHolder holder, int position) {
        if (icons == null) {
            return;
        }
        if (icons.size() <= position) {
            return;
        }
        if (icons.get(position) == null) {
            return;
        }
        holder.title.setText(icons.get(position).getTitle());
        GlideUtil.loadImage(context, holder.icon, icons.get(position).getImg_url(), R.mipmap.home_icon_weijiazai);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list again at click time, so a tap uses the entry at this position in
                // the list current then, not the one seen when binding.
                JumpUtils.jumpByIconCode(context, icons.get(position).getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons == null ? 0 : icons.size();
    }

    public void setIcons(List<HomePageBean.ResultDTO.KingIconDTO.IconsDTO> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.home_page_icon_text_tv);
            icon = itemView.findViewById(R.id.home_page_icon_iv);
        }
    }
}
