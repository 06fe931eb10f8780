/*
 * Loads a course's details and turns its module flags into the tabs of a course page.
 * loadCourseWare requests the course info through StudyDataModel and reports either the ResultBean
 * or a message to a CourseWareDetailView. The caller passes the module data to createTabFragments,
 * which builds one fragment per enabled module and records a matching title and icon for each.
 * getTabTitles and createTabView read those lists back, so they depend on createTabFragments
 * having run first.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.study.fragment.AgreementFragment;
import com.talvivel.ruidaschool.study.fragment.CourseScheduleFragment;
import com.talvivel.ruidaschool.study.fragment.CourseWareFragment;
import com.talvivel.ruidaschool.study.fragment.TeachStarTeacherFragment;
import com.talvivel.ruidaschool.study.fragment.TeachingNotesFragment;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.CourseWareInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.CourseWareDetailView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CourseTabPresenter extends BasePresenter<BaseModel, CourseWareDetailView> {

    /**
     * Parallel to the fragment list returned by createTabFragments: index i of tabTitles and
     * tabIcons describes fragment i. Both lists only grow, so a second call to createTabFragments
     * appends a second set.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<Integer> tabIcons = new ArrayList<>();

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * Offline, the view gets both a plain message and a result flagged true. This is the only path
     * here that passes true; every server reply or error passes false.
     */
    public void loadCourseWare(String courseId) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            view.showCourseWareDetailResult("请连接网络",true);
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getCourseInfo(courseId)).subscribe(buildCourseWareObserver());
    }

    private Observer<CourseWareInfo> buildCourseWareObserver() {
        return new Observer<CourseWareInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Loading starts on subscribe, and every onNext branch and onError hide it.
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(CourseWareInfo courseWareInfo) {
                // A null reply, a code other than 1 and a null result each hide loading and show a
                // message with false. Only code 1 with a result reaches showCourseWareDetail.
                if (courseWareInfo == null) {
                    view.hideLoading();
                    view.showCourseWareDetailResult("暂无内容",false);
                } else if (courseWareInfo.getCode() != 1) {
                    view.hideLoading();
                    view.showCourseWareDetailResult(courseWareInfo.getMsg(),false);
                } else {
                    CourseWareInfo.ResultBean result = courseWareInfo.getResult();
                    if (result == null) {
                        view.hideLoading();
                        view.showCourseWareDetailResult("暂无内容",false);
                    } else {
                        view.hideLoading();
                        view.showCourseWareDetail(result);
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null Throwable shows the same no-content text as an empty reply; otherwise the
                // exception message is shown, which may be null.
                view.showCourseWareDetailResult(e == null ? "暂无内容" : e.getMessage(),false);
            }
        };

    }

    /**
     * The order of the checks fixes the tab order: courseware, teaching notes, schedule, star
     * teacher, agreement. For example, if only the lecture and agreement flags are set, the result
     * holds two fragments, with notes at index 0 and agreement at index 1. If no flag is set, the
     * list is empty and no titles are added. moduleBean must not be null.
     */
    public List<Fragment> createTabFragments(CourseWareInfo.ResultBean.ModuleBean moduleBean, String courseId, String courseName) {
        List<Fragment> fragments = new ArrayList<>();
        if (moduleBean.isCwareView()) {
            // courseName is used only by the courseware tab.
            fragments.add(CourseWareFragment.newInstance(courseId, moduleBean.isCourseView(), moduleBean.getTeacherQRUrl(), moduleBean.getWechatName(),
                    courseName));
            tabTitles.add(getString(R.string.study_course_ware_see_course));
            // Every tab uses the same selector drawable; the icon list is kept so createTabView
            // can index it by position.
            tabIcons.add(R.drawable.select_home_tab_bg);
        }
        if (moduleBean.isLectureView()) {
            fragments.add(TeachingNotesFragment.newInstance(courseId));
            tabTitles.add(getString(R.string.study_course_ware_teaching_notes));
            tabIcons.add(R.drawable.select_home_tab_bg);
        }
        if (moduleBean.isScheduleView()) {
            fragments.add(CourseScheduleFragment.newInstance(courseId));
            tabTitles.add(getString(R.string.study_course_ware_class));
            tabIcons.add(R.drawable.select_home_tab_bg);
        }
        if (moduleBean.isTeacherView()) {
            fragments.add(TeachStarTeacherFragment.newInstance(courseId));
            tabTitles.add(getString(R.string.study_course_ware_star_teacher));
            tabIcons.add(R.drawable.select_home_tab_bg);
        }
        if (moduleBean.isAgreementView()) {
            fragments.add(AgreementFragment.newInstance(courseId));
            tabTitles.add(getString(R.string.study_course_ware_agreement));
            tabIcons.add(R.drawable.select_home_tab_bg);
        }

        return fragments;
    }

    /**
     * Returns the live list, not a copy. It stays empty until createTabFragments runs.
     */
    public List<String> getTabTitles() {
        return tabTitles;
    }

    /**
     * Titles come from the argument and icons from the field. The size check guards only the icon,
     * so position must lie within the passed titles list or get fails.
     */
    public View createTabView(int position, List<String> tabTitles) {
        // Inflates with a null parent, so the layout attributes of the root are not applied at
        // inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView titleTv = view.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView iconIv = view.findViewById(R.id.study_fragment_tab_button_iv);
        titleTv.setText(tabTitles.get(position));
        if (tabIcons != null && tabIcons.size() > position) {
            iconIv.setImageResource(tabIcons.get(position));
        }
        return view;
    }
}
