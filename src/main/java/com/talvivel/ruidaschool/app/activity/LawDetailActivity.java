/*
 * Shows one regulation's full text and lets the reader jump around in it. The launch methods pass
 * a regulation id and, optionally, a provision id. initData asks the presenter to load the
 * regulation. showLawDetail then fills the header fields, the provision list and a table of
 * contents built from the provisions. Three routes end in scrollToIndex: the contents menu, the
 * result returned by the in-text search screen, and a pending jump to the provision given at
 * launch, which waits for the list's next layout. The list sits inside a NestedScrollView with its
 * own scrolling turned off, so a jump scrolls the outer view to a row's offset, and the bar title
 * fades in as the page scrolls.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.LawDetailAdapter;
import com.talvivel.ruidaschool.app.adapter.LawDetailMenuAdapter;
import com.talvivel.ruidaschool.app.model.entity.LawDetailBean;
import com.talvivel.ruidaschool.app.presenter.LawDetailPresenter;
import com.talvivel.ruidaschool.app.view.LawDetailView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LawDetailActivity extends BaseMvpActivity implements View.OnClickListener, LawDetailView {
    private RecyclerView listView;
    private LawDetailAdapter adapter;
    private NestedScrollView scrollView;
    private TextView headContentText;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private View maskView;
    private TextView lawTitleText;
    private LinearLayout effectRangeLayout;
    private TextView effectRangeKeyText;
    private TextView effectRangeValueText;
    private LinearLayout establishOfficeLayout;
    private TextView establishOfficeValueText;
    private TextView establishOfficeKeyText;
    private LinearLayout documentNumberLayout;
    private TextView documentNumberValueText;
    private TextView documentNumberKeyText;
    private LinearLayout publishDateLayout;
    private TextView publishDateValueText;
    private TextView publishDateKeyText;
    private LinearLayout executeDateLayout;
    private TextView executeDateValueText;
    private TextView executeDateKeyText;
    private DLPopWindow menuPopWindow;
    private FloatingActionButton floatingButton;
    /**
     * Row position of the provision whose id matched indexId; -1 means no jump is wanted.
     */
    private int targetIndex = -1;
    /**
     * Set when provisions reach the adapter and a target exists. The list's global-layout listener
     * consumes it, so the jump happens only after the rows are laid out.
     */
    private boolean pendingScroll = false;
    /**
     * Provision id requested at launch, or -1 when the screen was started without one.
     */
    private int indexId;
    /**
     * Menu entries; created empty in initData and refilled by updateCatalogue.
     */
    private List<LawDetailBean.Catalogue> catalogues;
    /**
     * Loaded regulation body, kept for the search screen; it stays null until loading succeeds,
     * and while null the search icon does nothing.
     */
    private LawDetailBean.ResultBean result;
    /**
     * Last keyword returned from the search screen; it is passed back when search opens again, so
     * the query is prefilled.
     */
    private String keyWord;
    private String regulationId;

    @Override
    protected Presenter createPresenter() {
        return createLawDetailPresenter();
    }

    /**
     * Opens the detail screen with no target provision, so handleIntent sets indexId to its
     * default of -1.
     */
    public static void start(Context context, String regulationId) {
        Intent starter = new Intent(context, LawDetailActivity.class);
        starter.putExtra("regulationId", regulationId);
        context.startActivity(starter);
    }

    /**
     * Opens the detail screen and asks it to scroll to the provision whose id equals indexId once
     * the content is shown.
     */
    public static void startWithIndex(Context context, String regulationId, int indexId) {
        Intent starter = new Intent(context, LawDetailActivity.class);
        starter.putExtra("regulationId", regulationId);
        starter.putExtra("indexId", indexId);
        context.startActivity(starter);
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
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    protected LawDetailPresenter createLawDetailPresenter() {
        return new LawDetailPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        regulationId = intent.getStringExtra("regulationId");
        // -1 is the default for a launch through start, and it disables the pending jump.
        indexId = intent.getIntExtra("indexId", -1);
    }

    @Override
    protected void initViews() {
        floatingButton = findViewById(R.id.floating_button);
        headContentText = findViewById(R.id.tv_head_content);
        titleText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_title);
        // The small bar title starts invisible; the scroll listener below fades it in.
        titleText.setAlpha(0);
        maskView = findViewById(R.id.view_mask);
        lawTitleText = findViewById(R.id.tv_law_title);
        effectRangeLayout = findViewById(R.id.ll_law_describe_effect_range);
        establishOfficeLayout = findViewById(R.id.ll_law_describe_establish_office);
        documentNumberLayout = findViewById(R.id.ll_law_describe_document_number);
        publishDateLayout = findViewById(R.id.ll_law_describe_publish_date);
        executeDateLayout = findViewById(R.id.ll_law_describe_execute_date);
        effectRangeKeyText = findViewById(R.id.tv_law_describe_effect_range_key);
        effectRangeValueText = findViewById(R.id.tv_law_describe_effect_range_value);
        establishOfficeKeyText = findViewById(R.id.tv_law_describe_establish_office_key);
        establishOfficeValueText = findViewById(R.id.tv_law_describe_establish_office_value);
        documentNumberKeyText = findViewById(R.id.tv_law_describe_document_number_key);
        documentNumberValueText = findViewById(R.id.tv_law_describe_document_number_value);
        publishDateKeyText = findViewById(R.id.tv_law_describe_publish_date_key);
        publishDateValueText = findViewById(R.id.tv_law_describe_publish_date_value);
        executeDateKeyText = findViewById(R.id.tv_law_describe_execute_date_key);
        executeDateValueText = findViewById(R.id.tv_law_describe_execute_date_value);
        ImageView searchIcon = findViewById(R.id.iv_search);
        ImageView backIcon = findViewById(R.id.iv_back);
        listView = findViewById(R.id.list_law);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new LawDetailAdapter();
        listView.setAdapter(adapter);
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, so
        // positions are reached by scrolling it rather than the list.
        listView.setNestedScrollingEnabled(false);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Runs on every layout pass of the list. The flag limits the jump to the first
                // layout after new data, and clearing it stops later layouts from dragging the
                // page back.
                if (pendingScroll) {
                    scrollToIndex(targetIndex);
                    pendingScroll = false;
                }
            }
        });
        scrollView = findViewById(R.id.scroll_view);
        adapter.setListener(new LawDetailAdapter.ContentCallback() {
            @Override
            public void onContentLongClick(String text) {

                // Long-pressing a provision copies its text to the clipboard and confirms with a
                // toast.
                CommonUtil.copyToClipboard(text, LawDetailActivity.this);
                showMessage("复制成功");
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Fades the bar title in over the height of the large title. With a 100 px title,
                // a scroll of 50 gives alpha 0.5 and a scroll of 100 gives full opacity.
                float i = (float) scrollY / lawTitleText.getHeight();
                titleText.setAlpha(i);
            }
        });
        floatingButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    /**
     * Builds the contents popup on first use and reuses it afterwards. The mask view is shown
     * while the popup is open, and the dismiss listener hides it again.
     */
    private void showMenu() {
        if (menuPopWindow == null) {
            View menuView = View.inflate(getContext(), R.layout.menu_law_detail, null);
            RecyclerView menuList = menuView.findViewById(R.id.list_menu);
            menuList.setLayoutManager(new LinearLayoutManager(this));
            LawDetailMenuAdapter menuAdapter = new LawDetailMenuAdapter();
            menuList.setAdapter(menuAdapter);
            menuList.setNestedScrollingEnabled(false);
            // The menu receives the catalogues list as it stands when the menu is first opened.
            menuAdapter.setCatalogues(catalogues);
            menuAdapter.setClickListener(new LawDetailMenuAdapter.OnMenuClickListener() {
                @Override
                public void onCatalogueClick(int index) {

                    // The index is the catalogue's row position in the full provision list, as
                    // recorded by updateCatalogue.
                    scrollToIndex(index);
                    menuPopWindow.dismiss();
                }
            });
            menuPopWindow = new DLPopWindow(menuView, true, 260);
            menuPopWindow.setAnimationStyle(R.style.AnimRightIn);
            menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    maskView.setVisibility(View.INVISIBLE);
                }
            });
        }
        menuPopWindow.showAsDropDown(titleLayout, 0, 0, Gravity.RIGHT);
        maskView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Created before loading, so updateCatalogue always has a list to clear and fill.
        catalogues = new ArrayList<>();
        // Nothing is requested without a regulation id, and the screen then stays empty.
        if (!TextUtils.isEmpty(regulationId)) {
            ((LawDetailPresenter) presenter).loadLawDetail(regulationId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Search needs the loaded body. Request code 1 is the one matched in
                // onActivityResult.
                if (result != null) {
                    LawDetailSearchActivity.start(this, result, keyWord, 1);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.floating_button:
                showMenu();
                break;
            default:
                break;
        }
        // Every click, handled or not, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLawDetail(LawDetailBean lawDetailBean) {

        if (lawDetailBean == null) {
            return;
        }
        bindResult(lawDetailBean);
        // Stored before the contents are built, so the search icon works from now on.
        result = lawDetailBean.getResult();
        List<LawDetailBean.ResultBean.ProvisionBean> provisions = result.getProvision();
        updateCatalogue(provisions);
    }

    /**
     * Fills the header. Each of the five metadata rows sets its label and value when the value is
     * non-empty; when the value is empty, the row and both its texts are hidden, so empty fields
     * leave no blank lines.
     */
    private void bindResult(LawDetailBean lawDetailBean) {
        LawDetailBean.ResultBean result = lawDetailBean.getResult();
        List<LawDetailBean.ResultBean.ProvisionBean> provision = result.getProvision();
        String name = result.getName();
        titleText.setText(name);
        lawTitleText.setText(name);
        if (!TextUtils.isEmpty(result.getLevel())) {
            effectRangeKeyText.setText("效力位阶：");
            effectRangeValueText.setText(result.getLevel());
        } else {
            effectRangeKeyText.setVisibility(View.GONE);
            effectRangeValueText.setVisibility(View.GONE);
            effectRangeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.getRelease_department())) {
            establishOfficeKeyText.setText("制定机关：");
            establishOfficeValueText.setText(result.getRelease_department());
        } else {
            establishOfficeLayout.setVisibility(View.GONE);
            establishOfficeKeyText.setVisibility(View.GONE);
            establishOfficeValueText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.getRelease_no())) {
            documentNumberKeyText.setText("发文字号：");
            documentNumberValueText.setText(result.getRelease_no());
        } else {
            documentNumberLayout.setVisibility(View.GONE);
            documentNumberKeyText.setVisibility(View.GONE);
            documentNumberValueText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.getRelease_time())) {
            publishDateKeyText.setText("公布日期：");
            publishDateValueText.setText(result.getRelease_time());
        } else {
            publishDateLayout.setVisibility(View.GONE);
            publishDateKeyText.setVisibility(View.GONE);
            publishDateValueText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(result.getRun_time())) {
            executeDateKeyText.setText("施行日期：");
            executeDateValueText.setText(result.getRun_time());
        } else {
            executeDateLayout.setVisibility(View.GONE);
            executeDateKeyText.setVisibility(View.GONE);
            executeDateValueText.setVisibility(View.GONE);
        }
        // Head content is hidden when empty, and its text is cleared in that case so no stale text
        // remains.
        headContentText.setVisibility(TextUtils.isEmpty(result.getHead_content()) ? View.GONE : View.VISIBLE);
        headContentText.setText(headContentText.getVisibility() == View.VISIBLE ? result.getHead_content() : "");

    }

    /**
     * Walks all provisions once. Those with a non-zero type become menu entries tagged with their
     * position, and the one whose id equals indexId sets targetIndex. For example, types [1,0,0,1]
     * give entries for positions 0 and 3. The floating menu button is hidden when no entry
     * results. A null list returns early and leaves the previous state untouched.
     */
    private void updateCatalogue(List<LawDetailBean.ResultBean.ProvisionBean> provisions) {

        if (provisions == null) {
            return;
        }
        catalogues.clear();
        for (int i = 0; i < provisions.size(); i++) {
            LawDetailBean.ResultBean.ProvisionBean provisionBean = provisions.get(i);
            LawDetailBean.Catalogue catalogue;
            if (provisionBean.getType() != 0) {
                catalogue = new LawDetailBean.Catalogue(i, provisionBean);
                catalogues.add(catalogue);
            }
            if (indexId != -1 && indexId == provisionBean.getId()) {
                targetIndex = i;
            }
        }
        if (catalogues.size() == 0) {
            floatingButton.setVisibility(View.GONE);
        } else {
            floatingButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setData(provisions);
            // Armed only after the adapter has the data, so the layout listener's jump targets
            // rows that exist.
            pendingScroll = targetIndex != -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used to open the search screen and the result code 0 it sets on
        // return. Every exit from search returns keyWord, but only a tapped result adds index;
        // without it, the default 0 scrolls to the first provision.
        if (requestCode == 1 && resultCode == 0) {
            if (data != null) {
                int index = data.getIntExtra("index", 0);
                keyWord = data.getStringExtra("keyWord");
                scrollToIndex(index);
            }
        }
    }

    /**
     * Scrolls the outer view to the row at index, at that row's top within the list plus the
     * list's top within the scrolling content. If that row view is not present, the row offset is
     * 0 and the page goes to the start of the list. Negative indexes do nothing.
     */
    private void scrollToIndex(int index) {
        if (index < 0) {
            return;
        }
        View childAt = listView.getChildAt(index);
        int scrollY = childAt == null ? 0 : childAt.getTop();
        int top = listView.getTop();
        scrollView.smoothScrollTo(0, top + scrollY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_detail;
    }

    @Override
    public StatusView createTitleView() {
        // No separate title view is created; the layout supplies its own bar with back and search
        // icons.
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
