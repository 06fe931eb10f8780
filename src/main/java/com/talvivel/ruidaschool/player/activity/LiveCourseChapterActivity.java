/*
 * Lists a live course's chapters in an expandable list where only one group stays open, and starts
 * live, replay or cached playback for a tapped lesson. The intent supplies the title, course id
 * and courseware info. After a 500 ms delay, the global player parameters are set and the
 * presenter loads chapters, which come back through showChaptersForType. A tapped lesson with
 * downloads opens a bottom popup with online, cached video and cached audio choices. Otherwise its
 * live status picks a toast or a token request, and showToken then launches the live class (status
 * 2) or replay (status 4).
 */
package com.talvivel.ruidaschool.player.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.player.adpter.LiveCoursePChapterRecyclerViewAdapter;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.listener.TokenView;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.presenter.PlayerChapterPresenter;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Implements TokenView, so the presenter sends its results back through showChaptersForType,
 * showToken and showTokenError.
 */
public class LiveCourseChapterActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, TokenView {

    /**
     * Read from the intent, then shown in the title bar and passed into the global player
     * parameters.
     */
    private String courseTitle;
    private LiveCoursePChapterRecyclerViewAdapter chapterAdapter;
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Holds the wrapped adapter built by the item manager; this is the adapter the RecyclerView
     * actually uses, not chapterAdapter.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Stays null if the intent lacks the "cWareInfo" extra, in which case initData never loads
     * chapters.
     */
    private GetCWareInfo.ResultBean cwareInfo;
    private String courseId;
    /**
     * Target of the delayed load and anchor for the permission and download popups.
     */
    private RelativeLayout rootView;

    @Override
    protected PlayerChapterPresenter createPresenter() {
        return new PlayerChapterPresenter();
    }

    @Override
    protected void handleIntent(@Nullable Intent intent) {
        // A null intent leaves all three fields null.
        if(intent != null) {
            courseTitle = intent.getStringExtra("courseTitle");
            courseId = intent.getStringExtra("courseId");
            // The extra keys must match the ones written in start(), or the fields stay null.
            cwareInfo = (GetCWareInfo.ResultBean) intent.getSerializableExtra("cWareInfo");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(courseTitle);
        rootView = findViewById(R.id.live_course_chapter_rootView);
        //加载缓存列表
        ((ImageView) findViewById(R.id.live_course_chapter_download_iv)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.live_course_chapter_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        //当点击列表时，合并其他展开的列表
        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        chapterAdapter = new LiveCoursePChapterRecyclerViewAdapter();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The wrapped adapter must be set before attachRecyclerView, and the list must use it
        // rather than chapterAdapter for expansion to work.
        recyclerView.setAdapter(adapter = expandableItemManager.createWrappedAdapter(chapterAdapter));
        expandableItemManager.attachRecyclerView(recyclerView);
        expandableItemManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int expandGroupPosition, boolean fromUser, Object payload) {
                // Collapses every group except the one just expanded; for example, expanding group
                // 2 of 4 collapses groups 0, 1 and 3.
                for (int i = 0; i < expandableItemManager.getGroupCount(); i++) {
                    if(i != expandGroupPosition){
                        expandableItemManager.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The back arrow is routed to onClick, where bar_left_iv finishes the activity.
        commonTitleView.getLeftImageView().setOnClickListener(this);
        if(cwareInfo != null) {
            // The chapter load runs 500 ms later on rootView's message queue rather than right
            // away.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //初始化播放器必须参数
                    if (cwareInfo != null) {
                        // The player parameters are stored before the chapter request, with the
                        // courseware id turned into a string.
                        PlayerGlobalParames.getInstance()
                                .setPlayerMustData(String.valueOf(cwareInfo.getCwareId())
                                        , cwareInfo.getCwName(), cwareInfo.getCwareType(),cwareInfo.getCwImg(),cwareInfo.getAppSquareImg(),
                                        courseId,courseTitle);
                        // If the presenter is null when the delayed task runs, the chapter request
                        // is skipped.
                        if(presenter ==null) return;
                        ((PlayerChapterPresenter) presenter).loadChapters(String.valueOf(cwareInfo.getCwareId()), String.valueOf(cwareInfo.getCwareType()));
                    }
                }
            },500);

        }
    }


    @Override
    public void showLoading() {
        // showLoading and hideLoading toggle the in-page loading view, while the LoadingState pair
        // below uses a modal dialog instead.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showLoadingState() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoadingState() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String content) {
        ToastUtil.showToast(this, content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_course_chapter_layout;
    }

    /**
     * Writes the three extras that handleIntent reads back; the courseware info travels as a
     * Serializable.
     */
    public static void start(Context context, String courseTitle, GetCWareInfo.ResultBean cWareInfo, String courseId) {
        Intent intent = new Intent(context, LiveCourseChapterActivity.class);
        intent.putExtra("courseTitle", courseTitle);
        intent.putExtra("cWareInfo", cWareInfo);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showChaptersForType(int contentType, List<CourseCwareChapterBean> chapters) {
        // The click listener below captures this same chapters list, so group and child indexes
        // refer to it.
        chapterAdapter.setChapters(chapters);
        chapterAdapter.setClickListener(new ChapterItemClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                // Checks that the list, the group, its video list and the child entry are non-null
                // before using the lesson.
                if(chapters !=null && chapters.get(groupPosition)!= null && chapters.get(groupPosition).getVideoList()!=null
                        && chapters.get(groupPosition).getVideoList().get(childPosition) != null) {
                    CourseWareVideoListBean courseWareVideoListBean = chapters.get(groupPosition).getVideoList().get(childPosition);
                    // Exits any current player for this courseware before choosing what to play.
                    PlayerUtils2.exitPlayer(getContext(),String.valueOf(cwareInfo.getCwareId()));
                    //有缓存或者本地视频
                    if(courseWareVideoListBean.getDownloadInfos()!= null && courseWareVideoListBean.getDownloadInfos().size() > 0){
                        // The lesson's live status is passed as the popup's type, and the popup's
                        // online choice reuses it for the token request.
                        showDownloadDialog(rootView,courseWareVideoListBean.getVideoName(),courseWareVideoListBean.getDownloadInfos(),courseWareVideoListBean.getLiveStatus());
                    }else {
                        // Status 1 (not started) and 3 (replay being made) only show a toast.
                        // Status 2 falls through into 4, so both request a token. Any other status
                        // does nothing.
                        switch (courseWareVideoListBean.getLiveStatus()) {
                            case 1:
                                ToastUtil.showToast(LiveCourseChapterActivity.this, getString(R.string.live_is_no_open_course));
                                break;
                            case 2:
                                //直播中
                            case 4:
                                //已结束
                                ((PlayerChapterPresenter) presenter).requestToken(courseWareVideoListBean.getRoomId(), String.valueOf(cwareInfo.getCwareId()), courseWareVideoListBean.getLiveStatus());
                                // Only status 4 is tracked at this point, with source 1.
                                if(courseWareVideoListBean.getLiveStatus()==4){
                                    StudyTracker.trackLiveStartWatch(1, courseWareVideoListBean.getChapterName(), String.valueOf(courseWareVideoListBean.getVideoId()), courseWareVideoListBean.getVideoName(), "");
                                }
                                break;
                            case 3:
                                // 回放生成中
                                ToastUtil.showToast(LiveCourseChapterActivity.this, getString(R.string.live_replay_is_making));
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showTokenError(String content) {
        // Token failures are shown on the base error view with empty button text.
        showErrorView(content,"",false,null);
    }

    @Override
    public void showToken(GetTokenBean.Result result, int liveStatus) {
        // The liveStatus value is the one given to requestToken. Any status other than 2 or 4,
        // such as 1 or 3 passed from the download popup, launches nothing.
        switch (liveStatus){
            case 2:
                //在线直播
                PlaybackLauncher.startLiveClass(this,result.getToken(), result.getCwareImg());
                break;
            case 4:
                PlaybackLauncher.startPlaybackWithReport(this,result.getToken());
                break;
        }
    }

    @Override
    public void onGranted() {
        ((PlayerChapterPresenter) presenter).openDownloadSelection();
    }

    @Override
    public void onDenied() {
        // A denial only shows a toast explaining why storage access is needed.
        ToastUtil.showToast(this,getString(R.string.talvivel_edu_want_get_the_store_tips));
    }

    @Override
    public void onAlreadyGranted() {
        ((PlayerChapterPresenter) presenter).openDownloadSelection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                //关闭
                finish();
                break;
            case R.id.live_course_chapter_download_iv:
                //打开已缓存列表
                PermissionHelper permissionHelper = PermissionHelper.getInstance();
                // bindActivity must run before the permission check. If storage permission is
                // held, the selection opens at once; otherwise a request popup is shown and its
                // result returns through onGranted, onDenied or onAlreadyGranted.
                if (permissionHelper.bindActivity(LiveCourseChapterActivity.this)
                        .isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ((PlayerChapterPresenter) presenter).openDownloadSelection();
                } else {
                    permissionHelper.setup(
                            getString(R.string.talvivel_edu_want_get_the_store),
                            getString(R.string.talvivel_edu_want_get_the_store_is_use),
                            LiveCourseChapterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .showRequestPopup(rootView);
                }
                break;
            default:
                break;
        }
        // Click tracking runs for every view, including ones that fall into the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Only the first download entry drives every action in this popup, and type is the lesson's
     * live status.
     */
    public  void showDownloadDialog(ViewGroup rootView, String chapterName, List<VideoDownloadInfo> downloadInfos,int type){
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_live_chapter_activity, rootView, false);
        DLPopWindow popWindow = new DLPopWindow(popupView, 42);
        final TextView nameTv = popupView.findViewById(R.id.dialog_live_chapter_name_tv);
        TextView onlinePlayTv = popupView.findViewById(R.id.dialog_live_chapter_online_play_tv);
        final TextView videoPlayTv = popupView.findViewById(R.id.dialog_live_chapter_video_play_tv);
        View videoPlayLineView = popupView.findViewById(R.id.dialog_live_chapter_video_play_line_view);
        final TextView audioPlayTv = popupView.findViewById(R.id.dialog_live_chapter_audio_play_tv);
        TextView cancelTv = popupView.findViewById(R.id.dialog_live_chapter_cancel_tv);
        nameTv.setText(chapterName);
        // Callers pass a non-empty list (the caller checks size > 0), so get(0) has an element.
        final VideoDownloadInfo downloadInfo = downloadInfos.get(0);
        // Buttons are hidden only when there is exactly one entry: video type 2 hides audio, type
        // 4 hides video. With several entries both stay visible, yet both still play entry 0.
        if(downloadInfos.size() == 1 && downloadInfo != null ){
            if(downloadInfo.getVideoType() == 2){
                //只有缓存视频
                audioPlayTv.setVisibility(View.GONE);
                videoPlayLineView.setVisibility(View.GONE);
            }else  if(downloadInfo.getVideoType() == 4){
                videoPlayTv.setVisibility(View.GONE);
                videoPlayLineView.setVisibility(View.GONE);
                //只有缓存音频
            }
        }

        onlinePlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInfo != null) {
                    ((PlayerChapterPresenter) presenter).requestToken(downloadInfo.getRoomId(), downloadInfo.getCwareId(), type);
                    popWindow.dismiss();
                    if(type == 4){
                        StudyTracker.trackLiveStartWatch(1, downloadInfo.getChapterName(), String.valueOf(downloadInfo.getVideoId()), downloadInfo.getVideoName(), "");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        audioPlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInfo != null) {
                    // The cache key is prefixed with "audio", which keeps it apart from the video
                    // key for the same task, and true selects audio playback.
                    PlaybackLauncher.startCachePlayback(LiveCourseChapterActivity.this,"audio"+downloadInfo.getLiveTaskId(),downloadInfo.getDownLoadPath(),true);
                    popWindow.dismiss();
                    // Both cached plays are tracked with source 3, while online replay uses 1.
                    StudyTracker.trackLiveStartWatch(3, downloadInfo.getChapterName(), String.valueOf(downloadInfo.getVideoId()), downloadInfo.getVideoName(), "");

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoPlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInfo != null) {
                    PlaybackLauncher.startCachePlayback(LiveCourseChapterActivity.this,downloadInfo.getLiveTaskId(),downloadInfo.getDownLoadPath(),false);
                    popWindow.dismiss();
                    StudyTracker.trackLiveStartWatch(3, downloadInfo.getChapterName(), String.valueOf(downloadInfo.getVideoId()), downloadInfo.getVideoName(), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);//设置点击外部其他区域关闭窗口
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the window to half opacity while the popup shows; the dismiss listener restores
        // full opacity.
        WindowAlphaUtil.setWindowAlpha(getContext(),0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(getContext(),1.0f);
            }
        });
    }
}
