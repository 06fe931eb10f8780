/*
 * Shows a course's chapters in a bottom sheet as an expandable list of audio items and lets the
 * user pick one to play. The host passes the chapter list through setChapters and the current
 * position through selectVideo. onCreateDialog then builds the list and, if chapters are already
 * set, loads them, opens the first group and highlights the current item. A tap on a child is
 * throttled, refused when offline, highlighted in the adapter and passed to the hosting
 * CourseAudioPlayerActivity as a group and child index. The sheet stays fully expanded and cannot
 * be swiped or cancelled away, so its close button dismisses it.
 */
package com.talvivel.ruidaschool.player.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.activity.CourseAudioPlayerActivity;
import com.talvivel.ruidaschool.player.adpter.AudioPlayerCatalogRecyclerViewAdapter;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class AudioPlayerListSheetDialog extends BottomSheetDialogFragment{
    /*需要显示的章节数据*/
    List<CourseCwareChapterBean> chapters;
    /**
     * Index of the current chapter, with videoIndex below it for the item within that chapter.
     * Both are resolved with get whenever the adapter and chapters exist, so they must be valid
     * positions in chapters.
     */
    private int chapterIndex;
    private int videoIndex;
    private RecyclerViewExpandableItemManager expandableManager;
    private AudioPlayerCatalogRecyclerViewAdapter catalogAdapter;

    private RecyclerView.Adapter adapter;
    private DLLinearLayoutManager layoutManager;
    private String videoId;
    public AudioPlayerListSheetDialog() {    }
    //  弹窗构造方法
    public AudioPlayerListSheetDialog(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //  加载弹窗布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.audio_player_list_dialog_bottom_sheet, null);
        dialog.setContentView(view);
        initViews(view);
        // Clears the sheet container's background so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelling turned off, back presses and touches outside the sheet do not dismiss
        // it.
        setCancelable(false);
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        //  控制BottomSheet的点击,滑动属性
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Forces the fully expanded state and turns off dragging, so the user cannot swipe
                // the sheet down and must use the close button.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setDraggable(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the visibility change to the analytics tracker. The overrides at the end of the
        // class do the same for pause, resume, view creation and the visible hint.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    /*控制列表点击交互
     */
    private void initViews(View view) {
        TextView bottomSheetTitleTv = view.findViewById(R.id.edit_sale_name_title_tv);
        //  列表高度为屏幕高度的一半
        RecyclerView catalogRv = view.findViewById(R.id.audio_player_list_rv);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) catalogRv.getLayoutParams();
        // For example, a screen 1920 pixels high gives a list 960 pixels high.
        int screenHeight = WindowAlphaUtil.getScreenHeight(getContext());
        linearParams.height = screenHeight / 2;
        catalogRv.setLayoutParams(linearParams);
        TextView bottomSheetCloseTv = view.findViewById(R.id.audio_player_close_tv);
        TextView netHintTv = view.findViewById(R.id.audio_player_list_no_net_hint_tv);
        // Connectivity is checked once, when the views are built, and the hint is not refreshed if
        // the network changes while the sheet is open.
        if (!NetworkSettings.isConnected()) {
            netHintTv.setVisibility(View.VISIBLE);
        } else {
            netHintTv.setVisibility(View.GONE);
        }
        bottomSheetCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  收起弹窗
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //  controlAdapter
        this.expandableManager = new RecyclerViewExpandableItemManager(null);
        layoutManager = new DLLinearLayoutManager(getContext());
        catalogRv.setLayoutManager(this.layoutManager);
        this.catalogAdapter = new AudioPlayerCatalogRecyclerViewAdapter();
        ((SimpleItemAnimator) catalogRv.getItemAnimator()).setSupportsChangeAnimations(false);
        //  adapter 包装
        this.adapter = this.expandableManager.createWrappedAdapter(this.catalogAdapter);
        catalogRv.setAdapter(this.adapter);
        //  设置拦截事件
        this.expandableManager.attachRecyclerView(catalogRv);
        //dialog只支持单层group折叠
        this.expandableManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // Collapses every other group when one expands, so at most one chapter is open at
                // a time. For example, opening group 2 collapses groups 0, 1, 3 and any after
                // them.
                for (int i = 0; i < expandableManager.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        expandableManager.collapseGroup(i);
                    }
                }

            }
        });

        this.catalogAdapter.setOnChildClickListener(new ChapterItemClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                //  防止快速点击
                if (!ClickThrottle.isIntervalElapsed())
                    return;
                // Throttled and offline taps return before anything changes, so the highlight
                // moves only when playback is requested.
                if (!NetworkSettings.isConnected()) {
                    ToastUtil.showToast(getContext(), "请连接网络");
                    return;
                }
                if (catalogAdapter != null) {
                    // Highlights the tapped item by its video id, read from chapters at the same
                    // group and child positions that the adapter reports.
                    catalogAdapter.setSelectedVideoId(String.valueOf(chapters.get(groupPosition).getVideoList().get(childPosition).getVideoId()));
                }
                //  跳转播放音频
                if (getActivity() != null && getActivity() instanceof CourseAudioPlayerActivity) {
                    ((CourseAudioPlayerActivity) getActivity()).playChapterVideo(groupPosition, childPosition);
                }
            }
        });
        // Without chapters the list stays empty even though listeners are attached, and a later
        // setChapters does not reach the adapter.
        if (chapters == null)
            return;

        this.catalogAdapter.setChapters(chapters);
        // Opens the first chapter by default, which needs at least one chapter.
        this.expandableManager.expandGroup(0);
        // set selected video item
        if (catalogAdapter != null) {
            // Applies the position stored by an earlier selectVideo call. If none was stored, it
            // falls back to the first item of the first chapter.
            catalogAdapter.setSelectedVideoId(String.valueOf(chapters.get(chapterIndex).getVideoList().get(videoIndex).getVideoId()));
        }
    }

    public void setChapters(List<CourseCwareChapterBean> chapters) {
        // Only stores the list, which is loaded into the adapter when initViews runs, so this must
        // be called before the dialog is created.
        this.chapters = chapters;
    }

    public void selectVideo(int chapterIndex, int videoIndex) {
        this.chapterIndex = chapterIndex;
        this.videoIndex = videoIndex;
        // Before the views exist, the indexes are only stored and are applied later in initViews.
        // Afterwards the highlight moves at once.
        if (catalogAdapter != null && chapters != null) {
            catalogAdapter.setSelectedVideoId(String.valueOf(chapters.get(chapterIndex).getVideoList().get(videoIndex).getVideoId()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
