/*
 * Maps a home-page view type number to a freshly inflated row layout and the holder that binds it,
 * implementing HomePageHolderFactory. Each case inflates against the parent with attachToRoot
 * false, so the layout params come from the parent while the RecyclerView attaches the view
 * itself. Several types share one layout: 6, 8 and 9 use the hot-common layout, and 5 and 10 use
 * the hot-course layout. Each holder looks up view ids in that shared layout, so changing a shared
 * layout affects every holder that uses it. Unmatched types, such as 2, fall through to an empty
 * placeholder holder, so this method never returns null.
 */
package com.talvivel.ruidaschool.app.holder.newui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.holder.DefaultEmptyViewHolder;
import com.talvivel.ruidaschool.app.holder.HomePageRecyclerViewHolder;
import com.talvivel.ruidaschool.app.view.HomePageHolderFactory;

public class ViewHolderFactory implements HomePageHolderFactory {
    @Override
    public HomePageRecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // There is no case 2, so that type and any other unmatched number reach the placeholder
        // below.
        switch (viewType){
            case 1:
                final View itemView_banner = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_banner, parent, false);
                return new NewHomePageBannerViewHolder(itemView_banner);
            case 3:
                final View itemView_icon = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_icon, parent, false);
                return new NewHomePageIconViewHolder(itemView_icon);
            case 4:
                final View itemView_image = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_home_image, parent, false);
                return new NewHomePageImageViewHolder(itemView_image);
            case 5:
                final View itemView_hot_course = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_hot_course, parent, false);
                return new NewHomePageHotCourseViewHolder(itemView_hot_course);
            case 6:
                // Shared with types 8 and 9, whose holders depend on the same home_page_hot_common
                // ids.
                final View itemView_hot_teacher = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_hot_common, parent, false);
                return new NewHomePageHotTeacherViewHolder(itemView_hot_teacher);
            case 7:
                final View itemView_book_class = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_book_class, parent, false);
                return new NewHomePageBookClassViewHolder(itemView_book_class);
            case 8:
                final View itemView_free_course = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_hot_common, parent, false);
                return new NewHomePageFreeCourseViewHolder(itemView_free_course);
            case 9:
                final View itemView_law_news = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_hot_common, parent, false);
                return new NewHomePageLawNewsViewHolder(itemView_law_news);
            case 10:
                // Reuses the hot-course layout of type 5; the live-activity holder finds the
                // home_page_hot_course list, title and more views in it.
                final View itemView_live_activity = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_hot_course, parent, false);
                return new NewHomePageLiveActivityViewHolder(itemView_live_activity);
            case 11:
                // Type 11 gets its own collection-center layout.
                final View itemView_collection_center = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_home_collection_center_layout, parent, false);
                return new NewHomePageCollectionCenterViewHolder(itemView_collection_center);
            case 12:
                final View itemView_latest_activities = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_new_home_page_latest_activities_layout, parent, false);
                return new NewHomePageLatestActivitiesViewHolder(itemView_latest_activities);
            // Type 13 is the list footer, whose holder binds nothing.
            case 13:
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_home_page_footer_view, parent, false);
                return new NewHomePageListFooterViewHolder(view);

        }
        // 默认返回空视图
        final View emptyView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_page_empty_holder_itema, parent, false);
        return new DefaultEmptyViewHolder(emptyView);
    }
}
