/*
 * Backs the study-report screen. It fetches the list of exam years and turns it into
 * SelectYearData items with the first year preselected. It also shows a drop-down for choosing a
 * year and a centred tips popup. The year popup edits the same list it is given, leaving one entry
 * selected after a tap, and reports the new choice to the view. shareScreenshot captures the
 * scroll view as a bitmap and shares it once storage write permission is held, asking for that
 * permission otherwise.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.adapter.SelectYearDataPopAdapter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.ExamYearListBean;
import com.talvivel.ruidaschool.mine.model.entity.SelectYearData;
import com.talvivel.ruidaschool.mine.view.SelectYearView;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StudyReportPresenter extends BasePresenter<MineDataLoader, SelectYearView> {
    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 获取年份列表的数据
     */
    public void loadExamYears() {
        // Offline it returns without telling the view anything, unlike the other loaders in this
        // package.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(MineApi.getExamYearList()).subscribe(createYearObserver());
    }

    private Observer<ExamYearListBean> createYearObserver() {
        return new Observer<ExamYearListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Only the Disposable is registered; this request shows no loading indicator.
                addDisposable(d);
            }

            @Override
            public void onNext(ExamYearListBean bean) {
                if (bean == null) {
                    view.showError("请求失败");
                    return;
                }
                if (bean.getCode() != 1) {
                    view.showError(bean.getMsg());
                    return;
                }
                List<Integer> list = bean.getResult();
                // A null or empty result list is reported as an error rather than passed on as an
                // empty year list.
                if (list == null || list.size() == 0) {
                    view.showError("暂无内容");
                    return;
                }
                ArrayList<SelectYearData> arrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SelectYearData data = new SelectYearData();
                    data.setYear(list.get(i));
                    // The label is the year followed by a fixed suffix, e.g. 2023 gives
                    // "2023学年数据".
                    data.setTearData(StringBuilderUtil.getBuilder()
                            .appendInt(list.get(i))
                            .appendStr("学年数据")
                            .build());
                    // Only the first year returned is marked selected here, so it becomes the
                    // default choice.
                    if (i == 0) {
                        data.setSelect(true);
                    }
                    arrayList.add(data);
                }
                view.showYearList(arrayList);
            }

            @Override
            public void onError(Throwable t) {
                // No hideLoading is needed, since onSubscribe showed no loading.
                view.showError(t == null ? "请求失败" : t.getMessage());
            }

            // Nothing to undo on completion, because this request never showed a loading state.
            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * years must be the list the screen already holds, because selection changes are written into
     * those same objects rather than into a copy.
     */
    public void showYearPopup(View view, ArrayList<SelectYearData> years) {
        //获取自定义布局文件的视图
        final View popupView = View.inflate(context,R.layout.study_report_select_year_data_pop_layout,null);
        RecyclerView list = popupView.findViewById(R.id.study_report_select_year_data_pop_recyclerView);
        list.setLayoutManager(new DLLinearLayoutManager(context));
        SelectYearDataPopAdapter adapter = new SelectYearDataPopAdapter();
        list.setAdapter(adapter);
        //创建PopupWindow实例
        final DLPopWindow popupWindow = new DLPopWindow(popupView);
        //设置popup获取焦点
        popupWindow.setFocusable(true);
        //点击外部使得popup消失
        popupWindow.setOutsideTouchable(true);
//                The drop-down is anchored to the view as the top left corner.
        popupWindow.showAsDropDown(view);
        // The adapter receives the same list instance that the click handler below modifies.
        adapter.setYears(years);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Tapping the year that is already selected only closes the popup and does not
                // notify the view.
                if (years.get(position).isSelect()) {
                    popupWindow.dismiss();
                    return;
                }
                // Every flag is cleared before the tapped one is set, so exactly one year is
                // selected afterwards.
                for (int i = 0; i < years.size(); i++) {
                    years.get(i).setSelect(false);
                }
                years.get(position).setSelect(true);
                popupWindow.dismiss();
                // The qualified this reaches the presenter's view field, because the method's View
                // parameter named view shadows it.
                StudyReportPresenter.this.view.showSelectedYear(years.get(position));
            }
        });
    }

    /**
     * Shows a centred tips popup over parent and dims the window while it is open.
     */
    public void showTipsPopup(ViewGroup parent) {
        //获取自定义布局文件的视图
        final View popupView = LayoutInflater.from(context).inflate(R.layout.study_report_tips_pop_layout, parent, false);
        TextView tipsTv = popupView.findViewById(R.id.study_report_tips_pop_ok_tv);
        //创建PopupWindow实例,310,345分别是宽度和高度
        final DLPopWindow popupWindow = new DLPopWindow(popupView, 310, 345);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The window is dimmed to half alpha after showing; the dismiss listener restores full
        // alpha, so any dismissal undoes the dimming.
        WindowAlphaUtil.setWindowAlpha(parent.getContext(), 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(parent.getContext(), 1.0f);
            }
        });
        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The click is reported to the analytics auto-track helper after the popup is
                // dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void shareScreenshot(ViewGroup parent, NestedScrollView scrollView, FragmentActivity activity) {
        // The bitmap is captured before the permission check, so the immediate path and every
        // callback share the same image.
        Bitmap bitmap = GlideUtil.captureScrollView(scrollView);
        // If write permission is already granted, the share dialog opens at once; otherwise a
        // request popup with the explanatory strings is shown over parent.
        if (PermissionHelper.getInstance().bindActivity(activity).isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            ShareHelper.getInstance().showImageShareDialog(activity, bitmap);
        } else {
            PermissionHelper.getInstance().setup(activity.getString(R.string.talvivel_edu_want_get_the_store), activity.getString(R.string.talvivel_edu_want_to_share_tips), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ShareHelper.getInstance().showImageShareDialog(activity, bitmap);
                        }

                        @Override
                        public void onDenied() {
                            // Denial only shows a toast, and nothing is shared.
                            ToastUtil.show(activity, activity.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            // Behaves the same as onGranted and shares the captured bitmap.
                            ShareHelper.getInstance().showImageShareDialog(activity, bitmap);
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE")
                    .showRequestPopup(parent);
        }
    }
}
