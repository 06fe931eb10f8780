/*
 * Shows a section of upcoming live notices as a non-scrolling list, and lets the user open a
 * notice or sign up for it. The view starts hidden. setNoticesAdapterData makes it visible, gives
 * the list to the adapter and installs a click listener whose callbacks either open the details
 * screen or start a sign-up request. The sign-up reply arrives later in an observer that reads the
 * shared notices and clickPosition fields, so those fields must still point at the list and row
 * the request was made for. On success the row is sent as an analytics event, marked reserved and
 * redrawn, and a confirmation dialog appears.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.app.activity.LiveNoticeDetailsActivity;
import com.talvivel.ruidaschool.app.adapter.AdvanceNoticeRecyclerAdapter;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.UpdateLiveActivityBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.talvivel.ruidaschool.study.views.CourseItemListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * All three constructors repeat the same setup, so a change to the layout, title or list
 * configuration has to be made in each of them.
 */
public class ActivitesAdvanceNoticeView extends FrameLayout {
    
    /**
     * rootView
     */
    private LinearLayout mRootView;
    
    /**
     * title
     */
    private TextView tvTitle;
    
    /**
     * RecyclerAdapter
     */
    private AdvanceNoticeRecyclerAdapter mNoticeRecyclerAdapter;
    
    /**
     * notices
     */
    private List<LiveActivityMoresBean.ResultBean.NoticesBean> notices;
    
    /**
     * 点击索引
     */
    private int clickPosition;
    
    
    public ActivitesAdvanceNoticeView(@NonNull Context context) {
        super(context);
        
        // attachToRoot is true, so the inflated children are added under this FrameLayout and the
        // findViewById calls that follow search them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.living_activites_mode_view_layout, this, true);
        
        mRootView = findViewById(R.id.living_activites_mode_view_rootView);
        
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
        
        // The title is overwritten in code with a fixed string, whatever text the shared layout
        // holds.
        tvTitle.setText("近期预告");
        
        CommonUtil.setDrawableByRes(getContext(),
                R.mipmap.zhibohuodong_icon_yugao, 1, tvTitle, 8);
        
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
        
        // Vertical scrolling is switched off in the layout manager, so this list never scrolls by
        // itself; any scrolling of its rows has to come from a container holding this view.
        recyclerView.setLayoutManager(
                new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
        
        // The adapter starts without data or a click listener; setNoticesAdapterData supplies both
        // later.
        mNoticeRecyclerAdapter = new AdvanceNoticeRecyclerAdapter();
        
        recyclerView.setAdapter(mNoticeRecyclerAdapter);
        
        // GONE keeps the empty section out of the layout until data arrives; setNoticesAdapterData
        // is the only place in this class that makes it visible.
        setVisibility(GONE);
        
    }
    
    /**
     * Used when the view is inflated from XML; it performs the same steps as the single-argument
     * constructor.
     */
    public ActivitesAdvanceNoticeView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(getContext())
                .inflate(R.layout.living_activites_mode_view_layout, this, true);
        
        mRootView = findViewById(R.id.living_activites_mode_view_rootView);
        
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
        
        tvTitle.setText("近期预告");
        
        CommonUtil.setDrawableByRes(getContext(),
                R.mipmap.zhibohuodong_icon_yugao, 1, tvTitle, 8);
        
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
        
        recyclerView.setLayoutManager(
                new DLLinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        //不可垂直滑动
                        return false;
                    }
                });
        
        mNoticeRecyclerAdapter = new AdvanceNoticeRecyclerAdapter();
    
        recyclerView.setAdapter(mNoticeRecyclerAdapter);
        
        setVisibility(GONE);
    }
    
    public ActivitesAdvanceNoticeView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        LayoutInflater.from(getContext())
                .inflate(R.layout.living_activites_mode_view_layout, this, true);
    
        mRootView = findViewById(R.id.living_activites_mode_view_rootView);
    
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
    
        tvTitle.setText("近期预告");
    
        CommonUtil.setDrawableByRes(getContext(),
                R.mipmap.zhibohuodong_icon_yugao, 1, tvTitle, 8);
    
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        recyclerView.setLayoutManager(
                new DLLinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        //不可垂直滑动
                        return false;
                    }
                });
    
        mNoticeRecyclerAdapter = new AdvanceNoticeRecyclerAdapter();
    
        recyclerView.setAdapter(mNoticeRecyclerAdapter);
    
        setVisibility(GONE);
    }
    
    /**
     * 设置notices数据
     *
     * @param noticesData notices数据
     */
    public void setNoticesAdapterData(final List<LiveActivityMoresBean.ResultBean.NoticesBean> noticesData) {
        //可见
        setVisibility(VISIBLE);
        
        // Kept in a field because the sign-up observer runs after this method has returned and
        // finds the tapped row through it.
        notices = noticesData;
        
        // The adapter gets this same list reference; the sign-up success path hands the field back
        // to it after changing one row.
        mNoticeRecyclerAdapter.setNotices(notices);
        
        // Each call installs a fresh listener that captures this call's list, replacing any
        // listener set before.
        mNoticeRecyclerAdapter.setItemClickListener(new CourseItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                //直播详情
                if (noticesData != null && noticesData.size() > position) {
    
                    // Reached only when position falls inside the list: with three notices,
                    // positions 0 to 2 open the details screen and anything else is ignored.
                    LiveNoticeDetailsActivity.start(getContext(),
                            noticesData.get(position).getInnerCwareID(),
                            noticesData.get(position).getVideoID());
                    
                }
            }
            
            @Override
            public void onLogOutCourse(int position) {
                // The sign-up flow starts in this callback; the same bounds check keeps an
                // out-of-range position away from get.
                if (noticesData != null && noticesData.size() > position) {
                    
                    // A reserve status of 1 is the value written after a successful sign-up, so a
                    // row already at 1 only shows a toast and sends no second request.
                    if (noticesData.get(position).getReserveStatus() == 1) {
                        
                        ToastUtil.showToast(getContext(), "您已报名，请关注推送通知");
                        
                    } else {
    
                        // Stored before the request because the reply handler has no position of
                        // its own and finds the row to update through this field.
                        clickPosition = position;
                        
                        updateLiveActivityApply(noticesData.get(position).getInnerCwareID(),
                                noticesData.get(position).getVideoID(), "1");
                        
                    }
    
                }
            }
        });
        
    }
    
    /**
     * 预告报名
     *
     * @param innerCwareID innerCwareID
     * @param videoID      videoID
     * @param applyType    applyType
     */
    public void updateLiveActivityApply(final String innerCwareID,
            final String videoID, final String applyType) {
        
        //判断网络状态
        if (!NetworkSettings.isConnected()) {
            
            // Without a connection the method toasts and returns before subscribing, so no loading
            // dialog appears.
            ToastUtil.showToast(getContext(), "请连接网络");
            
            return;
        }
        
        // Subscribing starts the request, and onSubscribe on the new observer shows the loading
        // dialog.
        DataRouter.getInstance().request(ApiRequests.updateLiveActivityApply(innerCwareID,
                videoID, applyType))
                .subscribe(updateLiveActivityApplyObserver());
        
    }
    
    /**
     * 预告报名监听
     *
     * @return updateLiveActivityApplyObserver
     */
    private Observer<UpdateLiveActivityBean> updateLiveActivityApplyObserver() {
        // A new observer is built for each request; it keeps no state of its own and reads notices
        // and clickPosition from the view when the reply arrives.
        return new Observer<UpdateLiveActivityBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // onNext and onError both dismiss this dialog, so any reply or failure closes it.
                CommonUtil.showLoadingDialog(getContext());
            }
            
            @Override
            public void onNext(final UpdateLiveActivityBean bean) {
                
                CommonUtil.dismissLoadingDialog();
                
                // Success needs both a code of 1 and a true result; any other combination only
                // shows the message carried in the bean.
                if (bean.getCode() == 1) {
                    
                    if (bean.isResult()) {
                        
                        // The analytics event is sent for the row at clickPosition before that
                        // row's status is changed.
                        setLiveNoticeDetailSensorsData(
                                notices.get(clickPosition),"RDFK_LIVE_SUBMIT");
                        
                        //修改数据状态
                        notices.get(clickPosition).setReserveStatus(1);
                    
                        // Passing the list again lets the adapter redraw the row with reserve
                        // status 1, which also makes the next tap on it show the already-signed-up
                        // toast.
                        mNoticeRecyclerAdapter.setNotices(notices);
    
                        showApplySuccessPopWindow();
                        
                    } else {
                        
                        ToastUtil.showToast(getContext(), bean.getMsg());
                    }
                    
                } else {
    
                    ToastUtil.showToast(getContext(), bean.getMsg());
                }
                
            }
            
            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request only closes the loading dialog; no message is shown.
                CommonUtil.dismissLoadingDialog();
            }
            
            @Override
            public void onComplete() {
            
            }
        };
    }
    
    /**
     * 预告报名成功弹窗
     */
    public void showApplySuccessPopWindow(){

        // The section is passed as parent only so layout parameters resolve; attachToRoot is false
        // because the view goes into the dialog, not this section.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activites_advance_notice_dialog_layout, this, false);
        
        TextView okTv = view.findViewById(R.id.activites_advance_notice_dialog_ok_tv);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        
        builder.setView(view);
        
        //显示
        final AlertDialog mDialog = builder.show();
        
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // OK closes the dialog and then reports the click for analytics tracking.
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        
    }
    
    /**
     * 预告神策埋点
     */
    public void setLiveNoticeDetailSensorsData(
            LiveActivityMoresBean.ResultBean.NoticesBean data,String event) {
        // Builds and sends one analytics event named by event, carrying the notice's video ID and
        // name, the teacher name and the start and end times. Both times must be numeric strings,
        // because Long.valueOf throws NumberFormatException otherwise. formatTime renders them
        // with a pattern that has two spaces between date and time.
        TrackerUtil.newEvent()
                .put("activity_id", data.getVideoID())
                .put("activity_name", data.getVideoName())
                .put("teacher_name", data.getTeacherName())
                .put("activity_start_time", CommonUtil.
                        formatTime(Long.valueOf(data.getStartTime()),
                                "yyyy-MM-dd  HH:mm:ss"))
                .put("activity_end_time", CommonUtil.
                        formatTime(Long.valueOf(data.getEndTime()),
                                "yyyy-MM-dd  HH:mm:ss"))
                .setEventName(event)
                .send();
    }
    
    
}
