/*
 * Searches the message history of one Rong conversation and lists the matching text messages.
 * start passes a target id, an optional keyword and a type. Type 0 searches a group conversation
 * and any other value a private one, and the title can show that group's or user's cached name.
 * With a keyword, the screen opens as a titled results page and searches at once. Without one, it
 * shows an editable search bar, and each non-empty edit runs a new RongIMClient search. The
 * callback keeps only messages whose object name is "RC:TxtMsg" and hands them, with the keyword,
 * to the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.chat.view.ChatSearchView;
import com.talvivel.ruidaschool.chat.adapter.ChatSearchAdapter;
import com.talvivel.ruidaschool.chat.presenter.ChatRecordSearchPresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：班级群聊搜索
 */
public class ClassSearchActivity extends BaseMvpActivity implements View.OnClickListener, ChatSearchView {

    private ImageView deleteButton;
    private TextView cancelButton;
    private RecyclerView resultRecyclerView;
    private EditText searchEditText;
    private ChatSearchAdapter searchAdapter;
    private String keyword, targetId;
    private Conversation.ConversationType conversationType;
    private TextView noDataView;
    private RelativeLayout searchTitleLayout;
    private int type;
    /**
     * Offset and start time are passed to every search. This class never assigns them again, so
     * each search here passes 0 for both.
     */
    int searchOffset = 0;
    long startTime = 0;

    /**
     * handleIntent reads the extras back under the same keys. An empty or null keyword opens the
     * search-bar layout, and type 0 selects a group conversation.
     */
    public static void start(Context context, String targetId, String keyword, int type) {
        Intent intent = new Intent(context, ClassSearchActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createClassSearchPresenter();
    }

    protected ChatRecordSearchPresenter createClassSearchPresenter() {
        return new ChatRecordSearchPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent, targetId and keyword stay null and type stays 0, so the screen opens
        // as an empty group search.
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            keyword = intent.getStringExtra("keyword");
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_search_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initViews() {
        searchTitleLayout = findViewById(R.id.rl_search_title);
        searchEditText = findViewById(R.id.et_class_search);
        noDataView = findViewById(R.id.tv_no_data);
        resultRecyclerView = findViewById(R.id.rc_search_list);
        deleteButton = findViewById(R.id.iv_chat_delete);
        deleteButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_chat_cancel);
        cancelButton.setOnClickListener(this);

        searchAdapter = new ChatSearchAdapter();
        resultRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        resultRecyclerView.setAdapter(searchAdapter);

        // conversationType must be set here, before the first searchMessages call below, because
        // every search reads it.
        String targetName = "";
        // The names come from RongUserInfoManager's cache. When the lookup returns null, the title
        // falls back to the empty string.
        if (type == 0) {
            conversationType = Conversation.ConversationType.GROUP;
            io.rong.imlib.model.Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (groupInfo != null) {
                targetName = groupInfo.getName();
            }
        } else {
            conversationType = Conversation.ConversationType.PRIVATE;
            io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (userInfo != null) {
                targetName = userInfo.getName();
            }
        }

        // An empty keyword means the user will type one, so the app title bar is hidden and the
        // search bar shown. A preset keyword shows a results page titled with the conversation
        // name, whose back arrow closes the screen.
        if (TextUtils.isEmpty(keyword)) {
            deleteButton.setVisibility(View.GONE);
            commonTitleView.hideView();
            searchTitleLayout.setVisibility(View.VISIBLE);
        } else {
            // The search is started explicitly below rather than through the text watcher, which
            // is only registered later in initData.
            searchEditText.setText(keyword);
            deleteButton.setVisibility(View.VISIBLE);
            commonTitleView.showView();
            commonTitleView.setTitle(targetName);
            searchTitleLayout.setVisibility(View.GONE);
            commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            searchMessages(keyword);
        }


    }

    @Override
    protected void initData() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //判断文本的长短设置清除按钮的显示和隐藏
                if (charSequence.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    // The field is refreshed with the current text, and every edit that leaves any
                    // text starts a new search, one per keystroke.
                    keyword = searchEditText.getText().toString();
                    searchMessages(keyword);


                } else {
                    // Clearing the field, by typing or with the delete button, hides the no-data
                    // text and empties the list instead of searching with an empty keyword.
                    noDataView.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    List<Message> messages = new ArrayList<Message>();
                    searchAdapter.setData(messages, "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chat_delete:
                // Setting empty text fires the watcher's empty branch, which clears the results
                // and hides this button.
                searchEditText.setText("");
                break;
            case R.id.tv_chat_cancel:
                finish();
                CommonUtil.hideKeyboard(this, searchEditText);
                break;

            default:
                break;
        }
    }

    /**
     * Runs an asynchronous search using the conversationType and targetId set in initViews. The
     * parameter shadows the keyword field, so the callback highlights with the text passed in, not
     * with whatever the field holds later.
     */
    public void searchMessages(String keyword) {

        //在当前会话中搜索消息，结果只保留文本消息
        RongIMClient.getInstance().searchMessages(conversationType, targetId, keyword, searchOffset, startTime, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The untyped callback result is cast on the assumption that it is a list of
                // Message.
                List<Message> messages = (List<Message>) o;
                showResults(messages);
            }

            // A null list leaves the current results and the no-data view unchanged. A non-empty
            // list hides the no-data text even when filtering leaves nothing; for example, three
            // image messages give an empty list with no notice. An empty list shows the no-data
            // text and clears the adapter.
            protected void showResults(List<Message> messageList) {

                List<io.rong.imlib.model.Message> searchResult = new ArrayList<>();
                if (messageList != null) {
                    if (messageList.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i).getObjectName().equals("RC:TxtMsg")) {
                                searchResult.add(messageList.get(i));
                            }
                        }
                        searchAdapter.setData(searchResult, keyword);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        searchResult.clear();
                        searchAdapter.setData(searchResult, "");
                    }
                }
            }


            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A null error code shows a generic failure text. Otherwise the code's message is
                // followed directly by its numeric value, with no separator.
                ToastUtil.showToast(ClassSearchActivity.this, errorCode == null ? "请求失败" : errorCode.getMessage() + errorCode.getValue());

            }
        });


    }

    /**
     * These view callbacks are left empty; this screen reports search failures only through the
     * toast in onError.
     */
    public void showMessage(String message) {

    }

    @Override
    public void showGroupList(List<ChatTokenBean.ResultBean.GroupListBean> groupList) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
