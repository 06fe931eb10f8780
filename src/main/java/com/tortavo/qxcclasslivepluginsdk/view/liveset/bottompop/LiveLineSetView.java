/*
 * Builds one selectable button per streaming line and keeps button selection in step with each
 * Line's isSelect flag. The Line objects own the selection, and the buttons only mirror it through
 * updateLinesView. A tap on an unselected line moves the selection and tells the listener the old
 * and new lines, while switchLine moves it without notifying. Buttons are tied to lines by
 * position, through the index stored as each button's tag.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.bottompop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classcommonlib.ui.button.CommonButton;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnLiveLineSetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 线路控制设置
 */
public class LiveLineSetView extends BaseLinearLayout {
    private ViewGroup linesContainer;

    /**
     * Matches lineBeanList by index. Null means the buttons for the current list have not been
     * built yet.
     */
    private List<CommonButton> lineBtnList;

    private List<Line> lineBeanList;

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
        return R.layout.view_liveline_set;
    }

    @Override
    protected void initData() {
        updateLinesView();
    }

    public void setLineBeanList(List<Line> lineBeanList) {
        this.lineBeanList = lineBeanList;
        // lineBtnList is only ever created while linesContainer is bound, so this removal never
        // meets a null container. Setting it to null makes updateLinesView build fresh buttons for
        // the new list.
        if (lineBtnList != null) {
            for (CommonButton btn : lineBtnList) {
                linesContainer.removeView(btn);
            }
            lineBtnList = null;
        }
        updateLinesView();
    }

    public void updateLinesView() {
        if (linesContainer == null || lineBeanList == null) return;
        // Buttons are built once per list. setLineBeanList removes the old buttons, so a new list
        // gets buttons with its own size and titles.
        if (lineBtnList == null) {
            createLineBtnList();
        }
        // Needs one button per line. If the same line list grows without going through
        // setLineBeanList, get(i) on the shorter button list throws.
        for (int i = 0; i < lineBeanList.size(); i++) {
            Line lineBean = lineBeanList.get(i);
            CommonButton btn = lineBtnList.get(i);
            btn.setSelected(lineBean.isSelect());
        }
    }

    private void createLineBtnList() {
        // Every button gets the same fixed width and height from dimension resources plus a left
        // margin, so the buttons line up in the container in list order.
        int height = DensityUtil.getDimensSize(getContext(), com.tortavo.xyandroidplayskd.R.dimen.commonbtn_h);
        int width = DensityUtil.getDimensSize(getContext(), com.tortavo.xyandroidplayskd.R.dimen.commonbtn_w);
        lineBtnList = new ArrayList<>();
        for (int i = 0; i < lineBeanList.size(); i++) {
            CommonButton btn = new CommonButton(getContext());
            btn.setText(lineBeanList.get(i).getTitle());
            lineBtnList.add(btn);
            linesContainer.addView(btn);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(width, height);
            layoutParams.leftMargin = DensityUtil.getDimensSize(getContext(), com.tortavo.xyandroidplayskd.R.dimen.commonbtn_marginleft);
            btn.setLayoutParams(layoutParams);
            // The tag holds the position, so the shared click logic can find its Line. The lookup
            // uses the current lineBeanList field.
            btn.setTag(i);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    Line line = lineBeanList.get(index);
                    // Tapping the line that is already selected only records the click. With A
                    // selected and B tapped: old is A, all flags are cleared, B is set, the
                    // listener gets (A, B) and the buttons refresh. old is null if nothing was
                    // selected before.
                    if (line.isSelect()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Line oldLineBean = getLineSelected();
                    reSetLineSelected();
                    line.setSelect(true);
                    if (onLiveLineSetViewListener != null)
                        onLiveLineSetViewListener.onLineClick(oldLineBean, line);
                    updateLinesView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * 重置选中的线路
     */
    public void reSetLineSelected() {
        // Works directly on lineBeanList, so a list must have been set before this is called.
        for (int i = 0; i < lineBeanList.size(); i++) {
            if (lineBeanList.get(i).isSelect())
                lineBeanList.get(i).setSelect(false);
        }
    }

    public Line getLineSelected() {
        // Returns the first selected line. Returns null when none is selected or the list is
        // empty.
        for (int i = 0; i < lineBeanList.size(); i++) {
            if (lineBeanList.get(i).isSelect()) {
                return lineBeanList.get(i);
            }
        }
        return null;
    }

    private Line getLineByKey(String key) {
        for (int i = 0; i < lineBeanList.size(); i++) {
            Line line = lineBeanList.get(i);
            // Each line's key must be non-null, since equals is called on it. A null key argument
            // matches nothing and the method returns null.
            if (line.getKey().equals(key))
                return line;
        }
        return null;
    }

    /**
     * Unlike a tap, this does not call the listener. An unknown key still clears every flag, so no
     * button is left selected.
     */
    public void switchLine(String key) {
        reSetLineSelected();
        Line line = getLineByKey(key);
        if (line != null)
            line.setSelect(true);
        updateLinesView();
    }


}
