/*
 * Runs one search screen whose result kind is fixed by the integer passed to start. Course
 * searches go to a tabbed pager of fragments through an EventBus post. Book, FAQ, teacher,
 * question and law searches go through SearchTypePresenter, which calls back into the matching
 * show method. initViews picks the header, adapter and backing list for that kind, and search
 * dispatches on the same value, so both switches and the show callbacks must agree. pageIndex and
 * loadMode are shared state: a new search, refresh or filter change resets them to 0 so results
 * replace the list, while load-more advances the page and appends. Submitted keywords are stored
 * per type in a local history table on a database thread.
 */
package com.talvivel.ruidaschool.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.download.widget.LocalErrorView;
import com.talvivel.ruidaschool.quesbank.keyboard.KeyboardHelper;
import com.talvivel.ruidaschool.search.adapter.CourseSearchAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchBookAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchFaqAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchLawAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchQuestionAdapter;
import com.talvivel.ruidaschool.search.adapter.SearchTeacherAdapter;
import com.talvivel.ruidaschool.search.database.SearchHistoryBean;
import com.talvivel.ruidaschool.search.database.SearchHistoryDataBase;
import com.talvivel.ruidaschool.search.model.entity.SearchBookData;
import com.talvivel.ruidaschool.search.model.entity.SearchFaqData;
import com.talvivel.ruidaschool.search.model.entity.SearchLawData;
import com.talvivel.ruidaschool.search.model.entity.SearchQuestionData;
import com.talvivel.ruidaschool.search.model.entity.SearchTeacherData;
import com.talvivel.ruidaschool.search.model.entity.SearchTypeBean;
import com.talvivel.ruidaschool.search.popup.SearchTypePopupWindow;
import com.talvivel.ruidaschool.search.presenter.SearchTypePresenter;
import com.talvivel.ruidaschool.search.view.SearchCategoryView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as the view for SearchTypePresenter and as the click listener for the back button, the
 * clear button and the filter labels. For a given searchType at most one of the adapter and list
 * pairs below is created.
 */
public class RealSearchPageActivity extends BaseMvpActivity implements View.OnClickListener,SearchCategoryView {
    /**
     * Result kind read from the intent, defaulting to 2. It selects the header and adapter in
     * initViews, the request in search, the history bucket in saveHistory and the filter options
     * in initData.
     */
    private int searchType;
    private EditText searchEditText;
    private LRecyclerView resultListView;
    /**
     * Major filter id sent with FAQ and question searches. The empty string is the id the first,
     * all-majors option carries, so searches start unfiltered.
     */
    private String majorId = "";
    /**
     * Question-type filter id, sent only with question searches. Empty matches the all-types
     * option.
     */
    private String typeId = "";
    private TextView majorTextView, typeTextView;
    private TextView countTextView;

    private List<SearchTeacherData.Result.Data> teacherList;
    private SearchTeacherAdapter teacherAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private List<SearchHistoryBean> historyList;
    //搜索内容
    private String keyword;
    private List<SearchBookData.Result.Data> bookList;
    private SearchBookAdapter bookAdapter;
    private List<SearchFaqData.Result.Data> faqList;
    private SearchFaqAdapter faqAdapter;

    /**
     * Zero-based page, sent to the presenter as a string. A new search, a refresh or a filter
     * choice resets it to 0, and load-more increments it.
     */
    private int pageIndex = 0;
    /**
     * Page size sent with each request. The show methods treat a page shorter than 10 items as the
     * last one, so this value and that literal must change together.
     */
    private String pageSize = "10";
    /**
     * 0 means the next reply replaces the list and 1 means it is appended. It is set just before
     * each search call and read when the show callback arrives.
     */
    private int loadMode = 0;
    private List<SearchQuestionData.Result.Data> questionList;
    private SearchQuestionAdapter questionAdapter;
    private LocalErrorView localErrorView;
    /**
     * Options for the question-type popup, filled only when searchType is 6.
     */
    private ArrayList<SearchTypeBean> typeOptions = new ArrayList<>();
    private ArrayList<SearchTypeBean> majorOptions = new ArrayList<>();

    private List<SearchLawData.Result.Data> lawList;
    private SearchLawAdapter lawAdapter;

    /**
     * Updated by the KeyboardHelper listener, so searching and scrolling hide the keyboard only
     * while it is shown.
     */
    private boolean keyboardVisible = false;

    /**
     * Created on the first tap of its label and reused afterwards, so later taps toggle it.
     */
    private SearchTypePopupWindow typePopup;

    /**
     * Shared by the FAQ and question major labels. Only one of those labels is wired for a given
     * searchType.
     */
    private SearchTypePopupWindow majorPopup;

    @Override
    protected Presenter createPresenter() {
        // The presenter is cast to SearchTypePresenter throughout this class, so newPresenter must
        // return that type or a subclass.
        return newPresenter();
    }


    /**
     * @param type    2-课程 3-书籍 4-问答  5-名师 6-题库 7-法规
     */

    public static void start(int type, String content, Context context) {
        // The type goes under searchType and the keyword under content. handleIntent reads both
        // back with the same keys.
        Intent intent = new Intent(context, RealSearchPageActivity.class);
        intent.putExtra("searchType", type);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        // loadingView comes from the base class. showLoading does nothing here, so only hiding is
        // forwarded.
        loadingView.hideView();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    protected SearchTypePresenter newPresenter() {
        return new SearchTypePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra falls back to 2, the course layout.
            searchType = intent.getIntExtra("searchType", 2);
            keyword = intent.getStringExtra("content");
        }
    }

    @Override
    protected void initViews() {
        resultListView = findViewById(R.id.rv_search_result_list);
        resultListView.setRefreshHeader(new RecyclerCommonRefreshHeader(getContext()));
        findViewById(R.id.real_search_back_iv).setOnClickListener(this);
        searchEditText = findViewById(R.id.real_search_activity_et);
        ImageView deleteIv = findViewById(R.id.real_search_content_delete_iv);
        // Hidden until the TextWatcher sees text. After that it toggles between INVISIBLE and
        // VISIBLE and never returns to GONE.
        deleteIv.setVisibility(View.GONE);
        localErrorView = findViewById(R.id.real_search_error_view);
        deleteIv.setOnClickListener(this);
        // footer colors and hint texts of the result list
        resultListView.setFooterViewColor(R.color.color_00000000, R.color.color_DCDCDC, R.color.color_00000000);
        resultListView.setFooterViewHint("拼命加载中", "··· 法考梦之队 教育头等舱 ···\n          示例学堂旗下品牌", "网络不给力啊，点击再试一次吧");
        // Each case shows its own header layout. Except for courses, it wraps a type-specific
        // adapter in LRecyclerViewAdapter for the LRecyclerView and hands it the empty list that
        // the show methods fill later. countTextView and the filter labels are looked up only for
        // the kinds that have them, so they stay null for the others.
        switch (searchType) {
            case 2:
                findViewById(R.id.header_course).setVisibility(View.VISIBLE);
                initCourseTabs();
                break;
            case 3:
                findViewById(R.id.header_book).setVisibility(View.VISIBLE);
                countTextView = findViewById(R.id.tv_search_result_book_number);
                bookAdapter = new SearchBookAdapter();
                wrapperAdapter = new LRecyclerViewAdapter(bookAdapter);
                resultListView.setAdapter(wrapperAdapter);
                resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
                bookList = new ArrayList<>();
                bookAdapter.setData(bookList);
                break;
            case 4:
                View headerQuestion = findViewById(R.id.header_faq);
                majorTextView = findViewById(R.id.tv_faq_major);
                majorTextView.setOnClickListener(this);
                countTextView = findViewById(R.id.tv_search_result_faq_number);

                headerQuestion.setVisibility(View.VISIBLE);
                faqAdapter = new SearchFaqAdapter();
                wrapperAdapter = new LRecyclerViewAdapter(faqAdapter);
                resultListView.setAdapter(wrapperAdapter);
                resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
                faqList = new ArrayList<>();
                faqAdapter.setData(faqList);
                break;
            case 5:
                findViewById(R.id.header_teacher).setVisibility(View.VISIBLE);
                countTextView = findViewById(R.id.tv_search_result_teacher_number);
                teacherAdapter = new SearchTeacherAdapter();
                wrapperAdapter = new LRecyclerViewAdapter(teacherAdapter);
                resultListView.setAdapter(wrapperAdapter);
                resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
                teacherList = new ArrayList<>();
                teacherAdapter.setTeachers(teacherList);
                break;
            case 6:
                findViewById(R.id.header_question).setVisibility(View.VISIBLE);
                majorTextView = findViewById(R.id.tv_question_major);
                countTextView = findViewById(R.id.tv_search_result_question_number);
                typeTextView = findViewById(R.id.tv_question_type);
                questionAdapter = new SearchQuestionAdapter();
                wrapperAdapter = new LRecyclerViewAdapter(questionAdapter);
                resultListView.setAdapter(wrapperAdapter);
                resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
                questionList = new ArrayList<>();
                questionAdapter.setQuestions(questionList);
                typeTextView.setOnClickListener(this);
                majorTextView.setOnClickListener(this);
                break;
            case 7:
                findViewById(R.id.header_law).setVisibility(View.VISIBLE);
                countTextView = findViewById(R.id.tv_search_result_law_number);
                lawAdapter = new SearchLawAdapter();
                wrapperAdapter = new LRecyclerViewAdapter(lawAdapter);
                resultListView.setLayoutManager(new LinearLayoutManager(getContext()));
                resultListView.setAdapter(wrapperAdapter);
                lawList = new ArrayList<>();
                lawAdapter.setData(lawList);
                break;
            default:
                break;
        }

        // Only tracks visibility. The flag is read by the editor-action and scroll handlers.
        new KeyboardHelper().attach(searchEditText, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight, int screenHeight) {
                keyboardVisible = isVisible;
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search key starts a search. It trims the text, resets paging
                // so results replace the list, and records the keyword in history. Blank input is
                // ignored, but the action is still consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)){
                        loadMode = 0;
                        pageIndex = 0;
                        search(keyword);
                        saveHistory(keyword);
                        if (keyboardVisible){
                            KeyboardHelper.hideKeyboard(searchEditText);
                        }
                    }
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
                deleteIv.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any scroll state change, including the start of a drag, closes the keyboard if it is
        // open.
        resultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (keyboardVisible){
                    KeyboardHelper.hideKeyboard(searchEditText);
                }

            }
        });
        resultListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page and switches to append mode before requesting it with
                // the field's current text, so the new page lands after the existing rows.
                pageIndex++;
                loadMode = 1;
                search(searchEditText.getText().toString());
            }
        });

        resultListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0 in replace mode using the field's current text.
                pageIndex = 0;
                loadMode = 0;
                search(searchEditText.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        // A keyword from the intent is put in the field and searched at once. Setting the text
        // also reveals the clear button through the TextWatcher. Nothing is saved to history on
        // this path.
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            search(keyword);
        }
        loadHistory();
        // The two kinds use different ids for the same major names, so each list's ids are only
        // valid for that kind's request. The first entry, with an empty id, stands for no filter.
        if (searchType == 4) {
            majorOptions.add(new SearchTypeBean("全部专业", ""));
            majorOptions.add(new SearchTypeBean("刑法", "11"));
            majorOptions.add(new SearchTypeBean("民法", "8"));
            majorOptions.add(new SearchTypeBean("行政", "9"));
            majorOptions.add(new SearchTypeBean("刑诉", "2"));
            majorOptions.add(new SearchTypeBean("民诉", "6"));
            majorOptions.add(new SearchTypeBean("三国", "3"));
            majorOptions.add(new SearchTypeBean("商经", "5"));
            majorOptions.add(new SearchTypeBean("理论", "4"));
            majorOptions.add(new SearchTypeBean("综合", "23"));
        } else if (searchType == 6) {
            majorOptions.add(new SearchTypeBean("全部专业", ""));
            majorOptions.add(new SearchTypeBean("刑法", "1"));
            majorOptions.add(new SearchTypeBean("民法", "3"));
            majorOptions.add(new SearchTypeBean("行政", "4"));
            majorOptions.add(new SearchTypeBean("刑诉", "5"));
            majorOptions.add(new SearchTypeBean("民诉", "8"));
            majorOptions.add(new SearchTypeBean("三国", "2"));
            majorOptions.add(new SearchTypeBean("商经", "6"));
            majorOptions.add(new SearchTypeBean("理论", "7"));
            majorOptions.add(new SearchTypeBean("综合", "9"));

            // Question types are offered only for type 6, matching the typeId argument that only
            // searchQuestions takes.
            typeOptions.add(new SearchTypeBean("全部题型", ""));
            typeOptions.add(new SearchTypeBean("单选题", "1"));
            typeOptions.add(new SearchTypeBean("多选题", "2"));
            typeOptions.add(new SearchTypeBean("不定项选择题", "3"));
            typeOptions.add(new SearchTypeBean("案例分析题", "5"));
            typeOptions.add(new SearchTypeBean("论述题", "4"));
        }
    }

    private void initCourseTabs() {
        XTabLayout tabLayout = findViewById(R.id.real_search_course_tab);
        ViewPager viewPager = findViewById(R.id.real_search_course_view_page);
        // The keyword is given to the adapter when it is created, so it holds whatever
        // handleIntent stored before initViews ran. Later course searches reach the fragments
        // through the EventBus post in search.
        CourseSearchAdapter adapter = new CourseSearchAdapter(getSupportFragmentManager(), keyword);
        adapter.setTitles(((SearchTypePresenter) presenter).getCourseTypes());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive, instead of the ViewPager
        // default of one.
        viewPager.setOffscreenPageLimit(3);
        // Course results live in the pager, so the shared result list is hidden.
        resultListView.setVisibility(View.GONE);
    }

    private void saveHistory(String text) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs on the DBThreadUtil thread rather than the UI thread, and reads only the
                // stored history for this searchType.
                historyList = SearchHistoryDataBase.getInstance()
                        .getSearchHistoryDao().
                        findByType(String.valueOf(searchType));
                if (null != historyList) {
                    boolean flag = false;
                    for (int i = 0; i < historyList.size(); i++) {
                        SearchHistoryBean searchHistoryBean = historyList.get(i);
                        // An existing entry with the same text keeps its id and type and only gets
                        // a new timestamp. Every matching entry is updated, and the flag stops a
                        // second copy from being inserted.
                        if (searchHistoryBean.getHistory().equals(text)) {
                            SearchHistoryDataBase.getInstance().
                                    getSearchHistoryDao().update(new SearchHistoryBean(searchHistoryBean.getId(),
                                    CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                                    text, searchHistoryBean.getSearchType()));
                            flag = true;
                        }
                    }
                    if (!flag) {
                        // Below 10 entries for this type, a new row is inserted. At 10 or more,
                        // the last row of the list, in the order the DAO returned it, is
                        // overwritten with the new text and time. With exactly 10 stored entries
                        // the tenth is replaced, so the count stays at 10.
                        if (historyList.size() < 10) {
                            SearchHistoryDataBase.getInstance().
                                    getSearchHistoryDao().insert(new SearchHistoryBean(CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                                    text, String.valueOf(searchType)));
                        } else {
                            // history is full: overwrite the last entry
                            SearchHistoryBean search = historyList.get(historyList.size() - 1);
                            SearchHistoryDataBase.getInstance()
                                    .getSearchHistoryDao()
                                    .update(new SearchHistoryBean(search.getId(),
                                            CommonUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                                            text, String.valueOf(searchType)));
                        }
                    }
                }
            }
        }, 0);
    }

    private void loadHistory() {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // Fills historyList on the database thread. The result is only assigned to the
                // field.
                historyList = SearchHistoryDataBase
                        .getInstance()
                        .getSearchHistoryDao()
                        .findByType(String.valueOf(searchType));
            }
        }, 0);
    }

    private void search(String keyword) {
        switch (searchType) {
            case 2:
                // Courses are not fetched here. The keyword is posted under this tag for the
                // course fragments, and pageIndex and the filters play no part.
                EventBus.getDefault().post(keyword, "global_course_search_fragment_refresh_data");
                break;
            // The remaining kinds pass the page as a string together with pageSize. The
            // presenter's reply arrives through the matching show method.
            case 3:
                ((SearchTypePresenter) presenter).searchBooks(keyword, String.valueOf(pageIndex), pageSize);

                break;
            // FAQ results are filtered by majorId only, while questions also send typeId.
            case 4:
                ((SearchTypePresenter) presenter).searchFaqs(keyword, majorId, String.valueOf(pageIndex), pageSize);
                break;
            case 5:
                ((SearchTypePresenter) presenter).searchTeachers(keyword, String.valueOf(pageIndex), pageSize);
                break;

            case 6:
                ((SearchTypePresenter) presenter).searchQuestions(keyword, typeId, majorId, String.valueOf(pageIndex), pageSize);
                break;
            case 7:
                ((SearchTypePresenter) presenter).searchLaws(keyword, String.valueOf(pageIndex), pageSize);

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_search_back_iv:
                finish();
                break;
            case R.id.real_search_content_delete_iv:
                // Clearing the text hides the clear button through the TextWatcher. The error view
                // and the result count are hidden too, but the result list keeps its rows.
                searchEditText.setText("");
                localErrorView.setVisibility(View.GONE);
                if (countTextView != null){
                    countTextView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_faq_major:
            case R.id.tv_question_major:
                // The first tap builds the popup from majorOptions through the presenter and shows
                // it with an up arrow. Later taps close the popup if it is open and reopen it
                // otherwise.
                if (majorPopup == null) {
                    majorPopup = ((SearchTypePresenter) presenter).initAdapter(majorOptions);
                    majorPopup.show(majorTextView);
                    setRightDrawable(majorTextView, R.mipmap.icon_up);
                } else {
                    if (majorPopup.isShowing()) {
                        majorPopup.dismissPopup();
                    } else {
                        majorPopup.show(majorTextView);
                        setRightDrawable(majorTextView, R.mipmap.icon_up);
                    }
                }
                // The listeners are set again on every tap, replacing the previous ones.
                // Dismissing the popup puts the down arrow back.
                majorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setRightDrawable(majorTextView, R.mipmap.icon_down);
                    }
                });
                // Choosing a major shows its name, stores its id and restarts the search from page
                // 0 in replace mode with the current text.
                majorPopup.setListener(new SearchTypePopupWindow.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(String id, String name) {
                        majorTextView.setText(name);
                        majorId = id;
                        loadMode = 0;
                        pageIndex = 0;
                        search(searchEditText.getText().toString());
                    }
                });

                break;
            case R.id.tv_question_type:
                // Same toggle as the major popup, built from typeOptions. It is reachable only for
                // type 6, the only case where typeTextView gets a click listener.
                if (typePopup == null) {
                    typePopup = ((SearchTypePresenter) presenter).initAdapter(typeOptions);
                    typePopup.show(typeTextView);
                    setRightDrawable(typeTextView, R.mipmap.icon_up);
                } else {
                    if (typePopup.isShowing()) {
                        typePopup.dismissPopup();
                    } else {
                        typePopup.show(typeTextView);
                        setRightDrawable(typeTextView, R.mipmap.icon_up);
                    }
                }
                typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setRightDrawable(typeTextView, R.mipmap.icon_down);
                    }
                });
                // Choosing a question type stores its id and restarts the search from page 0 in
                // replace mode, keeping the current majorId.
                typePopup.setListener(new SearchTypePopupWindow.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(String id, String name) {
                        typeTextView.setText(name);
                        typeId = id;
                        loadMode = 0;
                        pageIndex = 0;
                        search(searchEditText.getText().toString());
                    }
                });

                break;
            default:
                break;
        }
        // Every click, whichever branch ran, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setRightDrawable(TextView textView, int mipmap) {
        Drawable submitDrawable = ContextCompat.getDrawable(RealSearchPageActivity.this, mipmap);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first. Without this step the arrow would not show.
        submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, submitDrawable, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_search_page_layout;
    }

    @Override
    public void showLaw(SearchLawData data) {
        SearchLawData.Result result = data.getResult();
        // Ends the refresh or load-more indicator before the list is updated.
        resultListView.refreshComplete(lawList.size());
        resultListView.setVisibility(View.VISIBLE);
        if (result != null) {
            if (result.getCount() != null) {
                // The prefix before the number is six characters. For a count of 123, the digits
                // sit at positions 6 to 8, and the highlight range passed runs from 5 to 3 + 6 =
                // 9.
                countTextView.setVisibility(View.VISIBLE);
                // highlight the result count in the summary text
                countTextView.setText(SpanTextBuilder.of(StringBuilderUtil.getBuilder()
                        .appendStr("为您搜索到 ")
                        .appendInt(result.getCount())
                        .appendStr(" 个相关结果")
                        .build(), getContext())
                        .setColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5)
                        .setEnd(String.valueOf(result.getCount()).length() + 6)
                        .build()
                );
            }
            List<SearchLawData.Result.Data> laws = result.getData();
            // In replace mode the old rows are dropped before the new page is added.
            if (loadMode == 0) {
                lawList.clear();
            }
            if (laws != null && laws.size() > 0) {
                localErrorView.setVisibility(View.GONE);
                lawList.addAll(laws);
                lawAdapter.setData(lawList);
                // A page with fewer than 10 rows ends load-more. For example, 7 rows means no more
                // pages, while exactly 10 rows leaves load-more enabled.
                resultListView.setNoMore(laws.size() < 10);
            } else {
                // An empty page always ends paging. The empty message appears only when no rows
                // are left, so an empty later page keeps the earlier rows on screen.
                resultListView.setNoMore(true);
                lawAdapter.setData(lawList);
                if (lawList.size() == 0) {
                    showError("暂无内容");
                } else {
                    localErrorView.setVisibility(View.GONE);
                }
            }
        } else {
            // A reply with no result object shows the empty message instead of the list.
            showError("暂无内容");
        }
    }

    @Override
    public void showTeacher(SearchTeacherData data) {
        SearchTeacherData.Result result = data.getResult();
        // Same replace-or-append flow as showLaw, for teachers. With no result object, the method
        // only ends the indicator and shows the list.
        resultListView.refreshComplete(teacherList.size());
        resultListView.setVisibility(View.VISIBLE);
        if (result != null) {
            if (result.getCount() != null) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(SpanTextBuilder.of(StringBuilderUtil.getBuilder()
                        .appendStr("为您搜索到 ")
                        .appendInt(result.getCount())
                        .appendStr(" 个相关结果")
                        .build(), getContext())
                        .setColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5)
                        .setEnd(String.valueOf(result.getCount()).length() + 6)
                        .build()
                );
            }
            List<SearchTeacherData.Result.Data> teachers = result.getData();
            if (loadMode == 0) {
                teacherList.clear();
            }
            if (teachers != null && teachers.size() > 0) {
                localErrorView.setVisibility(View.GONE);
                teacherList.addAll(teachers);
                teacherAdapter.setTeachers(teacherList);
                resultListView.setNoMore(teachers.size() < 10);
            } else {
                resultListView.setNoMore(true);
                teacherAdapter.setTeachers(teacherList);
                if (teacherList.size() == 0) {
                    showError("暂无内容");
                } else {
                    localErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showBook(SearchBookData data) {
        SearchBookData.Result result = data.getResult();
        // Same flow as showTeacher, for books, using bookList and bookAdapter.
        resultListView.refreshComplete(bookList.size());
        resultListView.setVisibility(View.VISIBLE);

        if (result != null) {
            if (result.getCount() != null) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(SpanTextBuilder.of(StringBuilderUtil.getBuilder()
                        .appendStr("为您搜索到 ")
                        .appendInt(result.getCount())
                        .appendStr(" 个相关结果")
                        .build(), getContext())
                        .setColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5)
                        .setEnd(String.valueOf(result.getCount()).length() + 6)
                        .build()
                );
            }
            List<SearchBookData.Result.Data> books = result.getData();
            if (loadMode == 0) {
                bookList.clear();
            }

            if (books != null && books.size() > 0) {
                localErrorView.setVisibility(View.GONE);
                bookList.addAll(books);
                bookAdapter.setData(bookList);
                resultListView.setNoMore(books.size() < 10);
            } else {
                resultListView.setNoMore(true);
                bookAdapter.setData(bookList);
                if (bookList.size() == 0) {
                    showError("暂无内容");
                } else {
                    localErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showFaq(SearchFaqData data) {
        SearchFaqData.Result result = data.getResult();
        // Same flow for FAQs. The reply follows a search that may carry a majorId filter.
        resultListView.refreshComplete(faqList.size());
        resultListView.setVisibility(View.VISIBLE);

        if (result != null) {
            if (result.getCount() != null) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(SpanTextBuilder.of(StringBuilderUtil.getBuilder()
                        .appendStr("为您搜索到 ")
                        .appendInt(result.getCount())
                        .appendStr(" 个相关结果")
                        .build(), getContext())
                        .setColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5)
                        .setEnd(String.valueOf(result.getCount()).length() + 6)
                        .build()
                );
            }
            List<SearchFaqData.Result.Data> faqs = result.getData();
            if (loadMode == 0) {
                faqList.clear();
            }
            if (faqs != null && faqs.size() > 0) {
                localErrorView.setVisibility(View.GONE);
                faqList.addAll(faqs);
                faqAdapter.setData(faqList);
                resultListView.setNoMore(faqs.size() < 10);
            } else {
                resultListView.setNoMore(true);
                faqAdapter.setData(faqList);
                if (faqList.size() == 0) {
                    showError("暂无内容");
                } else {
                    localErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showQuestion(SearchQuestionData data) {
        SearchQuestionData.Result result = data.getResult();
        // Same flow for questions. The reply follows a search that carries both typeId and
        // majorId.
        resultListView.refreshComplete(questionList.size());
        resultListView.setVisibility(View.VISIBLE);

        if (result != null) {
            if (result.getCount() != null) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(SpanTextBuilder.of(StringBuilderUtil.getBuilder()
                        .appendStr("为您搜索到 ")
                        .appendInt(result.getCount())
                        .appendStr(" 个相关结果")
                        .build(), getContext())
                        .setColor(getContext().getResources().getColor(R.color.color_2F6AFF))
                        .setStart(5)
                        .setEnd(String.valueOf(result.getCount()).length() + 6)
                        .build()
                );
            }
            List<SearchQuestionData.Result.Data> questions = result.getData();
            if (loadMode == 0) {
                questionList.clear();
            }
            if (questions != null && questions.size() > 0) {
                localErrorView.setVisibility(View.GONE);
                questionList.addAll(questions);
                questionAdapter.setQuestions(questionList);
                resultListView.setNoMore(questions.size() < 10);
            } else {
                resultListView.setNoMore(true);
                questionAdapter.setQuestions(questionList);
                if (questionList.size() == 0) {
                    showError("暂无内容");
                } else {
                    localErrorView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void showError(String errorMsg) {
        // Replaces the list with the error view. Each show method makes the list visible again on
        // its next reply.
        localErrorView.showError(errorMsg, false, "", null);
        localErrorView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }


    @Override
    public StatusView createTitleView() {
        // No title view is built for this screen.
        return null;
    }


    @Override
    public Context getContext() {
        // The activity itself serves as the context for toasts, adapters and resources.
        return this;
    }

}
