/*
 * Maps a global-search section type code to a freshly inflated view holder for the result list.
 * GSResultRecyclerAdapter passes each row's type from getItemViewType into createHolder, so the
 * holder chosen here must match the data the adapter later binds to it. Types 1, 2, 4 and 5 share
 * the list-section layout holder_gs_course_item, while 3 and 6 share the summary layout
 * holder_gs_common_item.
 */
package com.talvivel.ruidaschool.search.holder.newui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvivel.ruidaschool.R;

public class DefaultViewHolderFactory implements ViewHolderFactory {
    @Override
    public GlobalSearchResultRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type outside 1 to 6, so only those codes should reach this
        // factory.
        GlobalSearchResultRecyclerViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Inflating with attachToRoot false lets RecyclerView attach the view itself while
                // the view still takes its layout params from parent.
                View courseView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_gs_course_item, parent, false);
                holder = new GSCourseViewHolder(courseView);
                break;
            case 5:
                View teacherView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_gs_course_item, parent, false);
                holder = new GSTeacherViewHolder(teacherView);
                break;
            case 4:
                View faqView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_gs_course_item, parent, false);
                holder = new GSFaqViewHolder(faqView);
                break;
            case 2:
                View bookView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_gs_course_item, parent, false);
                holder = new GSBookViewHolder(bookView);
                break;
            // Types 6 and 3 both get GSCommonViewHolder, which picks its law or quiz branch from
            // the bound data's type rather than from the holder class.
            case 6:
                View lawView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_gs_common_item, parent, false);
                holder = new GSCommonViewHolder(lawView);
                break;
            case 3:
                View qzView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.holder_gs_common_item, parent, false);
                holder = new GSCommonViewHolder(qzView);
                break;
        }
        return holder;
    }
}
