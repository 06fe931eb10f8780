/*
 * Lists the provisions of a legal text. Each row is a piece, chapter, section or item heading,
 * shown in the matching text view for its type. A parallel list of ItemState objects tracks which
 * single row is highlighted. A tap selects that row. A long press hands the row's text to a
 * ContentCallback, if one is set, and clears the highlight. setData rebuilds the states so they
 * always match the items one to one.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LawDetailAdapter extends RecyclerView.Adapter {

    private List<LawDetailBean.ResultBean.ProvisionBean> items;

    /**
     * One state per item index, rebuilt by setData. bindItem reads it by position, so it must stay
     * the same size as items.
     */
    private List<ItemState> selectionStates = new ArrayList<>();

    /**
     * Receives the text of a long-pressed row. While it is null, long presses are not consumed.
     */
    private ContentCallback listener;


    /**
     * Replaces the items and starts every row unselected. A null or empty list leaves the states
     * empty and getItemCount at 0.
     */
    public void setData(List<LawDetailBean.ResultBean.ProvisionBean> items) {
        this.items = items;
        selectionStates.clear();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                selectionStates.add(new ItemState(i, false));
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(ContentCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProvisionViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_law_detail, null);
        ProvisionViewHolder viewHolder = new ProvisionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ProvisionViewHolder) holder, position);
    }

    public void bindItem(ProvisionViewHolder holder, int position) {
        final LawDetailBean.ResultBean.ProvisionBean bean = items.get(position);
        // The selection flag becomes the row view's selected state, which the layout can use for
        // styling.
        boolean selectState = selectionStates.get(position).selected;
        holder.itemView.setSelected(selectState);
        // Type 0 fills the item view, 1 the section view, 2 the chapter view and 3 the piece view.
        // Each case hides the other three so a recycled row does not keep showing a view from its
        // previous type.
        switch (bean.getType()) {
            case 0:
                holder.tvPiece.setVisibility(View.GONE);
                holder.tvChapter.setVisibility(View.GONE);
                holder.tvSection.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.VISIBLE);
                holder.tvItem.setText(bean.getContent());
                break;
            case 1:
                holder.tvPiece.setVisibility(View.GONE);
                holder.tvChapter.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.GONE);
                holder.tvSection.setVisibility(View.VISIBLE);
                holder.tvSection.setText(bean.getContent());
                break;
            case 2:
                holder.tvPiece.setVisibility(View.GONE);
                holder.tvSection.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.GONE);
                holder.tvChapter.setVisibility(View.VISIBLE);
                holder.tvChapter.setText(bean.getContent());
                break;
            case 3:
                holder.tvChapter.setVisibility(View.GONE);
                holder.tvSection.setVisibility(View.GONE);
                holder.tvItem.setVisibility(View.GONE);
                holder.tvPiece.setVisibility(View.VISIBLE);
                holder.tvPiece.setText(bean.getContent());
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of bind time, so it stays correct
                // after items shift. Exactly one state becomes true: tapping row 2 of 5 leaves
                // only index 2 selected. If no position is available (-1), no index matches and
                // every row is cleared.
                int index = holder.getBindingAdapterPosition();
                for (int i = 0; i < selectionStates.size(); i++) {
                    selectionStates.get(i).setSelected(i == index);
                }
                // All rows are redrawn because the previously selected row is not tracked
                // separately.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only with a listener set: the row's text is forwarded, every highlight is
                // cleared, and true consumes the long press. Without a listener it returns false
                // and the selection is left as it was.
                if (listener != null) {
                    listener.onContentLongClick(bean.getContent());
                    for (int i = 0; i < selectionStates.size(); i++) {
                        selectionStates.get(i).setSelected(false);
                    }
                    notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }


    static class ProvisionViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvPiece;
        private final TextView tvChapter;
        private final TextView tvSection;
        private final TextView tvItem;


        public ProvisionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPiece = itemView.findViewById(R.id.tv_piece);
            tvChapter = itemView.findViewById(R.id.tv_chapter);
            tvSection = itemView.findViewById(R.id.tv_section);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    /**
     * Pairs an index with a selected flag. The adapter reads and writes the flag to pick which row
     * shows as selected.
     */
    static class ItemState {
        private int position;
        private boolean selected;

        public ItemState(int position, boolean selected) {
            this.position = position;
            this.selected = selected;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }


    /**
     * Implemented by the owner to act on the full text of a long-pressed provision.
     */
    public interface ContentCallback {
        void onContentLongClick(String content);
    }
}
