/*
 * Runs a law search screen: a text field above tabs, each tab a LawSearchResultFragment inside a
 * ViewPager2. The presenter supplies the tab titles, the fragments and each tab's custom view, and
 * a TabLayoutMediator keeps tabs and pages in step. The keyboard's search action runs the query in
 * the current fragment only. Switching pages hands the current text to the newly shown fragment,
 * so each tab takes up the keyword when it is opened.
 */
package com.talvivel.ruidaschool.app.activity;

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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.LawSearchViewPagerAdapter;
import com.talvivel.ruidaschool.app.fragment.LawSearchResultFragment;
import com.talvivel.ruidaschool.app.presenter.LawSearchPagerPresenter;
import com.talvivel.ruidaschool.app.view.ExtraMarkerView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LawSearchActivity extends BaseMvpActivity implements View.OnClickListener, ExtraMarkerView {
    private EditText searchInput;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabMediator;//TabLayout和ViewPager2联动的协调器
    private ImageView deleteIcon;
    /**
     * Fragments from the presenter; each is cast to LawSearchResultFragment, so every entry must
     * be of that type.
     */
    private List<Fragment> fragments;


    public static void start(Context context) {
        context.startActivity(new Intent(context, LawSearchActivity.class));
    }

    @Override
    protected LawSearchPagerPresenter createPresenter() {
        return new LawSearchPagerPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void initViews() {
        searchInput = findViewById(R.id.et_search_law);
        ImageView backIcon = findViewById(R.id.bar_left_iv);
        deleteIcon = findViewById(R.id.iv_delete_search);
        tabLayout = findViewById(R.id.tab_search_law);
        viewPager = findViewById(R.id.vp_search_result);
        // The presenter must already exist here, since both titles and fragments come from it.
        List<String> titles = ((LawSearchPagerPresenter) presenter).getTabTitles();
        fragments = ((LawSearchPagerPresenter) presenter).getTabFragments();
        LawSearchViewPagerAdapter adapter = new LawSearchViewPagerAdapter(this);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count lets every page stay alive next to the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {

            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Positions with no title keep the default tab without a custom view.
                if (titles != null && titles.size() > position) {
                    tab.setCustomView(((LawSearchPagerPresenter) presenter).createTabView(position, titles));
                }
            }
        };
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the selected fragment gets the keyword, taken from the field's current
                // text, which may be empty.
                if (fragments != null) {
                    LawSearchResultFragment fragment = (LawSearchResultFragment) fragments.get(position);
                    fragment.setKeyword(searchInput.getText().toString());
                }
            }
        });
        // autoRefresh is true, so the mediator rebuilds the tabs when the adapter's data changes.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, true, strategy);
        tabMediator.attach();
        backIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        // Hidden at start because the field starts empty; the text watcher shows it once text is
        // typed.
        deleteIcon.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void initData() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    int position = viewPager.getCurrentItem();
                    LawSearchResultFragment fragment = (LawSearchResultFragment) fragments.get(position);
                    fragment.search(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field
                // does not shift as text appears.
                deleteIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.iv_delete_search) {
            // Clearing the text fires onTextChanged, which hides the delete icon again.
            searchInput.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_search;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public StatusView createTitleView() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
