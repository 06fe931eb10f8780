/*
 * Runs the combined search screen: a search box, a chip list of saved search history, a
 * three-column grid of six category shortcuts and a results list filled by GlobalSearchPresenter.
 * A search starts from the keyboard's search action or from a history chip. Both require login,
 * save the keyword to the local history table and call searchGlobal, and the presenter answers
 * through showGlobalSearch or showError. History reads and writes run on DBThreadUtil's worker,
 * store the rows in historyList and post refreshHistoryVisibility back to the main thread.
 * Clearing the text brings back the history and shortcut panels and hides the results.
 */
package com.talvivel.ruidaschool.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.search.adapter.SearchHistoryAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchSbAdapter;
import com.talvivel.ruidaschool.search.database.SearchHistoryBean;
import com.talvivel.ruidaschool.search.database.SearchHistoryDataBase;
import com.talvivel.ruidaschool.search.holder.newui.DefaultViewHolderFactory;
import com.talvivel.ruidaschool.search.holder.newui.GSResultRecyclerAdapter;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.talvivel.ruidaschool.search.presenter.GlobalSearchPresenter;
import com.talvivel.ruidaschool.search.view.GlobalSearchView;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 综合搜索页面
 */
public class GlobalSearchActivity extends BaseMvpActivity implements View.OnClickListener, GlobalSearchView, SearchSbAdapter.OnDeleteListener2 {

    private EditText searchEt;
    private ImageView deleteIv;
    private RecyclerView historyRv;
    private RecyclerView resultRv;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Latest rows from findByType(ALL_HISTORY), written on the database thread by loadHistory, and
     * null until the first load finishes. saveHistory, clearHistory and the chip click all read
     * it, and the adapter is given this same list.
     */
    private List<SearchHistoryBean> historyList;
    private GSResultRecyclerAdapter resultAdapter;
    private SearchSbAdapter sbAdapter;
    private RelativeLayout historyLayout;
    private RelativeLayout sbLayout;
    /**
     * Updated by the KeyboardHelper listener attached in initViews and read to decide whether a
     * search or a scroll should hide the keyboard.
     */
    private boolean keyboardVisible;
    private LocalErrorView errorView;

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_global_search;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected Presenter createPresenter() {
        return createSearchPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    /**
     * The returned presenter must be a GlobalSearchPresenter or a subclass of it, because the
     * search handlers cast presenter to that type before calling searchGlobal.
     */
    protected GlobalSearchPresenter createSearchPresenter() {
        return new GlobalSearchPresenter();
    }

    /**
     * 获取搜索关键词
     */
    public String getKeyword() {
        // Returns the raw text without trimming, or an empty string if called before initViews has
        // found the field.
        String sb = "";
        if (searchEt != null) {
            sb = searchEt.getText().toString();
        }
        return sb;
    }

    @Override
    protected void initViews() {

        NestedScrollView nestedScrollView = findViewById(R.id.global_search_nested_scrollview);
        ImageView backIv = findViewById(R.id.global_search_back_iv);
        errorView = findViewById(R.id.global_search_error_view);
        searchEt = findViewById(R.id.global_search_activity_et);
        ImageView contentDeleteIv = findViewById(R.id.global_search_content_delete_iv);
        // Hidden at start because the field opens empty; onTextChanged shows it once there is
        // text.
        contentDeleteIv.setVisibility(View.INVISIBLE);
        deleteIv = findViewById(R.id.global_search_activity_delete_iv);
        historyLayout = findViewById(R.id.global_search_activity_history_rl);
        sbLayout = findViewById(R.id.global_search_activity_sb_rl);
        historyRv = findViewById(R.id.global_search_activity_history_rv);
        RecyclerView sbRv = findViewById(R.id.global_search_activity_sb_rv);
        resultRv = findViewById(R.id.global_search_activity_result_rv);
        backIv.setOnClickListener(this);
        contentDeleteIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning true consumes it even when the
                // user is sent to login or the trimmed keyword is empty, while any other action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Without login, the one-key login flow opens and nothing is searched or
                    // saved.
                    if (!PageExtra.isLogin()) {
                        LoginManager.getInstance().startOneKeyLogin(getContext());
                        return true;
                    }
                    // Trimmed, so a keyword of only spaces starts no search; "  law " is saved and
                    // searched as "law".
                    String keyword = searchEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Hides the idle panels before results arrive. saveHistory only queues
                        // work on the database thread, so the search request does not wait for it.
                        historyLayout.setVisibility(View.GONE);
                        saveHistory(keyword);
                        ((GlobalSearchPresenter) presenter).searchGlobal(keyword);
                        sbLayout.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        // hideKeyboard is called only when the listener last reported the keyboard
                        // as shown.
                        if (keyboardVisible) {
                            KeyboardHelper.hideKeyboard(searchEt);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentDeleteIv.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                // Typing does not search. Only a change to empty text resets the screen to its
                // idle state: it shows shortcuts and history, hides results and errors, then lets
                // refreshHistoryVisibility hide the history again if there are no rows.
                if (TextUtils.isEmpty(s)) {
                    sbLayout.setVisibility(View.VISIBLE);
                    resultRv.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    refreshHistoryVisibility();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // History chips are laid out in rows that wrap, starting at the left.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyRv.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter();
        historyRv.setAdapter(historyAdapter);
        historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same login gate as the keyboard search.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(getContext());
                    return;
                }
                // The position is checked against historyList, the list handed to the adapter on
                // the last refresh; a position out of range does nothing.
                if (historyList != null && historyList.size() > position) {
                    SearchHistoryBean historyBean = historyList.get(position);
                    // Setting non-empty text fires onTextChanged but does not reset the panels,
                    // because that listener only acts on empty text. The stored keyword is saved
                    // again so that its time is refreshed.
                    searchEt.setText(historyBean.getHistory());
                    saveHistory(historyBean.getHistory());
                    ((GlobalSearchPresenter) presenter).searchGlobal(historyBean.getHistory());
                    historyLayout.setVisibility(View.GONE);
                    sbLayout.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }
            }
        });

        historyRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 12dp to the right of and below each chip, with no gap on the left or top.
                outRect.set(0, 0, CommonUtil.dp2px(getContext(), 12f), CommonUtil.dp2px(getContext(), 12f));
            }
        });

        sbAdapter = new SearchSbAdapter();
        // Three columns, so the six keywords from initData fill two rows.
        sbRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        sbRv.setAdapter(sbAdapter);
        // The adapter reports shortcut events to onDeleteAt with the item position.
        sbAdapter.setOnDeleteListener(this);

        sbRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 13dp to the right of and 12dp below each grid cell.
                outRect.set(0, 0, CommonUtil.dp2px(getContext(), 13f), CommonUtil.dp2px(getContext(), 12f));
            }
        });

        DefaultViewHolderFactory factory = new DefaultViewHolderFactory();
        resultAdapter = new GSResultRecyclerAdapter(factory);
        resultRv.setLayoutManager(new LinearLayoutManager(getContext()));
        resultRv.setAdapter(resultAdapter);

        // Keeps keyboardVisible current so the search and scroll handlers hide the keyboard only
        // while it is shown.
        new KeyboardHelper().attach(searchEt, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight, int navigationBarHeight) {
                keyboardVisible = visible;
            }
        });

        // Any scroll of the page closes an open keyboard.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (keyboardVisible) {
                    KeyboardHelper.hideKeyboard(searchEt);
                }
            }
        });

    }


    @Override
    protected void initData() {
        // Starts the history load on the database thread; the chips appear once the posted refresh
        // runs.
        loadHistory();
        ArrayList<String> keywords = new ArrayList<>();
        // Order matters: onDeleteAt maps positions 0 to 5, in this same order, to the type codes
        // passed to SpecialSearchActivity.
        keywords.add("课程");
        keywords.add("图书");
        keywords.add("试题");
        keywords.add("问答");
        keywords.add("名师");
        keywords.add("法律法规");
        sbAdapter.setKeywords(keywords);
    }


    private CountDownLatch latch;

    /**
     * 保存主页搜索记录
     */
    private void saveHistory(String keyword) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                boolean isEqualsHistory = false;
                // While historyList is still null because the first load has not finished, nothing
                // is saved.
                if (historyList != null) {
                    for (int i = 0; i < historyList.size(); i++) {
                        SearchHistoryBean historyBean = historyList.get(i);
                        if (historyBean.getHistory().equals(keyword)) {
                            isEqualsHistory = true;
                            // A repeated keyword keeps its id and search type and only gets the
                            // current time, so the number of rows does not grow.
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().update(new SearchHistoryBean(historyBean.getId(), CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), keyword, historyBean.getSearchType()));
                            loadHistory();
                        }
                    }
                    // For a new keyword, a row is inserted while there are fewer than 10;
                    // otherwise the last entry of historyList is overwritten in place. For
                    // example, with 10 rows a new keyword replaces the row at index 9 with that
                    // keyword and the current time, and the count stays 10.
                    if (!isEqualsHistory) {
                        if (historyList.size() < 10) {
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().insert(new SearchHistoryBean(CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), keyword, SearchHistoryBean.ALL_HISTORY));
                            // Each write is followed by loadHistory, which reloads historyList and
                            // refreshes the chips on the main thread.
                            loadHistory();
                        } else {
                            // 记录已满时覆盖最后一条
                            SearchHistoryBean historyBean = historyList.get(historyList.size() - 1);
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().update(new SearchHistoryBean(historyBean.getId(), CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), keyword, SearchHistoryBean.ALL_HISTORY));
                            loadHistory();
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * 刷新历史记录列表，为空时隐藏历史记录区域
     */
    private void refreshHistoryVisibility() {
        // This touches views, so code off the main thread must reach it through historyRv.post, as
        // loadHistory does. A null historyLayout means initViews has not run; a null historyList
        // means the first load has not finished, and its posted refresh will run later.
        if (historyLayout != null && historyList != null) {
            //显示搜索过的历史记录
            historyAdapter.setData(historyList);

            //历史记录为空时，界面不显示
            if (historyList.size() == 0) {
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载全局搜索历史记录
     */
    private void loadHistory() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs on the database thread, so the view update is posted to historyRv to run on
                // the main thread.
                historyList = SearchHistoryDataBase.getInstance().getSearchHistoryDao().findByType(SearchHistoryBean.ALL_HISTORY);
                // Without historyRv, only the list is stored and no refresh is posted.
                if (historyRv != null) {
                    historyRv.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshHistoryVisibility();
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                //删除数据库中的历史记录数据
                SearchHistoryDataBase.getInstance().getSearchHistoryDao().delete(historyList);
                loadHistory();
            }
        }, 0);
    }

    @Override
    public void onDeleteAt(int pos) {
        // Maps the shortcut position to a type code for SpecialSearchActivity: 0 to 2, 1 to 3, 2
        // to 6, 3 to 4, 4 to 5 and 5 to 7. Positions outside 0 to 5 do nothing.
        switch (pos) {
            case 0:
                SpecialSearchActivity.start(getContext(), 2);
                break;
            case 1:
                SpecialSearchActivity.start(getContext(), 3);
                break;
            case 2:
                SpecialSearchActivity.start(getContext(), 6);
                break;
            case 3:
                SpecialSearchActivity.start(getContext(), 4);
                break;
            case 4:
                SpecialSearchActivity.start(getContext(), 5);
                break;
            case 5:
                SpecialSearchActivity.start(getContext(), 7);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.global_search_back_iv:
                finish();
                break;
            case R.id.global_search_activity_delete_iv:
                // Asks for confirmation in a popup anchored on historyLayout; cancel does nothing.
                TipsPopHelper.getInstance().showTwoButtonTips(historyLayout, getContext(), "提示", "确认删除全部搜索记录？", "取消", "确定", new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        clearHistory();
                        // Hidden at once instead of waiting for the reload that clearHistory
                        // queues.
                        historyLayout.setVisibility(View.GONE);
                    }
                });

                break;
            case R.id.global_search_content_delete_iv:
                // Returns the screen to its idle state, the same state onTextChanged sets when the
                // text becomes empty.
                searchEt.setText("");
                sbLayout.setVisibility(View.VISIBLE);
                resultRv.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                refreshHistoryVisibility();
                break;
            default:
                break;
        }
        // Reports every click to the analytics helper, including the back button after finish()
        // has been called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showResult(GlobalSearchData.Result result) {
        // The keyword comes from the current field text, trimmed, and is attached to each section.
        String keyword = searchEt.getText().toString().trim();
        ArrayList<GlobalSearchData.CommonData> dataList = new ArrayList<>();
        List<GlobalSearchData.Result.Book> book = result.getBook();
        List<GlobalSearchData.Result.Course> course = result.getCourse();
        List<GlobalSearchData.Result.Faq> faq = result.getFaq();
        GlobalSearchData.Result.Law law = result.getLaw();
        GlobalSearchData.Result.Qz qz = result.getQz();
        List<GlobalSearchData.Result.Teacher> teacher = result.getTeacher();
        // Sections are added in a fixed order with these type codes: course 1, book 2, qz 3, faq
        // 4, teacher 5, law 6. A list counts only when it is non-empty, and qz and law count only
        // when getValue() is above zero. For example, if only books and teachers came back,
        // dataList holds two sections, types 2 and 5, in that order.
        if (course != null && course.size() > 0) {
            GlobalSearchData.CommonData data = new GlobalSearchData.CommonData(1, course, keyword);
            dataList.add(data);
        }
        if (book != null && book.size() > 0) {
            GlobalSearchData.CommonData data = new GlobalSearchData.CommonData(2, book, keyword);
            dataList.add(data);
        }
        if (qz != null && qz.getValue() > 0) {
            GlobalSearchData.CommonData data = new GlobalSearchData.CommonData(3, qz, keyword);
            dataList.add(data);
        }
        if (faq != null && faq.size() > 0) {
            GlobalSearchData.CommonData data = new GlobalSearchData.CommonData(4, faq, keyword);
            dataList.add(data);
        }
        if (teacher != null && teacher.size() > 0) {
            GlobalSearchData.CommonData data = new GlobalSearchData.CommonData(5, teacher, keyword);
            dataList.add(data);
        }
        if (law != null && law.getValue() > 0) {
            GlobalSearchData.CommonData data = new GlobalSearchData.CommonData(6, law, keyword);
            dataList.add(data);
        }

        // The adapter gets the new list even when it is empty, so results from an earlier search
        // are replaced.
        resultAdapter.setData(dataList);
        resultRv.setVisibility(View.VISIBLE);
        // When there are no sections at all, the 暂无内容 message is shown in place of the list.
        if (dataList.size() == 0) {
            errorView.showError("暂无内容", false, "", null);
            errorView.setVisibility(View.VISIBLE);
            resultRv.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGlobalSearch(GlobalSearchData data) {
        // A null result leaves the screen as it was.
        GlobalSearchData.Result result = data.getResult();
        if (result != null) {
            showResult(result);
        }
    }

    @Override
    public void showError(String msg) {
        // Only makes the error view visible; resultRv and the idle panels keep their current
        // visibility.
        errorView.showError(msg, false, "", null);
        errorView.setVisibility(View.VISIBLE);
    }
}
