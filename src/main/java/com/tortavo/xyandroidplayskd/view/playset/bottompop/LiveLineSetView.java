/*
 * Builds a row of buttons, one per line bean in a caller-supplied list, and keeps the selection in
 * the beans' own selected flags rather than in the view. Every update removes and recreates all
 * buttons, then marks each one selected from its bean. A click moves the flag to the clicked bean,
 * tells the listener the old and new beans, and rebuilds. switchLine does the same by key without
 * notifying.
 */
package com.tortavo.xyandroidplayskd.view.playset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tortavo.classcommonlib.ui.button.CommonButton;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.bean.PlayBackLineBean;
import com.tortavo.xyandroidplayskd.view.playset.OnLiveLineSetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveLineSetView extends BaseLinearLayout {
    private ViewGroup linesContainer;
    /**
     * Held by reference: selection changes are written into these beans, so the caller's list sees
     * them.
     */
    private List<PlayBackLineBean> lineBeanList;
    /**
     * Index i here always pairs with index i in lineBeanList, because both are rebuilt together.
     */
    private List<CommonButton> lineBtnList;
    private OnLiveLineSetViewListener onLiveLineSetViewListener;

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
        setGravity(Gravity.CENTER_VERTICAL);
        linesContainer = (ViewGroup) bindViewId(R.id.line_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_liveline_set;
    }

    @Override
    protected void initData() {
        updateLinesView();
    }

    public void setLineBeanList(List<PlayBackLineBean> lineBeanList) {
        // Keeps the caller's list and redraws at once; if the views are not bound yet, initData
        // draws it later.
        this.lineBeanList = lineBeanList;
        updateLinesView();
    }

    /**
     * Any exception, for example a null bean, is caught and printed, leaving the row as far as it
     * got.
     */
    public void updateLinesView() {
        try {
            if (linesContainer == null) return;
            if (lineBeanList == null) return;
            // Recreating the buttons first guarantees lineBtnList has exactly lineBeanList.size()
            // entries for the loop below.
            createLineBtnList();
            for (int i = 0; i < lineBeanList.size(); i++) {
                PlayBackLineBean lineBean = lineBeanList.get(i);
                lineBtnList.get(i).setSelected(lineBean.isSelected());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLineBtnList() {
        // Clearing first stops repeated updates from stacking duplicate buttons.
        linesContainer.removeAllViews();
        int btnH = DensityUtil.getDimensSize(getContext(), R.dimen.commonbtn_h);
        int btnW = DensityUtil.getDimensSize(getContext(), R.dimen.commonbtn_w);
        lineBtnList = new ArrayList<>();
        for (int i = 0; i < lineBeanList.size(); i++) {
            CommonButton commonButton = new CommonButton(getContext());
            commonButton.setText(lineBeanList.get(i).getTitle());
            lineBtnList.add(commonButton);
            linesContainer.addView(commonButton);
            // Every button gets the same fixed width and height from dimension resources, plus a
            // left margin that spaces them apart.
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(btnW, btnH);
            layoutParams.leftMargin = DensityUtil.getDimensSize(getContext(), R.dimen.commonbtn_marginleft);
            commonButton.setLayoutParams(layoutParams);
            // The tag stores the list index, which the click handler reads back to find its bean.
            commonButton.setTag(i);
            commonButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // Ignores a click whose stored index no longer fits the list, e.g. index 3
                    // after the list shrank to 2 without a redraw.
                    if (lineBeanList.size() <= tag) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    PlayBackLineBean playBackLineBean = lineBeanList.get(tag);
                    // Clicking the line that is already selected changes nothing and does not
                    // notify.
                    if (playBackLineBean.isSelected()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Captured before the reset clears every flag; it is null if nothing was
                    // selected.
                    PlayBackLineBean oldPlaySelPlayBackLineBean = getLineSelected();
                    reSetLineSelected();
                    playBackLineBean.setSelected(true);
                    if (onLiveLineSetViewListener != null) {
                        onLiveLineSetViewListener.onLineClick(oldPlaySelPlayBackLineBean, playBackLineBean);
                    }
                    // Rebuilds all buttons, including the one whose handler is running, so the
                    // highlight follows the new flags.
                    updateLinesView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Clears every flag but does not redraw; callers must call updateLinesView afterwards.
     */
    public void reSetLineSelected() {
        for (int i = 0; i < lineBeanList.size(); i++) {
            PlayBackLineBean lineBean = lineBeanList.get(i);
            if (lineBean.isSelected()) {
                lineBean.setSelected(false);
            }
        }
    }

    /**
     * Returns the first selected bean in list order, or null when none is selected.
     */
    public PlayBackLineBean getLineSelected() {
        for (int i = 0; i < lineBeanList.size(); i++) {
            PlayBackLineBean lineBean = lineBeanList.get(i);
            if (lineBean.isSelected()) {
                return lineBean;
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first bean whose key equals lineKey, or null.
     */
    private PlayBackLineBean getLineByKey(String lineKey) {
        for (int i = 0; i < lineBeanList.size(); i++) {
            PlayBackLineBean lineBean = lineBeanList.get(i);
            if (lineBean.getKey().equals(lineKey)) {
                return lineBean;
            }
        }
        return null;
    }

    /**
     * Programmatic switch with no listener call; an unknown key leaves no line selected after the
     * reset.
     */
    public void switchLine(String lineKey) {
        reSetLineSelected();
        PlayBackLineBean lineBean = getLineByKey(lineKey);
        if (lineBean != null) lineBean.setSelected(true);
        updateLinesView();
    }
}
