/*
 * Supplies the objective question-bank home screen with its tab setup and its statistics summary.
 * The tab helpers build four fixed tab keys, four localized titles and a tab view whose text and
 * icon are chosen by position, so callers must use matching positions across them.
 * loadObjectiveHome requests the statistics summary only for a logged-in user and passes the
 * response to showHome or showError depending on its code. reportOperation sends a
 * question-operation analytics event.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveHomeData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveHomeView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObjectiveHomePresenter extends BasePresenter<QuesbankRequestRouter, ObjectiveHomeView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return createRouter();
    }

    public QuesbankRequestRouter createRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Returns a new list of four fixed keys in tab order. The order matches getTabTitles position
     * by position.
     */
    public ArrayList<String> getObjectiveTabNames() {
        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add("objective_one");
        tabNames.add("objective_two");
        tabNames.add("objective_golden_paper");
        tabNames.add("objective_test_paper");
        return tabNames;
    }

    /**
     * Inflates with a null parent, so layout parameters declared on the XML root are not applied
     * here. position must be a valid index into tabTitles, otherwise get throws
     * IndexOutOfBoundsException. Unlike getTabTitles, this method reads context without a null
     * check.
     */
    public View createTabView(int position, List<String> tabTitles) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView tabTv = view.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView tabIv = view.findViewById(R.id.study_fragment_tab_button_iv);
        tabTv.setText(tabTitles.get(position));
        tabIv.setImageResource(getTabIcon(position));
        return view;
    }

    /**
     * The array has three entries, so the guard returns the same drawable for position 3 and
     * above. For example, the fourth tab (position 3) is served by the guard rather than by
     * ints[3], which would throw. A negative position still reaches the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getTabIcon(int position) {
        int[] ints = {
                R.drawable.select_home_blue_transparent_tab_bg,
                R.drawable.select_home_blue_transparent_tab_bg,
                R.drawable.select_home_blue_transparent_tab_bg
        };
        if(3 <= position) return R.drawable.select_home_blue_transparent_tab_bg;
        return ints[position];
    }

    public List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        // Without a context the string resources cannot be read, so an empty list is returned
        // rather than null.
        if (context == null) return titles;
        titles.add(getString(R.string.question_objective_one));
        titles.add(getString(R.string.question_objective_two));
        titles.add(getString(R.string.gold_question_paper));
        titles.add(getString(R.string.question_objective_simulate));
        return titles;
    }

    public void loadObjectiveHome() {
        // When the user is logged out there is no request and no callback, so the view stays as it
        // was.
        if(!PageExtra.isLogin()) return;
        model.request(QuesBankRequests.objectiveStatisticSummary())
             .subscribe(createSubscriber());
    }

    /**
     * This request never shows or hides a loading indicator. Only results and errors reach the
     * view.
     */
    private Observer<ObjectiveHomeData> createSubscriber() {
        return new Observer<ObjectiveHomeData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(ObjectiveHomeData objectiveHomeData) {
                handleResult(objectiveHomeData);
            }

            @Override
            public void onError(Throwable throwable) {
                view.showError(throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(ObjectiveHomeData objectiveHomeData) {
                // Code 1 shows the summary. Any other code shows the server message.
                if (objectiveHomeData.getCode() == 1)
                    view.showHome(objectiveHomeData);
                else {
                    view.showError(objectiveHomeData.getMsg());
                }
            }
        };
    }

    /**
     * Sends an RDFK_QUESTION_OPERATE event with text as the operation content. The first_mudule
     * key is always sent with a constant value.
     */
    public void reportOperation(String text) {
        TrackerUtil.newEvent()
                .put("first_mudule", "")//一级模块名称
                .put("operation_content", text)
                .setEventName("RDFK_QUESTION_OPERATE")
                .track();
    }
}
