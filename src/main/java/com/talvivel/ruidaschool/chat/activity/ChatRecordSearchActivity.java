/*
 * Searches group chat records by keyword as the user types, using the RongIM client's conversation
 * search limited to group conversations and text messages. initViews wraps ChatRecordSearchAdapter
 * in an LRecyclerViewAdapter for the LRecyclerView, and initData requests the group list and
 * attaches a text watcher. Each non-empty text change starts a new search, whose success callback
 * hands the results to showResults. Clearing the box hides the no-data text and gives the adapter
 * an empty list. The keyword field is shared between the watcher and showResults, so the adapter
 * always receives the keyword alongside each result list.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.chat.view.ChatSearchView;
import com.talvivel.ruidaschool.chat.adapter.ChatRecordSearchAdapter;
import com.talvivel.ruidaschool.chat.presenter.ChatRecordSearchPresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

/*
 * 聊天记录查询
 * */
public class ChatRecordSearchActivity extends BaseMvpActivity<ChatRecordSearchPresenter> implements View.OnClickListener, ChatSearchView {
    private EditText searchEdit;
    private ImageView ivDelete;
    private LRecyclerView listView;
    private TextView tvEmpty, tvCancel;
    private ChatRecordSearchAdapter adapter;
    private List<ChatTokenBean.ResultBean.GroupListBean> groups;
    private String keyword;

    @Override
    protected ChatRecordSearchPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Launches with no extras, which is why handleIntent reads nothing.
     */
    public static void start(MyClassActivity activity) {
        Intent intent = new Intent(activity, ChatRecordSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected ChatRecordSearchPresenter newPresenter() {
        return new ChatRecordSearchPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void initViews() {
        commonTitleView.hideView();
        searchEdit = (EditText) findViewById(R.id.et_class_search);
        tvEmpty = (TextView) findViewById(R.id.tv_no_data);
        ivDelete = (ImageView) findViewById(R.id.iv_chat_delete);
        ivDelete.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_chat_cancel);
        tvCancel.setOnClickListener(this);
        listView = (LRecyclerView) findViewById(R.id.rc_search_list);
        adapter = new ChatRecordSearchAdapter();
        DLLinearLayoutManager manager = new DLLinearLayoutManager(this);
        listView.setLayoutManager(manager);
        // The plain adapter is wrapped before being set, as LRecyclerView takes the
        // LRecyclerViewAdapter wrapper.
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(lAdapter);

    }

    @Override
    protected void initData() {
        // Groups are requested once while listeners are set up; showGroupList only stores them.
        presenter.getGroupList();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change that leaves at least one character starts a separate search.
                if (charSequence.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                    keyword = searchEdit.getText().toString();
                    // Restricting to GROUP conversations and the RC:TxtMsg object name means only
                    // text messages in group chats are matched.
                    RongIMClient.getInstance().searchConversations(keyword, new Conversation.ConversationType[]{Conversation.ConversationType.GROUP}, new String[]{"RC:TxtMsg"}, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The callback is untyped, so the result object is cast to a list of
                            // SearchConversationResult before display.
                            showResults((List<SearchConversationResult>) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                } else {
                    // A cleared box hides both the delete icon and the no-data text and empties
                    // the list; keyword is not updated here and still holds the previous search
                    // text.
                    tvEmpty.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                    List<SearchConversationResult> List = new ArrayList<>();
                    adapter.setData(List, keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * An empty result shows the no-data text and clears the earlier rows from the adapter.
     */
    private void showResults(List<SearchConversationResult> list) {
        if (list.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
            adapter.setData(list, keyword);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            adapter.setData(list, keyword);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.class_search_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_delete:
                // Setting empty text fires the watcher's empty branch, which hides this icon and
                // clears the results.
                searchEdit.setText("");
                break;
            case R.id.tv_chat_cancel:
                // finish only schedules the close, so hiding the keyboard afterwards still acts on
                // the live edit box.
                finish();
                CommonUtil.hideKeyboard(this, searchEdit);
                break;
        }
    }

    @Override
    public void showGroupList(List<ChatTokenBean.ResultBean.GroupListBean> list) {
        // Receives the result of the getGroupList call made in initData.
        groups = list;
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
