/*
 * Opens the course info activity from any Context, passing the course id, type and title as intent
 * extras under fixed keys that the activity must read by the same names.
 */
package com.talvivel.ruidaschool.study.helper;

import android.content.Context;
import android.content.Intent;

import com.talvivel.ruidaschool.study.activity.CourseInfoActivity;

public class CourseNavigator {

    public static void startCourseInfo(Context context, String id, int type,String courseInfo) {
        Intent barrage = new Intent(context, CourseInfoActivity.class);
        barrage.putExtra("courseTitle", courseInfo);
        barrage.putExtra("courseId", id);
        barrage.putExtra("courseType", type);
        context.startActivity(barrage);
    }

    /**
     * Same as the four-argument form but also puts the boolean under "screen"; the other form
     * leaves that extra unset.
     */
    public static void startCourseInfo(Context context, String id, int type, String courseInfo, boolean screen) {
        Intent barrage = new Intent(context, CourseInfoActivity.class);
        barrage.putExtra("courseTitle", courseInfo);
        barrage.putExtra("courseId", id);
        barrage.putExtra("courseType", type);
        barrage.putExtra("screen", screen);
        context.startActivity(barrage);
    }

}
