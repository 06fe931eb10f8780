/*
 * Lists promotion templates, each with a name, a product count and a cover image picked from a
 * fixed set. setTemplates replaces the list and rebinds it, and onCreateViewHolder and
 * onBindViewHolder pass the work to createItemViewHolder and bindItem. Delete, edit and row taps
 * are forwarded to an OnModuleActionListener as adapter positions. The adapter never changes its
 * list on these taps, so removing or editing a template is up to the host.
 */
package com.talvivel.ruidaschool.pcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.model.entity.WorkerInfoData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PCenterModuleListAdapter extends RecyclerView.Adapter {

    private List<WorkerInfoData.Result.TemplateBean> templates;
    private OnModuleActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ModuleViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setTemplates(List<WorkerInfoData.Result.TemplateBean> templates){
        this.templates = templates;
        notifyDataSetChanged();
    }

    public void setListener(OnModuleActionListener listener) {
        this.listener = listener;
    }

    public ModuleViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_module_list_layout, null);
        return new ModuleViewHolder(itemView);
    }

    public void bindItem(ModuleViewHolder holder, int position){
        if (this.templates != null) {
            // RecyclerView keeps position below getItemCount, which is the list size.
            WorkerInfoData.Result.TemplateBean template = this.templates.get(position);
            holder.nameView.setText(template.getTemplateName());
            // Wraps the integer count in a fixed prefix and suffix, so a count of 3 gives "共3件商品".
            String countText = StringBuilderUtil.getBuilder().appendStr("共")
                    .appendInt(template.getProductCount())
                    .appendStr("件商品")
                    .build();
            holder.productCountView.setText(countText);
            String templateImageUrl = template.getTemplateImage();
            // Maps each of five known template image keys to a bundled cover image; any other key
            // leaves the cover image as it is.
            switch (templateImageUrl){
                case "spreadMuban_0":
                    holder.coverImage.setImageResource(R.mipmap.fengmian_img_blue_48);
                    break;
                case "spreadMuban_1":
                    holder.coverImage.setImageResource(R.mipmap.fengmian_img_yellow_48);
                    break;
                case "spreadMuban_2":
                    holder.coverImage.setImageResource(R.mipmap.fengmian_img_green_48);
                    break;
                case "spreadMuban_3":
                    holder.coverImage.setImageResource(R.mipmap.fengmian_img_red_48);
                    break;
                case "spreadMuban_4":
                    holder.coverImage.setImageResource(R.mipmap.fengmian_img_yell_purplew_48);
                    break;
            }
        }

        // All three listeners are attached on every bind, even when templates is null, and each
        // replaces the one set on the recycled view before.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PCenterModuleListAdapter.this.listener != null) {
                    // Reads getBindingAdapterPosition at tap time instead of capturing position,
                    // so the index matches the row's current place after inserts or removals.
                    // RecyclerView returns NO_POSITION (-1) while the row is not bound.
                    PCenterModuleListAdapter.this.listener.onDeleteClick(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PCenterModuleListAdapter.this.listener != null) {
                    PCenterModuleListAdapter.this.listener.onEditClick(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PCenterModuleListAdapter.this.listener != null) {
                    PCenterModuleListAdapter.this.listener.onItemClick(holder.getBindingAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.templates == null ? 0 : this.templates.size();
    }

    /**
     * Host callbacks; each receives the adapter position of the tapped row, to be resolved against
     * the list passed to setTemplates.
     */
    public interface OnModuleActionListener{
        void onDeleteClick(int position);
        void onEditClick(int position);
        void onItemClick(int position);
    }

    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView productCountView;
        private final ImageView coverImage;
        private final ImageView deleteIcon;
        private final ImageView editIcon;

        public ModuleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.pcenter_list_module_name_tv);
            this.productCountView = itemView.findViewById(R.id.pcenter_list_module_product_number_tv);
            this.coverImage = itemView.findViewById(R.id.pcenter_list_module_cover_iv);
            this.deleteIcon = itemView.findViewById(R.id.pcenter_list_module_delete_tv);
            this.editIcon = itemView.findViewById(R.id.pcenter_list_module_edit_tv);
        }
    }
}
