/*
 * Extends LoadView with two callbacks, one for a CorrigendumListBean and one for a
 * CorrigendumTimeBean, and fixes no order between them.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.CorrigendumListBean;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumTimeBean;
import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * CorrigendumView
 */

public interface CorrigendumView extends LoadView {
    void showList(CorrigendumListBean corrigendumListBean);

    void showTime(CorrigendumTimeBean corrigendumTimeBean);
}
