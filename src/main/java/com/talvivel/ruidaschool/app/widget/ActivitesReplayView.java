/*
 * Shows a two-column grid of replays and opens playback for a tapped row when its live status
 * allows it. setReplayAdapterData makes the hidden view visible and routes taps through
 * clickNewestLiveLayout, which branches on the row's live status. Status 3 shows a string resource
 * as a toast, status 4 goes on to getRoomToken, and any other value does nothing. getRoomToken
 * checks the network, calls LiveActivityUpdater.refreshLiveActivity and requests a token. The
 * request's observer validates the reply and passes the token to PlaybackLauncher.startPlayback.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.ActivitesReplayRecyclerAdapter;
import com.talvivel.ruidaschool.app.util.LiveActivityUpdater;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.shopping.model.entity.LiveActivityMoresBean;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;

import java.util.List;

/**
 * 回放View
 */
public class ActivitesReplayView extends FrameLayout {
    
    
    /**
     * title
     */
    private TextView tvTitle;
    
    
    /**
     * RecyclerAdapter
     */
    private ActivitesReplayRecyclerAdapter mReplayRecyclerAdapter;
    
    /**
     * The three constructors repeat the same setup; a change to the grid or the initial visibility
     * must be made in each.
     */
    public ActivitesReplayView(@NonNull Context context) {
        super(context);
    
        // This is a different layout from the live view's, yet the lookups below use the same
        // living_activites_mode_view IDs, so this layout has to define views with those IDs or
        // setLayoutManager is called on null.
        LayoutInflater.from(getContext()).inflate(R.layout.replay_activites_mode_view_layout,
                this, true);
    
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
    
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        // Two columns per row, with vertical scrolling turned off so the grid never scrolls by
        // itself.
        recyclerView.setLayoutManager(new DLGridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
    
        // Empty until setReplayAdapterData supplies the playbacks and the click listener.
        mReplayRecyclerAdapter = new ActivitesReplayRecyclerAdapter();
    
        recyclerView.setAdapter(mReplayRecyclerAdapter);
    
        // Hidden until setReplayAdapterData, the only place in this class that shows the view.
        setVisibility(GONE);
    }
    
    /**
     * Used when the view is inflated from XML; same steps as the single-argument constructor.
     */
    public ActivitesReplayView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    
        LayoutInflater.from(getContext()).inflate(R.layout.replay_activites_mode_view_layout,
                this, true);
    
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
    
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        recyclerView.setLayoutManager(new DLGridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
    
        mReplayRecyclerAdapter = new ActivitesReplayRecyclerAdapter();
    
        recyclerView.setAdapter(mReplayRecyclerAdapter);
    
        setVisibility(GONE);
    }
    
    public ActivitesReplayView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        LayoutInflater.from(getContext()).inflate(R.layout.replay_activites_mode_view_layout,
                this, true);
    
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
    
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        recyclerView.setLayoutManager(new DLGridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
    
        mReplayRecyclerAdapter = new ActivitesReplayRecyclerAdapter();
    
        recyclerView.setAdapter(mReplayRecyclerAdapter);
    
        setVisibility(GONE);
    }
    
    /**
     * 设置replay数据
     *
     * @param playbacks replay数据
     */
    public void setReplayAdapterData(final List<LiveActivityMoresBean.ResultBean.PlaybacksBean> playbacks) {
        
        //可见
        setVisibility(VISIBLE);
    
        // The adapter and the listener below share this list; positions from the adapter index it
        // directly.
        mReplayRecyclerAdapter.setPlaybacks(playbacks);
        
        // Each call replaces the listener with a new one that captures this call's list.
        mReplayRecyclerAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                
                //回放
                clickNewestLiveLayout(playbacks.get(position).getRoomId(),
                        playbacks.get(position).getCwareId(),
                        playbacks.get(position).getLiveStatus());
                
            }
            
        });
        
    }
    
    /**
     * A row with status 4 requests a token and, on a valid reply, starts playback. Status 3 only
     * shows a toast. A status such as 0 or 5 falls to default, so the tap has no visible effect.
     */
    public void clickNewestLiveLayout(final String roomID, final String cWareID,
            final int mLiveStatus) {
        
        switch (mLiveStatus) {
            
            case 3:
                //制作中
                ToastUtil.showToast(getContext(), getContext().getString(
                        R.string.live_replay_is_making));
                
                break;
            
            case 4:
                //获取roomToken
                getRoomToken(roomID, cWareID);
                
                break;
            
            default:
                
                break;
        }
        
    }
    
    /**
     * 获取roomToken（回放）
     *
     * @param roomID  roomID
     * @param cWareID cWareID
     */
    public void getRoomToken(String roomID, String cWareID) {
        //判断网络状态
        if (!NetworkSettings.isConnected()) {
        
            // Offline taps only show a toast; neither the refresh nor the request runs.
            ToastUtil.showToast(getContext(), "请连接网络");
        
            return;
        }
        
        // Called on every online tap before the token request, whatever that request later
        // returns.
        LiveActivityUpdater.refreshLiveActivity();
        
        // Subscribing starts the request, and onSubscribe on the new observer shows the loading
        // dialog.
        PlayerRepository.getInstance().request(CourseRequests.requestToken(roomID, cWareID))
                .subscribe(getRoomTokenObserver());
        
    }
    
    /**
     * 获取GetTokenBean的Observer监听
     *
     * @return getRoomTokenObserver
     */
    private Observer<GetTokenBean> getRoomTokenObserver() {
        // A new observer is built for each request, so replies from separate taps do not share
        // state.
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                CommonUtil.showLoadingDialog(getContext());
            }
            
            @Override
            public void onNext(GetTokenBean tokenBean) {
                // Closed first, so every path through onNext leaves no loading dialog open.
                CommonUtil.dismissLoadingDialog();
                
                // Checks run in order and each ends with a toast: a null bean, then a code other
                // than 1 (showing the server message), then a null result. Unlike the live flow,
                // only the token is passed on to playback.
                if (tokenBean == null) {
                    
                    ToastUtil.showToast(getContext(), "暂无内容");
                    
                    return;
                }
                
                if (tokenBean.getCode() != 1) {
                    
                    ToastUtil.showToast(getContext(), tokenBean.getMsg());
                    
                    return;
                }
                
                GetTokenBean.Result result = tokenBean.getResult();
                
                if (result == null) {
                    
                    ToastUtil.showToast(getContext(), "暂无内容");
                    
                    return;
                }
                
                //回放
                PlaybackLauncher.startPlayback(getContext(), result.getToken());
                
            }
            
            @Override
            public void onError(@NonNull Throwable e) {
                CommonUtil.dismissLoadingDialog();
                
                // Closes the dialog and shows the exception message, or a fixed fallback text when
                // the throwable is null.
                ToastUtil.showToast(getContext(), e == null ? "请求失败" : e.getMessage());
                
            }
            
            // Nothing to do here: onNext already closed the dialog.
            @Override
            public void onComplete() {
                
            }
        };
    }
    
    
}
