/*
 * Serializable container pairing a type id and type name with the questions of that type. Java
 * serialization also writes every element of questionList, so each HomeworkQuestionInfo placed in
 * it must itself be serializable, or writing the object throws NotSerializableException.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkQuestionTypeInfo implements Serializable {

    private String typeID;
    private String typeName;
    /**
     * Holds the caller's list itself, so changes made through the getter show up in this object
     * too.
     */
    private ArrayList<HomeworkQuestionInfo> questionList;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<HomeworkQuestionInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<HomeworkQuestionInfo> questionList) {
        this.questionList = questionList;
    }
}
