/*
 * Lists errata entries, showing each one's creation time and name. Tapping a row opens that
 * entry's document URL in LookTheDocumentActivity. The Context used for that launch is taken from
 * the parent in onCreateViewHolder and kept in a field for the click handlers.
 */
package com.talvivel.ruidaschool.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumListBean;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;

import java.util.List;

public class CorrigenAdapter extends RecyclerView.Adapter<CorrigenAdapter.CorrigenHolder> {

    private List<CorrigendumListBean.ResultBean> errata;
    /**
     * Set from the parent view whenever a holder is created; click handlers read it when they
     * fire.
     */
    private Context context;

    public void setErrata(List<CorrigendumListBean.ResultBean> errata) {
        this.errata = errata;
        notifyDataSetChanged();
    }

    @Override
    public CorrigenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated without a root, so the parent's layout params are not applied.
        View view = View.inflate(parent.getContext(), R.layout.corrigen_item, null);
        return new CorrigenHolder(view);
    }

    @Override
    public void onBindViewHolder(CorrigenHolder holder, int position) {
        CorrigendumListBean.ResultBean item = errata.get(position);
        // A null entry leaves the row's texts and its click target as they were on the holder's
        // last bind.
        if (item != null) {
            holder.inductText.setText(item.getCreateTime());
            holder.titleText.setText(item.getErrataName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is the local captured at bind time, so a tap opens the URL of the entry
                    // most recently bound to this holder.
                    LookTheDocumentActivity.start(context, item.getErrataUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No list set yet means no rows.
        if (errata == null) return 0;
        return errata.size();
    }


    public class CorrigenHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView inductText;

        public CorrigenHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_corrigen_img);;
            titleText = view.findViewById(R.id.tv_corrigen_title);;
            inductText = view.findViewById(R.id.tv_corrigen_induct);;
        }
    }
}
