/*
 * Shows a list of corrigendum entries for a filter value that is set from outside through
 * setFilterValue. When the view is created, it restores the filter from the saved state if none
 * was set, then asks CorrigendumPresenter for the matching entries, which arrive in showList. The
 * filter has to be set before the view is built to take effect. A filter equal to the "all" string
 * resource is sent as an empty request value.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.CorrigendumView;
import com.talvivel.ruidaschool.app.adapter.CorrigenAdapter;
import com.talvivel.ruidaschool.app.presenter.CorrigendumPresenter;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumListBean;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumTimeBean;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

public class CorrigendumFragment extends BasePresenterFragment implements CorrigendumView {

    private RecyclerView recyclerView;
    private CorrigenAdapter adapter;

    /**
     * Sent in place of filterValue when the "all" option is chosen; it is an empty string.
     */
    private String allFilterValue = "";//全部筛选条件
    /**
     * Set through setFilterValue and written to the saved state, so it survives recreation.
     */
    private String filterValue;//筛选条件
    private static final String KEY_FILTER_VALUE = "filterValue";

    @Override
    protected BasePresenter createPresenter() {
        return createCorrigendumPresenter();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A value already set through setFilterValue takes precedence over the saved one.
        if (filterValue == null && savedInstanceState != null) {
            filterValue = savedInstanceState.getString(KEY_FILTER_VALUE);
        }

        initBaseLayout(R.layout.corrigendum_fragment);
        initView();


    }

    private void initView() {
        // Builds the list and then requests the entries once, using the empty all-filter when
        // filterValue matches the mine_every_one string; any other value, including null, is sent
        // as it is.
        recyclerView = findViewById(R.id.rv_corrigendum_list);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new CorrigenAdapter();
        recyclerView.setAdapter(adapter);

        //筛选条件为“全部”时请求全部
        if (TextUtils.equals(filterValue,getString(R.string.mine_every_one))){
            ((CorrigendumPresenter) presenter).loadCorrigendum(allFilterValue);

        }else {
            ((CorrigendumPresenter) presenter).loadCorrigendum(filterValue);

        }

    }


    @Override
    public void showTime(CorrigendumTimeBean timeBean) {
    }

    /**
     * A null response leaves the adapter untouched; otherwise the adapter receives the result
     * list.
     */
    @Override
    public void showList(CorrigendumListBean bean) {
        if (bean != null) {
            adapter.setErrata(bean.getResult());
        }
    }

    protected CorrigendumPresenter createCorrigendumPresenter() {
        return new CorrigendumPresenter();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILTER_VALUE, filterValue);
    }

    /*筛选条件*/
    public void setFilterValue(String keyValue) {

        // The value is read only in initView, so calling this after the view is built does not
        // reload the list.
        this.filterValue = keyValue;

    }
}
