/*
 * Serves a tabbed question-bank screen that also shows a data report. It fetches a statistics
 * summary for a QzDataReportView and builds the tab metadata: keys, titles, icons and inflated tab
 * views. getTabKeys and getTabTitles each return four entries in matching order, so index i means
 * the same tab in both and in getTabIcon. reportOperation sends an analytics event tagged with an
 * operation string.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QzDataReportInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QzDataReportView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuesBankTabPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * When offline, an error is shown and the summary request is skipped.
     */
    public void loadReportInfo() {
        if (!NetworkSettings.isConnected()) {
            ((QzDataReportView) view).showError("请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model)
                .request(QuesBankRequests.subjectiveStatisticSummary())
                .subscribe(reportObserver());
    }

    private Observer<QzDataReportInfo> reportObserver() {
        return new Observer<QzDataReportInfo>() {
            // showEmpty runs on every delivered result, before the null and code checks. It is
            // then followed by either an error message or showReport.
            @Override
            public void onNext(QzDataReportInfo qzDataReportInfo) {
                ((QzDataReportView) view).hideLoading();
                ((QzDataReportView) view).showEmpty();

                // A null response gets a generic failure message, while a code other than 1 gets
                // the server's own message.
                if (qzDataReportInfo == null) {
                    ((QzDataReportView) view).showError("请求失败");
                    return;
                }
                if (qzDataReportInfo.getCode() != 1) {
                    ((QzDataReportView) view).showError(qzDataReportInfo.getMsg());
                    return;
                }
                ((QzDataReportView) view).showReport(qzDataReportInfo.getResult());
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((QzDataReportView) view).showLoading();

            }

            // The error path hides loading, shows the throwable's message and then the empty
            // state.
            @Override
            public void onError(Throwable e) {
                ((QzDataReportView) view).hideLoading();
                ((QzDataReportView) view).showError(e.getMessage());
                ((QzDataReportView) view).showEmpty();

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Returns a new list on each call, in the same order as getTabTitles, so callers may change it
     * freely.
     */
    public ArrayList<String> getTabKeys() {
        ArrayList<String> list = new ArrayList<>();
        list.add("subjectiveBank");
        list.add("goldQuestionPaper");
        list.add("aiQuestionPaper");
        list.add("testPaper");
        return list;
    }

    /**
     * index must be a valid position in tabTitleList, or get throws IndexOutOfBoundsException. The
     * layout is inflated with a null parent, so the view gets no layout params from a parent.
     */
    public View createTabView(int index, List<String> tabTitleList) {
        View tab    = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView textView = (TextView) tab.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView imageView = (ImageView) tab.findViewById(R.id.study_fragment_tab_button_iv);
        textView.setText(tabTitleList.get(index));
        imageView.setImageResource(getTabIcon(index));
        return tab;
    }

    /**
     * All four entries are the same drawable, and any index at or past the array length also
     * returns it. As a result, index 0 and index 9 yield the same icon.
     */
    public int getTabIcon(int index) {
        int icons[] = {R.drawable.select_home_blue_transparent_tab_bg,
                R.drawable.select_home_blue_transparent_tab_bg,
                R.drawable.select_home_blue_transparent_tab_bg,
                R.drawable.select_home_blue_transparent_tab_bg };
        if (icons.length <= index) return R.drawable.select_home_blue_transparent_tab_bg;
        return icons[index];
    }

    public List<String> getTabTitles() {
        List<String> strings = new ArrayList<String>();
        // Without a context the string resources cannot be read, so an empty list is returned.
        // createTabView would then fail for any index.
        if (context == null) return strings;
        strings.add(getString(R.string.subjective_question_bank));
        strings.add(getString(R.string.gold_question_paper));
        strings.add(getString(R.string.ai_question_paper));
        strings.add(getString(R.string.question_test));
        return strings;
    }

    /**
     * The event name and module label are fixed; only operation_content varies with the argument.
     */
    public void reportOperation(String type) {
        TrackerUtil.newEvent()
                .put("first_mudule", "主观题")
                .put("operation_content", type)
                .setEventName("RDFK_QUESTION_OPERATE")
                .send();
    }
}
