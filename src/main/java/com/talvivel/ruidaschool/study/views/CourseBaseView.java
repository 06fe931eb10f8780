/*
 * Adds no methods of its own; it only names a view type that extends LoadView.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface CourseBaseView extends LoadView {

}
