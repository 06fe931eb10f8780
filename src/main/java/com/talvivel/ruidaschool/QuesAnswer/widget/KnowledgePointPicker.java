/*
 * Drives a bottom popup where the user narrows a question from course to chapter to knowledge
 * points and gets back the ids plus a hashtag-style label. showPopup inflates the sheet and a
 * first ChapterView for courses, passing this picker as the selection callback. onResultSelected
 * and onChapterSelected then create or reuse ChapterViews for the next level, and the tab row
 * switches which panel is on top. The course, chapter and point choices build up in fields until
 * the finish button reports them through SelectionListener. Dismissing the popup detaches the
 * panels and clears the references, context included.
 */
package com.talvivel.ruidaschool.QuesAnswer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.QuesAnswer.callback.KnowledgeSelectListener;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.mine.widget.SelectAddressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointPicker implements View.OnClickListener, KnowledgeSelectListener {

    private RelativeLayout parentLayout;
    private Context context;
    private LinearLayout popLayout;
    private LinearLayout chapterLayout;
    private LinearLayout pointLayout;
    private TextView chapterText;
    private TextView finishText;
    private TextView pointText;
    private TextView lawText;
    private View closeView;
    private SelectAddressView contentView;

    /**
     * One panel per level, created lazily and reused across selections within a popup; onDismiss
     * sets all three to null.
     */
    private ChapterView lawView,chapterView,pointView;
    private View lawLine;
    private View chapterLine;
    private View pointLine;
    private DLPopWindow popWindow;
    private SelectionListener listener;
    /**
     * Current selection state; a higher-level choice resets the lower levels, and finish turns
     * these fields into the listener's arguments.
     */
    private String courseName = "";
    private String chapterName = "";
    private String tagText = "";
    private String courseId = "";
    private String chapterId = "";
    private String pointIds = "";
    /**
     * Used only to build the course and chapter label when no points are selected.
     */
    private StringBuilder tagBuilder = new StringBuilder();
    /**
     * Points toggled on by onPointSelected, kept in tap order; that order decides the order of ids
     * and tags on finish.
     */
    private List<KnowledgePointBean.ResultBean.ChapterListBean.PointListBean> selectedPoints = new ArrayList<>();


    /**
     * Only stores the anchor layout and context; the views are inflated later in showPopup.
     */
    public KnowledgePointPicker(RelativeLayout root, Context context) {
        this.parentLayout = root;
        this.context = context;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before any click or selection callback, since those use the views and popup created
     * here.
     */
    public void showPopup(List<KnowledgePointBean.ResultBean> list) {
        if(context == null || list == null || list.size() == 0){
            return;
        }
        View view = View.inflate(context, R.layout.chose_knowledge_point_pop_layout, null);
        finishText = (TextView) view.findViewById(R.id.tv_chose_finish);
        popLayout = (LinearLayout) view.findViewById(R.id.ll_knowledge_pop);
        chapterLayout = (LinearLayout) view.findViewById(R.id.ll_knowledge_chapter);
        pointLayout = (LinearLayout) view.findViewById(R.id.ll_knowledge_point);
        closeView = view.findViewById(R.id.iv_closed_pop);
        lawText = (TextView) view.findViewById(R.id.tv_knowledge_law);
        chapterText = (TextView) view.findViewById(R.id.tv_knowledge_chapter);
        pointText = (TextView) view.findViewById(R.id.tv_knowledge_point);
        lawLine = view.findViewById(R.id.view_knowledge_law);
        chapterLine = view.findViewById(R.id.view_knowledge_chapter);
        pointLine = view.findViewById(R.id.view_knowledge_point);

        finishText.setOnClickListener(this);
        closeView.setOnClickListener(this);
        lawText.setOnClickListener(this);
        chapterText.setOnClickListener(this);
        pointText.setOnClickListener(this);
        // The course tab starts highlighted because the course list is the first panel shown.
        lawText.setSelected(true);
        contentView = view.findViewById(R.id.knowledge_point_view);
        // Reused if still present; onDismiss sets it to null, so each popup normally builds a
        // fresh one.
        if(lawView == null){
            lawView = new ChapterView(context);
        }
        lawView.showLawList(list,this);
        contentView.addView(lawView);
        // Three quarters of the screen height, e.g. 1920 gives 1440 px, converted to dp for
        // DLPopWindow, which turns it back into pixels.
        float dp = WindowAlphaUtil.getScreenHeight(context) / 4 * 3;
        int popHeight = (int) CommonUtil.px2dp(context, dp);
        popWindow = new DLPopWindow(view, popHeight, false);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        // Dims the host window behind the sheet; onDismiss and the finish button restore full
        // alpha.
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
                // Removing the views and setting context to null ends this popup's state; a later
                // showPopup on this instance returns at once because context is null.
                contentView.removeAllViews();
                lawView = null;
                chapterView = null;
                pointView = null;
                context = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_closed_pop) {
            // Closing only dismisses; nothing is reported to the listener.
            popWindow.dismiss();

        } else if (viewId == R.id.tv_chose_finish) {
            // With no points chosen, the label comes from courseName and chapterName, for example
            // "#Math  #Algebra", or just "#Math" when chapterName is empty, as on the
            // single-chapter path.
            if (selectedPoints.size() == 0) {
                if (TextUtils.isEmpty(chapterName)) {
                    tagBuilder.append("#").append(courseName);
                }else {
                    tagBuilder.append("#").append(courseName).append("  #").append(chapterName);
                }
                tagText = tagBuilder.toString();
            } else {
                String idPart = "";
                String tag = "";
                // Joins the selected points in tap order: ids P1 and P2 named A and B give
                // pointIds "P1,P2" and tagText "#A  #B". Both are appended onto whatever the
                // fields already hold.
                for (int i = 0; i < selectedPoints.size(); i++) {

                    if (i == 0) {
                        idPart = selectedPoints.get(i).getPointID();
                        tag = "#" + selectedPoints.get(i).getPointName();
                    } else {
                        idPart = ("," + selectedPoints.get(i).getPointID());
                        tag = ("  #" + selectedPoints.get(i).getPointName());
                    }
                    pointIds += idPart;
                    tagText += tag;
                }
            }
            WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            popWindow.dismiss();
            // The listener must have been set through setListener, since the finish path calls it
            // unconditionally.
            listener.onSelected(courseId,chapterId,pointIds,tagText);

        }else if(viewId == R.id.tv_knowledge_law){
            // Each tab brings its level's panel forward and marks itself as current.
            contentView.moveToTop(lawView);
            highlightTabs( 4,5,5);
        }else if(viewId == R.id.tv_knowledge_chapter){
            contentView.moveToTop(chapterView);
            highlightTabs( 5,4,5);
        }else if(viewId == R.id.tv_knowledge_point){
            contentView.moveToTop(pointView);
            highlightTabs( 5,5,4);
        }

        // Runs after every branch, so every click handled here is reported to the Sensors Data
        // auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * A value of 4 marks a tab as current, with its underline visible and its text selected; any
     * other value (5 at the call sites) hides it. Each call sets all three tabs, so only the tabs
     * passed 4 end up highlighted.
     */
    private void highlightTabs(int lawTab, int chapterTab,int pointTab) {
        if(lawTab == 4){
            lawLine.setVisibility(View.VISIBLE);
            lawText.setSelected(true);
        }else {
            lawLine.setVisibility(View.GONE);
            lawText.setSelected(false);
        }
        if(chapterTab == 4){
            chapterLine.setVisibility(View.VISIBLE);
            chapterText.setSelected(true);
        }else {
            chapterLine.setVisibility(View.GONE);
            chapterText.setSelected(false);
        }
        if(pointTab == 4){
            pointLine.setVisibility(View.VISIBLE);
            pointText.setSelected(true);
        } else {
            pointLine.setVisibility(View.GONE);
            pointText.setSelected(false);
        }
    }

    @Override
    public void onResultSelected(KnowledgePointBean.ResultBean resultBean) {
        if(resultBean == null){
            return;
        }
        courseName = resultBean.getCourseName();
        courseId = resultBean.getCourseID();
        selectedPoints.clear();
        chapterName = "";
        chapterId = "";
        List<KnowledgePointBean.ResultBean.ChapterListBean> chapterList = resultBean.getChapterList();
        // Without chapters, the method stops after recording the course and leaves the tabs and
        // panels as they were.
        if(chapterList == null || chapterList.size() == 0){
            return;
        }
        lawText.setText(courseName);
        // A single chapter is chosen implicitly: the chapter tab is hidden, chapterId comes from
        // that chapter, and the point panel opens directly.
        if(chapterList.size() == 1){
            chapterLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.VISIBLE);
            pointText.setText(context.getString(R.string.answer_quest_please_chose));
            if(chapterList.get(0).getPointList() == null){
                return;
            }
            List<KnowledgePointBean.ResultBean.ChapterListBean.PointListBean> pointList = chapterList.get(0).getPointList();
            chapterName = "";
            chapterId = chapterList.get(0).getChapterID();
            if(pointView == null){
                pointView = new ChapterView(context);
            }
            pointView.showPointList(pointList,this);
            // addView throws if the child already has a parent, so the panel is removed first;
            // re-adding also puts it last among the container's children.
            contentView.removeView(pointView);
            contentView.addView(pointView);
            highlightTabs( 5,5,4);

        }else {
            // With several chapters, the chapter panel is shown and its tab becomes current; the
            // points wait for onChapterSelected.
            if(chapterView == null){
                chapterView = new ChapterView(context);
            }
            chapterLayout.setVisibility(View.VISIBLE);
            chapterText.setText(context.getString(R.string.answer_quest_please_chose));
            chapterView.showChapterList(chapterList,this);
            contentView.removeView(chapterView);
            contentView.addView(chapterView);
            highlightTabs( 5,4,5);
        }

    }

    @Override
    public void onChapterSelected(KnowledgePointBean.ResultBean.ChapterListBean chapter) {
        if (chapter == null){
            return;
        }
        chapterName = chapter.getChapterName();
        chapterId = chapter.getChapterID();
        selectedPoints.clear();
        List<KnowledgePointBean.ResultBean.ChapterListBean.PointListBean> pointList = chapter.getPointList();
        if(pointList == null || pointList.size() == 0){
           finishText.setVisibility(View.VISIBLE);
        }else {
            chapterText.setText(chapterName);
            pointLayout.setVisibility(View.VISIBLE);
            pointText.setText(context.getString(R.string.answer_quest_please_chose));
            if(pointView == null){
                pointView = new ChapterView(context);
            }
            pointView.showPointList(pointList,this);
            contentView.removeView(pointView);
            contentView.addView(pointView);
            highlightTabs( 5,5,4);
        }
    }

    @Override
    public void onPointSelected(KnowledgePointBean.ResultBean.ChapterListBean.PointListBean point) {
        finishText.setVisibility(View.VISIBLE);
        if(TextUtils.equals(point.getPointName(),context.getString(R.string.mine_every_one))){
            selectedPoints.clear();
        }else {
            if(selectedPoints.contains(point)){
                selectedPoints.remove(point);
            }else {
                selectedPoints.add(point);
            }
        }
    }

    public interface SelectionListener{
        /**
         * Receives courseId, chapterId, the comma-joined point ids and the hashtag label, in that
         * order.
         */
        void onSelected(String subjectID, String chapterList, String pointList, String name);
    }
}
