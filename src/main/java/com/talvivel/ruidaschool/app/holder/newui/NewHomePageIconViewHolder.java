/*
 * Lays out the home page icons in a five-column grid that never scrolls vertically by itself, so
 * the surrounding list handles all vertical scrolling. The constructor sets up the grid manager,
 * the adapter and a decoration that spaces rows apart. bind supplies the icon list and paints the
 * grid background white.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.NewHomePageIconAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;

import java.util.List;

public class NewHomePageIconViewHolder extends HomePageRecyclerViewHolder {

    private Context context;
    private NewHomePageIconAdapter adapter;
    private RecyclerView recyclerView;

    public NewHomePageIconViewHolder(View rootView) {
        super(rootView);
        this.context = rootView.getContext();
        this.adapter = new NewHomePageIconAdapter();
        this.recyclerView = rootView.findViewById(R.id.home_page_recycle_view);
        // Five columns, with vertical scrolling turned off so the grid does not take vertical
        // scroll gestures from the outer list.
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With five columns, positions 0 to 4 form the first row, so a 20dp top gap from
                // position 5 on separates the rows; for 8 icons, positions 5, 6 and 7 get the gap.
                // This literal must change together with the span count above.
                int position = parent.getChildAdapterPosition(view);
                // Top spacing for every row after the first
                if (parent.getAdapter() != null && position >= 5) {
                    outRect.set(0, CommonUtil.dp2px(context, 20.0f), 0, 0);
                }
            }
        });
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {
        // The cast requires the item model to be a KingIconDTO; any other model throws
        // ClassCastException.
        List<HomePageBean.ResultDTO.KingIconDTO.IconsDTO> icons = ((HomePageBean.ResultDTO.KingIconDTO) itemData.model).getIcons();
        adapter.setIcons(icons);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }
}
