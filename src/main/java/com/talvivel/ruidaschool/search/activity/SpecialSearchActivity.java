/*
 * Search screen for one search type: the type comes from the launching Intent, and it selects both
 * the stored history shown and which hot list the presenter requests. Submitting a keyword from
 * the keyboard or tapping a history chip first requires login, then records the keyword and opens
 * RealSearchPageActivity. History work runs on the DBThreadUtil executor: saveHistory and
 * clearHistory write through the DAO and then call loadHistory, which refreshes historyList and
 * posts the view update back through historyRecycler. The presenter answers through the
 * SearchHotListView callbacks, each of which installs a fresh adapter on sbRecycler.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.search.presenter.SearchPresenter;
import com.talvivel.ruidaschool.search.view.SearchHotListView;
import com.talvivel.ruidaschool.search.adapter.HotBookAdapter;
import com.talvivel.ruidaschool.search.adapter.HotCourseAdapter;
import com.talvivel.ruidaschool.search.adapter.HotFaqAdapter;
import com.talvivel.ruidaschool.search.adapter.HotTeacherAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchHistoryAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchSbAdapter;
import com.talvivel.ruidaschool.search.database.SearchHistoryDataBase;
import com.talvivel.ruidaschool.search.database.SearchHistoryBean;
import com.talvivel.ruidaschool.search.model.entity.HotBookListData;
import com.talvivel.ruidaschool.search.model.entity.HotCourseListData;
import com.talvivel.ruidaschool.search.model.entity.HotQAListData;
import com.talvivel.ruidaschool.search.model.entity.HotTeacherListData;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class SpecialSearchActivity extends BaseMvpActivity<SearchPresenter> implements View.OnClickListener, SearchHotListView {
    private EditText searchEditText;
    private ImageView deleteIcon;
    private RelativeLayout historyLayout;
    private RelativeLayout sbLayout;
    private RecyclerView historyRecycler;
    private RecyclerView sbRecycler;
    private SearchHistoryAdapter historyAdapter;
    private SearchSbAdapter sbAdapter;
    private TextView sbTitle;
    private List<SearchHistoryBean> historyList;
    /**
     * Read from the Intent in handleIntent and used as the key for history queries, new history
     * rows and the hot-list choice in initData.
     */
    private int searchType;

    /**
     * Stores the type under "searchType", the same key handleIntent reads back.
     */
    public static void start(Context context, int SearchType) {
        Intent intent = new Intent(context, SpecialSearchActivity.class);
        intent.putExtra("searchType", SearchType);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0, which matches no case in initData, so no hot list is
            // requested and the title is left unchanged.
            searchType = intent.getIntExtra("searchType", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_search;
    }

    @Override
    protected void initViews() {
        ImageView backIcon = findViewById(R.id.special_search_back_iv);
        searchEditText = findViewById(R.id.special_search_activity_et);
        ImageView contentDeleteIcon = findViewById(R.id.special_search_content_delete_iv);
        // Hidden at start, because the field begins empty; the text watcher below switches it
        // between VISIBLE and INVISIBLE as text is typed or removed.
        contentDeleteIcon.setVisibility(View.GONE);
        deleteIcon = findViewById(R.id.special_search_activity_delete_iv);
        historyLayout = findViewById(R.id.special_search_activity_history_rl);
        sbLayout = findViewById(R.id.special_search_activity_sb_rl);
        historyRecycler = findViewById(R.id.special_search_activity_history_rv);
        sbRecycler = findViewById(R.id.special_search_activity_sb_rv);
        sbTitle = findViewById(R.id.special_search_activity_sb_tv);

        backIcon.setOnClickListener(this);
        contentDeleteIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Without a login, the search is dropped and the login flow starts instead;
                    // nothing is saved.
                    if (!PageExtra.isLogin()) {
                        LoginManager.getInstance().startOneKeyLogin(getContext());
                        return true;
                    }
                    String keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        //搜索内容为空
                    } else {
                        //保存
                        saveHistory(keyword);//保存
                        RealSearchPageActivity.start(searchType, keyword, getContext());
                    }
                    // True consumes the action even for an empty keyword, so an empty submit does
                    // nothing.
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so the field does
                // not shift as text comes and goes.
                contentDeleteIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Wrapping row layout, so history keywords flow as chips from the start of each line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        // flex item在主轴方向上的对齐方式。
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        historyRecycler.setLayoutManager(flexboxLayoutManager);
        historyAdapter = new SearchHistoryAdapter();
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(getContext());
                    return;
                }
                // Clicks whose position is not inside the current historyList are ignored.
                if (historyList != null && historyList.size() > position) {
                    SearchHistoryBean historyBean = historyList.get(position);
                    // Puts the chosen keyword back into the field, then follows the same
                    // save-and-open path as a typed search.
                    searchEditText.setText(historyBean.getHistory());
                    saveHistory(historyBean.getHistory());
                    RealSearchPageActivity.start(searchType, historyBean.getHistory(), getContext());
                }
            }
        });
        //设置间距
        historyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each chip gets a 12dp right and bottom offset and none on the left or top, so
                // gaps appear between chips and between rows.
                outRect.set(0, 0, CommonUtil.dp2px(getContext(), 12.0F), CommonUtil.dp2px(getContext(), 12.0F));
            }
        });
        sbRecycler.setLayoutManager(new LinearLayoutManager(getContext()));


    }

    @Override
    protected void initData() {
        // Cases 3, 2, 4 and 5 set the section title and ask the presenter for that list, and the
        // result arrives in the matching show callback; 6 and 7 hide the section; any other value
        // changes nothing.
        switch (searchType) {
            case 3:
                sbTitle.setText("热门图书");
                presenter.loadHotBooks("1", "0", "5");
                break;
            case 2:
                sbTitle.setText("热门课程");
                presenter.loadHotCourses("0", "5");
                break;
            case 4:
                sbTitle.setText("热门问答");
                presenter.loadHotQAs("1", "5");
                break;
            case 5:
                sbTitle.setText("热门教师");
                presenter.loadHotTeachers("5", "1");
                break;
            case 6:
            case 7:
                // 这两种类型不显示热门列表
                sbTitle.setVisibility(View.GONE);
                sbLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded each time the screen resumes, so changes made while another page was
        // on top show up on return.
        loadHistory();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_search_back_iv:
                finish();
                break;
            case R.id.special_search_content_delete_iv:
                // Clearing the text also shows the hot-list container again.
                searchEditText.setText("");
                sbLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.special_search_activity_delete_iv:
                // The popup is anchored to the history section; only onConfirm clears history, and
                // cancel leaves it untouched.
                TipsPopHelper.getInstance().showTwoButtonTips(historyLayout, getContext(), "提示", "确认删除全部搜索记录？", "取消", "确定", new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        clearHistory();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
        // Reported after the switch, so every click handled here is tracked, including ids that
        // match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 保存历史记录
     *
     * @param keyword 搜索关键字
     */
    private void saveHistory(String keyword) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (historyList != null) {
                    boolean isSaved = false;
                    for (int i = 0; i < historyList.size(); i++) {
                        SearchHistoryBean historyBean = historyList.get(i);
                        // A match updates that row's time and keeps its stored search type, so a
                        // repeated keyword is not stored twice.
                        if (historyBean.getHistory().equals(keyword)) {
                            //已保存过。更新时间
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().update(new SearchHistoryBean(historyBean.getId(), CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), keyword, historyBean.getSearchType()));
                            loadHistory();
                            isSaved = true;
                        }
                    }
                    if (!isSaved) {
                        //未保存
                        if (historyList.size() < 10) {
                            // The row is tagged with the current type as a string, the same form
                            // findByType queries with.
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().insert(new SearchHistoryBean(CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), keyword, String.valueOf(searchType)));
                            loadHistory();
                        } else {
                            //更新最后一个
                            SearchHistoryBean historyBean = historyList.get(historyList.size() - 1);
                            SearchHistoryDataBase.getInstance().getSearchHistoryDao().update(new SearchHistoryBean(historyBean.getId(), CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"), keyword, String.valueOf(searchType)));
                            loadHistory();
                        }

                    }
                }
            }
        },0);



    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // The query runs on the DB executor; only the view changes are posted to the main thread
        // through historyRecycler.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // historyList is replaced by the rows for this type and is then read by the UI
                // runnable, saveHistory and clearHistory.
                historyList = SearchHistoryDataBase.getInstance().getSearchHistoryDao().findByType(String.valueOf(searchType));
                if (historyRecycler != null) {
                    historyRecycler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (historyLayout != null) {
                                historyLayout.setVisibility(View.VISIBLE);
                                // An empty result hides the whole history section; the adapter is
                                // still given the empty list.
                                if (historyList.size() == 0) {
                                    historyLayout.setVisibility(View.GONE);
                                }
                                historyAdapter.setData(historyList);
                            }
                        }
                    });
                }
            }
        },0);

    }

    /**
     * 清除历史记录
     */
    private void clearHistory() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Deletes exactly the rows held in the last loaded historyList, then reloads so
                // the section hides once nothing is left.
                SearchHistoryDataBase.getInstance().getSearchHistoryDao().delete(historyList);
                loadHistory();
            }
        },0);

    }

    @Override
    public void showHotBook(HotBookListData hotBookListData) {
        HotBookListData.Result hotBookListDataResult = hotBookListData.getResult();
        if (hotBookListDataResult != null) {
            List<HotBookListData.Result.Courses> courses = hotBookListDataResult.getCourses();
            if (courses != null && courses.size() > 0) {
                HotBookAdapter hotBookAdapter = new HotBookAdapter();
                sbRecycler.setAdapter(hotBookAdapter);
                hotBookAdapter.setCourses(courses);
            } else {
                showToast("暂无内容");
            }
        } else {
            showToast("暂无内容");
        }

    }

    @Override
    public void showHotCourse(HotCourseListData hotCourseListData) {
        HotCourseListData.Result hotCourseListDataResult = hotCourseListData.getResult();
        if (hotCourseListDataResult != null) {
            List<HotCourseListData.Result.Courses> courses = hotCourseListDataResult.getCourses();
            if (courses != null && courses.size() > 0) {
                HotCourseAdapter hotCourseAdapter = new HotCourseAdapter();
                sbRecycler.setAdapter(hotCourseAdapter);
                hotCourseAdapter.setCourses(courses);
            } else {
                showToast("暂无内容");
            }
        } else {
            showToast("暂无内容");
        }

    }

    @Override
    public void showHotQA(HotQAListData hotQAListData) {
        // Here the result is itself the list, so one null-or-empty check decides between
        // installing HotFaqAdapter and the toast.
        List<HotQAListData.Result> results = hotQAListData.getResult();
        if (results != null && results.size() > 0) {
            HotFaqAdapter hotFaqAdapter = new HotFaqAdapter();
            sbRecycler.setAdapter(hotFaqAdapter);
            hotFaqAdapter.setResults(results);
        } else {
            showToast("暂无内容");
        }

    }

    @Override
    public void showHotTeacher(HotTeacherListData hotTeacherListData) {
        // The toast appears only when the teacher list is null or empty; when the result itself is
        // null, nothing is shown.
        HotTeacherListData.Result hotTeacherListDataResult = hotTeacherListData.getResult();
        if (hotTeacherListDataResult != null) {
            List<HotTeacherListData.Result.Teacher> teachers = hotTeacherListDataResult.getList();
            if (teachers != null && teachers.size() > 0) {
                HotTeacherAdapter hotTeacherAdapter = new HotTeacherAdapter();
                sbRecycler.setAdapter(hotTeacherAdapter);
                hotTeacherAdapter.setTeachers(teachers);
            } else {
                showToast("暂无内容");
            }

        }

    }

    @Override
    public void showError(String message) {
        showToast(message);

    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showLoading() {
        // loadingView comes from the base activity; showLoading and hideLoading only toggle it.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getContext(), message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public StatusView createTitleView() {
        return null;
    }
}
