/*
 * Shows one home-page block built from a SubjectiveMapBean passed in through the fragment
 * arguments: a banner image and a list of subjects that does not scroll on its own. newInstance
 * stores the bean under "subjectiveMap" and initData reads it back. initView inflates the layout
 * and calls bindViews, which fills the adapter and wires the click handlers. The banner and the
 * "see more" text each open another screen and report the click to both analytics libraries. A
 * FreeCoursePresenter is created but never called from this class, and the view callbacks are
 * empty.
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
import com.talvivel.ruidaschool.app.adapter.HomePageSubjectBookAdapter;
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

public class HomePageSubjectBookFragment extends BasePresenterFragment implements LiveMarkerView {

    private RecyclerView recyclerView;
    private ImageView pictureView;
    private TextView seeMoreView;
    private FreeCourseListBean.ResultBean.SubjectiveMapBean subjectiveMap;
    private HomePageSubjectBookAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initData() {
        // The cast expects the "subjectiveMap" key to hold this bean type, as newInstance stores
        // it. The arguments are read without a null check, so the fragment must be built through
        // newInstance.
        subjectiveMap = (FreeCourseListBean.ResultBean.SubjectiveMapBean) getArguments().getSerializable("subjectiveMap");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.home_page_subject_book_fragment);
        bindViews();
    }

    /**
     * The adapter is attached before the null check. When no bean was supplied, the list stays
     * empty and neither click listener is set.
     */
    private void bindViews() {
        adapter = new HomePageSubjectBookAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.home_page_book_subject_recyclerView);
        pictureView = (ImageView) findViewById(R.id.home_page_subject_book_fragment_pic_iv);
        seeMoreView = (TextView) findViewById(R.id.home_page_subject_book_fragment_see_more_tv);

        // Returning false from canScrollVertically stops the RecyclerView from handling vertical
        // scroll gestures itself.
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.scrollToPositionWithOffset(0, -1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (subjectiveMap == null) {
            return;
        }
        // subjectivePic supplies both the banner image URL and the click target. The banner
        // listener below captures the same bean.
        FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectivePicBean subjectivePic = subjectiveMap.getSubjectivePic();
        GlideUtil.loadRoundedImageWithStroke(activity, subjectivePic.getImageUrl(), pictureView);
        List<FreeCourseListBean.ResultBean.SubjectiveMapBean.SubjectiveListBean> subjectiveList = subjectiveMap.getSubjectiveList();
        adapter.setSubjects(subjectiveList);

        seeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the course-choosing screen with the fixed argument 1, then logs the "more"
                // click.
                ChoseCourseActivity.start(activity, 1);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_ClICK_MAIN_CLASS_PUBLIC_MORE");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.equals is null-safe, so only the exact value "h5" opens the link URL
                // in the common web view. Anything else, including a null open type, hands the
                // link URL to JumpUtils.jumpByKey as its key.
                if (TextUtils.equals(subjectivePic.getOpenType(), "h5")) {
                    CommonWebViewActivity.start(activity, subjectivePic.getLinkUrl(), "", true);
                } else {
                    JumpUtils.jumpByKey(activity, subjectivePic.getLinkUrl(), "");
                }
                // The banner event carries a one-entry map whose "type" value is a fixed label for
                // this block.
                Map<String, String> map = new HashMap<>();
                map.put("type", "主观题");
                UmengAnalytics.getInstance().onEventMap(activity, "EVENT_CLICK_MAIN_CLASS_PUBLIC_BANNER", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    protected FreeCoursePresenter buildPresenter() {
        return new FreeCoursePresenter();
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {

    }

    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {

    }

    /**
     * The bean is stored as Serializable under the same key that initData reads. Use this factory
     * rather than the constructor, because initData assumes the arguments exist.
     */
    public static HomePageSubjectBookFragment newInstance(FreeCourseListBean.ResultBean.SubjectiveMapBean subjectiveMap) {
        HomePageSubjectBookFragment fragment = new HomePageSubjectBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("subjectiveMap", subjectiveMap);
        fragment.setArguments(args);
        return fragment;
    }

}
