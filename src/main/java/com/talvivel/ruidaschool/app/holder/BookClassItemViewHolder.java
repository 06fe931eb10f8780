/*
 * Home-page list row that holds a tab strip over a pager of book pages. createBookObserver returns
 * an RxJava observer whose onNext takes the response's objective and subjective maps and builds
 * one page fragment from each. These two pages, with empty titles, go into a TabFragmentAdapter
 * backed by the hosting MainActivity's fragment manager. The pager is then given that adapter and
 * the tab strip is linked to it.
 */
package com.talvivel.ruidaschool.app.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.app.fragment.HomePageBookFragment;
import com.talvivel.ruidaschool.app.fragment.HomePageSubjectBookFragment;
import com.talvivel.ruidaschool.app.model.entity.FreeCourseListBean;
import com.talvivel.ruidaschool.app.model.entity.v2.HomePageBean;

import java.util.ArrayList;
import java.util.List;

public class BookClassItemViewHolder extends HomePageRecyclerViewHolder {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Refilled on each delivered response, so it holds the current two pages.
     */
    private List<Fragment> tabFragments = new ArrayList<>();

    public BookClassItemViewHolder(@NonNull View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.home_page_book_tab);
        viewPager = itemView.findViewById(R.id.home_page_book_view_page);

    }

    @Override
    public void bind(int position, HomePageBean.HomePageListData data) {

    }

    /**
     * Only onNext changes the views; subscription, errors and completion are ignored.
     */
    private Observer<FreeCourseListBean> createBookObserver(){
        return new Observer<FreeCourseListBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(FreeCourseListBean freeCourseListBean) {
                bindCourses(freeCourseListBean);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void bindCourses(FreeCourseListBean freeCourseListBean){
                // A null response or a null result returns with the pager and tabs unchanged.
                if(freeCourseListBean == null){
                    return;
                }

                FreeCourseListBean.ResultBean resultBean = freeCourseListBean.getResult();

                if(resultBean == null){
                    return;
                }

                FreeCourseListBean.ResultBean.ObjectiveMapBean objectiveMapBean = resultBean.getObjectiveMap();
                FreeCourseListBean.ResultBean.SubjectiveMapBean subjectiveMapBean = resultBean.getSubjectiveMap();

                // Cleared first so the list holds exactly the two pages of this response.
                tabFragments.clear();

                tabFragments.add(HomePageBookFragment.newInstance(objectiveMapBean));
                tabFragments.add(HomePageSubjectBookFragment.newInstance(subjectiveMapBean));
                tabTitles.add("");
                tabTitles.add("");

                // The item view's context must be a MainActivity; any other context makes this
                // cast throw ClassCastException.
                TabFragmentAdapter homePageBookAdapter = new TabFragmentAdapter(((MainActivity)itemView.getContext()).getSupportFragmentManager(),
                        tabFragments, tabTitles);

                viewPager.setAdapter(homePageBookAdapter);

                // setupWithViewPager builds the tabs from the adapter's page titles, which are the
                // empty strings added above.
                tabLayout.setupWithViewPager(viewPager);
            }
        };
    }

}
