/*
 * Shows a section of live sessions as a non-scrolling list and opens the live class for a tapped
 * row. The view starts hidden; setLivingAdapterData makes it visible and wires row taps to
 * getRoomToken with that row's room and cware IDs. getRoomToken checks the network, calls
 * LiveActivityUpdater.refreshLiveActivity, then requests a token. The request's observer validates
 * the reply and hands the token and cware image to PlaybackLauncher.startLiveClass.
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

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.ActivitesLivingRecyclerAdapter;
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
 * 直播View
 */
public class ActivitesLivingView extends FrameLayout {
    
    
    /**
     * title
     */
    private TextView tvTitle;
    
    
    /**
     * RecyclerAdapter
     */
    private ActivitesLivingRecyclerAdapter mLivingRecyclerAdapter;
    
    /**
     * The three constructors repeat the same setup; any change to the list or the initial
     * visibility must be made in each.
     */
    public ActivitesLivingView(@NonNull Context context) {
        super(context);
    
        // attachToRoot is true, so the following findViewById calls find the inflated children
        // under this view.
        LayoutInflater.from(getContext()).inflate(R.layout.living_activites_mode_view_layout,
                this, true);
        
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
        
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        // The list never scrolls vertically by itself; scrolling of its rows has to come from a
        // container holding this view.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
    
        // The adapter has no data or listener until setLivingAdapterData runs.
        mLivingRecyclerAdapter = new ActivitesLivingRecyclerAdapter();
  
        recyclerView.setAdapter(mLivingRecyclerAdapter);
        
        // Hidden until setLivingAdapterData, the only place in this class that shows the view.
        setVisibility(GONE);
    }
    
    /**
     * Used when the view is inflated from XML; same steps as the single-argument constructor.
     */
    public ActivitesLivingView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    
        LayoutInflater.from(getContext()).inflate(R.layout.living_activites_mode_view_layout,
                this, true);
    
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
    
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
    
        mLivingRecyclerAdapter = new ActivitesLivingRecyclerAdapter();
    
        recyclerView.setAdapter(mLivingRecyclerAdapter);
    
        setVisibility(GONE);
    }
    
    public ActivitesLivingView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        LayoutInflater.from(getContext()).inflate(R.layout.living_activites_mode_view_layout,
                this, true);
    
        tvTitle = findViewById(R.id.living_activites_mode_view_title_tv);
    
        RecyclerView recyclerView = findViewById(
                R.id.living_activites_mode_view_recyclerView);
    
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                //不可垂直滑动
                return false;
            }
        });
    
        mLivingRecyclerAdapter = new ActivitesLivingRecyclerAdapter();
    
        recyclerView.setAdapter(mLivingRecyclerAdapter);
    
        setVisibility(GONE);
    }
    
    /**
     * 设置living数据
     *
     * @param lives living数据
     */
    public void setLivingAdapterData(final List<LiveActivityMoresBean.ResultBean.LivesBean> lives) {
        
        //可见
        setVisibility(VISIBLE);
    
        // The list goes to the adapter, and the listener below indexes the same list with the
        // adapter's position.
        mLivingRecyclerAdapter.setLives(lives);
        
        // Each call replaces any earlier listener with a new one that captures this call's list.
        mLivingRecyclerAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                
                //进入直播
                getRoomToken(lives.get(position).getRoomId(),
                        lives.get(position).getCwareId());
                
            }
            
        });
        
    }
    
    /**
     * 获取roomToken（直播）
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
        
        // Runs before the token request on every online tap, whatever the request later returns.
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
                // Dismissed first, so the dialog closes on every path through onNext.
                CommonUtil.dismissLoadingDialog();
                
                // Three checks run in order and each stops with a toast: a null bean, then a code
                // other than 1 (showing the server message), then a null result. Only a reply that
                // passes all three launches the class.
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
                
                //直播
                PlaybackLauncher.startLiveClass(getContext(), result.getToken(), result.getCwareImg());
                
            }
            
            @Override
            public void onError(@NonNull Throwable e) {
                CommonUtil.dismissLoadingDialog();
    
                // Closes the loading dialog and shows the exception message, or a fixed fallback
                // text when the throwable is null.
                ToastUtil.showToast(getContext(), e == null ? "请求失败" : e.getMessage());
                
            }
            
            // Nothing to do here: onNext already closed the dialog.
            @Override
            public void onComplete() {
                
            }
        };
    }
    
    
}
