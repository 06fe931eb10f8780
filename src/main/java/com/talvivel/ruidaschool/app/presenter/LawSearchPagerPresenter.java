/*
 * Supplies the two-tab pager of the law search screen: the tab titles, a custom tab view for each
 * position, and one LawSearchResultFragment per tab. Titles, icons and fragments are matched by
 * index, so the three collections must keep the same length and order.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.fragment.LawSearchResultFragment;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.view.ExtraMarkerView;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规搜索
 */
public class LawSearchPagerPresenter extends BasePresenter<DataRouter, ExtraMarkerView> {

    /**
     * Indexed by tab position in createTabView. Both entries use the same drawable, and a position
     * of 2 or more throws ArrayIndexOutOfBoundsException.
     */
    private int[] tabIcons = {R.drawable.select_home_tab_bg, R.drawable.select_home_tab_bg};

    @Override
    public DataRouter createModel() {
        return DataRouter.getInstance();
    }

    public List<String> getTabTitles() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.home_law_title_search));//法规标题搜索
        tabTitles.add(getString(R.string.home_law_content_search));//法规内容搜索
        return tabTitles;
    }


    public View createTabView(int position, List<String> tabTitles) {
        // Inflating with a null parent means layout params declared on the layout's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.study_fragment_tab_button_tv);
        ImageView iv = (ImageView) view.findViewById(R.id.study_fragment_tab_button_iv);
        tv.setText(tabTitles.get(position));
        iv.setImageResource(tabIcons[position]);
        return view;
    }

    public List<Fragment> getTabFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The argument 0 or 1 matches the tab index, so the first fragment pairs with the first
        // title and icon, and the second with the second.
        fragmentList.add(LawSearchResultFragment.newInstance(0));
        fragmentList.add(LawSearchResultFragment.newInstance(1));
        return fragmentList;
    }
}
