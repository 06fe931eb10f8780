/*
 * Searches the user's chat conversations and class groups for the text typed into the search box.
 * It runs in one of three modes set by turnType from the launching intent. Mode 0 runs both
 * searches on every edit, capped at three rows each with "more" links, and those links relaunch
 * this activity in mode 1 (conversations) or mode 2 (groups) with the current keyword.
 * Conversation matches come from RongIMClient.searchConversations callbacks. Group matches come
 * back from the presenter through showGroupList, which filters names by keyword. handleIntent has
 * to run before initData so the mode and keyword are set when the preloaded search starts.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.chat.view.ChatSearchView;
import com.talvivel.ruidaschool.chat.adapter.ChatClassSearchAdapter;
import com.talvivel.ruidaschool.chat.adapter.SearchHomeAdapter;
import com.talvivel.ruidaschool.chat.presenter.ChatRecordSearchPresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeActivity extends BaseMvpActivity implements View.OnClickListener, ChatSearchView {

    private EditText searchEdit;
    private TextView  cancelText, noDataText, moreChatRecordText, moreClassText;
    private ImageView deleteIcon;
    private TextView  chatRecordTitle, chatClassTitle;
    private RecyclerView chatRecordRecycler, groupNameRecycler;
    private SearchHomeAdapter chatRecordAdapter;
    private ChatClassSearchAdapter classSearchAdapter;
    /**
     * Groups whose name contains the keyword, rebuilt by showGroupList and handed to
     * classSearchAdapter; in mode 0 it may be replaced by a three-element subList of itself.
     */
    private List<ChatTokenBean.ResultBean.GroupListBean> groupList = new ArrayList<>();
    /**
     * Search mode: 0 searches conversations and groups together, 1 searches conversations only, 2
     * searches groups only. Any other value acts like 2 while typing but gets no preload in
     * initData.
     */
    private int                                          turnType;
    private String                                       keyword;
    /**
     * Full result of the latest mode 0 conversation search, kept before the list is cut to three;
     * showGroupList reads it to decide whether the shared no-data text should appear.
     */
    private List<SearchConversationResult> conversationResults = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Launch helper used by onClick to open the expanded lists; both values travel as intent
     * extras and are read back in handleIntent.
     */
    public static void start(Context context, int turnType, String keyword) {
        Intent intent = new Intent(context, SearchHomeActivity.class);
        intent.putExtra("turnType", turnType);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives mode 0; keyword may stay null, which initData tolerates
            // through TextUtils.isEmpty.
            turnType = intent.getIntExtra("turnType", 0);
            keyword = intent.getStringExtra("keyword");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.hideView();
        chatRecordTitle = (TextView) findViewById(R.id.tv_chat_record);
        chatClassTitle = (TextView) findViewById(R.id.tv_chat_class);

        searchEdit = (EditText) findViewById(R.id.et_class_search);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        moreChatRecordText = (TextView) findViewById(R.id.tv_more_chat_record);
        moreChatRecordText.setOnClickListener(this);
        moreClassText = (TextView) findViewById(R.id.tv_more_class);

        moreClassText.setOnClickListener(this);
        deleteIcon = (ImageView) findViewById(R.id.iv_chat_delete);
        deleteIcon.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_chat_cancel);
        cancelText.setOnClickListener(this);
        chatRecordRecycler = (RecyclerView) findViewById(R.id.rv_chart_record);
        groupNameRecycler = (RecyclerView) findViewById(R.id.rv_group_name);

        chatRecordRecycler.setLayoutManager(new DLLinearLayoutManager(this));
        groupNameRecycler.setLayoutManager(new DLLinearLayoutManager(this));

        chatRecordAdapter = new SearchHomeAdapter();
        chatRecordRecycler.setAdapter(chatRecordAdapter);

        classSearchAdapter = new ChatClassSearchAdapter();
        groupNameRecycler.setAdapter(classSearchAdapter);

    }

    @Override
    protected void initData() {
        // With a keyword from a "more" link, the box is prefilled and the single-category search
        // starts at once. Only that category's title is shown and its "more" link stays hidden
        // because these modes do not cap the list.
        if (!TextUtils.isEmpty(keyword)) {
            // The watcher is attached only below, so this setText does not trigger onTextChanged;
            // the search is issued explicitly in the branches that follow.
            searchEdit.setText(keyword);
            if (turnType == 1) {
                searchRecordConversations();
                moreChatRecordText.setVisibility(View.GONE);
                chatRecordTitle.setVisibility(View.VISIBLE);
                moreClassText.setVisibility(View.GONE);
                chatClassTitle.setVisibility(View.GONE);

            } else if (turnType == 2) {
                ((ChatRecordSearchPresenter) presenter).getGroupList();
                moreClassText.setVisibility(View.GONE);
                chatClassTitle.setVisibility(View.VISIBLE);
                chatRecordTitle.setVisibility(View.GONE);
                moreChatRecordText.setVisibility(View.GONE);
            }
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text starts a new search using the whole box text as keyword;
                // emptying the box resets both lists instead.
                if (s.length() > 0) {//s 输入框中的内容
                    deleteIcon.setVisibility(View.VISIBLE);
                    keyword = searchEdit.getText().toString();
                    // Mode 0 fires both searches together and their results arrive independently,
                    // so each callback toggles only its own title and "more" views while sharing
                    // noDataText.
                    if (turnType == 0) {
                        ((ChatRecordSearchPresenter) presenter).getGroupList();
                        // Searches group and private conversations for messages of type
                        // "RC:TxtMsg" containing the keyword; onError does nothing, so the
                        // previous rows stay on screen.
                        RongIMClient.getInstance().searchConversations(keyword, new Conversation.ConversationType[]{Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE}, new String[]{
                                "RC:TxtMsg"}, new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleResults((List<SearchConversationResult>) o);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }

                            private void handleResults(List<SearchConversationResult> results) {
                                conversationResults = results;
                                if (results.size() > 0) {
                                    chatRecordTitle.setVisibility(View.VISIBLE);
                                    noDataText.setVisibility(View.GONE);
                                    // Display cap: 5 results show the first 3 with the "more" link
                                    // visible; 3 results show all of them with the link hidden.
                                    if (results.size() > 3) {
                                        results = results.subList(0, 3);
                                        moreChatRecordText.setVisibility(View.VISIBLE);
                                    } else {
                                        moreChatRecordText.setVisibility(View.GONE);
                                    }
                                    chatRecordAdapter.setResults(results, keyword);

                                } else {
                                    noDataText.setVisibility(View.VISIBLE);
                                    conversationResults.clear();
                                    chatRecordTitle.setVisibility(View.GONE);
                                    moreChatRecordText.setVisibility(View.GONE);
                                    // conversationResults is the same empty list received here, so
                                    // the adapter is cleared of rows.
                                    chatRecordAdapter.setResults(conversationResults, keyword);
                                }
                            }
                        });


                    } else if (turnType == 1) {
                        searchRecordConversations();
                    } else {
                        ((ChatRecordSearchPresenter) presenter).getGroupList();
                    }
                } else {

                    // Empty box: every section title and "more" link is hidden and both adapters
                    // are given emptied lists.
                    chatClassTitle.setVisibility(View.GONE);
                    chatRecordTitle.setVisibility(View.GONE);
                    moreClassText.setVisibility(View.GONE);
                    moreChatRecordText.setVisibility(View.GONE);
                    conversationResults.clear();
                    groupList.clear();
                    chatRecordAdapter.setResults(conversationResults, keyword);
                    classSearchAdapter.setData(groupList, keyword);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uncapped conversation search used by mode 1, both at launch and on each edit; unlike the
     * mode 0 callback it never stores results in conversationResults.
     */
    private void searchRecordConversations() {
        RongIMClient.getInstance().searchConversations(keyword, new Conversation.ConversationType[]{Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE}, new String[]{
                "RC:TxtMsg"}, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResults((List<SearchConversationResult>) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            private void handleResults(List<SearchConversationResult> results) {
                if (results.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    chatRecordTitle.setVisibility(View.VISIBLE);
                    chatRecordAdapter.setResults(results, keyword);

                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    chatRecordTitle.setVisibility(View.GONE);

                    moreChatRecordText.setVisibility(View.GONE);
                    // In mode 1 conversationResults is never filled by a search, so this passes an
                    // empty list and clears the rows.
                    chatRecordAdapter.setResults(conversationResults, keyword);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_home_activity;
    }

    /**
     * Concrete presenter; initData and the watcher cast presenter to this type to call
     * getGroupList.
     */
    protected ChatRecordSearchPresenter newPresenter() {
        return new ChatRecordSearchPresenter();
    }


    @Override
    public void showGroupList(List<ChatTokenBean.ResultBean.GroupListBean> groupList) {
        this.groupList.clear();
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getGroupName().contains(keyword)) {
                this.groupList.add(groupList.get(i));
            }
        }
        if (this.groupList.size() > 0) {
            chatClassTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // Only mode 0 caps the list: with 4 matches the first 3 are shown along with the "more
            // classes" link.
            if (turnType == 0) {
                if (this.groupList.size() > 3) {
                    this.groupList = this.groupList.subList(0, 3);
                    moreClassText.setVisibility(View.VISIBLE);
                } else {
                    moreClassText.setVisibility(View.GONE);
                }
            }

        } else {
            // No group matched, so the no-data text is shown unless the last stored conversation
            // search found something.
            if (conversationResults == null || conversationResults.size() == 0) {
                noDataText.setVisibility(View.VISIBLE);
            }

            chatClassTitle.setVisibility(View.GONE);
            moreClassText.setVisibility(View.GONE);
        }
        classSearchAdapter.setData(this.groupList, keyword);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(SearchHomeActivity.this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_delete:
                // Clearing the text fires onTextChanged with empty input, which resets both lists
                // and headings.
                searchEdit.setText("");
                break;
            case R.id.tv_chat_cancel:
                finish();
                CommonUtil.hideKeyboard(this, searchEdit);
                break;
            case R.id.tv_more_chat_record:
                // Reopens this screen in mode 1 (here) or mode 2 (below) with the current keyword,
                // giving that category's full uncapped list.
                SearchHomeActivity.start(SearchHomeActivity.this, 1, keyword);
                break;
            case R.id.tv_more_class:
                SearchHomeActivity.start(SearchHomeActivity.this, 2, keyword);
                break;
            default:
                break;
        }

    }
}
