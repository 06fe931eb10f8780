/*
 * Home-page icon-grid row. The constructor sets up a five-column grid with its own adapter. bind
 * takes the KingIconDTO carried in the row data, hands its icon list to that adapter and paints
 * the grid white. bindData starts a separate icon-list request, made only when the network is
 * connected, whose observer checks the response code and result.
 */
package com.talvivel.ruidaschool.app.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.NewHomePageIconAdapter;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomePageIconBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.List;

public class HomePageIconViewHolder extends HomePageRecyclerViewHolder {
    private RecyclerView iconRecyclerView;
    private NewHomePageIconAdapter iconAdapter;
    private Context context;

    public HomePageIconViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();

        iconAdapter = new NewHomePageIconAdapter();
        iconRecyclerView = itemView.findViewById(R.id.home_page_recycle_view);
        // Five columns; vertical scrolling is switched off, so the grid does not scroll by itself
        // and vertical drags are left to the enclosing list.
        iconRecyclerView.setLayoutManager(new DLGridLayoutManager(context, 5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        iconRecyclerView.setAdapter(iconAdapter);
    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

        // data.model must be a KingIconDTO for this row type, or the cast throws
        // ClassCastException.
        List<HomePageBean.ResultDTO.KingIconDTO.IconsDTO> iconsDTOList = ((HomePageBean.ResultDTO.KingIconDTO)data.model).getIcons();
        iconAdapter.setIcons(iconsDTOList);
        iconRecyclerView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
    }

    public void bindData(int position, HomePageViewHolderData data){
        loadIcons();
    }


    private void loadIcons() {
        // When offline, bindData makes no request.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        DataRouter.getInstance().request(ApiRequests.getIconInfoList()).subscribe(createIconObserver());
    }

    private Observer<HomePageIconBean> createIconObserver(){
        return new Observer<HomePageIconBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(HomePageIconBean homePageIconBean) {
                bindIcons(homePageIconBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void bindIcons(HomePageIconBean iconBean){
                if(iconBean == null){
                    return;
                }

                int code = iconBean.getCode();
                // Any code other than 1 ends handling.
                if(code != 1){
                    return;
                }

                if(iconBean.getResult() == null){

                }
            }
        };
    }

}
