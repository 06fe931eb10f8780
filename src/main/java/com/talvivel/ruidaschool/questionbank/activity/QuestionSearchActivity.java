/*
 * Searches the question bank by typed text or by a photo and shows paged results. A text search
 * comes from the tv_quest_search_camera button and sets searchType "1". A photo search runs
 * through several steps: a camera permission check, TakePhotoActivity, then
 * QuestionSearchPresenter.fetchUploadUrl. uploadPicture then runs the upload on a CommonThreadUtil
 * thread, and onPictureUploaded starts a search with type "2" using the value it is handed.
 * showSearchResult replaces or appends rows according to loadType, and updateResultView switches
 * between the empty prompt and the result header. clearSearch and showSearchResult start and stop
 * a rotating refresh icon while a search is running.
 */
package com.talvivel.ruidaschool.questionbank.activity;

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

import com.bumptech.glide.Glide;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionSearchAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionSearchBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionSearchPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionSearchView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库搜索
 */

public class QuestionSearchActivity extends BaseMvpActivity implements View.OnClickListener,
        PermissionCallback, QuestionSearchView {

    private EditText searchEditText;
    private ObjectAnimator refreshAnimator;
    private ImageView searchImageView, backImageView, ivRefresh;
    private TextView cameraTextView, contextNumTextView;
    private LinearLayout searchShowLayout, searchLayout, explainLayout;

    private ImageView photoImageView;
    /**
     * onActivityResult checks for this code, so the same value must be passed to each
     * startActivityForResult call for TakePhotoActivity.
     */
    private static final int REQUEST_CODE_CAMERA = 205;

    private LRecyclerView recyclerView;
    private QuestionSearchAdapter adapter;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 0 means a new text or photo search, 1 a pull-to-refresh and 2 a load-more. Only 2 appends in
     * showSearchResult, and clearSearch does not start the spinner for a load-more.
     */
    private int loadType = 0;
    /**
     * Search term sent to the presenter. After a photo search it holds the value from
     * onPictureUploaded, which updateResultView also passes to Glide as the image source.
     */
    private String keyword = "";
    /**
     * "1" means a text search and "2" a photo search. updateResultView only shows the photo header
     * when this is "2".
     */
    private String searchType;
    private List<QuestionSearchBean.ResultBean.QuestionListBean> questionList = new ArrayList<>();

    @Override
    protected Presenter createPresenter() {
        return createQuestionPresenter();
    }

    public static void start(Context context) {
        Intent searchIntent = new Intent(context, QuestionSearchActivity.class);
        context.startActivity(searchIntent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.question_search_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        // This screen uses its own back button and search bar laid out in question_search_activity
        // instead of the shared title view.
        commonTitleView.hideView();
        // 获取view
        searchShowLayout = findViewById(R.id.ll_search_show);
        searchLayout = findViewById(R.id.ll_question_search);
        searchEditText = findViewById(R.id.et_search_content);
        recyclerView = findViewById(R.id.rv_question_search);
        ivRefresh = findViewById(R.id.iv_refresh_search);
        // The rotation animator is created once and reused. clearSearch starts it, and the result,
        // empty-text and failure paths end it.
        refreshAnimator = CommonAnimationFactory.rotate(ivRefresh);

        // 设置点击事件
        searchImageView = findViewById(R.id.iv_question_search);
        searchImageView.setOnClickListener(this);
        backImageView = findViewById(R.id.iv_search_back);
        backImageView.setOnClickListener(this);
        cameraTextView = findViewById(R.id.tv_quest_search_camera);
        cameraTextView.setOnClickListener(this);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionSearchAdapter();
        LRecyclerViewAdapter recyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.question_search_head, recyclerView, false);
        // The header holds the result count, the search-method hint and the photo preview. It
        // scrolls with the list because it is added to the wrapper adapter.
        recyclerViewAdapter.addHeaderView(headView);
        explainLayout = headView.findViewById(R.id.ll_search_explain);
        contextNumTextView = headView.findViewById(R.id.tv_search_context_num);
        photoImageView = headView.findViewById(R.id.iv_search_photo);

        adapter.setOnItemSelectListener(new QuestionSearchAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int position) {
                // Positions in the adapter's data match questionList. Taps beyond its size are
                // ignored.
                if (questionList == null || questionList.size() <= position) {
                    return;
                }
                QuestionSearchBean.ResultBean.QuestionListBean question = questionList.get(position);
                String[] param = new String[]{String.valueOf(question.getQuestionID())};
                // The navigator receives only the question id, with an empty title.
                QuestionNavigator.openObjectiveQuestion(QuestionSearchActivity.this, 2,
                        44, param, "", 0);
            }
        });
    }

    @Override
    protected void initData() {
        // 设置光标
        searchEditText.requestFocus();
        // 添加输入监听事件
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text turns the search icon into a delete button, which onClick uses to
                // clear the field. Once the field is empty again, this clears the results, stops
                // the spinner and restores the camera icon.
                if (searchEditText.length() > 0) {
                    searchType = "1";
                    searchImageView.setImageResource(R.mipmap.icon_delete_gray);
                } else {
                    refreshAnimator.end();
                    ivRefresh.setVisibility(View.GONE);
                    questionList.clear();
                    searchShowLayout.setVisibility(View.VISIBLE);
                    explainLayout.setVisibility(View.GONE);
                    adapter.setItems(questionList);
                    searchImageView.setImageResource(R.mipmap.button_pzst);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the current keyword and searchType from page 1 and replaces the
                // list.
                loadType = 1;
                pageNum = 1;
                pageSize = 10;
                ((QuestionSearchPresenter) presenter).searchQuestions(keyword, searchType, String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging grows by 10 per load-more, as on the exercise screen: (1, 10) becomes
                // (11, 20) and then (21, 30).
                loadType = 2;
                pageNum += 10;
                pageSize += 10;
                ((QuestionSearchPresenter) presenter).searchQuestions(keyword, searchType, String.valueOf(pageNum), String.valueOf(pageSize));
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * Search progress is shown by the rotating ivRefresh icon, not by the base loading view, so
     * both methods do nothing.
     */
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

    protected QuestionSearchPresenter createQuestionPresenter() {
        return new QuestionSearchPresenter();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_question_search:
                // The icon's role depends on the text. With text it clears the field and results,
                // and passing isClear 1 to updateResultView suppresses the "not found" toast. With
                // no text it opens the camera.
                if (searchEditText.length() > 0) {
                    explainLayout.setVisibility(View.GONE);
                    searchShowLayout.setVisibility(View.VISIBLE);
                    searchEditText.setText("");
                    questionList.clear();
                    updateResultView(0, 1);
                    adapter.setItems(questionList);
                } else {
                    // 请求调起照相机的权限
                    if (PermissionHelper.getInstance().bindActivity(QuestionSearchActivity.this).isPermissionGranted(Manifest.permission.CAMERA)) {
                        Intent intent = new Intent(QuestionSearchActivity.this, TakePhotoActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    } else {
                        PermissionHelper.getInstance().bindActivity(QuestionSearchActivity.this)
                                .setup(getString(R.string.talvivel_edu_want_get_the_camera), getString(R.string.use_take_photos_search_question),
                                        QuestionSearchActivity.this, Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .showRequestPopup(searchLayout);
                    }
                }
                break;
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_quest_search_camera:
                // This button starts the text search. The trimmed text becomes keyword, so input
                // made of spaces only is rejected with a toast.
                keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(this, "输入不能为空");
                    // The early return skips the tracking call at the end of onClick, so it is
                    // made here instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    loadType = 0;
                    pageNum = 1;
                    pageSize = 10;
                    CommonUtil.hideKeyboard(this, searchEditText);

                    // The photo preview from an earlier photo search is hidden when a text search
                    // starts.
                    photoImageView.setVisibility(View.GONE);
                    searchType = "1";
                    ((QuestionSearchPresenter) presenter).searchQuestions(keyword, searchType, String.valueOf(pageNum), String.valueOf(pageSize));
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // searchType becomes "2" for every result that returns here, including cancelled ones. The
        // upload only starts for a successful camera result.
        searchType = "2";
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // TakePhotoActivity returns the image path under the "path" extra.
            String imagePath = data.getStringExtra("path");
            ((QuestionSearchPresenter) presenter).fetchUploadUrl(imagePath);
        }
    }


    @Override
    public void onGranted() {
        Intent intent = new Intent(QuestionSearchActivity.this, TakePhotoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onDenied() {
        ToastUtil.showToast(this, this.getString(R.string.talvivel_edu_want_get_the_camera_tips));
    }

    @Override
    public void onAlreadyGranted() {
        Intent intent = new Intent(QuestionSearchActivity.this, TakePhotoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    @Override
    public void showSearchResult(QuestionSearchBean.ResultBean result) {
        refreshAnimator.end();
        ivRefresh.setVisibility(View.GONE);
        // In case 2 the code falls through into the empty default branch, so the effect matches a
        // break.
        switch (loadType) {
            case 0:
            case 1:
                questionList.clear();
                if (result.getQuestionList() != null && result.getQuestionList().size() != 0) {
                    questionList.addAll(result.getQuestionList());
                }
                break;
            case 2:
                if (result.getQuestionList() != null && result.getQuestionList().size() != 0) {
                    questionList.addAll(result.getQuestionList());
                }
            default:
        }

        // The count shown comes from the server's queryCount, not from questionList.size(). After
        // a load-more the header still shows the full total.
        updateResultView(result.getQueryCount(), 0);

        adapter.setItems(questionList);
        // This passes the total number of rows held to end the refresh or load-more state.
        recyclerView.refreshComplete(questionList.size());
    }

    /**
     * isClear 0 is used for a real result and shows the "not found" toast when the list is empty.
     * isClear 1 is used when the user clears the search, so no toast appears. For example,
     * updateResultView(0, 1) with an empty list only resets the views.
     */
    private void updateResultView(int queryCount, int isClear) {
        if (questionList.size() == 0) {
            if (isClear == 0) {
                ToastUtil.showToast(this, getString(R.string.not_find_search_question));
            }
            searchShowLayout.setVisibility(View.VISIBLE);
            explainLayout.setVisibility(View.GONE);
            photoImageView.setVisibility(View.GONE);
        } else {
            // For a photo search, keyword holds the value from onPictureUploaded, and Glide loads
            // it into the header as the image source.
            if (TextUtils.equals(searchType, "2")) {
                photoImageView.setVisibility(View.VISIBLE);
                Glide.with(QuestionSearchActivity.this)
                        .load(keyword)
                        .placeholder(R.drawable.common_radius_2dp_grey_shape)
                        .into(photoImageView);
            }

            searchShowLayout.setVisibility(View.GONE);
            explainLayout.setVisibility(View.VISIBLE);
            // The count is padded with a space on each side, so 12 is shown as " 12 ".
            contextNumTextView.setText(" " + queryCount + " ");
        }
    }

    @Override
    public void uploadPicture(final String filePath, final UploadFileServerUrlData.picParamBean picParam) {
        // The upload is handed to CommonThreadUtil, so uploadImageToServer does not run inline in
        // this callback.
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                ((QuestionSearchPresenter) presenter).uploadImageToServer(filePath, picParam);
            }
        }, 0);
    }

    @Override
    public void showSearchError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showMessage(msg);
        }
    }

    @Override
    public void onSearchComplete() {
    }

    @Override
    public void onPictureUploaded(String keyword) {
        // The field is overwritten so that later refresh and load-more calls repeat this photo
        // search. Those calls send the current searchType, which onActivityResult left at "2".
        this.keyword = keyword;
        loadType = 0;
        pageNum = 1;
        pageSize = 10;
        ((QuestionSearchPresenter) presenter).searchQuestions(this.keyword, "2", String.valueOf(pageNum), String.valueOf(pageSize));
    }

    @Override
    public void hideSearchLoading() {
        // This resets the screen to the empty-search state. It stops the spinner and clears
        // questionList, but it does not call adapter.setItems.
        refreshAnimator.end();
        ivRefresh.setVisibility(View.GONE);
        questionList.clear();
        searchShowLayout.setVisibility(View.VISIBLE);
        explainLayout.setVisibility(View.GONE);
        photoImageView.setVisibility(View.GONE);
    }

    @Override
    public void clearSearch() {
        // The work is posted to the UI thread because it touches views and the animator, so the
        // caller may be on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadType != 2) {
                    ivRefresh.setVisibility(View.VISIBLE);
                    refreshAnimator.start();
                }
            }
        });
    }
}
