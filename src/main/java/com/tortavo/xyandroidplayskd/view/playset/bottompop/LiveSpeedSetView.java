/*
 * Shows a row of speed buttons, one per SpeedBean, and keeps each button's selected state matched
 * to the bean at the same position. setLineBeanList stores the list and drops any old buttons, and
 * updateLinesView builds buttons when none exist, then copies the beans' selected flags onto them.
 * A click or switchLine clears every bean's flag, marks one bean and re-runs updateLinesView. Only
 * a click on an unselected button reports the index and the bean's value to the listener. The
 * selection lives in the caller's beans, which are changed in place.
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
import com.tortavo.xyandroidplayskd.bean.SpeedBean;
import com.tortavo.xyandroidplayskd.view.playset.OnLiveSpeedSetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveSpeedSetView extends BaseLinearLayout {
    private OnLiveSpeedSetViewListener onLiveSpeedSetViewListener;
    /**
     * Caller-supplied beans whose selected flags hold the selection; button i mirrors bean i.
     */
    private List<SpeedBean> lineBeanList;
    /**
     * Null means no buttons exist yet, so the next render must build them.
     */
    private List<CommonButton> lineBtnList;
    private ViewGroup linesContainer;//倍速选择列表容器

    public void setOnLiveSpeedSetViewListener(OnLiveSpeedSetViewListener onLiveSpeedSetViewListener) {
        this.onLiveSpeedSetViewListener = onLiveSpeedSetViewListener;
    }

    public LiveSpeedSetView(Context context) {
        super(context);
    }

    public LiveSpeedSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSpeedSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        linesContainer = (ViewGroup) bindViewId(R.id.line_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_play_livespeed_set;
    }

    @Override
    protected void initData() {
        updateLinesView();
    }

    public void setLineBeanList(List<SpeedBean> lineBeanList) {
        this.lineBeanList = lineBeanList;
        // A non-null button list means buttons from an earlier list are on screen. Removing them
        // and nulling the list forces a rebuild, so a list of a different length never reuses
        // stale buttons. Passing null clears the row and shows nothing.
        if (lineBtnList != null) {
            linesContainer.removeAllViews();
            lineBtnList = null;
        }
        updateLinesView();
    }

    public void updateLinesView() {
        // Before the container is bound, or while no list is set, this does nothing. The list is
        // still kept and is shown on a later call.
        if (linesContainer == null || lineBeanList == null) {
            return;
        }
        // Buttons are built on the first render of each list. Later calls only copy each bean's
        // selected flag onto the button at the same index.
        if (null == lineBtnList) {
            createLineBtnList();
        }
        for (int i = 0; i < lineBeanList.size(); i++) {
            SpeedBean cls_speed_rate_type_item = lineBeanList.get(i);
            lineBtnList.get(i).setSelected(cls_speed_rate_type_item.isSelected());
        }
    }

    private void createLineBtnList() {
        int commonbtn_h = DensityUtil.getDimensSize(getContext(), R.dimen.commonbtn_h);
        int commonbtn_w = DensityUtil.getDimensSize(getContext(), R.dimen.commonbtn_w);
        lineBtnList = new ArrayList<>();
        for (int i = 0; i < lineBeanList.size(); i++) {
            CommonButton btn = new CommonButton(getContext());
            btn.setText(lineBeanList.get(i).getShowValue());
            lineBtnList.add(btn);
            linesContainer.addView(btn);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(commonbtn_w, commonbtn_h);
            // Every button, the first included, gets the same left margin, so the row starts
            // indented by one margin.
            layoutParams.leftMargin = DensityUtil.getDimensSize(getContext(), R.dimen.commonbtn_marginleft);
            btn.setLayoutParams(layoutParams);
            btn.setTag(i);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) (v.getTag());
                    SpeedBean cls_speed_rate_type_item = lineBeanList.get(index);
                    // Clicking the speed that is already selected only records the click, and the
                    // listener is not told again.
                    if (cls_speed_rate_type_item.isSelected()) {//如果已经是选中状态了
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    reSetLineSelected();//置空选中
                    cls_speed_rate_type_item.setSelected(true);
                    if (onLiveSpeedSetViewListener != null) {
                        // Runs after the flags change but before the buttons are refreshed, so
                        // getLineSelected already returns the new bean here.
                        onLiveSpeedSetViewListener.onClick(index, cls_speed_rate_type_item.getValue());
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
    public SpeedBean getLineSelected() {
        for (int i = 0; i < lineBeanList.size(); i++) {
            if (lineBeanList.get(i).isSelected()) {
                return lineBeanList.get(i);
            }
        }
        return null;
    }

    private SpeedBean getLineByIndex(int index) {
        if (index >= 0 && index < lineBeanList.size()) {
            return lineBeanList.get(index);
        } else {
            return null;
        }
    }

    /**
     * Selects by position without calling the listener. getLineByIndex returns null outside
     * 0..size-1, yet every flag is still cleared, so switchLine(5) on three beans leaves no speed
     * selected.
     */
    public void switchLine(int index) {
        reSetLineSelected();
        SpeedBean line = getLineByIndex(index);
        if (line != null) {
            line.setSelected(true);
        }
        updateLinesView();
    }

}
