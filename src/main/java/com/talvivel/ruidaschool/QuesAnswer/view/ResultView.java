/*
 * Marker view type that adds nothing beyond the LoadView calls it inherits.
 */
package com.talvivel.ruidaschool.QuesAnswer.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface ResultView extends LoadView {


}
