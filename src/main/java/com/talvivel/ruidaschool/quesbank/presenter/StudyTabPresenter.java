/*
 * Supplies the study screen's tab titles, builds each tab's view from a layout with a title and an
 * icon, and gives placeholder titles when real ones are not yet available. createTabView looks up
 * the icon through getTabIcon.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;

import java.util.ArrayList;
import java.util.List;

public class StudyTabPresenter extends BasePresenter {

  @Override
  public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  public ArrayList<String> getTabNames() {
    ArrayList<String> tabNames = new ArrayList<>();
    tabNames.add("sub_points_basic_case");
    tabNames.add("sub_points_true_topic");
    tabNames.add("sub_points_test_paper");
    return tabNames;
  }

  /**
   * position must be a valid index into tabNames. The layout is inflated with no parent, so it is
   * returned unattached for the caller to add.
   */
  public View createTabView(int position, List<String> tabNames) {
    //获取view
    View view = LayoutInflater.from(context).inflate(R.layout.tab_study_fragment_icon_layout, null);
    //查找控件
    TextView textView = (TextView) view.findViewById(R.id.study_fragment_tab_button_tv);
    ImageView image  = (ImageView) view.findViewById(R.id.study_fragment_tab_button_iv);
    //设置tab标题
    textView.setText(tabNames.get(position));
    image.setImageResource(getTabIcon(position));
    return view;
  }

  public int getTabIcon(int position) {
    int[] icons = new int[]{R.drawable.select_home_blue_transparent_tab_bg,
        R.drawable.select_home_blue_transparent_tab_bg};
    // Positions 0 and 1 index the array, and 2 or above return the same drawable directly, so
    // every non-negative position gets an icon.
    if (2<=position){
      return R.drawable.select_home_blue_transparent_tab_bg;
    }
      return icons[position];
  }

  public List<String> getEmptyTabs() {
    List<String> tabNames = new ArrayList<>();
    // With no context, the list stays empty; otherwise it holds three placeholders, matching the
    // three titles from getTabNames.
    if (context == null) {
      return tabNames;
    }
    tabNames.add("");
    tabNames.add("");
    tabNames.add("");
    return tabNames;
  }
}
