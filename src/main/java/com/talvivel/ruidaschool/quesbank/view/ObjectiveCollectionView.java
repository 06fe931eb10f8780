/*
 * Collection screen contract for objective questions: receives the collection result or an error
 * message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;

public interface ObjectiveCollectionView extends LoadView {
    void showCollection(ObjectiveCollectionData result);

    void showError(String msg);
}
