/*
 * Searches the provisions of one regulation, handed over in the launch intent, for a typed keyword
 * and returns the choice to the calling screen. A search runs on the keyboard's search action, or
 * once at start with a keyword carried over from the last visit. Matching is a plain substring
 * test on each provision's content. Tapping a result returns its position in the full provision
 * list together with the keyword, while leaving by the back key or back button returns only the
 * keyword. Every exit uses result code 0 on the launching intent.
 */
package com.talvivel.ruidaschool.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.LawDetailSearchResultAdapter;
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.talvivel.ruidaschool.app.presenter.ModelOnlyPresenter;
import com.talvivel.ruidaschool.app.view.LawMarkerView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LawDetailSearchActivity extends BaseMvpActivity implements View.OnClickListener, LawMarkerView {
    private EditText searchEditText;
    private ImageView deleteButton;
    private LawDetailSearchResultAdapter resultAdapter;
    private ImageView backButton;
    private LinearLayout emptyLayout;
    /**
     * Full provision list from the launch intent. It is null when none was passed, and then
     * searches find nothing and result taps do nothing.
     */
    private List<LawDetailBean.ResultBean.ProvisionBean> provisions;
    /**
     * Current query, returned to the caller on every exit.
     */
    private String keyWord;
    List<LawDetailBean.ResultBean.ProvisionBean> searchResults;
    /**
     * Whether a search with no matches shows the empty layout; it is false only for the automatic
     * search at start.
     */
    private boolean showEmptyHint = true;

    @Override
    protected Presenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * Launched for a result, so the caller receives the chosen index and keyword through
     * onActivityResult with the given request code.
     */
    public static void start(Activity context, LawDetailBean.ResultBean result, String keyWord, int requestCode) {
        Intent starter = new Intent(context, LawDetailSearchActivity.class);
        starter.putExtra("data", result);
        starter.putExtra("keyWord", keyWord);
        context.startActivityForResult(starter, requestCode);
    }

    protected ModelOnlyPresenter createSearchPresenter() {
        return new ModelOnlyPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        LawDetailBean.ResultBean result = (LawDetailBean.ResultBean) intent.getSerializableExtra("data");
        keyWord = intent.getStringExtra("keyWord");
        if (result != null) {
            provisions = result.getProvision();
        }
    }

    @Override
    protected void initViews() {
        emptyLayout = findViewById(R.id.law_detail_search_activity_ll_layout);
        searchEditText = findViewById(R.id.et_search_law);
        backButton = findViewById(R.id.bar_left_iv);
        deleteButton = findViewById(R.id.iv_delete_search);
        RecyclerView searchResultList = findViewById(R.id.list_search_result);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new LawDetailSearchResultAdapter();
        searchResultList.setAdapter(resultAdapter);
        setupListeners();
    }

    private void setupListeners() {
        resultAdapter.setListener(new LawDetailSearchResultAdapter.OnResultClickListener() {
            @Override
            public void onResultClick(LawDetailBean.ResultBean.ProvisionBean bean) {

                if (provisions != null && provisions.size() > 0) {
                    // Results are elements of provisions, so indexOf finds a position. If equals
                    // ranks two provisions equal, the first one's position is returned.
                    int index = provisions.indexOf(bean);
                    // Extras are added to the launching intent, which still carries its data and
                    // keyWord extras.
                    Intent resultData = getIntent().putExtra("index", index);
                    resultData.putExtra("keyWord", keyWord);
                    setResult(0, resultData);
                    finish();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other editor actions are not consumed, so their default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = searchEditText.getText().toString();
                    // A search the user starts shows the empty hint when nothing matches.
                    showEmptyHint = true;
                    search(keyWord);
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

                // The clear button is shown only while the box has text.
                deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the initial state for the prefilled keyword, before any text change fires.
        deleteButton.setVisibility(TextUtils.isEmpty(keyWord) ? View.INVISIBLE : View.VISIBLE);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        searchResults = new ArrayList<>();

        if (!TextUtils.isEmpty(keyWord)) {
            searchEditText.setText(keyWord);
            showEmptyHint = false;
            search(keyWord);
        }
    }

    /**
     * Rebuilds searchResults from scratch with a case-sensitive substring match; for example,
     * keyword "tax" matches "income tax" but not "Tax". An empty keyword keeps the old results and
     * shows a prompt toast instead.
     */
    private void search(String keyWord) {
        if (!TextUtils.isEmpty(keyWord) && !keyWord.equals("")) {
            searchResults.clear();
            if (provisions != null && provisions.size() > 0) {
                for (LawDetailBean.ResultBean.ProvisionBean provision : provisions) {
                    if (!TextUtils.isEmpty(provision.getContent())
                            && provision.getContent().contains(keyWord)) {
                        searchResults.add(provision);
                    }
                }
            }
            if (searchResults.size() == 0) {
                if (showEmptyHint) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // With no matches, the stored keyword is taken from the search box text.
                this.keyWord = searchEditText.getText().toString();
            } else {
                // The empty layout is hidden only when there are matches; with no matches and the
                // hint off, it is left as it was.
                emptyLayout.setVisibility(View.GONE);
            }
            refreshResults();
        } else {
            ToastUtil.showToast(this, "请输入关键字 ~");
        }
    }

    /**
     * The adapter gets the keyword together with the result list.
     */
    private void refreshResults() {
        if (resultAdapter != null) {
            resultAdapter.setKeyword(keyWord);
            resultAdapter.setResults(searchResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the current keyword, so the detail screen can prefill the
        // next search.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent().putExtra("keyWord", keyWord);
            setResult(0, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_search:
                // Clearing the box leaves keyWord and the shown results unchanged.
                searchEditText.setText("");
                break;
            case R.id.bar_left_iv:
                Intent intent = getIntent().putExtra("keyWord", keyWord);
                setResult(0, intent);
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_detail_search;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
