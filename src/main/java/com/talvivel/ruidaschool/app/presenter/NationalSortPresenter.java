/*
 * Backs the branch-school list screen: it builds the province sort popup, loads filter conditions
 * and the branch list into NationalListView, and converts province entries into PopBean items for
 * the popup. Both loaders send their requests through the inherited model cast to DataRouter and
 * show an empty message when offline. Only the branch load drives the loading indicator, while the
 * condition load runs without one. Both observers register their Disposable with addDisposable and
 * treat any code other than 1 as failure.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.NationalBranchBean;
import com.talvivel.ruidaschool.app.model.entity.NationalConditionBean;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.app.view.NationalListView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.List;

public class NationalSortPresenter extends BasePresenter {

    /**
     * Holds the popup from the latest createSortPopView call; each call replaces it with a fresh
     * instance.
     */
    private CourseNewSortPopView sortPopView;

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    public CourseNewSortPopView createSortPopView(List<PopBean> provincePopList) {
        sortPopView = new CourseNewSortPopView(context, provincePopList);
        return sortPopView;
    }

    /*
    * 获取分校列表
    * */
    public void loadNationalBranch(String provinceId, String schoolType, String teachMethod) {
        // Offline, the view gets an empty message and the request is not sent.
        if (!NetworkSettings.isConnected()) {
            ((NationalListView) view).showMessage("");
            return;
        }
        ((DataRouter) model).request(ApiRequests.getBranchSchoolList(provinceId, schoolType, teachMethod)).subscribe(branchObserver());
    }

    private Observer<NationalBranchBean> branchObserver() {
        return new Observer<NationalBranchBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading starts on subscription; the branch paths below, onError and onComplete
                // each hide it, so hideLoading can run twice for one request.
                addDisposable(d);
                ((NationalListView) view).showLoading();
            }

            @Override
            public void onNext(NationalBranchBean value) {
                handleBranch(value);
            }

            public void handleBranch(NationalBranchBean value) {
                // Unlike the detail presenter, a null response here shows an empty message as well
                // as hiding loading.
                if (value == null) {
                    ((NationalListView) view).showMessage("");
                    ((NationalListView) view).hideLoading();
                    return;
                }
                if (value.getCode() != 1) {
                    ((NationalListView) view).hideLoading();
                    ((NationalListView) view).showMessage(value.getMsg());
                    return;
                }
                ((NationalListView) view).showBranch(value);
                ((NationalListView) view).hideLoading();
            }

            // Loading is hidden before the message; a null throwable falls back to net_fail.
            @Override
            public void onError(Throwable e) {
                ((NationalListView) view).hideLoading();
                ((NationalListView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((NationalListView) view).hideLoading();
            }
        };
    }

    /*
    * 获取筛选条件
    * */
    public void loadNationalCondition() {
        // Offline, the view gets an empty message and no conditions request is sent.
        if (!NetworkSettings.isConnected()) {
            ((NationalListView) view).showMessage("");
            return;
        }
        ((DataRouter) model).request(ApiRequests.getAreaAndMethod()).subscribe(conditionObserver());
    }

    private Observer<NationalConditionBean> conditionObserver() {
        return new Observer<NationalConditionBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(NationalConditionBean value) {
                handleCondition(value);
            }

            // A null response is ignored silently, and a non-1 code shows the server msg;
            // showCondition runs only for code 1, even if the result inside is empty.
            public void handleCondition(NationalConditionBean value) {
                if (value == null) {
                    return;
                }
                if (value.getCode() != 1) {
                    ((NationalListView) view).showMessage(value.getMsg());
                    return;
                }
                ((NationalListView) view).showCondition(value);
            }

            // A failed conditions load only shows a message; no loading state exists to reset.
            @Override
            public void onError(Throwable e) {
                ((NationalListView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * popList is cleared first, so a null or empty list leaves it empty. Each province adds one
     * PopBean even when its name or ID is empty, keeping positions aligned with the source; for
     * example two provinces where the second has an empty ID give two beans, the second with no ID
     * set.
     */
    public void fillProvinces(List<PopBean> popList, List<NationalConditionBean.ResultBean.ProvinceListBean> list) {
        popList.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            PopBean mPopBean = new PopBean();
            String paramName = list.get(i).getProvinceName();
            if (!TextUtils.isEmpty(paramName)) {
                mPopBean.setParamName(paramName);
            }
            String paramID = list.get(i).getProvinceID();
            if (!TextUtils.isEmpty(paramID)) {
                mPopBean.setParamID(paramID);
            }
            popList.add(mPopBean);
        }
    }
}
