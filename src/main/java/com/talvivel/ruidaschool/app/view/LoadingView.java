/*
 * Stands alone without LoadView; its one method switches loading on or off.
 */
package com.talvivel.ruidaschool.app.view;

/**
 * LoadingView
 */

public interface LoadingView {

    void setLoading(boolean show);
}
