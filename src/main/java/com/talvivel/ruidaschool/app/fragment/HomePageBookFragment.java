/*
 * Shows an objective-question block on the home page: a picture banner, a list of entries that
 * does not scroll on its own, and a see-more link. All of it is built from the ObjectiveMapBean
 * passed to newInstance. initData reads that bean from the arguments into objectiveMap. initViews
 * fills the list and image and attaches the click handlers only when objectiveMap is set;
 * otherwise the views stay empty. The LiveMarkerView callbacks are empty, so no loading state or
 * messages are shown.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ChoseCourseActivity;
import com.talvivel.ruidaschool.app.adapter.HomePageBookAdapter;
import com.talvivel.ruidaschool.app.model.entity.FreeCourseListBean;
import com.talvivel.ruidaschool.app.presenter.FreeCoursePresenter;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.view.LiveMarkerView;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageBookFragment extends BasePresenterFragment implements LiveMarkerView {

    private RecyclerView recyclerView;
    private HomePageBookAdapter adapter;
    private TextView seeMoreView;
    private ImageView picView;
    /**
     * Set only in initData from the arguments. While it is null, initViews leaves the block empty.
     */
    private FreeCourseListBean.ResultBean.ObjectiveMapBean objectiveMap;


    @Override
    protected BasePresenter createPresenter() {
        return createBookPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.home_page_book_fragment);
        initViews();
    }

    private void initViews() {
        adapter = new HomePageBookAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.rv_home_page_book);
        picView = (ImageView) findViewById(R.id.home_page_book_fragment_pic_iv);
        seeMoreView = (TextView) findViewById(R.id.home_page_book_fragment_see_more_tv);
        // Vertical scrolling is turned off for this list's layout manager.
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.scrollToPositionWithOffset(0, -1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Without the bean, no image, items or click handlers are set.
        if (objectiveMap == null) {
            return;
        }
        // The picture click handler below uses this and reads its open type and link when clicked.
        final FreeCourseListBean.ResultBean.ObjectiveMapBean.ObjectivePicBean objectivePic = objectiveMap.getObjectivePic();
        GlideUtil.loadRoundedImageWithStroke(activity, objectivePic.getImageUrl(), picView);
        List<FreeCourseListBean.ResultBean.ObjectiveMapBean.ObjectiveListBean> objectiveList = objectiveMap.getObjectiveList();
        adapter.setObjectiveList(objectiveList);

        //更多
        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1 to ChoseCourseActivity as courseTypeSwitch, then logs a Umeng event and
                // a Sensors click.
                int courseTypeSwitch = 1;
                ChoseCourseActivity.start(activity, courseTypeSwitch);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_ClICK_MAIN_CLASS_PUBLIC_MORE");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //banner
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openType "h5" opens the link in the in-app web view. Any other value sends the
                // same link through JumpUtils.
                if (TextUtils.equals(objectivePic.getOpenType(), "h5")) {
                    CommonWebViewActivity.start(activity, objectivePic.getLinkUrl(), "", true);
                } else {
                    JumpUtils.jumpByKey(activity, objectivePic.getLinkUrl(), "");
                }
                // The analytics event carries this block's type label.
                Map<String, String> param = new HashMap<>();
                param.put("type", "客观题");
                UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_MAIN_CLASS_PUBLIC_BANNER", param);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        // Needs the bundle set by newInstance. The bean is read under the key "objectiveMap",
        // which must match the key newInstance writes.
        Bundle bundle = getArguments();
        objectiveMap = (FreeCourseListBean.ResultBean.ObjectiveMapBean) bundle.getSerializable("objectiveMap");
    }

    public static HomePageBookFragment newInstance(FreeCourseListBean.ResultBean.ObjectiveMapBean objectiveMapBean) {
        HomePageBookFragment fragment = new HomePageBookFragment();
        Bundle bundle = new Bundle();
        // The bean is stored as a Serializable and read back in initData under the same key.
        bundle.putSerializable("objectiveMap", objectiveMapBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected FreeCoursePresenter createBookPresenter() {
        return new FreeCoursePresenter();
    }

    /**
     * The view callbacks are empty, so presenter messages and loading state are not shown.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
