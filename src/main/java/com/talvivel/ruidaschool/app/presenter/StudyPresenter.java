/*
 * Backs the study page. It builds three fragments with matching tab titles and tab views, and
 * loads today's live sessions into TodayLiveView. It styles each session's status and handles
 * clicks. A click on a live or replay session requests a player token, and the observer passes the
 * token to jumpToPlayer. Live-type codes follow the inline comments: 1 not started, 2 live, 3
 * replay being made, 4 replay. The cwareId field carries the course id from the request to the
 * asynchronous launch.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.airbnb.lottie.LottieAnimationView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.app.view.TodayLiveView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.study.fragment.StudyCommonCourseListFragment;
import com.talvivel.ruidaschool.study.fragment.StudyCourseListFragment;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习 子页面 Presenter
 */
public class StudyPresenter extends BasePresenter {

    /**
     * Set by requestPlayToken so that jumpToPlayer, called later from the token observer, can exit
     * the player for that course; each new request overwrites it.
     */
    private String cwareId;
    /**
     * Indexed by tab position in createTabView; the three entries line up with the three fragments
     * and titles.
     */
    private int[] tabIcons = new int[]{
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg,
            R.drawable.select_home_tab_bg
    };

    @Override
    public BaseModel createModel() {
        return getAppModel();
    }

    public DataRouter getAppModel() {
        return DataRouter.getInstance();
    }

    // -------------------- Fragment list --------------------

    public ArrayList<Fragment> getFragments() {
        // The order all, pub, net must match the title order in getTabTitles and the tabIcons
        // indexes.
        ArrayList<Fragment> fragments = new ArrayList<>();
        StudyCourseListFragment all = StudyCourseListFragment.newInstance("all");
        StudyCommonCourseListFragment pub = StudyCommonCourseListFragment.newInstance("pub");
        StudyCourseListFragment net = StudyCourseListFragment.newInstance("net");
        fragments.add(all);
        fragments.add(pub);
        fragments.add(net);
        return fragments;
    }

    // -------------------- Tabs --------------------

    public List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        // Without a context the list comes back empty instead of calling getString.
        if (context == null) {
            return list;
        }
        list.add(getString(R.string.study_my_course));
        list.add(getString(R.string.study_open_course));
        list.add(getString(R.string.study_online_course));
        return list;
    }

    public View createTabView(int position, List<String> list) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent ignores the root's layout parameters. position must be
        // valid for both list and tabIcons.
        View view = inflater.inflate(R.layout.tab_study_fragment_icon_layout, null);

        TextView textView = (TextView) view.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView icon = (ImageView) view.findViewById(R.id.study_fragment_tab_button_iv);
        String title = list.get(position);
        textView.setText(title);
        icon.setImageResource(tabIcons[position]);
        return view;
    }

    // -------------------- Today Live --------------------

    public void loadTodayLive() {
        // Returns silently when offline or logged out, so the view is left as it was.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        if (!PageExtra.isLogin()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getTodayLive())
                .subscribe(todayLiveObserver());
    }

    private Observer<TodayLive> todayLiveObserver() {
        return new Observer<TodayLive>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(TodayLive todayLive) {
                handleTodayLive(todayLive);
            }

            // Request errors are ignored, and the view is not told.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            // A null body, a code other than 1, or a null or empty result list all lead to
            // showEmpty.
            public void handleTodayLive(TodayLive todayLive) {
                if (todayLive == null) {
                    ((TodayLiveView) view).showEmpty();
                    return;
                }
                if (todayLive.getCode() != 1) {
                    ((TodayLiveView) view).showEmpty();
                    return;
                }
                List<TodayLive.ResultBean> result = todayLive.getResult();
                if (result == null || result.size() == 0) {
                    ((TodayLiveView) view).showEmpty();
                } else {
                    ((TodayLiveView) view).showTodayLive(result);
                }
            }
        };
    }

    /**
     * 刷新直播 状态 UI
     *
     * @param type       直播类型
     * @param tvPlayType TextView
     * @param rLiveType  直播图标
     */
    public void updateLiveStatus(int type, TextView tvPlayType, LottieAnimationView rLiveType,
                                 LinearLayout llPlayType, String startTime) {
        // Types 1, 3 and 4 hide the animation and show the clock icon, with type 1 showing
        // startTime as its text. Type 2 shows the animation and the live icon. Every branch sets
        // the same background. Any other type leaves the views unchanged.
        switch (type) {
            case 1:
                rLiveType.setVisibility(View.GONE);
                tvPlayType.setText(startTime);

                // 待直播背景
                llPlayType.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_blue_shape));
                CommonUtil.setDrawableByRes(context, R.mipmap.study_zhibo_icon_clock, 1, tvPlayType, CommonUtil.dp2px(context, 4f));
                break;
            case 2:// 直播中
                rLiveType.setVisibility(View.VISIBLE);
                tvPlayType.setText("直播中");

                // 直播中背景
                llPlayType.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_blue_shape));
                CommonUtil.setDrawableByRes(context, R.mipmap.study_zhibo_icon_live, 0, tvPlayType, CommonUtil.dp2px(context, 4f));
                break;
            case 3:
                rLiveType.setVisibility(View.GONE);
                tvPlayType.setText("回放生成中");

                // 回放中背景
                llPlayType.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_blue_shape));
                CommonUtil.setDrawableByRes(context, R.mipmap.study_zhibo_icon_clock, 1, tvPlayType, CommonUtil.dp2px(context, 4f));
                break;
            case 4:
                tvPlayType.setText("回放");
                rLiveType.setVisibility(View.GONE);

                // 回放中背景
                llPlayType.setBackground(ContextCompat.getDrawable(context, R.drawable.common_radius_2dp_blue_shape));
                CommonUtil.setDrawableByRes(context, R.mipmap.study_zhibo_icon_clock, 1, tvPlayType, CommonUtil.dp2px(context, 4f));
                break;
        }

    }

    /**
     * 点击直播item的事件
     */
    public void onCourseClick(String roomId, String cwareId, int liveType) {
        // Only live (2) and replay (4) request a token; types 1 and 3 show a toast, and other
        // values do nothing.
        switch (liveType) {
            case 1:// 未开始
                ToastUtil.showToast(context, getString(R.string.live_is_no_open_course));
                break;
            case 2:// 直播中
                requestPlayToken(roomId, cwareId, liveType);
                break;
            case 3:// 回放正在制作。。
                ToastUtil.showToast(context, getString(R.string.live_replay_is_making));
                break;
            case 4:// 回放
                requestPlayToken(roomId, cwareId, liveType);
                break;
        }
    }

    // -------------------- Player Token --------------------

    public void requestPlayToken(String roomId, String cwareId, int playType) {
        // When offline, a toast is shown and cwareId stays as it was.
        if (!NetworkSettings.isConnected()) {
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        this.cwareId = cwareId;
        PlayerRepository
                .getInstance()
                .request(CourseRequests.requestToken(roomId, cwareId))
                .subscribe(playTokenObserver(playType));
    }

    private Observer<GetTokenBean> playTokenObserver(final int playType) {
        return new Observer<GetTokenBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Loading starts on subscribe. onError, onComplete and every handleTokenBean path
                // hide it, so hideLoading can run twice for one request.
                addDisposable(d);
                ((TodayLiveView) view).showLoading();
            }

            @Override
            public void onNext(GetTokenBean bean) {
                handleTokenBean(bean);
            }

            @Override
            public void onError(Throwable e) {
                ((TodayLiveView) view).hideLoading();
                ((TodayLiveView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((TodayLiveView) view).hideLoading();
            }

            // A null body or null result shows "no content". A code other than 1 shows the server
            // message. A valid result launches the player before loading is hidden.
            public void handleTokenBean(GetTokenBean bean) {
                if (bean == null) {
                    ((TodayLiveView) view).showMessage("暂无内容");
                    ((TodayLiveView) view).hideLoading();
                    return;
                }
                if (bean.getCode() != 1) {
                    ((TodayLiveView) view).showMessage(bean.getMsg());
                    ((TodayLiveView) view).hideLoading();
                    return;
                }
                GetTokenBean.Result result = bean.getResult();
                if (result == null) {
                    ((TodayLiveView) view).showMessage("暂无内容");
                    ((TodayLiveView) view).hideLoading();
                    return;
                }
                jumpToPlayer(result, playType);
                ((TodayLiveView) view).hideLoading();
            }
        };
    }

    /**
     * 根据类型从不同player跳转
     *
     * @param result   token 实体类
     * @param liveType 类型 直播 回放
     */
    public void jumpToPlayer(GetTokenBean.Result result, int liveType) {
        // The player for the stored cwareId is exited before a new one starts. Live passes the
        // token and course image, and playback passes only the token; other types launch nothing.
        switch (liveType) {
            case 2:// 直播
                PlayerUtils2.exitPlayer(context, cwareId);
                PlaybackLauncher.startLiveClass(context, result.getToken(), result.getCwareImg());
                break;
            case 4:// 回放
                PlayerUtils2.exitPlayer(context, cwareId);
                PlaybackLauncher.startPlayback(context, result.getToken());
                break;
        }
    }
}
