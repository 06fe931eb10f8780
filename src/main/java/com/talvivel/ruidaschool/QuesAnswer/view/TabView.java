/*
 * Marker view for the tab screen; it adds nothing to LoadView.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface TabView extends LoadView {
}
