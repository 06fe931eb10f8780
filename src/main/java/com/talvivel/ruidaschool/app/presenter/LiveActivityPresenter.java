/*
 * Handles a live activity screen: it loads the activity's details, sends a pre-registration
 * status, shows a confirmation dialog after a successful registration, and sends analytics events
 * built from the loaded details. Both requests go through DataRouter, with observers that show
 * loading on subscribe and hide it in the handler or in onError. The ViewGroup given to
 * updateLiveActivity is carried through the observer to handleUpdate so the dialog can be inflated
 * against it.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.GetLiveActivityInfo;
import com.talvivel.ruidaschool.app.model.entity.UpdateLiveActivityBean;
import com.talvivel.ruidaschool.app.view.LiveActivityView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LiveActivityPresenter extends BasePresenter<DataRouter, LiveActivityView> {

    @Override
    public DataRouter createModel() {
        return DataRouter.getInstance();
    }

    /**
     * 获取活动信息
     */
    public void loadLiveActivityInfo(String innerCwareId, String videoId) {
        // Sends the request without a network check. Results reach the view only through the
        // observer.
        model.request(ApiRequests.getLiveActivityInfo(innerCwareId,videoId))
                .subscribe(createActivityInfoObserver());
    }

    private Observer<GetLiveActivityInfo> createActivityInfoObserver() {
        return new Observer<GetLiveActivityInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(GetLiveActivityInfo getLiveActivityInfo) {
                handleInfo(getLiveActivityInfo);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable gives the fixed empty-content message.
                view.showMessage(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Loading is hidden before any check. A code other than 1 shows getMsg as an error, and code 1
     * with a null result shows the fixed empty text as an error. Only a non-null result reaches
     * showActivity.
     */
    private void handleInfo(GetLiveActivityInfo getLiveActivityInfo) {
        view.hideLoading();
        if(getLiveActivityInfo.getCode()!=1){
            view.showError(getLiveActivityInfo.getMsg());
            return;
        }
        GetLiveActivityInfo.ResultBean result = getLiveActivityInfo.getResult();
        if(result==null){
            view.showError("暂无内容");
            return;
        }
        view.showActivity(result);
    }

    /**
     * 提交活动预报名信息
     */
    public void updateLiveActivity(String innerCwareId, String videoId, String status, ViewGroup group) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            return;
        }
        // DataRouter.getInstance() is the same object createModel returns for model, so this
        // request goes through the same router as loadLiveActivityInfo.
        DataRouter.getInstance().request(ApiRequests.updateLiveActivityApply(innerCwareId,videoId,status))
                .subscribe(createUpdateObserver(group));
    }

    /**
     * group is captured for handleUpdate, which uses it only when the registration succeeds.
     */
    private Observer<UpdateLiveActivityBean> createUpdateObserver(ViewGroup group) {
        return new Observer<UpdateLiveActivityBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateLiveActivityBean updateLiveActivityBean) {
                handleUpdate(updateLiveActivityBean, group);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(e == null ? "请求错误" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Success needs both code 1 and isResult true. In that case onReserveSuccess runs before the
     * dialog is shown. Code 1 with isResult false shows getMsg, just as a failing code does.
     */
    private void handleUpdate(UpdateLiveActivityBean updateLiveActivityBean, ViewGroup group){
        view.hideLoading();
        if(updateLiveActivityBean.getCode()!=1){
            view.showMessage(updateLiveActivityBean.getMsg());
            return;
        }
        if(updateLiveActivityBean.isResult()){
            view.onReserveSuccess();
            showAdvanceNoticeDialog(group);
        }else{
            view.showMessage(updateLiveActivityBean.getMsg());
        }
    }

    public void showAdvanceNoticeDialog(ViewGroup group) {
        // Inflated with group as parent but not attached, so the layout gets group's layout
        // params. builder.show then creates and shows the dialog in one step.
        View itemView = LayoutInflater.from(context).inflate(R.layout.activites_advance_notice_dialog_layout, group,false);
        TextView okTv = (TextView) itemView.findViewById(R.id.activites_advance_notice_dialog_ok_tv);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(itemView);
        AlertDialog dialog = builder.show();
        //设置按钮监听
        okTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 上报活动
     */
    public void reportActivityEvent(GetLiveActivityInfo.ResultBean result, String eventName) {
        // Each field of result maps to one event property. Start and end times pass through
        // Long.valueOf and are formatted with the pattern given, which has two spaces between date
        // and time. The event is then named with the caller's eventName and sent by track.
        TrackerUtil.newEvent()
                .put("activity_id",result.getVideoID())
                .put("activity_name", result.getVideoName())
                .put("teacher_name", result.getTeacherName())
                .put("activity_start_time", CommonUtil.formatTime(Long.valueOf(result.getStartTime()),"yyyy-MM-dd  HH:mm:ss"))
                .put("activity_end_time", CommonUtil.formatTime(Long.valueOf(result.getEndTime()),"yyyy-MM-dd  HH:mm:ss"))
                .setEventName(eventName)
                .track();
    }
}
