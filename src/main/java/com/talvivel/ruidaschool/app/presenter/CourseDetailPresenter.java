/*
 * Presenter for the course detail screen. It builds the two detail tabs, loads a course's detail
 * from one of two DataRouter endpoints, submits an add-course request, formats a price string, and
 * asks PlayerRepository for a play URL. Every subscription is handed to addDisposable, and each
 * result reaches the view cast to CourseDetailView. The three DataRouter requests return silently
 * when offline; requestPlayUrl has no network check. The tab helpers line up by index: titles,
 * fragments and tabIcons each hold two entries, so createTabView only accepts positions 0 and 1.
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
import com.talvivel.ruidaschool.app.view.CourseDetailView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情presenter
 */
public class CourseDetailPresenter extends BasePresenter {
    /**
     * Indexed by tab position in createTabView. Its two entries match the two titles and
     * fragments, so a position of 2 or more throws ArrayIndexOutOfBoundsException. Both tabs use
     * the same drawable.
     */
    private int[] tabIcons = new int[]{R.drawable.select_home_tab_bg, R.drawable.select_home_tab_bg};
    @Override
    public BaseModel createModel() {
        // The load methods cast model to DataRouter, so those casts hold only while this returns a
        // DataRouter.
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * Order fixes the tab index: 0 is the introduction built from courseId, 1 is the teacher list.
     * createTabTitles must keep the same order.
     */
    public List<Fragment> createTabFragments(String courseId,List<CourseDetailBean.ResultBean.TeacherListBean> teacherList) {
        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(CourseDetailIntroduceFragment.newInstance(courseId));
        mFragmentList.add(CourseDetailTeacherFragment.newInstance(teacherList));
        return mFragmentList;
    }

    /**
     * The titles go in the same order as createTabFragments, introduction first and teachers
     * second.
     */
    public List<String> createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.introduce_course));
        titles.add(getString(R.string.teacher_course));
        return titles;
    }

    public View createTabView(int position, List<String> titles) {
        // With a null parent, the inflated root's layout_* attributes are not applied until the
        // view is attached to a parent.
        View conView = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView studyFragmentTabButtonTv = conView.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView studyFragmentTabButtonIv = conView.findViewById(R.id.study_fragment_tab_button_iv);
        studyFragmentTabButtonTv.setText(titles.get(position));
        // titles.get(position) and tabIcons[position] both require position to be 0 or 1.
        studyFragmentTabButtonIv.setImageResource(tabIcons[position]);
        return conView;
    }

    /**
     * 加载课程详情
     *
     * @param courseId 课程的id
     */
    public void loadCourseDetail(String courseId) {
        // When offline the method returns without any message or loading state, so the view stays
        // as it was.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getCourseInfo(courseId)).subscribe(createDetailObserver());
    }

    /**
     * Handles getCourseInfo responses. A response counts as success only when code is 1, and
     * loading is shown on subscribe and hidden on every ending path.
     */
    private Observer<CourseDetailBean> createDetailObserver() {
        return new Observer<CourseDetailBean>() {
            @Override
            public void onNext(CourseDetailBean value) {
                handleDetail(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The loading indicator opens before any result arrives. On success it is closed
                // in onComplete, after showCourseDetail.
                addDisposable(d);
                ((CourseDetailView) view).showLoading();
            }

            public void handleDetail(CourseDetailBean value) {
                // A null response shows a fixed failure text. If the stream then completes,
                // onComplete calls hideLoading a second time.
                if (value == null) {
                    ((CourseDetailView) view).showError("请求失败");
                    ((CourseDetailView) view).hideLoading();
                    return;
                }
                // Any code other than 1, for example 0, shows the server's msg instead of the
                // detail.
                if (value.getCode() != 1) {
                    ((CourseDetailView) view).hideLoading();
                    ((CourseDetailView) view).showError(value.getMsg());
                    return;
                }
                ((CourseDetailView) view).showCourseDetail(value);
            }

            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).hideLoading();
                ((CourseDetailView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseDetailView) view).hideLoading();
            }
        };
    }

    /**
     * 加载课程详情
     *
     * @param courseId 课程的id
     */
    public void loadCourseDetailById(String courseId) {
        // Same flow as loadCourseDetail, but it fetches through getBookInfo with the same id.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.getBookInfo(courseId)).subscribe(createDetailObserverAlt());
    }

    /**
     * Handling matches createDetailObserver. The only difference is that a non-1 code shows the
     * error before hiding loading.
     */
    private Observer<CourseDetailBean> createDetailObserverAlt() {
        return new Observer<CourseDetailBean>() {
            @Override
            public void onNext(CourseDetailBean value) {
                handleDetail(value);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((CourseDetailView) view).showLoading();
            }

            public void handleDetail(CourseDetailBean value) {
                if (value == null) {
                    ((CourseDetailView) view).showError("请求失败");
                    ((CourseDetailView) view).hideLoading();
                    return;
                }
                if (value.getCode() != 1) {
                    ((CourseDetailView) view).showError(value.getMsg());
                    ((CourseDetailView) view).hideLoading();
                    return;
                }
                ((CourseDetailView) view).showCourseDetail(value);
            }

            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).hideLoading();
                ((CourseDetailView) view).showError(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseDetailView) view).hideLoading();
            }
        };
    }

    /**
     * 提交应用课程的请求
     *
     * @param guid 课程的guid
     */
    public void submitCourseAction(String guid) {
        // Offline calls return without notifying the view, so no dialog appears.
        if (!NetworkSettings.isConnected()) {
            return;
        }
        ((DataRouter) model).request(ApiRequests.addCourseInfo(guid)).subscribe(createActionObserver());
    }

    /**
     * Unlike the detail callbacks, subscribing calls showLoadingDialog. Every ending path calls dismissLoadingDialog,
     * including onComplete after a success.
     */
    private Observer<BaseBean> createActionObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onNext(BaseBean o) {
                handleAction(o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((CourseDetailView) view).showLoadingDialog();
            }

            public void handleAction(BaseBean o) {
                // A null bean closes the dialog and shows a fixed failure text.
                if (o == null) {
                    ((CourseDetailView) view).dismissLoadingDialog();
                    ((CourseDetailView) view).showMessage("请求失败");
                    return;
                }
                // Both outcomes show the bean's getResult() text. Only success also calls
                // onCourseAdded.
                if (o.getCode() != 1) {
                    ((CourseDetailView) view).dismissLoadingDialog();
                    ((CourseDetailView) view).showMessage(o.getResult());
                    return;
                }
                ((CourseDetailView) view).showMessage(o.getResult());
                ((CourseDetailView) view).onCourseAdded();
            }

            // A null throwable falls back to the fixed failure text rather than calling
            // getMessage.
            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).dismissLoadingDialog();
                ((CourseDetailView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseDetailView) view).dismissLoadingDialog();
            }
        };
    }

    /**
     * Example: "199.00" contains ".00", so the text before the first "." is kept, giving "199".
     * "199.5" goes to formatTwoDecimals instead. The money string is then prefixed, and the span
     * covers index 0 to 1, which is the first character of that prefix. A null price throws
     * NullPointerException at contains.
     */
    public String formatPrice(String price) {
        String resultText;
        if (price.contains(".00")) {
            resultText = price.substring(0, price.indexOf("."));
        } else {
            resultText = LoginUiHelper.formatTwoDecimals(price);
        }
        // 缩小价格前的货币符号
        return SpanTextBuilder.from(getString(R.string.money)+resultText, context)
                .setRelativeSize(0.65f)
                .setStart(0)
                .setEnd(1)
                .setFlags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                .build()
                .toString();
    }

    /**
     * The title is not part of the request. It is captured by the observer and attached to the
     * PlayerEntity on success.
     */
    public void requestPlayUrl(String cwareId, String videoId , String platform, String videoPath, String title) {
        PlayerRepository.getInstance().request(CourseRequests.requestVideoPath(cwareId,videoId,platform,videoPath)).subscribe(createPlayUrlObserver(title));
    }

    private Observer<String> createPlayUrlObserver(String title) {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This request shows no loading state, so onSubscribe only registers the
                // disposable.
                addDisposable(d);
            }

            @Override
            public void onNext(String bean) {
                handlePlayUrl(bean);
            }

            public void handlePlayUrl(String bean) {
                try {
                    // The response arrives as a raw JSON string. The code is compared as text
                    // against "1", and optString yields "" for a missing key, so a missing code
                    // takes the warning branch.
                    JSONObject jsonObject=new JSONObject(bean);
                    String code=jsonObject.optString("code");
                    String msg=jsonObject.optString("msg");
                    if("1".equals(code)){

                        String playUrl=jsonObject.optString("url");
                        String spareDomain=jsonObject.optString("spareDomain");

                        // The entity is filled with only the play URL and the captured title
                        // before it is handed to showPlayer.
                        PlayerEntity entity=new PlayerEntity();
                        entity.setPlayUrl(playUrl);
                        entity.setPlayTitle(title);
                        ((CourseDetailView) view).showPlayer(entity);
                    }else{
                        ((CourseDetailView) view).showWarning(msg);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is reported to the view as a warning carrying the parser's
                    // message.
                    e.printStackTrace();
                    ((CourseDetailView) view).showWarning(e.getMessage());
                }
            }

            // Transport errors use the same showWarning channel as a non-1 code.
            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).showWarning(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
