/*
 * Adds nothing, reusing HomeworkCollectionInfo's fields and accessors under a separate type.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class HomeworkNoteChapterInfo extends HomeworkCollectionInfo {
}
