/*
 * Builds the home course screen's tab titles and page fragments as two lists, read from string
 * resources and fragment factories. Index i of one list pairs with index i of the other. It makes
 * no network requests, even though its model is the DataRouter singleton.
 */
package com.talvivel.ruidaschool.app.presenter;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.fragment.ChoseCourseTabFragment;
import com.talvivel.ruidaschool.app.fragment.CourseRecommendFragment;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程tab界面 presenter
 */
public class HomeCoursePresenter extends BasePresenter {

    private CourseRecommendFragment recommendFragment;
    private ChoseCourseTabFragment tabFragment;

    @Override
    public BaseModel createModel() {
        return getDataRouter();
    }

    public DataRouter getDataRouter() {
        return DataRouter.getInstance();
    }

    /**
     * 获取类别tab 列表
     */
    public List<String> getTabTitles() {
        // There are five titles in a fixed order (recommended, free, face-to-face, network,
        // books), which must stay aligned with getFragments.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.home_page_tab_recommend_course));
        list.add(getString(R.string.home_page_tab_free_course));
        list.add(getString(R.string.home_page_tab_face_course));
        list.add(getString(R.string.home_page_tab_network_course));
        list.add(getString(R.string.home_page_books));
        return list;
    }

    /**
     * 获取页面列表
     */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        // The recommended page comes first, then four ChoseCourseTabFragment pages with arguments
        // 1 to 4. Each assignment overwrites tabFragment, so after this method it refers only to
        // the instance made with argument 4.
        list.add(recommendFragment = CourseRecommendFragment.newInstance());
        list.add(tabFragment = ChoseCourseTabFragment.newInstance(1));
        list.add(tabFragment = ChoseCourseTabFragment.newInstance(2));
        list.add(tabFragment = ChoseCourseTabFragment.newInstance(3));
        list.add(tabFragment = ChoseCourseTabFragment.newInstance(4));
        return list;
    }

}
