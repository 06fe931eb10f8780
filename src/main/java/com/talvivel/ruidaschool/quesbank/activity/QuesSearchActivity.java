/*
 * Drives a question search screen where the user either types a keyword or takes a photo, and the
 * presenter fetches paged results that are shown in a list with a header. Text searches use mode
 * "1". A captured photo path goes to the presenter to get an upload target. The upload runs on a
 * worker thread, and the image URL later comes back through showError, which searches in mode "2".
 * The fields keyword, searchMode, pageIndex and loadType are shared between the click handlers,
 * the list listeners and the view callbacks. showSearchResult reads loadType to decide whether to
 * replace or append results, so each request path sets loadType before calling the presenter.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchView;
import com.talvivel.ruidaschool.quesbank.adapter.QuesSearchAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuesSearchPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSearchData;
import com.talvivel.ruidaschool.quesbank.mode.entity.SearchCreatePaperInfo;
import com.talvivel.ruidaschool.questionbank.activity.TakePhotoActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/*
    拍照搜题
 */
public class QuesSearchActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, QuesSearchView {
    /**
     * Request code that onActivityResult matches to pick out results from TakePhotoActivity.
     */
    private static final int takePhotoRequestCode = 205;
    private ImageView questionSearchImage;
    private TextView cameraText;
    private LRecyclerView questionRecyclerView;
    private EditText searchEdit;
    private ImageView backImage;
    private ImageView searchPhotoImage;
    private LinearLayout questionSearchLayout;
    private QuesSearchAdapter searchAdapter;
    /**
     * "1" for a typed keyword and "2" for a photo search. It is sent with every page request, and
     * it decides whether showResultState shows the searched image.
     */
    private String searchMode;
    /**
     * Zero-based page number sent to the presenter as a string; a new search or a refresh resets
     * it to 0, and each load-more adds one.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;
    private int loadType =0;//0-默认加载 1-下拉刷新加载 2-上拉加载更多
    /**
     * Last submitted query, reused for every later page; in photo mode it holds the image URL,
     * which showResultState also loads into the header thumbnail.
     */
    private String keyword="";
    //搜索提示
    private LinearLayout searchExplainLayout,searchShowLayout;
    private ObjectAnimator refreshAnimator;
    private ImageView refreshImage;
    private TextView contextNumText;
    /**
     * Backing list for the adapter; click positions index into it, so it must stay in the same
     * order as what the adapter was last given.
     */
    private List<QuesSearchData.Result.Data> resultList = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return createQuesSearchPresenter();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, QuesSearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ques_search;
    }

    @Override
    protected void initViews() {
        loadingView.hideView();
        searchShowLayout = findViewById(R.id.ll_search_show);
        questionSearchLayout = findViewById(R.id.ll_question_search);
        searchEdit = findViewById(R.id.et_search_content);
        questionRecyclerView = findViewById(R.id.rv_question_search);
        refreshImage = findViewById(R.id.iv_refresh_search);
        refreshAnimator = CommonAnimationFactory.rotate(refreshImage);
        questionSearchImage = findViewById(R.id.iv_question_search);
        questionSearchImage.setOnClickListener(this);
        backImage = findViewById(R.id.iv_search_back);
        backImage.setOnClickListener(this);
        cameraText = findViewById(R.id.tv_quest_search_camera);
        cameraText.setOnClickListener(this);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new QuesSearchAdapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(searchAdapter);
        questionRecyclerView.setAdapter(lRecyclerViewAdapter);
        // The default footer is removed and the explain header is added, so the result count and
        // photo thumbnail scroll as the first row of the list.
        lRecyclerViewAdapter.removeFooterView();
        View searchExplainView = LayoutInflater.from(this).inflate(R.layout.activity_ques_search_head, questionRecyclerView, false);
        lRecyclerViewAdapter.addHeaderView(searchExplainView);
        searchExplainLayout = searchExplainView.findViewById(R.id.ll_search_explain);
        contextNumText = searchExplainView.findViewById(R.id.tv_search_context_num);
        searchPhotoImage = searchExplainView.findViewById(R.id.iv_search_photo);
        // Starts on the empty-state layout; showResultState swaps to the explain header once
        // results exist.
        searchExplainLayout.setVisibility(View.GONE);
        searchShowLayout.setVisibility(View.VISIBLE);
        searchAdapter.setOnSearchClick(new QuesSearchAdapter.QuestionSearchClick() {
            @Override
            public void onQuestionSearchClick(int position) {
                // The bounds check skips clicks whose position no longer exists in resultList.
                if (resultList != null && resultList.size() > position) {
                    QuesSearchData.Result.Data dataInfo = resultList.get(position);
                    if (dataInfo != null) {
                        int type = dataInfo.getType();
                        String[] questionIds = {dataInfo.getQuestionID()};
                        // Type 1 or 2 opens ObjectDoQuestionActivity and type 3 opens
                        // SubDoQuestionActivity, each with a one-question array; any other type
                        // does nothing.
                        if (type == 1 || type == 2) {
                            SearchCreatePaperInfo paperInfo = new SearchCreatePaperInfo("", questionIds);
                            ObjectDoQuestionActivity.start(QuesSearchActivity.this, paperInfo);
                        } else if (type == 3) {
                            SearchCreatePaperInfo paperInfo = new SearchCreatePaperInfo("", questionIds);
                            SubDoQuestionActivity.start(QuesSearchActivity.this, paperInfo);
                        }
                    }
                }
            }
        });
        questionRecyclerView.setPullRefreshEnabled(false);

    }

    @Override
    protected void initData() {
        searchEdit.requestFocus();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One image view plays two roles: with text present it shows a delete icon and a
                // click clears the field, and with an empty field it shows the camera icon and a
                // click starts a photo search.
                if (searchEdit.length() > 0) {
                    searchMode = "1";
                    questionSearchImage.setImageResource(R.mipmap.icon_delete_gray);
                } else {
                    // Clearing the text stops any running spinner, and it brings back the
                    // empty-state layout only if no results are on screen.
                    refreshAnimator.end();
                    refreshImage.setVisibility(View.GONE);
                    if (resultList.size() == 0) {
                        searchShowLayout.setVisibility(View.VISIBLE);
                        searchExplainLayout.setVisibility(View.GONE);
                    }
                    questionSearchImage.setImageResource(R.mipmap.button_pzst);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        questionRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Replaces the list the same way as a new search does.
                loadType = 1;
                pageIndex = 0;
                ((QuesSearchPresenter) presenter).searchQuestions(keyword, searchMode, String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        questionRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 2;
                // Incremented before the request, so the first load-more asks for page 1 after the
                // initial page 0.
                pageIndex++;
                ((QuesSearchPresenter) presenter).searchQuestions(keyword, searchMode, String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    protected QuesSearchPresenter createQuesSearchPresenter() {
        QuesSearchPresenter presenter = new QuesSearchPresenter();
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_question_search://拍照或清除内容
                //清除输入框内容
                if(searchEdit.length()>0){
                    // Clearing triggers onTextChanged with an empty field, which switches the icon
                    // back to the camera.
                    searchEdit.setText("");
                }else {
                    // With camera permission already granted the camera opens at once; otherwise
                    // the popup asks for camera and storage permission, and onGranted or
                    // onAlreadyGranted opens the camera.
                    if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(Manifest.permission.CAMERA)) {
                        startActivityForResult(new Intent(this, TakePhotoActivity.class), takePhotoRequestCode);
                    } else {
                        PermissionHelper.getInstance().bindActivity(this)
                                .setup(getString(R.string.talvivel_edu_want_get_the_camera),
                                        getString(R.string.use_take_photos_search_question),
                                        this, Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ).showRequestPopup(questionSearchLayout);
                    }
                }
                break;
            case R.id.iv_search_back://返回
                finish();
                break;
            case R.id.tv_quest_search_camera://搜索
                // The keyword is trimmed before the empty check, so input made only of spaces
                // shows the toast and sends no request.
                keyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(this, "输入不能为空");
                    // The click is tracked here because the early return skips the tracking call
                    // at the end of the method.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A new typed search resets paging and hides any thumbnail from an earlier photo
                // search.
                loadType = 0;
                pageIndex = 0;
                CommonUtil.hideKeyboard(QuesSearchActivity.this, searchEdit);
                searchPhotoImage.setVisibility(View.GONE);
                searchMode = "1";
                ((QuesSearchPresenter) presenter).searchQuestions(keyword, searchMode, String.valueOf(pageIndex), String.valueOf(pageSize));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo mode is set only for a captured photo; a cancelled capture keeps the text search's
        // mode. Typing text sets it back to "1".
        if (requestCode == takePhotoRequestCode && resultCode == RESULT_OK) {
            searchMode = "2";
            // Read only when the result is RESULT_OK, and it is passed to the presenter as the
            // local file to upload.
            String picturePath = data.getStringExtra("path");
            ((QuesSearchPresenter) presenter).requestUploadUrl(picturePath);
        }
    }

    @Override
    public void onGranted() {
        // Same launch as the direct path in onClick, after the user grants permission through the
        // popup.
        startActivityForResult(new Intent(this, TakePhotoActivity.class), takePhotoRequestCode);
    }

    @Override
    public void onDenied() {
        ToastUtil.showToast(this, getString(R.string.talvivel_edu_want_get_the_camera_tips));
    }

    @Override
    public void onAlreadyGranted() {
        // Same camera launch, used when the permission helper reports the permission was already
        // granted.
        startActivityForResult(new Intent(this, TakePhotoActivity.class), takePhotoRequestCode);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSearchResult(QuesSearchData.Result searchResult) {
        // The spinner stops on every result, including load-more pages that never started it.
        refreshAnimator.end();
        refreshImage.setVisibility(View.GONE);
        switch (loadType) {
            // Refresh (1) falls through to the initial-load case (0), so both replace the list
            // instead of appending.
            case 1:
            case 0://加载初始数据
                resultList.clear();
                // Load-more stays enabled only after a full page: 10 items turns it on, and 7
                // turns it off. An empty result leaves the list cleared and the load-more state as
                // it was.
                if (searchResult.getData() != null && searchResult.getData().size() != 0) {
                    resultList.addAll(searchResult.getData());
                    if (searchResult.getData().size() < pageSize) {
                        questionRecyclerView.setLoadMoreEnabled(false);
                    } else if (searchResult.getData().size() == pageSize) {//当前页满页
                        questionRecyclerView.setLoadMoreEnabled(true);
                    }
                }
                break;
            case 2://加载下一页数据
                // A page smaller than pageSize marks the end, so 10 then 3 items gives 13 rows
                // with no further loading.
                if (searchResult.getData() != null && searchResult.getData().size() != 0) {
                    resultList.addAll(searchResult.getData());
                    if (searchResult.getData().size() < pageSize) {
                        questionRecyclerView.setLoadMoreEnabled(false);
                    }
                }
                break;
        }
        // showState 0 makes an empty list also show a "not found" toast.
        showResultState(searchResult.getCount(), 0);
        // The adapter gets the whole accumulated list, and refreshComplete gets its size so the
        // list can end its loading state.
        searchAdapter.setQuestionSearch(resultList);
        questionRecyclerView.refreshComplete(resultList.size());
    }

    @Override
    public void showUploadResult(String filePath, UploadFileServerUrlData.picParamBean data) {
        // Called from the presenter after it obtains upload parameters; the upload runs on a
        // worker thread through CommonThreadUtil with no delay.
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                ((QuesSearchPresenter) presenter).uploadImageToServer(filePath, data);
            }
        }, 0L);
    }

    /**
     * 使用imageUrl进行搜索题目
     */
    @Override
    public void showError(String imageUrl) {
        // keyword takes the image URL so that load-more pages search by the same image and the
        // header can load it as a thumbnail.
        keyword = imageUrl;
        loadType = 0;
        pageIndex = 0;
        ((QuesSearchPresenter) presenter).searchQuestions(imageUrl, "2", String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    public void hideProgress() {
        // Resets the screen to the empty state, clearing the list and hiding both the spinner and
        // the thumbnail.
        refreshAnimator.end();
        refreshImage.setVisibility(View.GONE);
        resultList.clear();
        searchAdapter.setQuestionSearch(resultList);
        searchShowLayout.setVisibility(View.VISIBLE);
        searchExplainLayout.setVisibility(View.GONE);
        searchPhotoImage.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Posted to the UI thread so it works when the presenter calls it from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Load-more (2) has no spinner here; initial loads and refreshes show the rotating
                // refresh image.
                if (loadType != 2) {
                    refreshImage.setVisibility(View.VISIBLE);
                    refreshAnimator.start();
                }
            }
        });
    }

    private void showResultState(int count, int showState) {
        // An empty list shows the empty-state layout. Otherwise the header shows the total count,
        // and in photo mode the searched image is loaded from keyword.
        if (resultList.size() == 0) {
            if (showState == 0) {
                ToastUtil.showToast(this, getString(R.string.not_find_search_question));
            }
            searchShowLayout.setVisibility(View.VISIBLE);
            searchExplainLayout.setVisibility(View.GONE);
            searchPhotoImage.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(searchMode, "2")) {
                searchPhotoImage.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(this).load(keyword).placeholder(R.drawable.common_radius_2dp_grey_shape)).into(searchPhotoImage);
            }
            searchShowLayout.setVisibility(View.GONE);
            searchExplainLayout.setVisibility(View.VISIBLE);
            // The count comes from the server's total and not from resultList.size(), so it can be
            // larger than the number of rows loaded so far.
            contextNumText.setText(" " + count + " ");
        }
    }
}
