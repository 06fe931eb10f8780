/*
 * Keeps the selection state of favorite subjective items on an edit screen in step with its
 * controls. selectAll sets every item's select flag and refreshes the list. updateSelectState
 * counts the selected items and uses the count to set the select-all label and icon and the delete
 * button's background and enabled state, then refreshes the list. The observer and handler for
 * BaseBean responses hide loading and report the outcome through the view.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavEditView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SubjectiveSelectPresenter extends BasePresenter<QuesbankRequestRouter, SubjectiveFavEditView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    public void selectAll(List<SubjectiveFavListInfo.ResultBean> dataList, boolean selectAll) {
        // 判空
        if (dataList == null) {
            return;
        }
        // 修改选中状态
        for (int i = 0; i < dataList.size(); i++) {
            SubjectiveFavListInfo.ResultBean item = dataList.get(i);
            // Each item takes the selectAll value, so true selects everything and false clears
            // everything.
            if (selectAll) {// 全选
                item.setSelect(true);
            } else {// 取消
                item.setSelect(false);
            }
        }
        // 刷新页面
        view.showFavList(dataList);
    }

    /**
     * Requires a non-null dataList, because size() is called without a check.
     */
    public void updateSelectState(List<SubjectiveFavListInfo.ResultBean> dataList, TextView selectBN, ImageView selectCIcon, TextView deleteBN) {
        int selectCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            SubjectiveFavListInfo.ResultBean item = dataList.get(i);
            if (item.isSelect()) {
                selectCount++;
            }
        }
        // Example: 3 items with 2 selected gives "全选" and an unselected icon. With an empty list,
        // 0 equals 0, so the label reads "取消全选" and the icon is selected.
        if (selectCount == dataList.size()) {
            selectBN.setText("取消全选");
            selectCIcon.setSelected(true);
        } else {
            selectBN.setText("全选");
            selectCIcon.setSelected(false);
        }
        // Example: 2 selected gives the blue background and an enabled delete button; 0 selected
        // gives the pale background and a disabled button.
        if (selectCount > 0) {
            deleteBN.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
            deleteBN.setEnabled(true);
        } else {
            deleteBN.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
            deleteBN.setEnabled(false);
        }
        view.showFavList(dataList);
    }

    public void validateNetwork(String modelName, String itemId, String type) {
        // 校验网络
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
        }
    }

    private Observer<BaseBean> createBaseObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading is shown before the Disposable is registered, the reverse of the order
                // used in the fetch observers.
                view.showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleBaseResult(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Request failures go to showEditResult with the exception's message, which may be
                // null.
                view.showEditResult(e.getMessage());
            }

            @Override
            public void onComplete() {
                //do nothing
            }
        };
    }

    private void handleBaseResult(BaseBean baseResult) {
        view.hideLoading();
        if (baseResult.getCode() == 1) {
            view.showError(baseResult.getResult());
        } else {
            view.showEditResult(baseResult.getMsg());
        }
    }
}
