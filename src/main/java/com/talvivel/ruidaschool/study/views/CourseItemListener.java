/*
 * Course list item callbacks: a click with its view and position, and a log-out identified only by
 * its position.
 */
package com.talvivel.ruidaschool.study.views;

import android.view.View;

public interface CourseItemListener {

    void onItemClick(View view, int pos);

    void onLogOutCourse(int position);
}
