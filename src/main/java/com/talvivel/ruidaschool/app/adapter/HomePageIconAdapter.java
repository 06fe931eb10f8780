/*
 * Shows icon entries, each an image with a label, and a tap opens the entry's target through
 * JumpUtils. Until setIcons supplies a list, the adapter reports ten items that bind nothing, so
 * ten rows keep the inflated layout as it is.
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
import com.talvivel.ruidaschool.app.model.entity.HomePageIconBean;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomePageIconAdapter extends RecyclerView.Adapter {
    private List<HomePageIconBean.ResultBean> icons;
    /**
     * Set in createIconViewHolder and read when binding for image loading and click navigation.
     */
    private Context context;

    public class HomePageIconViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;

        public HomePageIconViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.home_page_icon_text_tv);
            icon = itemView.findViewById(R.id.home_page_icon_iv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIconViewHolder(parent, viewType);
    }

    public HomePageIconViewHolder createIconViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = View.inflate(parent.getContext(), R.layout.home_page_icon_item, null);
        return new HomePageIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindIconViewHolder(((HomePageIconViewHolder) holder), position);
    }

    public void bindIconViewHolder(HomePageIconViewHolder holder, int position) {
        // With no list yet, the placeholder rows counted by getItemCount are left exactly as
        // inflated.
        if (icons == null) {
            return;
        }
        if (icons.size() <= position) {
            return;
        }
        // A null entry clears the text, image and listener so a recycled view neither shows nor
        // opens the previous icon's target.
        if (icons.get(position) == null) {
            holder.title.setText(null);
            holder.icon.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.title.setText(icons.get(position).getIconName());

        // Passes the icon URL along with a mipmap resource for the image view.
        GlideUtil.loadImage(context, holder.icon, icons.get(position).getIconUrl(), R.mipmap.home_icon_weijiazai);

        // The lambda reads the icons field when tapped, so it uses the entry at this position in
        // whichever list is current at that moment.
        holder.itemView.setOnClickListener(v -> {
            JumpUtils.jumpByKey(context, icons.get(position).getTurnUrl(),icons.get(position).getIconName());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        if (icons == null) {
            // Ten placeholder slots before data arrives, which bindIconViewHolder leaves
            // untouched.
            return 10;
        }
        return icons.size();
    }

    public void setIcons(List<HomePageIconBean.ResultBean> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }
}
