package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductPosterData;

/**
 * Receives the poster data, and separates showPosterMessage from showError.
 */
public interface ProductPosterView extends LoadView {

    void showPoster(ProductPosterData object);
    void showError(String message);

    void showPosterMessage(String message);
}
