/*
 * Backs the course-detail screen: it builds a two-tab pager (introduction and teacher fragments,
 * their titles and tab views), requests course data through the DataRouter model, adds a course,
 * and resolves a video play URL through PlayerRepository. Each request subscribes an anonymous
 * Observer that registers its Disposable with the base presenter and reports to CourseDetailView.
 * Two loading styles are used: inline loading for the detail requests and a loading dialog for
 * adding a course. The tab helpers must agree on index order, with 0 for the introduction and 1
 * for the teacher tab. The price helpers strip a ".00" part or reformat to two decimals.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.text.SpannableStringBuilder;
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
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.CourseDetailBean;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.util.LoginUiHelper;
import com.talvivel.ruidaschool.app.view.CourseDetailView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailPresenter2 extends BasePresenter {

    /**
     * Indexed by tab position in createTabView, so it needs one entry per tab; a third tab needs a
     * third icon here or the lookup goes out of bounds.
     */
    private int[] tabIcons = new int[]{
            R.drawable.select_home_tab_bg, R.drawable.select_home_tab_bg,
    };

    @Override
    public BaseModel createModel() {
        // Returning the DataRouter singleton is what lets the request methods below cast model to
        // DataRouter.
        return getAppModel();
    }

    public DataRouter getAppModel() {
        return DataRouter.getInstance();
    }

    /**
     * The order here must match getTabTitles and tabIcons, because the same position selects the
     * fragment, title and icon.
     */
    public List<Fragment> getFragments(String article, List<CourseDetailBean.ResultBean.TeacherListBean> teacherList) {
        List<Fragment> fragments = new ArrayList<>();
        //介绍课程
        fragments.add(CourseDetailIntroduceFragment.newInstance(article));
        //老师课程
        fragments.add(CourseDetailTeacherFragment.newInstance(teacherList));

        return fragments;
    }

    public List<String> getTabTitles(){
        List<String> titles = new ArrayList<>();
        //介绍课程
        titles.add(getString(R.string.introduce_course));
        //老师课程
        titles.add(getString(R.string.teacher_course));

        return titles;
    }

    public View createTabView(int position, List<String> titles) {
        // Inflated with no parent, so the caller must attach the returned view itself, for example
        // as a custom tab view.
        View viewTab = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView tv = (TextView) viewTab.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView iv = (ImageView) viewTab.findViewById(R.id.study_fragment_tab_button_iv);
        tv.setText(titles.get(position));
        iv.setImageResource(tabIcons[position]);
        return viewTab;
    }

    /**
     * 获取课程信息
     */
    public void loadCourseDetail(String courseId) {
        // When offline it returns without showing loading or any error, so the view gets no
        // callback at all.
        if (!NetworkSettings.isConnected()) {
            return;
        }

        ((DataRouter) model).request(ApiRequests.getCourseInfo(courseId)).subscribe(createCourseDetailObserver());
    }

    private Observer<CourseDetailBean> createCourseDetailObserver() {
        return new Observer<CourseDetailBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((CourseDetailView) view).showLoading();
            }

            @Override
            public void onNext(CourseDetailBean courseDetailBean) {
                handleCourseDetail(courseDetailBean);
            }

            private void handleCourseDetail(CourseDetailBean courseDetailBean){
                // A null body shows a generic failure text and clears the inline loading
                // indicator.
                if (courseDetailBean == null) {
                    ((CourseDetailView) view).showError("请求失败");
                    ((CourseDetailView) view).hideLoading();
                    return;
                }
                // Only code 1 counts as success; on success loading stays visible until onComplete
                // hides it.
                if (courseDetailBean.getCode() != 1) {
                    ((CourseDetailView) view).hideLoading();
                    ((CourseDetailView) view).showError(courseDetailBean.getMsg());
                    return;
                }

                ((CourseDetailView) view).showCourseDetail(courseDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).hideLoading();
                ((CourseDetailView) view).showError(e==null?"请求失败":e.getMessage());
            }

            // After a success this is what hides loading; on the failure paths, if the stream
            // completes, hideLoading simply runs a second time.
            @Override
            public void onComplete() {
                ((CourseDetailView) view).hideLoading();
            }
        };
    }

    /**
     * Same flow as loadCourseDetail, but the query is built by ApiRequests.getBookInfo; the result
     * still goes to showCourseDetail.
     */
    public void loadCourseDetailByTeacher(String courseId) {
        if (!NetworkSettings.isConnected()) {
            return;
        }

        ((DataRouter) model).request(ApiRequests.getBookInfo(courseId)).subscribe(createCourseDetailByTeacherObserver());
    }

    private Observer<CourseDetailBean> createCourseDetailByTeacherObserver() {
        return new Observer<CourseDetailBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);

                ((CourseDetailView) view).showLoading();
            }

            @Override
            public void onNext(CourseDetailBean courseDetailBean) {
                handleCourseDetail(courseDetailBean);
            }

            private void handleCourseDetail(CourseDetailBean courseDetailBean){
                if (courseDetailBean == null) {
                    ((CourseDetailView) view).showError("请求失败");
                    ((CourseDetailView) view).hideLoading();
                    return;
                }
                // This path matches the one in createCourseDetailObserver except that the error is
                // shown before loading is hidden.
                if (courseDetailBean.getCode() != 1) {
                    ((CourseDetailView) view).showError(courseDetailBean.getMsg());
                    ((CourseDetailView) view).hideLoading();
                    return;
                }

                ((CourseDetailView) view).showCourseDetail(courseDetailBean);
            }

            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).hideLoading();
                ((CourseDetailView) view).showError(e==null?"请求失败":e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseDetailView) view).hideLoading();
            }
        };
    }

    /**
     * Sends the addCourseInfo request; feedback is a loading dialog and a message, and a success
     * ends in onCourseAdded.
     */
    public void loadCourseInfo(String courseId) {
        if (!NetworkSettings.isConnected()) {
            return;
        }

        ((DataRouter) model).request(ApiRequests.addCourseInfo(courseId)).subscribe(createBaseObserver());
    }

    private Observer<BaseBean> createBaseObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
                ((CourseDetailView) view).showLoadingDialog();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleBaseResult(baseBean);
            }

            // The message shown comes from getResult on both the success and the failure path.
            // dismissLoadingDialog also runs from onComplete after a success.
            private void handleBaseResult(BaseBean baseBean){

                if (baseBean == null) {
                    ((CourseDetailView) view).dismissLoadingDialog();
                    ((CourseDetailView) view).showMessage("请求失败");
                    return;
                }
                if (baseBean.getCode() != 1) {
                    ((CourseDetailView) view).dismissLoadingDialog();
                    ((CourseDetailView) view).showMessage(baseBean.getResult());
                    return;
                }

                ((CourseDetailView) view).showMessage(baseBean.getResult());
                ((CourseDetailView) view).onCourseAdded();
            }

            // A null throwable falls back to the generic failure text; otherwise the throwable's
            // own message is shown.
            @Override
            public void onError(Throwable e) {
                ((CourseDetailView) view).dismissLoadingDialog();
                ((CourseDetailView) view).showMessage(e==null?"请求失败":e.getMessage());
            }

            @Override
            public void onComplete() {
                ((CourseDetailView) view).dismissLoadingDialog();
            }
        };
    }

    /**
     * 格式化价格
     */
    public String formatPrice(String txt){
        // txt must not be null. Any value containing ".00" is cut at its first dot: "12.00"
        // becomes "12", and "3.005" also becomes "3". Other values go through formatTwoDecimals.
        if (txt.contains(".00")){
            txt = txt.substring(0,txt.indexOf("."));
        }else{
            txt = LoginUiHelper.formatTwoDecimals(txt);
        }
        // The currency string is prepended, and the span covers only index 0 to 1 (the first
        // character), scaling it to 0.65 of the normal size.
        SpannableStringBuilder str = SpanTextBuilder.from(getString(R.string.money) +txt, context)
                .setProportion(0.65f)
                .setStart(0)
                .setEnd(1)
                .setFlags(Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                .build();
        return str.toString();
    }

    /**
     * Applies the same trimming as formatPrice but adds no currency prefix: "99.00" gives "99".
     */
    public String trimPrice(String txt){
        if (txt.contains(".00")){
            txt = txt.substring(0,txt.indexOf("."));
        }else{
            txt = LoginUiHelper.formatTwoDecimals(txt);
        }
        return txt;
    }

    /**
     * 获取视频播放地址
     */
    public void loadPlayUrl(String cwareId,String videoId,String platform,String videoPath,final String title){
        // Unlike the DataRouter requests, this one has no connectivity check and shows no loading
        // indicator.
        PlayerRepository.getInstance()
                .request(CourseRequests.requestVideoPath(cwareId,videoId,platform,videoPath))
                .subscribe(createPlayUrlObserver(title));
    }

    private Observer<String> createPlayUrlObserver(final String title){
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(String data) {
                handlePlayUrl(data);
            }

            // The body is parsed as raw JSON, and "code" is compared as a string. Because
            // optString returns an empty string for a missing key, a response without a code goes
            // to the warning branch.
            private void handlePlayUrl(String s){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(code)) {
                        String url = jsonObject.optString("url");

                        String spareDomain = jsonObject.optString("spareDomain");

                        // The entity carries the resolved url and the title captured from
                        // loadPlayUrl's final parameter.
                        PlayerEntity entity = new PlayerEntity();
                        entity.setPlayUrl(url);
                        entity.setPlayTitle(title);

                        ((CourseDetailView) view).showPlayer(entity);
                    }else{
                        ((CourseDetailView) view).showWarning(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported to the view as a warning holding the parser's
                    // message.
                    e.printStackTrace();
                    ((CourseDetailView) view).showWarning(e.getMessage());
                }
            }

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
