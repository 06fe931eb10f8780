/*
 * Shows one button per playback line and keeps their selected state matched to the
 * PlayBackLineBean flags. updateLinesView discards and rebuilds every button on each call, so no
 * stale buttons survive a list change. A click on an unselected line clears all flags, marks the
 * clicked bean and passes both the previous and the new line to the listener. switchLine selects
 * by key without notifying anyone.
 */
package com.tortavo.xyandroidplayskd.view.playset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tortavo.classcommonlib.ui.button.CommonBlackButton;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.bean.PlayBackLineBean;
import com.tortavo.xyandroidplayskd.view.playset.OnLiveLineSetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveLineSetView extends BaseLinearLayout {
    private OnLiveLineSetViewListener onLiveLineSetViewListener;
    private List<PlayBackLineBean> lineBeanList;
    private List<CommonBlackButton> lineBtnList;
    private ViewGroup linesContainer;//清晰度线路选择列表容器

    public void setOnLiveLineSetViewListener(OnLiveLineSetViewListener onLiveLineSetViewListener) {
        this.onLiveLineSetViewListener = onLiveLineSetViewListener;
    }

    public LiveLineSetView(Context context) {
        super(context);
    }

    public LiveLineSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLineSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        linesContainer = (ViewGroup) bindViewId(R.id.line_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_liveline_set1;
    }

    @Override
    protected void initData() {
        updateLinesView();
    }

    /**
     * Keeps the caller's list as is. Passing null leaves the old buttons on screen, because
     * updateLinesView returns before rebuilding.
     */
    public void setLineBeanList(List<PlayBackLineBean> lineBeanList) {
        this.lineBeanList = lineBeanList;
        updateLinesView();
    }

    public void updateLinesView() {
        // Any exception here is printed and swallowed, so the row may be left only partly built.
        try {
            if (linesContainer == null || lineBeanList == null) {
                return;
            }
            // Rebuilds on every call, including the one a click triggers, so the clicked button
            // itself is replaced by a new one.
            createLineBtnList();
            for (int i = 0; i < lineBeanList.size(); i++) {
                PlayBackLineBean cls_video_line_item = lineBeanList.get(i);
                lineBtnList.get(i).setSelected(cls_video_line_item.isSelected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLineBtnList() {
        lineBtnList = new ArrayList<>();
        linesContainer.removeAllViews();
        for (int i = 0; i < lineBeanList.size(); i++) {
            CommonBlackButton btn = new CommonBlackButton(getContext());
            btn.setText(lineBeanList.get(i).getTitle());
            lineBtnList.add(btn);
            linesContainer.addView(btn);
            btn.setTag(i);
            // Each button is a fixed 44dp square with 20dp to its right, converted to pixels for
            // the screen density.
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(DensityUtil.dp2px(getContext(), 44), DensityUtil.dp2px(getContext(), 44));
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 20);
            btn.setLayoutParams(layoutParams);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) (v.getTag());
                    // Guards against a tag beyond the current list, which can happen if the list
                    // shrinks before the buttons are rebuilt.
                    if (lineBeanList.size() <= index) {//容错
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    PlayBackLineBean cls_video_line_item = lineBeanList.get(index);
                    if (cls_video_line_item.isSelected()) {//如果已经是选中状态了
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Read before the reset so the listener can learn which line was left. It is
                    // null when nothing was selected.
                    PlayBackLineBean lastLine = getLineSelected();

                    reSetLineSelected();//置空选中
                    cls_video_line_item.setSelected(true);

                    if (null != onLiveLineSetViewListener) {
                        // Runs before the buttons are redrawn, while the beans already hold the
                        // new selection.
                        onLiveLineSetViewListener.onLineClick(lastLine, cls_video_line_item);
                    }
                    updateLinesView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 重置线路选中,将所以选中设为false
     */
    public void reSetLineSelected() {
        for (int i = 0; i < lineBeanList.size(); i++) {
            if (lineBeanList.get(i).isSelected()) {
                lineBeanList.get(i).setSelected(false);
            }
        }
    }

    /**
     * 获取线路选中
     *
     * @return 线路
     */
    public PlayBackLineBean getLineSelected() {
        for (int i = 0; i < lineBeanList.size(); i++) {
            if (lineBeanList.get(i).isSelected()) {
                return lineBeanList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first bean whose key equals the given one, or null; a null argument matches
     * nothing.
     */
    private PlayBackLineBean getLineByKey(String key) {
        for (int i = 0; i < lineBeanList.size(); i++) {
            if (lineBeanList.get(i).getKey().equals(key)) {
                return lineBeanList.get(i);
            }
        }
        return null;
    }

    /**
     * An unknown key still clears every flag, leaving no line selected.
     */
    public void switchLine(String key) {
        reSetLineSelected();
        PlayBackLineBean line = getLineByKey(key);
        if (line != null) {
            line.setSelected(true);
        }
        updateLinesView();
    }
}
