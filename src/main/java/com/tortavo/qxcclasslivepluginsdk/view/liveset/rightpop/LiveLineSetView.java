/*
 * Builds a row of square buttons, one per Line in a list supplied by the caller, and keeps each
 * button's selected state in step with its Line's isSelect flag. setLineBeanList replaces the list
 * and discards the old buttons. updateLinesView creates buttons on demand and copies the selection
 * flags onto them by index. Tapping an unselected button clears all flags, selects the tapped Line
 * and reports the previous and new lines to the listener; switchLine does the same by key without
 * notifying. The Line objects are changed in place, so the caller's list sees the new selection.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.rightpop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classcommonlib.ui.button.CommonBlackButton;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.tortavo.qxcclasslivepluginsdk.view.liveset.OnLiveLineSetViewListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveLineSetView extends BaseLinearLayout {

    private OnLiveLineSetViewListener onLiveLineSetViewListener;

    public void setOnLiveLineSetViewListener(OnLiveLineSetViewListener onLiveLineSetViewListener) {
        this.onLiveLineSetViewListener = onLiveLineSetViewListener;
    }
    /**
     * Parent of the generated buttons, bound from line_container in the layout.
     */
    private ViewGroup linesContainer;

    /**
     * The caller's list; the isSelect flags of its Line objects are changed directly by this view.
     */
    private List<Line> lineBeanList;

    /**
     * Buttons in the same order as lineBeanList; null means none have been built for the current
     * list.
     */
    private List<CommonBlackButton> lineBtnList;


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
        return R.layout.view_liveline_set1;
    }

    @Override
    protected void initData() {

        updateLinesView();
    }

    public void setLineBeanList(List<Line> lineBeanList) {
        this.lineBeanList = lineBeanList;
        // The old buttons are removed and the list is nulled so that updateLinesView builds a
        // fresh set matching the new list's size and titles, rather than indexing stale buttons
        // against new lines.
        if (lineBtnList != null) {
            for (CommonBlackButton btn : lineBtnList) {
                linesContainer.removeView(btn);
            }
            lineBtnList = null;
        }
        updateLinesView();
    }

    public void updateLinesView() {
        // Does nothing until the container is bound and a list is set; initData calls this so that
        // a list supplied before binding is drawn then.
        if (linesContainer != null && lineBeanList != null ) {
            // Buttons are built from the current list and rebuilt when a new list is set, since
            // each Line is paired with lineBtnList by position.
            if (lineBtnList==null){
                createLineBtnList();
            }

            for (int i = 0; i < lineBeanList.size(); i++) {
                Line line = lineBeanList.get(i);
                lineBtnList.get(i).setSelected(line.isSelect());
            }

        }
    }

    private void createLineBtnList() {
        lineBtnList=new ArrayList<>();
        for (int i = 0; i < lineBeanList.size(); i++) {
            CommonBlackButton commonBlackButton = new CommonBlackButton(getContext());
            commonBlackButton.setText(lineBeanList.get(i).getTitle());
            lineBtnList.add(commonBlackButton);
            linesContainer.addView(commonBlackButton);
            // The tag holds the index into lineBeanList, which the click handler reads back.
            commonBlackButton.setTag(i);
            // Each button is 44dp square with a 20dp gap on its right, converted to pixels for the
            // screen density.
            LinearLayoutCompat.LayoutParams layoutParams =
                    new LinearLayoutCompat.LayoutParams(DensityUtil.dp2px(getContext(), 44),
                            DensityUtil.dp2px(getContext(), 44));
            layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 20);
            commonBlackButton.setLayoutParams(layoutParams);
            commonBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    int linePosition = (int) v.getTag();
                    Line line=lineBeanList.get(linePosition);
                    // Tapping the line that is already selected changes nothing and does not call
                    // the listener.
                    if (line.isSelect()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Read before clearing so that the listener gets the old line, or null if none
                    // was selected. Example: with A selected and B tapped, the listener receives
                    // (A, B) and only B stays selected.
                    Line lineSelect=getLineSelected();
                    reSetLineSelected();
                    line.setSelect(true);

                    if (onLiveLineSetViewListener != null) {
                        onLiveLineSetViewListener.onLineClick(lineSelect,line);
                    }
                    updateLinesView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }


    /**
     * Clears isSelect on every line; a list must have been set, since lineBeanList is used without
     * a null check.
     */
    public void reSetLineSelected() {
        for (int i = 0; i <lineBeanList.size() ; i++) {
            if (lineBeanList.get(i).isSelect()){
                lineBeanList.get(i).setSelect(false);
            }
        }
    }

    /**
     * Returns the first selected line in list order, or null when none is selected or the list is
     * empty.
     */
    public Line getLineSelected() {
        for (int i = 0; i <lineBeanList.size() ; i++) {
            if (lineBeanList.get(i).isSelect()){
                return lineBeanList.get(i);
            }
        }
        return null;
    }

    /**
     * The line's key is the receiver of equals, so a null argument matches no line.
     */
    private Line getLineByKey(String key){
        for (int i = 0; i <lineBeanList.size() ; i++) {
            if (lineBeanList.get(i).getKey().equals(key)){
                return  lineBeanList.get(i);
            }
        }
        return null;
    }
    /**
     * Selects the line whose key matches, without notifying the listener; an unknown key leaves
     * every line unselected.
     */
    public void switchLine(String key) {
        reSetLineSelected();
        Line line=getLineByKey(key);
        if (line!=null){
            line.setSelect(true);
        }
        updateLinesView();
    }
}
