/*
 * Collection callbacks: an initial show and a separate update, both taking the whole
 * HomeworkCollectionInfo. Error and warning messages are kept as two distinct paths.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectionInfo;

/**
 * Desc 收集
 */

public interface HomeworkCollectionView extends LoadView {

    void showCollection(HomeworkCollectionInfo homeworkCollectionInfo);

    void showCollectionError(String message);

    void showCollectionUpdate(HomeworkCollectionInfo homeworkCollectionInfo);

    void showCollectionWarning(String message);
}
