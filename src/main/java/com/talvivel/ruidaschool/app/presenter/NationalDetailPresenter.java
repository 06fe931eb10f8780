/*
 * Loads one branch school's detail and renders its phone list for NationalDetailView.
 * loadNationalDetail sends the request through the inherited model, and the observer shows loading
 * on subscribe and hides it on every outcome, including null, error-code, success, error and
 * completion. showPhoneNumbers parses a semicolon-separated phone string into PhoneListLayout rows
 * appended to a given layout.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.widget.LinearLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.NationalDetailBean;
import com.talvivel.ruidaschool.app.model.entity.PhoneNumberBean;
import com.talvivel.ruidaschool.app.view.NationalDetailView;
import com.talvivel.ruidaschool.app.widget.PhoneListLayout;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;

public class NationalDetailPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public DataRouter getModel() {
        return DataRouter.getInstance();
    }

    /*
    * 获取校区详情
    * */
    public void loadNationalDetail(String schoolID) {
        // Offline, the view gets an empty message and no request or loading indicator starts.
        if (!NetworkSettings.isConnected()) {
            ((NationalDetailView) view).showMessage("");
            return;
        }
        ((DataRouter) model).request(ApiRequests.getBranchSchoolInfo(schoolID)).subscribe(detailObserver());
    }

    private Observer<NationalDetailBean> detailObserver() {
        return new Observer<NationalDetailBean>() {
            // Loading starts at subscription, so every later path below must end with hideLoading.
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((NationalDetailView) view).showLoading();
            }

            @Override
            public void onNext(NationalDetailBean value) {
                handleDetail(value);
            }

            public void handleDetail(NationalDetailBean value) {
                // A null response only hides loading, without any message.
                if (value == null) {
                    ((NationalDetailView) view).hideLoading();
                    return;
                }
                // hideLoading can run twice per request, once here or after showDetail and again
                // in onComplete, so the view must tolerate repeated calls.
                if (value.getCode() != 1) {
                    ((NationalDetailView) view).hideLoading();
                    ((NationalDetailView) view).showMessage(value.getMsg());
                    return;
                }
                ((NationalDetailView) view).showDetail(value);
                ((NationalDetailView) view).hideLoading();
            }

            // The error is shown before loading is hidden; a null throwable falls back to
            // net_fail.
            @Override
            public void onError(Throwable e) {
                ((NationalDetailView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
                ((NationalDetailView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((NationalDetailView) view).hideLoading();
            }
        };
    }

    /*
    * 显示电话列表，每项为“号码”或“号码,名称”，以“;”分隔
    * */
    public void showPhoneNumbers(LinearLayout layout, String mNationalSchoolPhone, String salesDepartment, String title) {
        // mNationalSchoolPhone must be non-null. String.split drops trailing empty entries, so
        // "123;456,Sales;" yields two rows: "123" with no name, then "456" named "Sales".
        String[] phones = mNationalSchoolPhone.split(";");
        if (phones == null || phones.length == 0) {
            return;
        }
        for (int i = 0; i < phones.length; i++) {
            String num = phones[i];
            PhoneNumberBean bean = new PhoneNumberBean();
            if (num.contains(",")) {
                // "123," splits to just ["123"] because the trailing empty part is dropped, so no
                // name is set.
                String mSplitAry[] = num.split(",");
                if (mSplitAry == null || mSplitAry.length < 0) {
                    return;
                } else {
                    bean.setPhoneNumber(mSplitAry[0]);
                    if (mSplitAry.length > 1) {
                        bean.setPhoneName(mSplitAry[1]);
                    }
                }
            } else {
                bean.setPhoneNumber(phones[i]);
            }
            bean.setTitle(title);
            // Only the first row gets the show flag set.
            if (i == 0) {
                bean.setShow(true);
            }
            bean.setType(salesDepartment);

            // A new row is appended for each entry and the layout is not cleared first, so calling
            // this twice duplicates the list.
            PhoneListLayout view = new PhoneListLayout(context);
            view.setPhoneInfo(bean);
            layout.addView(view);
        }
    }
}
