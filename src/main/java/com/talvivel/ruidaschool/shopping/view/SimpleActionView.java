/*
 * Contract for a screen that only needs to learn that a submission succeeded.
 */
package com.talvivel.ruidaschool.shopping.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface SimpleActionView extends LoadView
{
    void onSubmitSuccess();
}
