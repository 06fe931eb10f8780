/*
 * Shows the live-activity section of the home page as a horizontal list and turns a tap on an item
 * into a screen chosen by that item's live status. bind passes the list to the adapter and
 * installs an item listener. Status 1 opens the notice details screen directly. Other statuses go
 * through handleLiveStatus, which requests a token for statuses 2 and 4. The observer from
 * createTokenObserver checks the response before openPlayer launches the live class for 2 or
 * playback for 4. Both the "more" button and item taps send logged-out users to one-key login
 * first.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LiveNoticeDetailsActivity;
import com.talvivel.ruidaschool.app.activity.LivingActivitesActivity;
import com.talvivel.ruidaschool.app.adapter.HomeLiveActivityRecyclerAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 直播活动
 */
public class NewHomePageLiveActivityViewHolder extends HomePageRecyclerViewHolder {

    private RecyclerView recyclerView;
    private TextView titleTextView;

    /**
     * Cached from the root view and used for toasts, the loading dialog, login and every activity
     * launch.
     */
    private Context context;
    private final HomeLiveActivityRecyclerAdapter adapter;

    public NewHomePageLiveActivityViewHolder(@NonNull View rootView) {
        super(rootView);
        context = rootView.getContext();
        recyclerView = rootView.findViewById(R.id.home_page_hot_course_rv);
        titleTextView = rootView.findViewById(R.id.home_page_hot_course_title_tv);
        // The title is cleared at construction and bind never sets it.
        titleTextView.setText("");
        TextView moreTextView = rootView.findViewById(R.id.home_page_hot_course_more_tv);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                if(parent.getAdapter() != null){
                    // Only the last item gets 12dp on its right edge. With 5 items, only position
                    // 4 is padded. The adapter null check guards the getItemCount call.
                    if(adapterPosition == (parent.getAdapter().getItemCount() - 1)){
                        outRect.set(CommonUtil.dp2px(context,0),0, CommonUtil.dp2px(context,12),0);
                    }
                }
            }
        });
        // Horizontal and not reversed, so items run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false));
        adapter = new HomeLiveActivityRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user only gets the one-key login flow; the activities screen is not
                // opened afterwards by this code.
                if (!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LivingActivitesActivity.start(rootView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {
        HomePageBean.ResultDTO.LiveActivitys model = (HomePageBean.ResultDTO.LiveActivitys) data.model;
        // A null model returns before the adapter is touched, leaving whatever list this holder
        // showed before.
        if (model == null) {
            return;
        }
        List<HomePageBean.ResultDTO.LiveActivitys.ActivitysBean> activitys = model.getActivitys();
        adapter.setActivityList(activitys);
        // The listener is replaced on each bind and closes over this bind's list, so positions are
        // resolved against the data that was actually passed to the adapter.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null list or a position past its end ignores the tap instead of throwing
                // IndexOutOfBoundsException.
                if (activitys == null || activitys.size() <= position) {
                    return;
                }
                if (!PageExtra.isLogin()){
                    LoginManager.getInstance().startOneKeyLogin(context);
                    return;
                }
                // Status 1 uses the inner cware id and video id and needs no token, so it never
                // reaches handleLiveStatus from here.
                if(activitys.get(position).getLiveStatus() == 1){
                    LiveNoticeDetailsActivity.start(
                            context,
                            activitys.get(position).getInnerCwareID(),
                            activitys.get(position).getVideoID()
                    );
                    return;
                }
                // The numeric cware id is turned into a String because the token request takes
                // string ids.
                handleLiveStatus(activitys.get(position).getRoomId(), String.valueOf(activitys.get(position).getCwareId()), activitys.get(position).getLiveStatus());
            }
        });
    }

    public void handleLiveStatus(final String roomId, final String cwareId, int liveStatus) {
        // Status 3 only shows the "replay is making" toast. Statuses 1 and any unknown value do
        // nothing. Only 2 and 4 trigger a network request.
        switch (liveStatus) {
            case 1:
                break;
            case 2:
            case 4:
                requestToken(roomId, cwareId, liveStatus);
                break;
            case 3:
                ToastUtil.showToast(context, context.getString(R.string.live_replay_is_making));
                break;
            default:
                break;
        }
    }

    public void requestToken(String roomId, String cwareId, int liveStatus) {
        // When offline, a toast is shown and no request is made, so no loading dialog appears.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "");
            return;
        }
        PlayerRepository.getInstance().request(CourseRequests.requestToken(roomId, cwareId))
                .subscribe(createTokenObserver(liveStatus));
    }

    /**
     * liveStatus is captured here so that openPlayer can still choose the route when the token
     * arrives later.
     */
    private Observer<GetTokenBean> createTokenObserver(int liveStatus) {
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The dialog opened here is closed either in handleToken or in onError; onComplete
                // does not touch it.
                CommonUtil.showLoadingDialog(context);
            }

            @Override
            public void onNext(GetTokenBean value) {
                handleToken(value);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.dismissLoadingDialog();
                // A null throwable gives an empty message; a throwable whose getMessage returns
                // null passes null to the toast.
                String msg = "";
                if (e != null) {
                    msg = e.getMessage();
                }
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onComplete() {

            }

            public void handleToken(GetTokenBean value) {
                // The dialog is dismissed first, so every exit below leaves it closed. The checks
                // then run in order: null response, code not equal to 1 (which shows the server
                // message), and null result.
                CommonUtil.dismissLoadingDialog();
                if (value == null) {
                    ToastUtil.showToast(context, "");
                    return;
                }
                if (value.getCode() != 1) {
                    ToastUtil.showToast(context, value.getMsg());
                    return;
                }
                GetTokenBean.Result result = value.getResult();
                if (result == null) {
                    ToastUtil.showToast(context, "");
                    return;
                }
                openPlayer(result, liveStatus);
            }
        };
    }

    /**
     * 直播活动点击跳转播放页
     */
    public void openPlayer(GetTokenBean.Result result, int liveStatus) {

        // Status 2 starts the live class with the token and the cover image, and status 4 starts
        // playback with the token only. Status 1 and other values open nothing.
        switch (liveStatus) {
            case 1:
                break;
            case 2:
                PlaybackLauncher.startLiveClass(context, result.getToken(), result.getCwareImg());
                break;
            case 4:
                PlaybackLauncher.startPlayback(context, result.getToken());
                break;
            default:
                break;
        }

    }

}
