/*
 * Presenter for the main page. It loads the page-type structure list with a loading indicator,
 * builds four tabs whose labels have two text lines, and loads the system notice count only for a
 * logged-in user. Type results go to showTypes and the count goes to showNotice on the view cast
 * to HomePageTypeView. Notice failures of any kind leave the view unchanged.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.fragment.HomeTabFragment;
import com.talvivel.ruidaschool.app.fragment.HomeTabNewFragment;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.HomePageTypeBean;
import com.talvivel.ruidaschool.app.view.HomePageTypeView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.jpush.mode.request.NoticeRequests;
import com.talvivel.ruidaschool.jpush.mode.MessageCenterModel;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomePresenter2 extends BasePresenter {
    /**
     * Each assignment in createTabFragments overwrites the previous one. Afterwards this holds the
     * third tab's fragment, created with 4; the fourth tab is a HomeTabNewFragment and is never
     * assigned here.
     */
    private HomeTabFragment currentFragment;
    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    public void loadHomePageTypes() {
        // When offline nothing is requested and no loading or error is shown.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getStructureList()).subscribe(createHomeTypeObserver());
    }

    private Observer<HomePageTypeBean> createHomeTypeObserver() {
        return new Observer<HomePageTypeBean>() {
            @Override
            public void onNext(HomePageTypeBean value) {
                handleTypes(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Loading is hidden inside handleTypes on every outcome, because onComplete here
                // does nothing.
                addDisposable(d);
                ((HomePageTypeView) view).showLoading();
            }

            public void handleTypes(HomePageTypeBean value) {
                if (value == null) {
                    ((HomePageTypeView) view).showError("暂无内容");
                    ((HomePageTypeView) view).hideLoading();
                    return;
                }
                if (value.getCode() != 1) {
                    ((HomePageTypeView) view).showError(value.getMsg());
                    ((HomePageTypeView) view).hideLoading();
                    return;
                }
                // A code-1 response can still carry a null result list. That case is treated like
                // an empty response.
                List<HomePageTypeBean.ResultBean> result = value.getResult();
                if (result == null) {
                    ((HomePageTypeView) view).showError("暂无内容");
                    ((HomePageTypeView) view).hideLoading();
                    return;
                }
                ((HomePageTypeView) view).showTypes(result);
                ((HomePageTypeView) view).hideLoading();
            }

            // The error text comes straight from the throwable's getMessage.
            @Override
            public void onError(Throwable e) {
                ((HomePageTypeView) view).showError(e.getMessage());
                ((HomePageTypeView) view).hideLoading();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Four top-line labels, in the same order as createTabFragments.
     */
    public String[] getTabTitles() {
        return new String[]{getString(R.string.home_page_listen_to_course),
                getString(R.string.home_page_select_course),
                getString(R.string.home_page_books),
                getString(R.string.home_page_message)};
    }

    /**
     * Bottom-line labels, also four. createTabView reads both arrays at the same position, so each
     * needs at least position+1 entries.
     */
    public List<String> getTeacherTabTitles() {
        List<String> result = new ArrayList<>();
        result.add(getString(R.string.home_page_teacher_of_course));
        result.add(getString(R.string.home_page_good_recommend));
        result.add(getString(R.string.home_page_pass_customs_must_have));
        result.add(getString(R.string.home_page_newest_state));
        return result;
    }

    public List<Fragment> createTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The values 1, 5 and 4 are passed to newInstance in tab order. The fourth tab is built
        // without an argument.
        fragments.add(currentFragment=HomeTabFragment.newInstance(1));
        fragments.add(currentFragment=HomeTabFragment.newInstance(5));
        fragments.add(currentFragment=HomeTabFragment.newInstance(4));
        fragments.add(new HomeTabNewFragment());
        return fragments;
    }

    public View createTabView(int position,String[] titles, List<String> tabButton) {
        View conView = LayoutInflater.from(context).inflate(R.layout.tab_bar_view, null);
        TextView tabButtonTop = conView.findViewById(R.id.main_tab_top_tv);
        TextView tabButtonBottom = conView.findViewById(R.id.main_tab_button_tv);
        tabButtonTop.setText(titles[position]);
        tabButtonBottom.setText(tabButton.get(position));
        return conView;
    }

    public void loadNoticeCount() {
        // Logged-out users get no request, so the notice display is never updated.
        if (!PageExtra.isLogin()) {
            return;
        }
        MessageCenterModel.getInstance().request(NoticeRequests.getNoticeCount()).subscribe(createNoticeObserver());
    }

    private Observer<SystemNoticeCount> createNoticeObserver() {
        return new Observer<SystemNoticeCount>() {
            @Override
            public void onNext(SystemNoticeCount value) {
                handleCount(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            // A null bean, a non-1 code or a null result all return silently. Together with the
            // empty onError, the view only ever sees successful counts.
            public void handleCount(SystemNoticeCount value) {
                if (value == null) {
                    return;
                }
                if (value.getCode() != 1) {
                    return;
                }
                SystemNoticeCount.ResultBean result = value.getResult();
                if (result == null) {
                    return;
                }
                ((HomePageTypeView) view).showNotice(result);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

}
