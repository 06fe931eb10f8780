/*
 * Feeds a banner whose pages each show two groups from the list in a TogetherGroupInfoView.
 * bindBannerItem picks the pair by page index from the list the adapter was built with, using
 * adapter-level fields as scratch space. Each page layout is stretched to fill the banner.
 */
package com.talvivel.ruidaschool.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.widget.TogetherGroupInfoView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class TogetherGroupBannerAdapter extends BannerAdapter<ProductDetailBean.ResultBean.GroupActivity.GroupList,TogetherGroupBannerAdapter.BannerViewHolder> {

    /**
     * Scratch values for bindBannerItem. Every call writes all four before reading them.
     */
    private int currentPosition;
    private ProductDetailBean.ResultBean.GroupActivity.GroupList currentItem;
    private ProductDetailBean.ResultBean.GroupActivity.GroupList nextItem;
    private int nextPosition;
    private List<ProductDetailBean.ResultBean.GroupActivity.GroupList> groupLists;


    public TogetherGroupBannerAdapter(List<ProductDetailBean.ResultBean.GroupActivity.GroupList> groupLists) {
        super(groupLists);
        this.groupLists = groupLists;
    }
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent,viewType);
    }

    public BannerViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_together_group_banner_layout, parent, false);
        // Makes the page fill the banner in both directions, whatever size the inflated layout
        // declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ProductDetailBean.ResultBean.GroupActivity.GroupList data, int position, int size) {
        bindBannerItem(holder,data,position,size);
    }

    // Each page shows two consecutive groups, the pair that follows the previous page's
    public void bindBannerItem(BannerViewHolder holder, ProductDetailBean.ResultBean.GroupActivity.GroupList data, int position, int size) {

        // The data argument is not used. Page p shows groups 2p and 2p+1 (wrapping) whatever page was
        // bound last: nextPosition is first set to what the page before it leaves. Position 0 always
        // restarts at the first group.
        if(position==0) {
            currentPosition = 0;
            currentItem = groupLists.get(currentPosition);
        }
        else {
            // 2p-1 is where the previous page's second group sits, and this page starts one after
            // it. With 4 groups, page 1 gives 1, so the page shows groups 2 and 3.
            nextPosition = (position * 2 - 1) % groupLists.size();
            // With 5 groups, page 3 gives 5 % 5 = 0, so this branch starts the page at group 1 and
            // shows groups 1 and 2.
            if(nextPosition == 0){
                currentPosition = groupLists.size()<1?0:1;
                currentItem = groupLists.size()<1?groupLists.get(currentPosition):groupLists.get(currentPosition);
            }else {
                // With 4 groups, page 2 gives 3, the last index, so the page wraps to group 0 and
                // shows groups 0 and 1.
                currentPosition = nextPosition + 1 < groupLists.size() ? nextPosition + 1 : 0;
                currentItem = nextPosition + 1 < groupLists.size() ? groupLists.get(currentPosition) : groupLists.get(0);
            }
        }
        nextItem = currentPosition+1<groupLists.size()?groupLists.get(currentPosition+1):groupLists.get(0);
        nextPosition = currentPosition+1<groupLists.size()?currentPosition+1:0;
        // With one group, nextItem wraps back to the same group as currentItem, so null is passed
        // instead of showing that group twice.
        if(groupLists.size()<2){
            holder.infoView.bindGroups(currentItem,null);
        }else {
            holder.infoView.bindGroups(currentItem, nextItem);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder{

        private final TogetherGroupInfoView infoView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.together_group_info_view);
        }
    }
}
