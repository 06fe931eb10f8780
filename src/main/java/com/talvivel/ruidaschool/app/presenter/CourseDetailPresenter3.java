/*
 * Drives the course detail screen for a view that must implement CoursePlayView. It builds the two
 * tabs (introduction and teacher fragments, their titles and their tab views) and requests course
 * detail, chapter info, favoriting and the video play URL. Replies are pushed back to the view
 * through callbacks. Requests go through the DataRouter singleton, which is also the model
 * returned by createModel, or through PlayerRepository for playback. Each observer hands its
 * Disposable to addDisposable. Tab fragments, titles and icons are matched by index, and two
 * helpers format price strings.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.fragment.CourseDetailIntroduceFragment;
import com.talvivel.ruidaschool.app.fragment.CourseDetailTeacherFragment;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.app.view.CoursePlayView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view, model and context used here come from BasePresenter; every observer casts view to
 * CoursePlayView, so a view of any other type fails on its first callback.
 */
public class CourseDetailPresenter3 extends BasePresenter {
    //Tab的图标
    private int[] tabIcons = {R.drawable.select_home_tab_bg, R.drawable.select_home_tab_bg};

    /**
     * 获取modle
     */
    public DataRouter getModel() {
        // Returns the shared singleton, so getModel and createModel hand out the same instance
        // that the request methods cast back to DataRouter.
        return DataRouter.getInstance();
    }

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    /**
     * 获得Fragment
     *
     * @param id    课程id
     * @param teach 教师数组
     */
    public List<Fragment> getTabFragments(String id, List<CourseDetailBean.ResultBean.TeacherListBean> teach) {
        // Order matters: index 0 is the introduction and index 1 is the teacher list, matching
        // getTabTitles and tabIcons.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CourseDetailIntroduceFragment.newInstance(id));
        fragments.add(CourseDetailTeacherFragment.newInstance(teach));
        return fragments;
    }

    /**
     * 获取Tab的标题
     */
    public List<String> getTabTitles() {
        // Titles are listed in the same order as getTabFragments.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.introduce_course));
        titles.add(getString(R.string.teacher_course));
        return titles;
    }

    /**
     * TabLayout的View根据布局找到TextVieW跟ImageView
     */
    public View createTabView(int position, List<String> titles) {
        // Inflated without a parent for use as a custom tab view. position must be 0 or 1, because
        // tabIcons has two entries and a larger index throws.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView tab_tv = view.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView tab_iv = view.findViewById(R.id.study_fragment_tab_button_iv);
        tab_tv.setText(titles.get(position));
        tab_iv.setImageResource(tabIcons[position]);
        return view;
    }

    /**
     * 获取网络课程
     *
     * @param id 课程id
     */
    public void loadCourseDetail(String id) {
        // When offline, the method returns silently: no loading indicator, no error and no
        // request.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getCourseInfo(id)).subscribe(courseDetailObserver());
    }

    private Observer<CourseDetailBean> courseDetailObserver() {
        return new Observer<CourseDetailBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable lets BasePresenter cancel the request; the loading
                // indicator starts as soon as the request is subscribed.
                addDisposable(d);
                ((CoursePlayView) view).showLoading();
            }

            @Override
            public void onNext(CourseDetailBean value) {
                handleCourseDetail(value);
            }

            // Loading is hidden on both ways the stream can end; a failure inside
            // handleCourseDetail also hides it, so hideLoading can be called twice.
            @Override
            public void onError(Throwable e) {
                ((CoursePlayView) view).hideLoading();
                ((CoursePlayView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CoursePlayView) view).hideLoading();
            }

            private void handleCourseDetail(CourseDetailBean model) {
                // A null reply is treated like a failed request.
                if (model == null) {
                    ((CoursePlayView) view).showError("请求失败");
                    ((CoursePlayView) view).hideLoading();
                    return;
                }
                // Only code 1 counts as success; any other code shows the server message and the
                // view is not updated.
                if (model.getCode() != 1) {
                    ((CoursePlayView) view).hideLoading();
                    ((CoursePlayView) view).showError(model.getMsg());
                    return;
                }
                ((CoursePlayView) view).showCourseDetail(model);
            }
        };
    }

    /**
     * 获取课程信息
     */
    public void loadCourseInfo(String chapterId) {
        // Follows the same flow as loadCourseDetail but requests by chapter ID through
        // getBookInfo; both replies end in showCourseDetail.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getBookInfo(chapterId)).subscribe(courseInfoObserver());
    }

    private Observer<CourseDetailBean> courseInfoObserver() {
        return new Observer<CourseDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((CoursePlayView) view).showLoading();
            }

            @Override
            public void onNext(CourseDetailBean value) {
                handleCourseInfo(value);
            }

            @Override
            public void onError(Throwable e) {
                ((CoursePlayView) view).hideLoading();
                ((CoursePlayView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CoursePlayView) view).hideLoading();
            }

            private void handleCourseInfo(CourseDetailBean model) {
                if (model == null) {
                    ((CoursePlayView) view).showError("请求失败");
                    ((CoursePlayView) view).hideLoading();
                    return;
                }
                // Failure handling here shows the error before hiding loading, the reverse of the
                // detail observer.
                if (model.getCode() != 1) {
                    ((CoursePlayView) view).showError(model.getMsg());
                    ((CoursePlayView) view).hideLoading();
                    return;
                }
                ((CoursePlayView) view).showCourseDetail(model);
            }
        };
    }

    /**
     * 课程的收藏
     *
     * @param id 课程id
     */
    public void toggleFavorite(String id) {
        // Like the other requests, it does nothing at all when offline.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.addCourseInfo(id)).subscribe(favoriteObserver());
    }

    private Observer<BaseBean> favoriteObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This request starts with showLoadingDialog and ends with dismissLoadingDialog, not the
                // showLoading/hideLoading pair the detail requests use. Keep start and end calls
                // matched when changing either one.
                addDisposable(d);
                ((CoursePlayView) view).showLoadingDialog();
            }

            @Override
            public void onNext(BaseBean value) {
                handleFavorite(value);
            }

            @Override
            public void onError(Throwable e) {
                ((CoursePlayView) view).dismissLoadingDialog();
                ((CoursePlayView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CoursePlayView) view).dismissLoadingDialog();
            }

            private void handleFavorite(BaseBean model) {
                // A null reply dismisses the dialog and shows a fixed failure text.
                if (model == null) {
                    ((CoursePlayView) view).dismissLoadingDialog();
                    ((CoursePlayView) view).showMessage("请求失败");
                    return;
                }
                // On failure, the text shown comes from getResult, not getMsg; success only calls
                // onCourseAdded and leaves the dialog to onComplete.
                if (model.getCode() != 1) {
                    ((CoursePlayView) view).dismissLoadingDialog();
                    ((CoursePlayView) view).showMessage(model.getResult());
                    return;
                }
                ((CoursePlayView) view).onCourseAdded();
            }
        };
    }

    /**
     * price must be non-null. Any price containing ".00" is cut at its first dot, e.g. "199.00"
     * becomes "199" and "3.001" becomes "3"; other prices go to formatTwoDecimals. The money
     * prefix is then prepended, and the span covers characters 0 to 1 at 0.65 scale before
     * toString is called.
     */
    public String formatPrice(String price) {
        String money = "";
        if (price.contains(".00")) {
            money = price.substring(0, price.indexOf("."));
        } else {
            money = LoginUiHelper.formatTwoDecimals(price);
        }
        return SpanTextBuilder.create(getString(R.string.money) + money, context)
                .setProportion(0.65f)
                .setStart(0)
                .setEnd(1)
                .setFlags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                .build().toString();
    }

    /**
     * Applies the same trimming as formatPrice but adds no currency prefix, e.g. "50.00" becomes
     * "50".
     */
    public String trimPrice(String price) {
        String money = "";
        if (price.contains(".00")) {
            money = price.substring(0, price.indexOf("."));
        } else {
            money = LoginUiHelper.formatTwoDecimals(price);
        }
        return money;
    }

    /**
     * 播放课程
     */
    public void loadPlayUrl(String cwareId, String videoId, String platform, String videoPath, final String title) {
        // Unlike the other requests, this one has no connectivity check and no loading indicator;
        // the reply is a raw JSON string.
        PlayerRepository.getInstance().request(CourseRequests
                .requestVideoPath(cwareId, videoId, platform, videoPath))
                .subscribe(playUrlObserver(title));
    }

    private Observer<String> playUrlObserver(final String title) {
        return new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(String value) {
                handlePlayUrl(value);
            }

            // Request failures show the throwable's message as a warning.
            @Override
            public void onError(Throwable e) {
                ((CoursePlayView) view).showWarning(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            private void handlePlayUrl(String json) {
                try {
                    // optString turns a numeric code into text, so both {"code":1} and
                    // {"code":"1"} match "1"; a missing key becomes an empty string and takes the
                    // warning path.
                    JSONObject obj = new JSONObject(json);
                    String code = obj.optString("code");
                    String msg = obj.optString("msg");
                    if ("1".equals(code)) {
                        // A missing url yields an empty string, which is still passed to the
                        // player.
                        String playUrl = obj.optString("url");
                        String spareDomain = obj.optString("spareDomain");
                        // The title captured from loadPlayUrl is paired with the returned URL for
                        // the player view.
                        PlayerEntity playerEntity = new PlayerEntity();
                        playerEntity.setPlayUrl(playUrl);
                        playerEntity.setPlayTitle(title);
                        ((CoursePlayView) view).showPlayer(playerEntity);
                    } else {
                        ((CoursePlayView) view).showWarning(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and its parser message is shown as a warning.
                    e.printStackTrace();
                    ((CoursePlayView) view).showWarning(e.getMessage());
                }
            }
        };
    }
}
