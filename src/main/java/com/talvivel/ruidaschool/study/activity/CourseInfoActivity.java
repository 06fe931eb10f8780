/*
 * Drives the home screen of one course: it reads the course id, type and title from the launching
 * intent, and on every resume asks a CourseWarePresenter to load the course's module settings. The
 * presenter answers through the CourseWareView callbacks. showCourseWare hands the module to
 * applyModuleView, which sets which sections and bottom options are visible and starts further
 * loads: continue-study, study data, rank and the course-ware list. Each of those arrives in its
 * own show method, which fills or hides one section. Clicks either open other screens or start
 * playback. Before any player is launched, the shared PlayerGlobalParames singleton is filled.
 * Live items first check local downloads on a database thread, then either show a bottom popup or
 * request a play token, and the token returns in playCourseWare.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.app.util.MiniProgramLauncher;
import com.talvivel.ruidaschool.app.widget.FloatPlayerView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.player.activity.LiveCourseChapterActivity;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.talvivel.ruidaschool.study.adapter.CourseInfoWareListAdapter;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.talvivel.ruidaschool.study.model.entity.CWareContinueStudyInfo;
import com.talvivel.ruidaschool.study.model.entity.CourseStudyData;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;
import com.talvivel.ruidaschool.study.model.entity.GetCWareInfo;
import com.talvivel.ruidaschool.study.model.entity.PayedCourseRankInfo;
import com.talvivel.ruidaschool.study.presenter.CourseWarePresenter;
import com.talvivel.ruidaschool.study.views.CourseWareView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主界面
 */

public class CourseInfoActivity extends BaseMvpActivity implements View.OnClickListener, CourseWareView {

    //排行榜相关
    private RelativeLayout classRankLayout;//显示班级排行榜
    /**
     * Class-rank texts; filled only by showPayedCourseRank, which also hides the common rank row.
     */
    private TextView rankCourseNameTv;
    private TextView rankTimeRankTv;// 时长排名
    private TextView rankProgressRankTv;// 进度排名
    /**
     * Common rank row; shown only for course type 1 once a non-empty course-ware list arrives.
     */
    private RelativeLayout commonRankLayout;//显示普通排行
    //学习数据布局相关
    private LinearLayout studyDataLayout;
    private TextView studyProgressRateTv;// 完成率
    private TextView studyProgressTv;
    private TextView attendanceTv;
    private TextView attendanceRateTv;//出勤率、回看率、总课程有效时长
    private TextView proportionRateTv;//学习占比
    private TextView proportionTv;//学习占比
    /**
     * Row that opens the teacher group; visible only when the module carries a non-empty teacher
     * QR URL.
     */
    private RelativeLayout enterGroupLayout;//入群的布局
    private TextView enterGroupTv;//入群的标识
    //继续学习相关
    private LinearLayout continueStudyLayout;//显示
    //正在直播的CWare相关
    private RelativeLayout liveCourseLayout; //直播课程整体布局
    /**
     * Animation view shown and played only while the continue-study live item has status "2".
     */
    private LottieAnimationView liveLottieView;//课程状态的状态显示
    private TextView liveCourseNameTv; //课名
    private TextView liveCourseTimeTv;//课程时长
    private TextView liveCourseAttendanceTv;// 考勤
    private TextView liveCourseProgressTv;//学习完成率
    private TextView liveCourseStudyTv;//学习状态
    /**
     * Circular progress bar fed with degrees (0 to 360) rather than a percentage; see
     * showContinueStudy.
     */
    private StudyReportProgressBar liveCourseProgressBar;//进度条
    private ImageView liveDownloadStateIv;//下载图标显示

    //正在学习的CWare相关
    private RelativeLayout videoCourseLayout;//录播课程的整体布局
    private TextView videoCourseNameTv;//CWare名(录播课)
    private TextView videoCourseTimeTv;//课程时长
    private TextView videoCourseProgressTv;//课程进度
    private ImageView videoDownloadStateIv;//下载图标展示
    //文件中心相关
    private LinearLayout coursewareLayout;//学习列表显示
    private RecyclerView courseWareList;
    /**
     * The adapter receives the presenter's list, while wareList keeps a separate copy so that
     * click positions can be resolved in playWare.
     */
    private CourseInfoWareListAdapter wareListAdapter;
    private TextView coursewareEmptyTv;
    //底部选项相关
    private LinearLayout bottomOptionsLayout;
    private TextView handoutTv;//讲义
    private TextView dataTv;//资料
    private TextView encryptionCourseTv;//获取加密课程
    private TextView contractTv;//我的合同
    private TextView scheduleTv;//课程日历
    /**
     * Course id from the intent, passed to almost every presenter call and launched screen; null
     * when the intent lacks the extra.
     */
    private String courseId;
    /**
     * Course title from the server, set in showCourseWare; it stays null until that callback, yet
     * it is passed into player data and into the type-1 rank title.
     */
    private String selCourseTitle;
    /**
     * Used only for the title bar text.
     */
    private String courseTitle;
    /**
     * Stored by showContinueStudy and read by enterLiveCourse and enterVideoCourse; while it is
     * null those two click handlers return at once.
     */
    private CWareContinueStudyInfo.Result continueStudyInfo;//继续学习数据
    /**
     * Set by showPayedCourseRank and used as the rank list title for course types other than 1;
     * null if the rank was never loaded.
     */
    private String rankGroupName;

    /**
     * Filled only by showCourseWareList (cleared, then refilled) and indexed by adapter position
     * in playWare.
     */
    private List<GetCWareInfo.ResultBean> wareList = new ArrayList<>();//点击章节回放需要传入
    /**
     * Value of the module's material field, kept so the data option can pass it as a string to the
     * product detail screen.
     */
    private int materialCount;
    private RelativeLayout rootLayout;
    /**
     * Copied from the module on each applyModuleView call and appended to the mini program path in
     * openTeacherGroup.
     */
    private String teacherQrUrl;

    /**
     * Delegates to buildPresenter so that the concrete presenter is chosen in one place.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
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
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    /**
     * Whatever this returns must be a CourseWarePresenter or a subclass, because every presenter
     * call in this activity casts the base presenter field to that type.
     */
    protected CourseWarePresenter buildPresenter() {
        return new CourseWarePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_info;
    }

    /**
     * Course kind from the intent, defaulting to 1; per the branch comments, 1 is a public course,
     * 2 a class course and 3 a small class. It selects branches in initData, showStudyData,
     * showCourseWareList, applyModuleView and the rank title. If the intent itself is null it
     * stays at the field default 0, which matches none of those cases.
     */
    private int courseType;
    /**
     * Set from the boolean "screen" extra, default false; when true, onResume requests portrait
     * orientation.
     */
    private boolean forceLandscape;

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent leaves every field at its Java default: null strings, courseType 0 and
        // forceLandscape false.
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
            courseType = intent.getIntExtra("courseType", 1);
            courseTitle = intent.getStringExtra("courseTitle");
            forceLandscape = intent.getBooleanExtra("screen", false);
        }
    }

    @Override
    protected void initViews() {
        // The title bar's left icon goes to this activity's onClick, where id bar_left_iv finishes
        // the screen.
        commonTitleView.getLeftImageView().setOnClickListener(this);
        commonTitleView.setTitle(courseTitle);
        rootLayout = findViewById(R.id.activity_course_info_root);
        classRankLayout = findViewById(R.id.activity_course_info_class_rank_rl);
        rankCourseNameTv = findViewById(R.id.activity_course_info_rank_course_name_tv);
        rankTimeRankTv = findViewById(R.id.activity_course_info_rank_time_rank_tv);
        rankProgressRankTv = findViewById(R.id.activity_course_info_rank_progress_rank_tv);
        commonRankLayout = findViewById(R.id.activity_course_info_common_rank_rl);
        studyDataLayout = findViewById(R.id.activity_course_info_study_data_ll);
        TextView studyDataTv = findViewById(R.id.activity_course_info_study_data_tv);
        studyProgressRateTv = findViewById(R.id.activity_course_info_study_progress_rate_tv);
        studyProgressTv = findViewById(R.id.activity_course_info_study_progress_tv);
        attendanceTv = findViewById(R.id.activity_course_info_study_attendance_tv);
        attendanceRateTv = findViewById(R.id.activity_course_info_study_attendance_rate_tv);
        proportionRateTv = findViewById(R.id.activity_course_info_study_proportion_rate_tv);
        proportionTv = findViewById(R.id.activity_course_info_study_proportion_tv);
        enterGroupLayout = findViewById(R.id.activity_course_info_study_enter_group_rl);
        enterGroupTv = findViewById(R.id.activity_course_info_study_enter_group_tv);
        //继续学习布局
        continueStudyLayout = findViewById(R.id.activity_course_info_continue_study_ll);
        // Hidden until showContinueStudy runs, so that an empty card never flashes while the data
        // loads.
        continueStudyLayout.setVisibility(View.GONE);
        liveCourseLayout = findViewById(R.id.activity_course_info_continue_study_live_course_rl);
        liveLottieView = findViewById(R.id.live_lottie_view);
        liveCourseNameTv = findViewById(R.id.activity_course_info_continue_study_live_course_name_tv);
        liveCourseTimeTv = findViewById(R.id.activity_course_info_continue_study_live_course_time_tv);
        liveCourseAttendanceTv = findViewById(R.id.activity_course_info_continue_study_live_course_attendance_tv);
        liveCourseProgressTv = findViewById(R.id.activity_course_info_continue_study_live_course_progress_tv);
        liveCourseStudyTv = findViewById(R.id.activity_course_info_continue_study_live_course_study_tv);
        liveCourseProgressBar = findViewById(R.id.activity_course_info_continue_study_live_course_progress_pb);
        liveDownloadStateIv = findViewById(R.id.activity_course_info_continue_study_live_course_download_state_iv);
        videoCourseLayout = findViewById(R.id.activity_course_info_continue_study_video_course_rl);
        videoCourseNameTv = findViewById(R.id.activity_course_info_continue_study_video_course_name_tv);
        videoCourseTimeTv = findViewById(R.id.activity_course_info_continue_study_video_course_time_tv);
        videoCourseProgressTv = findViewById(R.id.activity_course_info_continue_study_video_course_progress_tv);
        videoDownloadStateIv = findViewById(R.id.activity_course_info_continue_study_video_course_download_state_iv);
        coursewareLayout = findViewById(R.id.activity_course_info_study_courseware_ll);
        TextView courseWareTv = findViewById(R.id.activity_course_info_study_courseware_tv);
        courseWareList = findViewById(R.id.activity_course_info_study_courseware_list_rv);
        coursewareEmptyTv = findViewById(R.id.activity_course_info_study_courseware_empty_view);
        wareListAdapter = new CourseInfoWareListAdapter();
        courseWareList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseWareList.setAdapter(wareListAdapter);
        // Adapter clicks report a position, which playWare resolves against the wareList copy.
        wareListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                playWare(position);
            }
        });

        bottomOptionsLayout = findViewById(R.id.activity_course_info_bottom_options_ll);
        handoutTv = findViewById(R.id.activity_course_info_study_courseware_handout_tv);
        dataTv = findViewById(R.id.activity_course_info_study_courseware_data_tv);
        encryptionCourseTv = findViewById(R.id.activity_course_info_study_courseware_get_encryption_course_tv);
        contractTv = findViewById(R.id.activity_course_info_study_courseware_my_contract_tv);
        // Starts hidden; applyModuleView shows it only when the module enables the agreement view.
        contractTv.setVisibility(View.GONE);
        scheduleTv = findViewById(R.id.activity_course_info_study_courseware_schedule_tv);

        // Every clickable view shares this activity as its listener, and onClick routes the events
        // by view id.
        handoutTv.setOnClickListener(this);
        dataTv.setOnClickListener(this);
        encryptionCourseTv.setOnClickListener(this);
        contractTv.setOnClickListener(this);
        scheduleTv.setOnClickListener(this);
        commonRankLayout.setOnClickListener(this);
        classRankLayout.setOnClickListener(this);
        liveCourseLayout.setOnClickListener(this);
        videoCourseLayout.setOnClickListener(this);
        enterGroupLayout.setOnClickListener(this);
        studyDataTv.setOnClickListener(this);
    }

    /**
     * Starts one course-ware entry from the list. Type 1 (recorded) prepares the shared player
     * state and opens an audio or video player. Type 2 (live) opens the live chapter screen. Any
     * other type does nothing.
     */
    private void playWare(int position) {
        if (position > wareList.size()) {
            return;
        }
        GetCWareInfo.ResultBean wareBean = wareList.get(position);
        if (wareBean != null) {
            // Called with the clicked id before the shared player data is replaced below.
            PlayerUtils2.exitPlayer(getContext(), String.valueOf(wareBean.getCwareId()));
            if (wareBean.getCwareType() == 1) {
                //录播课程
                if (FloatPlayerManager.getInstance().isFloatShowing()) {
                    FloatPlayerManager.getInstance().onCwareChanged(String.valueOf(wareBean.getCwareId()));
                }
                // The floating player view is closed only when something is playing and its cware
                // id differs from the clicked one; clicking the item already playing keeps the
                // view.
                if (PlayerGlobalParames.getInstance().isPlaying()) {//播放中
                    //播放的cwareId与当前点击的cwareId相同，判断不成立
                    if (!PlayerGlobalParames.getInstance().getCwareId().equals(String.valueOf(wareBean.getCwareId()))) {
                        FloatPlayerView.getInstance(getContext()).closeFloatPlayerView();
                        //不相同的话，就关闭正在播放的界面
                    }
                }
                //设置当前播放的播放器所需要的参数
                PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(wareBean.getCwareId()), wareBean.getCwName(), wareBean.getCwareType(),
                        wareBean.getCwImg(), wareBean.getAppSquareImg(), courseId, selCourseTitle);
                // Four cases. Audio mode while playing resumes audio with the current video id,
                // code 5 and the new name. Audio mode while idle starts audio by type 1. Video
                // while playing resumes video the same way. Otherwise video starts by type 1.
                if (PageExtra.isAudioPlay() && PlayerGlobalParames.getInstance().isPlaying()) {
                    PlayerUtils2.startAudioPlayerWithName(getContext(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), 5, PlayerGlobalParames.getInstance().getCwareName());
                } else if (PageExtra.isAudioPlay()) {
                    PlayerUtils2.startAudioPlayerByType(getContext(), 1);
                } else if (PlayerGlobalParames.getInstance().isPlaying()) {
                    PlayerUtils2.startVideoPlayerWithName(getContext(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), 5, PlayerGlobalParames.getInstance().getCwareName());
                } else {
                    PlayerUtils2.startVideoPlayerByType(getContext(), 1);
                }
            } else if (wareBean.getCwareType() == 2) {
                LiveCourseChapterActivity.start(getContext(), wareBean.getCwName(), wareBean, courseId);
            }
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        // Every known type clears the same three labels, but only type 1 also submits a study log.
        // Any other value, such as 0 from a missing intent, does nothing.
        switch (courseType) {
            case 1://公共课
                //对课程学习行为做日志记录
                ((CourseWarePresenter) presenter).submitStudyLog(courseId);
                studyProgressTv.setText("");
                attendanceTv.setText("");
                proportionTv.setText("");
                break;
            case 2://班课
                studyProgressTv.setText("");
                attendanceTv.setText("");
                proportionTv.setText("");
                break;
            case 3://小班课
                studyProgressTv.setText("");
                attendanceTv.setText("");
                proportionTv.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the orientation request is renewed after returning from
        // another screen.
        if (forceLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ((CourseWarePresenter) presenter).loadCourseWareInfo(courseId);
    }

    /**
     * Routes every click by view id. The auto-track call after the switch runs for every click,
     * including ids that match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.activity_course_info_study_courseware_handout_tv://讲义
                HandoutListActivity.start(getContext(), courseId);
                break;
            case R.id.activity_course_info_study_courseware_data_tv://资料
                // If the module never had a material value the count stays 0, but in that case
                // dataTv is hidden and this branch cannot be reached.
                ProductDetailNavigator.openProductDetail(getContext(), String.valueOf(materialCount));
                break;
            case R.id.activity_course_info_study_courseware_get_encryption_course_tv://获取加密课程
                CourseObtainActivity.start(getContext(), false);
                break;
            case R.id.activity_course_info_study_courseware_my_contract_tv://我的合同
                ((CourseWarePresenter) presenter).downloadContract(courseId);
                break;
            case R.id.activity_course_info_study_courseware_schedule_tv://课程日历
                CourseCalendarActivity.start(getContext(), courseId);
                break;
            case R.id.activity_course_info_study_data_tv:
                ((CourseWarePresenter) presenter).showStudyTipsPopup(rootLayout);
                break;
            case R.id.activity_course_info_common_rank_rl://排行榜点击
            case R.id.activity_course_info_class_rank_rl:
                // Both rank rows open the same list. The title is the course title for type 1 and
                // the group name otherwise, so it can be null if the respective callback has not
                // arrived.
                StudyRankListActivity.start(getContext(), courseType == 1 ? selCourseTitle : rankGroupName, courseId, courseType);
                break;
            case R.id.activity_course_info_continue_study_live_course_rl:
                enterLiveCourse();
                break;
            case R.id.activity_course_info_continue_study_video_course_rl:
                enterVideoCourse();
                break;
            case R.id.activity_course_info_study_enter_group_rl:
                openTeacherGroup();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a mini program page path and appends the stored teacher QR URL as the value of its
     * query key.
     */
    private void openTeacherGroup() {
        String url = StringBuilderUtil.getBuilder()
                .appendStr("pages/publics/division/index?teacherQRUrl=")
                .appendStr(teacherQrUrl).build();
        MiniProgramLauncher.launch(getContext(), url);
    }

    /**
     * Enters the continue-study live item. Status "3" is rejected with a toast before any player
     * state is touched. Otherwise the shared player data is set and local downloads are looked up
     * on the database thread. Back on the UI thread, a downloaded item opens the choice popup,
     * while an item that is not downloaded requests a play token directly. For example, status "4"
     * with nothing downloaded calls loadPlayToken with type 4, and playCourseWare then starts
     * playback.
     */
    private void enterLiveCourse() {
        if (continueStudyInfo == null) {
            return;
        }
        String liveStatus = continueStudyInfo.getLiveStatus();
        if (!TextUtils.isEmpty(liveStatus)) {
            if (liveStatus.equals("3")) {//未开课
                ToastUtil.showToast(getContext(), "");
                return;
            }
        }
        PlayerUtils2.exitPlayer(getContext(), continueStudyInfo.getCwareId());
        //设置当前播放的播放器所需要的参数
        PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(continueStudyInfo.getCwareId())
                , continueStudyInfo.getCwareName()
                , continueStudyInfo.getCwareType()
                , continueStudyInfo.getCwareImg()
                , continueStudyInfo.getAppSquareImg()
                , courseId
                , selCourseTitle);
        // The database query runs through DBThreadUtil with delay 0, keeping disk access off the
        // main thread.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<VideoDownloadInfo> videoDownloadInfoList = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoContainAllType(PageExtra.getUid(), continueStudyInfo.getCwareId(),
                        continueStudyInfo.getVideoId(), 1);

                // The result is posted back because the popup and presenter-driven navigation need
                // the UI thread.
                CourseInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String liveStatus = continueStudyInfo.getLiveStatus();
                        if (videoDownloadInfoList.size() > 0) {//已经下载
                            if (!TextUtils.isEmpty(liveStatus)) {
                                // The status must be a numeric string here, since Integer.parseInt
                                // throws on anything else. The parsed value becomes the popup's
                                // playType, and playCourseWare acts only on 2 and 4.
                                int type = Integer.parseInt(continueStudyInfo.getLiveStatus());
                                showLivePlayDialog(rootLayout, continueStudyInfo.getVideoName(), videoDownloadInfoList, type);
                            }
                        } else {//未下载
                            if (!TextUtils.isEmpty(liveStatus)) {
                                switch (liveStatus) {
                                    case "2"://直播中
                                        ((CourseWarePresenter) presenter).loadPlayToken(continueStudyInfo.getRoomId(), continueStudyInfo.getCwareId(), 2);
                                        break;
                                    case "3"://未开课
                                        ToastUtil.showToast(getContext(), "");
                                        break;
                                    case "4"://已结束
                                        ((CourseWarePresenter) presenter).loadPlayToken(continueStudyInfo.getRoomId(), continueStudyInfo.getCwareId(), 4);
                                        // The watch event is tracked only for finished sessions
                                        // (status "4"), with source code 1 for online viewing; the
                                        // popup's local options use 3.
                                        StudyTracker.trackLiveStartWatch(1,
                                                continueStudyInfo.getChapterName(), String.valueOf(continueStudyInfo.getVideoId()),
                                                continueStudyInfo.getVideoName(), "");
                                        break;
                                }
                            }
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * Resumes the continue-study recorded item. The player data is set first, then audio or video
     * opens depending on the audio-only setting, both with code 6 and the video's name.
     */
    private void enterVideoCourse() {
        if (continueStudyInfo == null) {
            return;
        }
        PlayerUtils2.exitPlayer(getContext(), continueStudyInfo.getCwareId());
        //设置当前播放的播放器所需要的参数
        PlayerGlobalParames.getInstance().setPlayerMustData(String.valueOf(continueStudyInfo.getCwareId())
                , continueStudyInfo.getCwareName()
                , continueStudyInfo.getCwareType()
                , continueStudyInfo.getCwareImg()
                , continueStudyInfo.getAppSquareImg()
                , courseId
                , selCourseTitle);
        if (PageExtra.isAudioPlay()) {//只播放音频
            PlayerUtils2.startAudioPlayerForName(getContext(), continueStudyInfo.getVideoId(), 6, continueStudyInfo.getVideoName());
        } else {
            PlayerUtils2.startVideoPlayerWithName(getContext(), continueStudyInfo.getVideoId(), 6, continueStudyInfo.getVideoName());
        }
    }

    /**
     * First callback after loadCourseWareInfo. It stores the server title and applies the module;
     * when the info or its module is null, no further loads start and the sections keep their
     * previous state.
     */
    @Override
    public void showCourseWare(CourseWareInfo.ResultBean courseWareInfo) {
        if (courseWareInfo != null) {
            selCourseTitle = courseWareInfo.getSelCourseTitle();
            CourseWareInfo.ResultBean.ModuleBean module = courseWareInfo.getModule();
            if (module != null) {
                applyModuleView(module);
            }
        }
    }

    /**
     * Applies the module flags. The cware flag triggers continue-study and study-data loads, plus
     * the rank load for types other than 1; without it the list and common rank are hidden. The
     * course-ware list is requested in both cases. tag counts the visible bottom options. For
     * example, the encrypted-course and lecture flags on with all others off gives tag 2 and a
     * visible bottom bar, while all flags off gives tag 0 and hides the bar.
     */
    private void applyModuleView(CourseWareInfo.ResultBean.ModuleBean module) {
        int tag = 0;
        if (module.isCwareView()) {//cware课程
            ((CourseWarePresenter) presenter).loadContinueStudy(courseId);//继续学习
            ((CourseWarePresenter) presenter).loadCourseStudyData(courseId, courseType);//学习数据
            if (courseType != 1) {//非公共课的排行榜
                ((CourseWarePresenter) presenter).loadPayedCourseRank(courseId, courseType);
            }
        } else {
            courseWareList.setVisibility(View.GONE);
            commonRankLayout.setVisibility(View.GONE);
            coursewareEmptyTv.setVisibility(View.VISIBLE);
        }
        ((CourseWarePresenter) presenter).loadCWareInfo(courseId);
        if (module.isCourseView()) {//加密课程模块
            encryptionCourseTv.setVisibility(View.VISIBLE);
            tag++;
        } else {
            encryptionCourseTv.setVisibility(View.GONE);
        }
        if (module.isAgreementView()) {//合同模块
            contractTv.setVisibility(View.VISIBLE);
            tag++;
        } else {
            contractTv.setVisibility(View.GONE);
        }
        if (module.isLectureView()) {//讲义模块
            handoutTv.setVisibility(View.VISIBLE);
            tag++;
        } else {
            handoutTv.setVisibility(View.GONE);
        }
        if (module.isScheduleView()) {//课程日历模块
            scheduleTv.setVisibility(View.VISIBLE);
            tag++;
        } else {
            scheduleTv.setVisibility(View.GONE);
        }
        // A null or zero material value hides the option and leaves materialCount at its previous
        // value.
        if (module.getMaterialView() != null && module.getMaterialView() != 0) {//素材模块
            dataTv.setVisibility(View.VISIBLE);
            tag++;
            materialCount = module.getMaterialView();
        } else {
            dataTv.setVisibility(View.GONE);
        }
        if (tag == 0) {
            bottomOptionsLayout.setVisibility(View.GONE);
        } else {
            bottomOptionsLayout.setVisibility(View.VISIBLE);
        }
        // Stored even when empty, so the field always matches the latest module; the visibility
        // check below keeps openTeacherGroup unreachable while it is empty.
        String teacherQRUrl = module.getTeacherQRUrl();
        teacherQrUrl = teacherQRUrl;
        if (!TextUtils.isEmpty(teacherQRUrl)) {
            enterGroupLayout.setVisibility(View.VISIBLE);//进群按钮
            enterGroupTv.setText("" + module.getWechatName());
        } else {
            enterGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty list replaces the local copy and shows the list, plus the common rank for type 1
     * only. A null or empty list shows the empty view and hides the common rank. The local copy is
     * left unchanged in that case.
     */
    @Override
    public void showCourseWareList(List<GetCWareInfo.ResultBean> wareList) {
        if (wareList != null && wareList.size() > 0) {
            this.wareList.clear();
            this.wareList.addAll(wareList);
            wareListAdapter.setDataNotify(wareList);
            courseWareList.setVisibility(View.VISIBLE);
            coursewareEmptyTv.setVisibility(View.GONE);
            if (courseType == 1) {//公共课显示普通排行
                commonRankLayout.setVisibility(View.VISIBLE);
            } else {//班课
                commonRankLayout.setVisibility(View.GONE);
            }
        } else {
            courseWareList.setVisibility(View.GONE);
            coursewareEmptyTv.setVisibility(View.VISIBLE);
            coursewareEmptyTv.setText("");
            //如果没有数据的话，就隐藏普通排行
            commonRankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Failure path for the list load: the list is hidden and the message is shown in the empty
     * view instead.
     */
    @Override
    public void showLoadResult(String message, boolean hasVoice) {
        courseWareList.setVisibility(View.GONE);
        coursewareEmptyTv.setVisibility(View.VISIBLE);
        coursewareEmptyTv.setText(message);
    }

    /**
     * Fills the continue-study card. The card is shown first and hidden again if the cware id is
     * empty, but the data is still stored and the rows below are still filled. With a null cware
     * type it returns right after storing. Types 1 and 3 use the recorded row, and every other
     * type uses the live row.
     */
    @Override
    public void showContinueStudy(CWareContinueStudyInfo.Result continueStudyInfo) {
        continueStudyLayout.setVisibility(View.VISIBLE);
        if (continueStudyInfo != null) {
            if (TextUtils.isEmpty(continueStudyInfo.getCwareId())) {
                continueStudyLayout.setVisibility(View.GONE);
            }
            this.continueStudyInfo = continueStudyInfo;
            if (continueStudyInfo.getCwareType() == null) {
                return;
            }
            if (continueStudyInfo.getCwareType() == 1
                    || continueStudyInfo.getCwareType() == 3) {//录播课程
                videoCourseLayout.setVisibility(View.VISIBLE);
                liveCourseLayout.setVisibility(View.GONE);
                if (continueStudyInfo != null) {
                    videoCourseNameTv.setText(!TextUtils.isEmpty(continueStudyInfo.getVideoName()) ? continueStudyInfo.getVideoName() : "");
                    // The length is formatted by PlayerUtils2.formatTime only when present;
                    // completion is shown as the number followed by a percent sign.
                    videoCourseTimeTv.setText(continueStudyInfo.getVideoLen() != null ? PlayerUtils2.formatTime(continueStudyInfo.getVideoLen()) : "");
                    videoCourseProgressTv.setText(continueStudyInfo.getCompletionDegree() != null ? "" + continueStudyInfo.getCompletionDegree() + "%" : "");
                    // The download icon reflects a local record of the current media kind. The two
                    // queries differ only in their last argument, chosen by the audio-only
                    // setting, and the icon is shown only when a record is found.
                    DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (PageExtra.isAudioPlay()) {
                                //判断是否为音频模式
                                final VideoDownloadInfo videoDownloadInfoAudio = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByMediaType(PageExtra.getUid(), continueStudyInfo.getCwareId(),
                                        continueStudyInfo.getVideoId(), 1, 3);
                                CourseInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (videoDownloadInfoAudio == null) {
                                            videoDownloadStateIv.setVisibility(View.GONE);
                                        } else {
                                            videoDownloadStateIv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else {
                                final VideoDownloadInfo videoDownloadInfoVideo = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByMediaType(PageExtra.getUid(), continueStudyInfo.getCwareId(),
                                        continueStudyInfo.getVideoId(), 1, 1);
                                CourseInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (videoDownloadInfoVideo == null) {
                                            videoDownloadStateIv.setVisibility(View.GONE);
                                        } else {
                                            videoDownloadStateIv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    }, 0);
                }

            } else {//直播课程
                videoCourseLayout.setVisibility(View.GONE);
                liveCourseLayout.setVisibility(View.VISIBLE);
                if (continueStudyInfo != null) {
                    liveCourseNameTv.setText(!TextUtils.isEmpty(continueStudyInfo.getVideoName()) ? continueStudyInfo.getVideoName() : "");
                    liveCourseTimeTv.setText(!TextUtils.isEmpty(continueStudyInfo.getLiveTime()) ? continueStudyInfo.getLiveTime() : "");
                    final String liveStatus = continueStudyInfo.getLiveStatus();
                    if (!TextUtils.isEmpty(liveStatus)) {
                        //配置liveStatus内container的内容
                        switch (liveStatus) {
                            case "2"://直播中
                                liveLottieView.setVisibility(View.VISIBLE);
                                liveLottieView.playAnimation();
                                liveCourseNameTv.setCompoundDrawables(null, null, null, null);
                                ((RelativeLayout.LayoutParams) liveCourseNameTv.getLayoutParams()).leftMargin = CommonUtil.dp2px(getContext(), 28);
                                break;
                            case "3"://未开课
                            case "4"://已结束
                                liveLottieView.cancelAnimation();
                                liveLottieView.setVisibility(View.GONE);
                                ((RelativeLayout.LayoutParams) liveCourseNameTv.getLayoutParams()).leftMargin = 0;
                                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.study_kanke_icon_huikan_new_16);
                                // setCompoundDrawables uses the drawable's current bounds, so they
                                // must be set first or the icon draws with empty bounds.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                liveCourseNameTv.setCompoundDrawables(drawable, null, null, null);
                                liveCourseNameTv.setCompoundDrawablePadding(CommonUtil.dp2px(getContext(), 12));
                                break;
                        }
                        //配置liveStatus内container的内容(学习状态)
                        if (continueStudyInfo.getCompletionDegree() != null) {
                            liveCourseProgressBar.setCircleColor(R.color.color_f3f4f7, R.color.color_ff933d, 2);
                            // Converts a percentage to degrees with integer arithmetic: 50 gives
                            // 180, and 74 gives 26640 / 100 = 266.
                            liveCourseProgressBar.setProgress(continueStudyInfo.getCompletionDegree() * 360 / 100);
                            liveCourseProgressTv.setText("" + continueStudyInfo.getCompletionDegree() + "%");
                            // Picks the study-status text: 0 to 74 inclusive takes the first
                            // branch, and anything above 74 or negative takes the second.
                            if (continueStudyInfo.getCompletionDegree() >= 0 && continueStudyInfo.getCompletionDegree() <= 74) {
                                liveCourseStudyTv.setText("");
                            } else {
                                liveCourseStudyTv.setText("");
                            }
                        } else {
                            liveCourseProgressBar.setVisibility(View.GONE);
                            liveCourseProgressTv.setVisibility(View.GONE);
                        }
                        // A live session overrides the completion-based status text set just
                        // above.
                        if (liveStatus.equals("2")) {//直播中进度显示为学习中
                            liveCourseStudyTv.setText("");
                        }
                    }
                    //配置liveStatus内container的内容(考勤)
                    if (continueStudyInfo.getStatus() != null) {
                        String attendanceStr = "";
                        if (continueStudyInfo.getStatus() == 1) {
                            attendanceStr = "";
                        } else {
                            attendanceStr = "";
                        }
                        liveCourseAttendanceTv.setText(!TextUtils.isEmpty(continueStudyInfo.getTsIn()) ? continueStudyInfo.getTsIn() + attendanceStr : attendanceStr);
                        Drawable drawable;
                        if (continueStudyInfo.getStatus() == 1) {
                            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.yinpin_icon_kaoqin_16);
                        } else {
                            drawable = ContextCompat.getDrawable(getContext(), R.mipmap.yinpin_icon_kaoqin_red_16);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        liveCourseAttendanceTv.setCompoundDrawables(drawable, null, null, null);

                    }

                    // For live items, any local record of any media type shows the download icon.
                    DBThreadUtil.getInstance().executeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            final List<VideoDownloadInfo> videoDownloadInfoLive = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoContainAllType(PageExtra.getUid(), continueStudyInfo.getCwareId(),
                                    continueStudyInfo.getVideoId(), 1);
                            CourseInfoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (videoDownloadInfoLive.size() > 0) {
                                        //回放下载
                                        liveDownloadStateIv.setVisibility(View.VISIBLE);
                                    } else {
                                        liveDownloadStateIv.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }, 0);
                }
            }
        }
    }

    /**
     * Any continue-study load error hides the whole card.
     */
    @Override
    public void showLoadError(String message) {
        continueStudyLayout.setVisibility(View.GONE);
    }

    /**
     * 总共的学习数据展示
     *
     * @param result 数据
     */
    @Override
    public void showStudyData(CourseStudyData.Result result) {
        // The section is shown first; each course type then hides it again when its main figure is
        // missing. Type 2 shows attended/total live sessions, for example 3/10, plus the sign-in
        // rate. Type 3 shows watched/total videos plus the formatted total effective time. Type 1
        // shows completion, study time and rank. Any other type leaves the section visible and
        // unchanged, and a null result does too.
        studyDataLayout.setVisibility(View.VISIBLE);
        if (result != null) {
            switch (courseType) {
                case 2:  // 班课
                    String liveLearnRate = result.getLiveLearnRate();
                    if (TextUtils.isEmpty(liveLearnRate)) {
                        studyDataLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        studyDataLayout.setVisibility(View.VISIBLE);
                    }
                    proportionRateTv.setText(!TextUtils.isEmpty(liveLearnRate) ? liveLearnRate + "%" : "0%");//学习回看率
                    studyProgressTv.setText("");
                    Integer attendNum = result.getLiveStuCount();
                    Integer totalNum = result.getCwareCount();
                    if (attendNum != null && totalNum != null) {
                        studyProgressRateTv.setText(attendNum + "/" + totalNum);//出勤率
                    } else {
                        studyProgressRateTv.setText("0");//出勤率
                    }
                    attendanceTv.setText("");
                    attendanceRateTv.setText(!TextUtils.isEmpty(result.getLiveAttendanceRate()) ? result.getLiveAttendanceRate() + "%" : "0%");//签到率
                    proportionTv.setText("");
                    break;
                case 3: //小班课
                    Integer videoLearnRate = result.getVideoLearnRate();
                    if (videoLearnRate == null) {
                        studyDataLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        studyDataLayout.setVisibility(View.VISIBLE);
                    }
                    proportionRateTv.setText(videoLearnRate + "%");//学习进度
                    studyProgressTv.setText("");
                    Integer videoStuCount = result.getVideoStuCount();
                    Integer videoNum = result.getVideoNum();
                    if (videoNum != null && videoStuCount != null) {
                        studyProgressRateTv.setText(videoStuCount + "/" + videoNum);//回看率
                    } else {
                        studyProgressRateTv.setText("0");//回看率
                    }
                    attendanceTv.setText("");
                    attendanceRateTv.setText(result.getTotalEffectTime() != null ? CommonUtil.formatHoursMinutesSeconds(result.getTotalEffectTime()) : "0");//总有效时长
                    proportionTv.setText("");
                    break;
                case 1:  // 公共课
                    // Only a null completion hides the section; an empty but non-null value still
                    // shows it, with "0%".
                    if (result.getPubCourseCompletion() == null) {
                        studyDataLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        studyDataLayout.setVisibility(View.VISIBLE);
                    }
                    studyProgressRateTv.setText(!TextUtils.isEmpty(result.getPubCourseCompletion()) ? result.getPubCourseCompletion() + "%" : "0%");//完成率
                    studyProgressTv.setText("");
                    attendanceTv.setText("");
                    attendanceRateTv.setText(result.getPubEffectSumTime() != null ? CommonUtil.formatHoursMinutesSeconds(result.getPubEffectSumTime()) : "0");//学习时长
                    proportionTv.setText("");
                    proportionRateTv.setText(!TextUtils.isEmpty(result.getPubRank()) ? result.getPubRank() : "0");//排名
                    break;
            }
        }
    }

    /**
     * Hides the study data section whatever the message is.
     */
    @Override
    public void showWarning(String message) {
        studyDataLayout.setVisibility(View.GONE);
    }

    /**
     * 展示排行榜榜单
     *
     * @param result 付费课程的排行榜数据
     */
    @Override
    public void showPayedCourseRank(PayedCourseRankInfo.Result result) {
        classRankLayout.setVisibility(View.VISIBLE);
        commonRankLayout.setVisibility(View.GONE);
        rankGroupName = result.getGroupName();
        if (TextUtils.isEmpty(rankGroupName)) {
            classRankLayout.setVisibility(View.GONE);
        } else {
            rankCourseNameTv.setText(rankGroupName);
            rankTimeRankTv.setText(!TextUtils.isEmpty(result.getTimeRank()) ? "" + result.getTimeRank() + "" : "--");
            rankProgressRankTv.setText(result.getLearnRateRank() != null ? "" + result.getLearnRateRank() + "" : "--");
        }
    }

    /**
     * Hides the class rank row whatever the message is.
     */
    @Override
    public void showSaveResult(String message) {
        classRankLayout.setVisibility(View.GONE);
    }

    /**
     * 播放任意的CWare
     *
     * @param result 结果
     * @param type   类型
     */
    @Override
    public void playCourseWare(GetTokenBean.Result result, int type) {
        // type echoes the value passed to loadPlayToken: 2 opens the live class with the token and
        // cover image, 4 opens playback with the token. Other values do nothing.
        switch (type) {
            case 2://直播
                PlaybackLauncher.startLiveClass(this, result.getToken(), result.getCwareImg());
                break;
            case 4://回放
                PlaybackLauncher.startPlayback(this, result.getToken());
                break;
        }
    }

    @Override
    public void showCourseWareResult(String message, boolean hasVoice) {

    }

    /**
     * Reply to downloadContract, showing the returned document URL.
     */
    @Override
    public void showDownloadResult(String url) {
        LookTheDocumentActivity.start(this, url);
    }


    /**
     * The activity itself serves as the context for the presenter callbacks and helpers.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 展示学习状态的弹框
     *
     * @param parent      parent 布局
     * @param title       名字
     * @param chapterInfo 下载
     * @param playType    播放类型
     */
    public void showLivePlayDialog(ViewGroup parent, String title, List<VideoDownloadInfo> chapterInfo, final int playType) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_live_chapter_activity, parent, false);
        final DLPopWindow popWindow = new DLPopWindow(popupView, 42);

        TextView mChapterName = (TextView) popupView.findViewById(R.id.dialog_live_chapter_name_tv);
        TextView mPlayOnline = (TextView) popupView.findViewById(R.id.dialog_live_chapter_online_play_tv);
        TextView mPlayVideo = (TextView) popupView.findViewById(R.id.dialog_live_chapter_video_play_tv);
        View mPlayVideoLine = popupView.findViewById(R.id.dialog_live_chapter_video_play_line_view);
        TextView mPlayAudio = (TextView) popupView.findViewById(R.id.dialog_live_chapter_audio_play_tv);
        TextView mCancel = (TextView) popupView.findViewById(R.id.dialog_live_chapter_cancel_tv);

        //设置标题
        mChapterName.setText(title);
        final VideoDownloadInfo info = chapterInfo.get(0);
        // Options are trimmed only when exactly one record exists: video type 2 hides audio, and 4
        // hides video. With several records every option stays.
        if (chapterInfo.size() == 1 && info != null) {
            if (info.getVideoType() == 2) {//只有视频模式
                mPlayAudio.setVisibility(View.GONE);
                mPlayVideoLine.setVisibility(View.GONE);
            } else if (info.getVideoType() == 4) {//只有音频模式
                mPlayVideo.setVisibility(View.GONE);
                mPlayVideoLine.setVisibility(View.GONE);
            }
        }

        mPlayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    ((CourseWarePresenter) presenter).loadPlayToken(info.getRoomId(), info.getCwareId(), playType);
                    popWindow.dismiss();
                    // Online viewing is tracked only for playback (type 4), matching the tracking
                    // done in enterLiveCourse.
                    if (playType == 4) {//回放记录事件
                        StudyTracker.trackLiveStartWatch(1,
                                info.getChapterName(), String.valueOf(info.getVideoId()),
                                info.getVideoName(), "");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //观看视频
        mPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    PlaybackLauncher.startCachePlayback(getContext(), info.getLiveTaskId(), info.getDownLoadPath(), false);
                    popWindow.dismiss();
                    StudyTracker.trackLiveStartWatch(3, info.getChapterName(), String.valueOf(info.getVideoId()),
                            info.getVideoName(), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // Audio reuses the same download path and puts "audio" before the task id, so
                    // the cached player sees a different id from video playback.
                    PlaybackLauncher.startCachePlayback(getContext(), "audio" + info.getLiveTaskId(), info.getDownLoadPath(), true);
                    popWindow.dismiss();
                    StudyTracker.trackLiveStartWatch(3, info.getChapterName(), String.valueOf(info.getVideoId()),
                            info.getVideoName(), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置必要信息，显示在bottom
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting above can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half after showing; the dismiss listener restores full alpha for
        // every way of closing, including the cancel button and outside touches.
        WindowAlphaUtil.setBackgroundAlpha(getContext(), 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(getContext(), 1.0f);
            }
        });
    }
}
