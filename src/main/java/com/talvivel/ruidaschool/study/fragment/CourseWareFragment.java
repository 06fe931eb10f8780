/*
 * Lists a course's courseware and starts playback when a row is tapped. The course id, the toggle
 * for the obtain button, the teacher code address and the group name all come from the fragment
 * arguments. A CourseWarePresenter2 loads the list, and the results come back through
 * showCWareList or showCWareResult. An empty list and any failure both end in the local error
 * view, whose retry queries again. A tap records the item in the shared PlayerGlobalParames,
 * updates or closes the floating player, and opens the audio or video player.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.MiniProgramLauncher;
import com.talvivel.ruidaschool.app.widget.FloatPlayerView;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.activity.CourseObtainActivity;
import com.talvivel.ruidaschool.study.adapter.CourseWareFragmentListAdapter;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.presenter.CourseWarePresenter2;
import com.talvivel.ruidaschool.study.views.CWareView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 描述：课件
 */
public class CourseWareFragment extends BasePresenterFragment implements OnItemClickListener, CWareView {

    private String courseId;
    private LocalErrorView localErrorView;
    private CourseWareFragmentListAdapter adapter;
    /**
     * The list last passed to showCWareList. onItemClick indexes into it by position, so it must
     * hold the same items the adapter shows.
     */
    private List<GetCWareInfo.ResultBean> courseWares;
    /**
     * Shows the obtain-course button when true. It defaults to false when the argument is absent.
     */
    private boolean courseViewFlag;
    private TextView bottomTv;
    /**
     * An empty or null value hides the entry layout. Otherwise the value is added to the mini
     * program path.
     */
    private String teacherQrUrl;
    private String wechatName;
    private String courseName;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // These keys match the ones newInstance writes, including the capitalisation in "courseID"
        // and "teacherQRUrl".
        courseId = arguments.getString("courseID");
        courseViewFlag = arguments.getBoolean("courseView", false);
        teacherQrUrl = arguments.getString("teacherQRUrl");
        wechatName = arguments.getString("wechatName");
        courseName = arguments.getString("courseName");
    }

    protected CourseWarePresenter2 newPresenter() {
        return new CourseWarePresenter2();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_course_ware_layout);
        initViews();
    }

    private void initViews() {
        TextView obtainTv = (TextView) findViewById(R.id.get_obtain_course_tv);
        LinearLayout intoLayout = (LinearLayout) findViewById(R.id.go_to_into_layout);
        bottomTv = (TextView) findViewById(R.id.go_to_into_bottom_tv);
        localErrorView = (LocalErrorView) findViewById(R.id.course_ware_fragment_errorView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.course_ware_fragment_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new CourseWareFragmentListAdapter();
        // Row taps are sent to onItemClick in this fragment.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        ((CourseWarePresenter2) presenter).queryCourseWare(courseId);

        obtainTv.setVisibility(courseViewFlag ? View.VISIBLE : View.GONE);
        intoLayout.setVisibility(TextUtils.isEmpty(teacherQrUrl) ? View.GONE : View.VISIBLE);

        // The group name is wrapped in corner brackets, so "Group A" is shown as "「 Group A 」".
        bottomTv.setText(StringBuilderUtil.getBuilder()
                .appendStr("「 ")
                .appendStr(wechatName)
                .appendStr(" 」")
                .build());

        //点击领取课程到领取页面
        obtainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseObtainActivity.start(activity,false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        intoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // teacherQrUrl is appended directly as the query value. For example, "abc" gives
                // pages/publics/division/index?teacherQRUrl=abc.
                String path = StringBuilderUtil.getBuilder().appendStr("pages/publics/division/index?teacherQRUrl=").appendStr(teacherQrUrl).build();
                MiniProgramLauncher.launch(getContext(),path);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    /**
     * 创建一个新的实例 CourseWareFragment.
     * @param courseID      课程号
     * @param courseView    是否显示查看课程
     * @param teacherQrUrl  老师码地址
     * @param weChatName    微信群名称
     */
    public static CourseWareFragment newInstance (String courseID, boolean courseView, String teacherQrUrl, String weChatName, String courseName) {
        CourseWareFragment fragment = new CourseWareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseID", courseID);
        bundle.putString("courseName", courseName);
        bundle.putBoolean("courseView",courseView);
        bundle.putString("teacherQRUrl",teacherQrUrl);
        bundle.putString("wechatName",weChatName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showCWareList(List<GetCWareInfo.ResultBean> cWareList) {
        // The list is stored before the adapter is refreshed, so a tap handled in onItemClick
        // resolves against this same list.
        this.courseWares = cWareList;
        adapter.setDataNotify(cWareList);
        // An empty list shows the error view with the no-content text and no network-retry flag. A
        // non-empty list hides the error view.
        if (cWareList.size() <= 0) {
            showErrorView("暂无内容", false);
        } else {
            localErrorView.setViewVisibility(View.GONE);
        }
    }

    @Override
    public void showCWareResult(String message, boolean isNetErr) {
        showErrorView(message, isNetErr);
    }

    public void showErrorView(String message, boolean isNetErr) {
        // The button text comes from a string resource. Retry queries the same courseId again.
        localErrorView.showError(message, isNetErr, getString(R.string.error_view_button_text_reload), new LocalErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                ((CourseWarePresenter2) presenter).queryCourseWare(courseId);
            }
        });
        localErrorView.setViewVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored before the first list arrives and when the position is outside the
        // list. With 3 items, position 3 is ignored.
        if (courseWares != null && courseWares.size() > position) {
            GetCWareInfo.ResultBean resultBean = courseWares.get(position);
            if (resultBean == null) {
                return;
            }
            // A floating player that is already showing is told the new courseware id.
            if (FloatPlayerManager.getInstance().isFloatShowing()) {
                FloatPlayerManager.getInstance().onCwareChanged(String.valueOf(resultBean.getCwareId()));
            }

            // Ids are compared as strings because cwareId is converted with String.valueOf. If a
            // different courseware is playing, the floating player is closed; if it is the same
            // one, it stays open.
            if (PlayerGlobalParames.getInstance().isPlaying() && !PlayerGlobalParames.getInstance().getCwareId().equals(String.valueOf(resultBean.getCwareId()))) {
                FloatPlayerView.getInstance(getContext()).closeFloatPlayerView();
            }
            // The shared player state is filled before any player is started. It holds the tapped
            // item together with this fragment's courseId and courseName.
            PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(resultBean.getCwareId()),
                    resultBean.getCwName(),
                    resultBean.getCwareType(),
                    resultBean.getCwImg(),
                    resultBean.getAppSquareImg(),
                    courseId,
                    courseName);
            // Only courseware of type 1 opens a player. Other types stop after the shared state
            // has been updated.
            if (resultBean.getCwareType() == 1) {
                // PageExtra.isAudioPlay chooses between the audio player and the video player.
                if (PageExtra.isAudioPlay()) {
                    // While something is playing, the player is reopened with the current entity's
                    // video id and the stored name. Otherwise it is started with type 1.
                    if (PlayerGlobalParames.getInstance().isPlaying()) {
                        PlayerUtils2.startAudioPlayerWithName(getContext(),
                                PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(),
                                5,
                                PlayerGlobalParames.getInstance().getCwareName());
                    } else {
                        PlayerUtils2.startAudioPlayerByType(activity, 1);
                    }
                } else {
                    if (PlayerGlobalParames.getInstance().isPlaying()) {
                        PlayerUtils2.startVideoPlayerWithName(getContext(),
                                PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(),
                                5,
                                PlayerGlobalParames.getInstance().getCwareName());
                    } else {
                        PlayerUtils2.startVideoPlayerByType(activity, 1);
                    }
                }
            } else {
                int cwareType = resultBean.getCwareType();
            }
        }
    }
}
