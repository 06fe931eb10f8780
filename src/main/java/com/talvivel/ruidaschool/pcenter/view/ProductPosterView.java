package com.talvivel.ruidaschool.pcenter.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.pcenter.model.entity.ProductPosterData;

/**
 * Receives the poster data; a failed request reports through showNotice.
 */
public interface ProductPosterView extends LoadView {

    void showPoster(ProductPosterData object);
    void showError(String message);

    void showNotice(String message);
}
