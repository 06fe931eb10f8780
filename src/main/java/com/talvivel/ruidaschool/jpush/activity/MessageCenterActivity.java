package com.talvivel.ruidaschool.jpush.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomePageViewPagerAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterMsg;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;
import com.talvivel.ruidaschool.jpush.mode.viewmodel.MessageCenterViewModel;
import com.talvivel.ruidaschool.jpush.presenter.SysMessagePresenter;
import com.talvivel.ruidaschool.jpush.view.NoticeCountView;
import com.talvivel.ruidaschool.jpush.view2.MessageCenterTitleBar;

/**
 * 消息中心：系统消息与答疑消息两个分页，标题栏显示各自的未读数，可一键全部已读
 */
public class MessageCenterActivity extends BaseMvpActivity<SysMessagePresenter> implements NoticeCountView {

    private MessageCenterTitleBar titleBar;
    private MessageCenterViewModel viewModel;

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new MessageCenterTitleBar(this);
        return titleBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected SysMessagePresenter createPresenter() {
        return new SysMessagePresenter();
    }

    @Override
    protected void initViews() {
        ViewPager2 viewPager = findViewById(R.id.message_center_activity_view_pager);
        HomePageViewPagerAdapter adapter = new HomePageViewPagerAdapter(this);
        adapter.setFragments(presenter.getSysMessageFragments());
        viewPager.setAdapter(adapter);
        titleBar.setupViewPager(viewPager);
        titleBar.getSysMessageLayout().setSelected(true);
        titleBar.getLeftIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty id and type mark every message read.
        titleBar.getCleanIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.markNoticeRead("", "");
            }
        });
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MessageCenterViewModel.class);
        // A page posts its new unread count after one of its messages was read.
        viewModel.getMsgLiveData().observe(this, new Observer<MessageCenterMsg>() {
            @Override
            public void onChanged(MessageCenterMsg msg) {
                if (msg.getIsSystemMessage() == 0) {
                    showCount(titleBar.getSysMessageCountTv(), msg.getSystemNotificationCount());
                } else {
                    showCount(titleBar.getQuesAnswerCountTv(), msg.getmQAInteractionCount());
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter.loadSystemNoticeCount();
    }

    @Override
    public void showNoticeCount(SystemNoticeCount.ResultBean result) {
        showCount(titleBar.getSysMessageCountTv(), result.getSystemReadCou());
        showCount(titleBar.getQuesAnswerCountTv(), result.getAnswerReadCou());
    }

    @Override
    public void showNoticeRead(UpdateNoticeRead updateNoticeRead) {
        showCount(titleBar.getSysMessageCountTv(), 0);
        showCount(titleBar.getQuesAnswerCountTv(), 0);
        // Every page marks its rows read.
        viewModel.getTitleLiveData().setValue("");
        ToastUtil.showToast(this, getString(R.string.message_center_all_read));
    }

    private void showCount(android.widget.TextView countTv, int count) {
        if (count > 0) {
            countTv.setText(count > 99 ? "99+" : String.valueOf(count));
            countTv.setVisibility(View.VISIBLE);
        } else {
            countTv.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
