package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.presenter.MyClassPresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.view.MyClassView;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class MyClassActivity extends BaseMvpActivity implements MyClassView {

    @Override
    protected BasePresenter createPresenter() {
        return createMyClassPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_class_activity;
    }

    protected MyClassPresenter createMyClassPresenter() {
        return new MyClassPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {

        commonTitleView.setTitle(getString(R.string.mine_fragment_class));
        commonTitleView.getLeftImageView().setOnClickListener(v -> finish());

        searchLayout = findViewById(R.id.rl_search);

        // Tapping the search row opens SearchHomeActivity, with 0 and an empty string as
        // arguments.
        searchLayout.setOnClickListener(v->{
            SearchHomeActivity.start(this, 0, "");
        });

        //加载会话列表
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .build();
        fragment.setUri(uri);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
       FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // replace rather than add, so a repeat of initViews leaves one list fragment in the
        // container instead of stacking several.
        transaction.replace(R.id.fragment_chart_list, fragment);
        transaction.commit();
    }

    private RelativeLayout searchLayout;

    @Override
    protected void initData() {
        // The listener is set through a static RongIM method, not on this fragment. Returning true
        // marks a gesture as handled so the kit skips its default action, and returning false lets
        // the default run. Taps on rows and portraits keep the kit's behavior, while long presses
        // on either are swallowed.
        RongIM.setConversationListBehaviorListener(
                new RongIM.ConversationListBehaviorListener() {
                    @Override
                    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                        return false;
                    }

                    @Override
                    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                        return true;
                    }

                    @Override
                    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                        return false;
                    }

                    @Override
                    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                        return true;
                    }
                }
        );
    }

    @Override
    public void showMessage(String msg) {
        // Messages from the presenter appear as a toast.
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
