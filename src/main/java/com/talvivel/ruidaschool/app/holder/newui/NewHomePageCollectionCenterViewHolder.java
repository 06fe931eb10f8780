/*
 * Provides two image entry points, each of which opens its own screen only for a logged-in user
 * and otherwise starts one-key login instead. All behavior is set up in the constructor, and bind
 * does nothing because neither entry depends on the bound item.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.shopping.activity.CollectionCenterActivity;
import com.talvivel.ruidaschool.shopping.activity.ManJianActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NewHomePageCollectionCenterViewHolder extends HomePageRecyclerViewHolder {

    /**
     * Captured from the root view so that both click listeners can start activities or login with
     * it.
     */
    private Context context;
    private final ImageView collectionCenterIv;
    private final ImageView manJianIv;

    public NewHomePageCollectionCenterViewHolder(View rootView) {
        super(rootView);
        this.context = rootView.getContext();
        collectionCenterIv = rootView.findViewById(R.id.home_page_collection_center_iv);
        manJianIv = rootView.findViewById(R.id.home_page_man_jian_iv);
        collectionCenterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, the click starts one-key login, is still
                // reported to Sensors, and returns without opening the collection center, so the
                // user has to tap again after logging in.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                CollectionCenterActivity.start(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        manJianIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same login gate applies here: a logged-out tap starts login and never
                // reaches ManJianActivity.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ManJianActivity.start(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Intentionally empty, because the two entries carry no per-item data.
     */
    @Override
    public void bind(int position, HomePageBean.HomePageListData itemData) {

    }
}
