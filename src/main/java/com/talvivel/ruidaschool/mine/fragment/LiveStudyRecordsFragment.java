/*
 * Shows the user's live-class study records as a paged, pull-to-refresh list and opens a record
 * when it is tapped. Records come from StudyRecordPresenter through loadRecords, and the reply
 * lands in showLiveRecords or showError. loadMode, pageNum and pageSize are shared between the
 * refresh, load-more and retry listeners and those callbacks, and they decide whether a reply
 * replaces or extends resultList. A tap first looks for downloaded copies of the room on the
 * database thread, then posts back to the list view. If copies exist it shows the bottom chapter
 * popup; otherwise it goes by the live status, which may request a playback token that returns in
 * showPlaybackToken.
 */
package com.talvivel.ruidaschool.mine.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.adapter.LiveStudyRecordAdapter;
import com.talvivel.ruidaschool.mine.model.entity.StudyLiveRecordBean;
import com.talvivel.ruidaschool.mine.model.entity.StudyVideoRecordBean;
import com.talvivel.ruidaschool.mine.presenter.StudyRecordPresenter;
import com.talvivel.ruidaschool.mine.view.StudyRecordView;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveStudyRecordsFragment extends BasePresenterFragment implements StudyRecordView {

    private LRecyclerView recyclerView;
    private View lineView;
    private RelativeLayout rootView5;
    private LiveStudyRecordAdapter adapter;

    /**
     * Record type read from the arguments; it stays 0 when the fragment has no arguments, and it
     * is handed to the presenter before the first load.
     */
    private int type;
    /**
     * Paging values are sent to loadRecords as strings. Refresh and retry reset them to 1 and 10,
     * and each load-more adds 10 to both, so 1/10 becomes 11/20 and then 21/30.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 0 means the first load, 1 a pull-to-refresh and 2 a load-more; showLiveRecords replaces the
     * list for 0 and 1 and appends for 2.
     */
    private int loadMode = 0;
    /**
     * Backing list handed to the adapter; item-click positions index into it.
     */
    private List<StudyLiveRecordBean.Result> resultList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // Every call site casts presenter to StudyRecordPresenter, so an override of
        // createLivePresenter must return that type or a subclass of it.
        return createLivePresenter();
    }

    public static LiveStudyRecordsFragment newInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        LiveStudyRecordsFragment fragment = new LiveStudyRecordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    protected StudyRecordPresenter createLivePresenter() {
        return new StudyRecordPresenter();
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
        ToastUtil.show(getContext(), message);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //base_layout填充
        initBaseLayout(R.layout.fragment_study_records_layout);
        // Views and the adapter must exist before loadData, because the presenter's reply writes
        // to recyclerView and adapter.
        initViews();
        loadData();
    }

    private void initViews() {
        rootView5 = (RelativeLayout) findViewById(R.id.study_record_rootView);
        lineView = findViewById(R.id.line_view);
        // Kept hidden until showLiveRecords has at least one record to show.
        lineView.setVisibility(View.INVISIBLE);
        recyclerView = (LRecyclerView) findViewById(R.id.fragment_study_records_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        adapter = new LiveStudyRecordAdapter();

        // LRecyclerViewAdapter wraps the plain adapter so the list can show the refresh header and
        // the load-more footer.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);

        setListeners();
    }

    /**
     * Sets the record type once before the first request; refresh, load-more and retry call
     * loadRecords without setting the type again.
     */
    private void loadData() {
        ((StudyRecordPresenter)presenter).setRecordType(type);
        ((StudyRecordPresenter)presenter).loadRecords(String.valueOf(pageNum),String.valueOf(pageSize));
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh() {
                loadMode = 1;
                pageNum = 1;
                pageSize = 10;
                ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
                loadMode = 2;
                // Grows both values by 10, e.g. from 1/10 to 11/20; showError takes the step back
                // if the request fails.
                pageNum += 10;
                pageSize += 10;
                ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps whose position is past the end of resultList or whose entry is
                // null.
                if (resultList != null && resultList.size() > position) {
                    if (resultList.get(position) != null) {
                        StudyLiveRecordBean.Result record = resultList.get(position);
                        // Clears any player state for this courseware, then fills the global
                        // player data, turning an empty room name or image into "".
                        PlayerUtils2.exitPlayer(getContext(), String.valueOf(record.getCwareId()));
                        PlayerGlobalParames.getInstance().setPlayerMustData(
                                String.valueOf(record.getCwareId()),
                                !TextUtils.isEmpty(record.getRoomName()) ? record.getRoomName() : "",
                                2,
                                !TextUtils.isEmpty(record.getCwareImg()) ? record.getCwareImg() : "",
                                !TextUtils.isEmpty(record.getAppSquareImg()) ? record.getAppSquareImg() : "");
                        checkLiveRecord(record);
                    }
                }
            }
        });
    }

    /**
     * The download lookup runs on the DBThreadUtil thread; its result is posted back through
     * recyclerView so that the dialog, toasts and presenter calls run on the UI thread.
     */
    private void checkLiveRecord(StudyLiveRecordBean.Result record){
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Looks up local downloads for the current user and this room; the trailing 1 is
                // passed through as given.
                List<VideoDownloadInfo> videoDownloadInfoByRoomId = PlayerDataBase.getInstance().getDownloadDao().getVideoDownloadInfoByRoomId(PageExtra.getUid(), record.getRoomId(), 1);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any download at all opens the chapter popup, but only when the live
                        // status is known; with a null status the tap does nothing.
                        if (videoDownloadInfoByRoomId != null && videoDownloadInfoByRoomId.size() > 0) {
                            if (record.getLiveStatus() != null) {
                                showChapterDialog(rootView5,record.getRoomName(),videoDownloadInfoByRoomId, record.getLiveStatus());
                            }
                        } else {
                            // With no download, the status picks the action: 1 gives a
                            // not-yet-open toast, 2 and 4 request a playback token, 3 gives a
                            // replay-in-progress toast, and null or any other value does nothing.
                            Integer liveStatus = record.getLiveStatus();
                            if (liveStatus == null)
                                return;
                            switch (liveStatus) {
                                case 1:
                                    ToastUtil.show(getContext(), getString(R.string.live_is_no_open_course));
                                    break;
                                case 2:
                                case 4:
                                    ((StudyRecordPresenter) presenter).loadPlaybackToken(record.getRoomId(), String.valueOf(record.getCwareId()), record.getLiveStatus());
                                    if (record.getLiveStatus() == 4) {
                                    }
                                    break;
                                case 3:
                                    ToastUtil.show(getContext(), getString(R.string.live_replay_is_making));
                                    break;
                            }
                        }
                    }
                });
            }
        }, 0);
    }

    @Override
    public void showLiveRecords(StudyLiveRecordBean response) {
        // A load-more that returns null or an empty page leaves the list as it is. A first load or
        // refresh that returns null empties the list.
        List<StudyLiveRecordBean.Result> result = response.getResult();
        switch (loadMode) {
            case 0:
            case 1:
                resultList.clear();
                if (result != null) {
                    resultList.addAll(result);
                }
                break;
            case 2:
                if (result != null && result.size() > 0) {
                    resultList.addAll(result);
                }
                break;
        }

        adapter.setData(resultList);
        // Stops the refresh or load-more indicator, using the current total size.
        recyclerView.refreshComplete(resultList.size());
        // An empty list shows the shared error view with no text and no retry button.
        if (resultList.size() <= 0) {
            lineView.setVisibility(View.INVISIBLE);
            showErrorView("", false);
        } else {
            commonErrorView.hideView();
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideoRecords(StudyVideoRecordBean response) {
    }

    @Override
    public void showError(String errText) {
        recyclerView.refreshComplete(resultList.size());
        // Reverting the paging step means a failed load-more from 11/20 to 21/30 goes back to
        // 11/20.
        if (loadMode == 2) {
            // The next load-more asks again for the rows this one did not get.
            pageNum -= 10;
            pageSize -= 10;
        }
        // showError only reverts paging for load-more; a failed refresh or first load leaves the
        // list unchanged.
        showErrorView(errText, false);
    }

    @Override
    public void showPlaybackToken(GetTokenBean.Result resultBean, int status) {
        // status is the value that was given to loadPlaybackToken: 2 starts the live class with
        // the token and courseware image, 4 starts playback with reporting, and any other value is
        // ignored.
        switch (status) {
            case 2:
                PlaybackLauncher.startLiveClass(getContext(), resultBean.getToken(),resultBean.getCwareImg());
                break;
            case 4:
                PlaybackLauncher.startPlaybackWithReport(getContext(), resultBean.getToken());
                break;
        }
    }

    /**
     * Registers the retry listener again each time the view is shown. Retry resets paging to 1/10
     * but leaves loadMode as it was, so the reply is handled in whatever mode was last set.
     */
    public void showErrorView(String errText, boolean showRetry) {
        commonErrorView.setErrText(errText);
        commonErrorView.showRetryBtn(showRetry);
        commonErrorView.showView();
        commonErrorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNum = 1;
                pageSize = 10;
                ((StudyRecordPresenter) presenter).loadRecords(String.valueOf(pageNum), String.valueOf(pageSize));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Expects a non-empty infos list and uses only its first entry. When there is exactly one
     * download, video type 2 hides the audio option and type 4 hides the video option, each along
     * with the divider; otherwise all three play options stay visible.
     */
    public void showChapterDialog(ViewGroup viewGroup, String title, List<VideoDownloadInfo> infos,int playType) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_live_chapter_activity, viewGroup, false);
        DLPopWindow popWindow = new DLPopWindow(dialogView, 42);
        TextView nameTv = (TextView) dialogView.findViewById(R.id.dialog_live_chapter_name_tv);
        TextView onlineTv = (TextView) dialogView.findViewById(R.id.dialog_live_chapter_online_play_tv);
        TextView videoTv = (TextView) dialogView.findViewById(R.id.dialog_live_chapter_video_play_tv);
        View lineView = dialogView.findViewById(R.id.dialog_live_chapter_video_play_line_view);
        TextView audioTv = (TextView) dialogView.findViewById(R.id.dialog_live_chapter_audio_play_tv);
        TextView cancleTv = (TextView) dialogView.findViewById(R.id.dialog_live_chapter_cancel_tv);
        nameTv.setText(title);
        VideoDownloadInfo downloadInfo = infos.get(0);
        if(infos.size()==1 && downloadInfo!=null){
            if(downloadInfo.getVideoType()==2){
                audioTv.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }else if(downloadInfo.getVideoType()==4){
                videoTv.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        }
        // Online play asks for a token using the download's room and courseware ids; the reply
        // reaches showPlaybackToken with playType, and only playType 4 is tracked here.
        onlineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadInfo!=null){
                    ((StudyRecordPresenter) presenter).loadPlaybackToken(
                            downloadInfo.getRoomId(),
                            downloadInfo.getCwareId(), playType);
                    popWindow.dismiss();
                    if (playType == 4) {
                        StudyTracker.trackLiveStartWatch(1, downloadInfo.getChapterName(), String.valueOf(downloadInfo.getVideoId()), downloadInfo.getVideoName(),"");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        audioTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadInfo != null) {
                    // Audio playback uses the live task id with an "audio" prefix and the true
                    // flag, while video playback uses the bare id and false, so the two are
                    // launched under different keys.
                    PlaybackLauncher.startCachePlayback(getContext(), "audio" + downloadInfo.getLiveTaskId(), downloadInfo.getDownLoadPath(), true);
                    popWindow.dismiss();
                    StudyTracker.trackLiveStartWatch(3, downloadInfo.getChapterName(), String.valueOf(downloadInfo.getVideoId()), downloadInfo.getVideoName(),"");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        videoTv .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadInfo != null) {
                    PlaybackLauncher.startCachePlayback(getContext(), downloadInfo.getLiveTaskId(), downloadInfo.getDownLoadPath(), false);
                    popWindow.dismiss();
                    StudyTracker.trackLiveStartWatch(3, downloadInfo.getChapterName(), String.valueOf(downloadInfo.getVideoId()), downloadInfo.getVideoName(),"");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup dismiss it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
        // Dims the window to half while the popup is showing; the dismiss listener restores full
        // opacity, however the popup is closed.
        WindowAlphaUtil.setAlpha(getContext(), 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setAlpha(getContext(), 1.0f);
            }
        });
    }
}
