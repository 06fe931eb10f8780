package com.talvivel.ruidaschool.jpush.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.jpush.activity.MessageCenterActivity;
import com.talvivel.ruidaschool.jpush.adapter.SystemMessageRecyclerAdapter;
import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterInfo;
import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterMsg;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;
import com.talvivel.ruidaschool.jpush.mode.viewmodel.MessageCenterViewModel;
import com.talvivel.ruidaschool.jpush.presenter.PushMessagePresenter;
import com.talvivel.ruidaschool.jpush.view.MessageCenterView;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.study.widget.LRecyclerView2;

import java.util.ArrayList;

/**
 * 系统消息/答疑坊分类
 */
public class SysMessageFragment extends BasePresenterFragment<PushMessagePresenter> implements MessageCenterView {

    /**
     * Read from the "isSystemMessage" argument and sent to the server as a string. It stays 0
     * (system) when no arguments are set.
     */
    private int messageType;// 0系统消息 1答疑消息
    private LRecyclerView2 recyclerView;
    private SystemMessageRecyclerAdapter adapter;
    /**
     * Refresh resets these to offset 0 and size 10. Each load-more adds 10 to both: 0/10, then
     * 10/20, then 20/30.
     */
    private int pageOffset = 0;
    private int pageSize = 10;//每页条数10
    /**
     * Decides in showMessages whether results replace or extend messageList, and in showLoading
     * whether the overlay appears.
     */
    private int loadMode = 0;  //0刚进入，1下拉刷新，2上拉加载更多
    private MutableLiveData<MessageCenterMsg> msgCountLiveData;
    private ArrayList<MessageCenterInfo.Result> messageList = new ArrayList<>();

    @Override
    protected PushMessagePresenter createPresenter() {
        return new PushMessagePresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            messageType = arguments.getInt("isSystemMessage");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_system_message_layout);
        initRecyclerView();
        initViewModel();
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        recyclerView = (LRecyclerView2) findViewById(R.id.fragment_system_message_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        RecyclerCommonRefreshHeader refreshHeader = new RecyclerCommonRefreshHeader(activity);
        recyclerView.setRefreshHeader(refreshHeader);
        adapter = new SystemMessageRecyclerAdapter();
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lAdapter);
        // The first page is requested with loadMode still 0, so its result replaces the list.
        presenter.loadMessageCenter(String.valueOf(messageType), String.valueOf(pageOffset), String.valueOf(pageSize));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks can arrive for positions messageList no longer holds. Such clicks are
                // logged and ignored.
                if (messageList.size() <= position) {
                    FileLogger.logError("SysMessageFragment", "mPushMessageList.size() <= position");
                    return;
                }
                MessageCenterInfo.Result result = messageList.get(position);
                if (result == null) {
                    FileLogger.logError("SysMessageFragment", "null == result");
                    return;
                }
                // Only items with isRead "0" are reported as read. The message is opened either
                // way.
                if (TextUtils.equals("0", result.getIsRead())) {
                    //通知后台该消息已读并更新提醒条数
                    presenter.markNoticeReadAndLoad(position, result.getId(), result.getPushType());
                }
                presenter.jumpByPushType(result.getOpenID(), result.getExpandValue());
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 1;  //refresh
                pageOffset = 0;
                pageSize = 10;
                presenter.loadMessageCenter(String.valueOf(messageType), String.valueOf(pageOffset), String.valueOf(pageSize));
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 2;  //load more
                pageOffset += 10;
                pageSize += 10;
                presenter.loadMessageCenter(String.valueOf(messageType), String.valueOf(pageOffset), String.valueOf(pageSize));
            }
        });
    }

    private void initViewModel() {
        // The view model exists only when hosted by MessageCenterActivity. Otherwise
        // msgCountLiveData stays null and onNoticeRead posts no count.
        if (activity instanceof MessageCenterActivity) {
            MessageCenterActivity integralCenterActivity = (MessageCenterActivity) activity;
            // Scoped to the activity, so every fragment in it shares one view model instance.
            MessageCenterViewModel messageCenterViewModel = new ViewModelProvider(integralCenterActivity, new ViewModelProvider.NewInstanceFactory()).get(MessageCenterViewModel.class);
            msgCountLiveData = messageCenterViewModel.getMsgLiveData();
            // Observes with the activity as lifecycle owner, so this observer lives as long as the
            // activity does.
            messageCenterViewModel.getTitleLiveData().observe(integralCenterActivity, new Observer() {
                @Override
                public void onChanged(Object isSystem) {
                    markAllRead((String) isSystem);
                }

                // Marks every unread item in this fragment's list as read, then redraws the whole
                // list.
                public void markAllRead(String isSystem) {
                    for (int i = 0; i < messageList.size(); i++) {
                        MessageCenterInfo.Result result = messageList.get(i);
                        if (TextUtils.equals("0", result.getIsRead())) {
                            result.setIsRead("1");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // The full loading overlay appears for the first load and for refresh, but not for
        // load-more.
        if (loadMode != 2) {
            loadingView.showView();
        }
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    /**
     * 创建fragment实例
     *
     * @param isSystemMessageType 0系统消息，1答疑坊
     */
    public static SysMessageFragment newInstance(int isSystemMessageType) {
        SysMessageFragment systemMessageFragment = new SysMessageFragment();
        Bundle args = new Bundle();
        args.putInt("isSystemMessage", isSystemMessageType);
        systemMessageFragment.setArguments(args);
        return systemMessageFragment;
    }

    @Override
    public void showMessages(ArrayList<MessageCenterInfo.Result> list) {
        if (list == null) list = new ArrayList<>();
        // Modes 0 and 1 replace the list. Mode 2 appends the new page.
        if (loadMode == 0 || loadMode == 1) {
            messageList.clear();
            messageList.addAll(list);
        } else if (loadMode == 2) {  //load more
            messageList.addAll(list);
        }
        // An empty load-more page keeps existing items. The empty view shows only when the whole
        // list is empty.
        if (messageList.size() > 0) {
            adapter.setMessages(messageList);
            hideErrorState();
        } else {
            showErrorView("还没有推送消息", "", false, null);
        }
        // Passes the total item count, not the size of this page.
        recyclerView.refreshComplete(messageList.size());
    }

    @Override
    public void setBannerText(String error) {
        showErrorView(error, "", false, null);
        recyclerView.refreshComplete(0);
    }

    @Override
    public void showNoticeRead(UpdateNoticeRead updateNoticeRead) {
        // The count is stored in the field for this fragment's type and tagged with messageType,
        // so the observer knows which tab it belongs to.
        if (null != msgCountLiveData) {
            MessageCenterMsg lastInfoBean = new MessageCenterMsg();
            if (messageType == 0) {
                lastInfoBean.setSystemNotificationCount(updateNoticeRead.getResult());
            } else {
                lastInfoBean.setmQAInteractionCount(updateNoticeRead.getResult());
            }
            lastInfoBean.setIsSystemMessage(messageType);
            // postValue may be called from any thread. The value is delivered on the main thread.
            msgCountLiveData.postValue(lastInfoBean);
        }
        if (null != adapter) {
            // selectPosition must be the position passed to markNoticeReadAndLoad and must still
            // index messageList.
            messageList.get(updateNoticeRead.getSelectPosition()).setIsRead("1");
            adapter.notifyItemChanged(updateNoticeRead.getSelectPosition());
        }
    }
}
