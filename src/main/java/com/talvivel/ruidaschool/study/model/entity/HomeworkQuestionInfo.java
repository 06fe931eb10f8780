/*
 * Holds one homework question with its content, answers, analysis, scoring, the user's response,
 * and nested options and child questions. Many String setters act as guards: they ignore null,
 * empty text or the literal text "null" and keep the previous value. The matching getters return
 * an empty string when the field was never set, so display code can use them without null checks.
 * The other fields use plain accessors without checks, and child questions are of this same class,
 * so a question can hold a tree of sub-questions.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkQuestionInfo implements Serializable {
    /**
     * 试题ID
     */
    private String questionID;
    /**
     * 试题内容
     */
    private String content;
    /**
     * 答案
     */
    private String answer;
    /**
     * 是否正确
     */
    private int isRight;
    /**
     * 分值
     */
    private int score;
    /**
     * 解析
     */
    private String analysis;
    /**
     * 试题类型名称
     */
    private String typeName;
    /**
     * 试题来源
     */
    private String source;
    /**
     * 试题类型ID
     */
    private String typeID;
    /**
     * 是否收藏
     */
    private boolean isCollect;
    /**
     * 随堂笔记
     */
    private String notes;
    /**
     * isMark and isAnswer are ints despite the is prefix, so their accessors are getIsMark and
     * getIsAnswer rather than boolean-style, and each reads 0 when unset.
     */
    private int isMark;
    /**
     * 用户答案
     */
    private String userAnswer;
    /**
     * 知识点名称
     */
    private String pointName;
    private int isAnswer;
    /**
     * 父题ID
     */
    private String parentID;
    /**
     * 解析类型
     */
    private int analysisType;
    /**
     * 答题卡号
     */
    private int answerCardNum;
    /**
     * 视频地址
     */
    private String videoAddr;
    /**
     * 考点
     */
    private String examSite;
    /**
     * 关联法律法规
     */
    private String lawProvision;
    /**
     * 选项信息
     */
    private ArrayList<HomeworkQuestionOptionInfo> optionList;
    /**
     * 子题信息
     */
    private ArrayList<HomeworkQuestionInfo> childQuestionList;
    /**
     * 用户得分
     */
    private Integer userScore;
    /**
     * 耗时
     */
    private int spendTime;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Has no empty-string fallback, so it returns null when the setter was never given a usable
     * value.
     */
    public String getQuestionID() {
        return questionID;
    }

    /**
     * Ignores null, empty text and the literal string "null", leaving any earlier ID in place, so
     * once set the ID cannot be cleared through this setter. The null test runs first so that
     * isEmpty is never called on null.
     */
    public void setQuestionID(String questionID) {
        if (null == questionID) {
            return;
        }
        if (questionID.isEmpty()) {
            return;
        }
        if (questionID.equals("null")) {
            return;
        }
        this.questionID = questionID;
    }

    /**
     * This guarded getter's setter accepts anything: setContent(null) stores null, and this getter
     * then returns an empty string.
     */
    public String getContent() {
        if (null == content) {
            return "";
        } else {
            return content;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        if (null == answer) {
            return "";
        }
        return answer;
    }

    /**
     * Same guard as setQuestionID. After setAnswer("B"), a later setAnswer("") or
     * setAnswer("null") leaves "B" in place, and getAnswer keeps returning "B".
     */
    public void setAnswer(String answer) {
        if (null == answer) {
            return;
        }
        if (answer.isEmpty()) {
            return;
        }
        if (answer.equals("null")) {
            return;
        }
        this.answer = answer;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    /**
     * Returns an empty string instead of null; typeName, notes, userAnswer, pointName, videoAddr
     * and examSite use the same pattern.
     */
    public String getAnalysis() {
        if (null == analysis) {
            return "";
        }
        return analysis;
    }

    public void setAnalysis(String analysis) {
        if (null == analysis) {
            return;
        }
        if (analysis.isEmpty()) {
            return;
        }
        if (analysis.equals("null")) {
            return;
        }
        this.analysis = analysis;
    }

    public String getTypeName() {
        if (null == typeName) {
            return "";
        }
        return typeName;
    }

    public void setTypeName(String typeName) {
        if (null == typeName) {
            return;
        }
        if (typeName.isEmpty()) {
            return;
        }
        if (typeName.equals("null")) {
            return;
        }
        this.typeName = typeName;
    }

    /**
     * source, typeID, parentID and lawProvision use plain accessors: null, empty text or "null"
     * are stored as given and returned unchanged.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    /**
     * Boolean property named collect; the field keeps the is prefix.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getNotes() {
        if (null == notes) {
            return "";
        }
        return notes;
    }

    public void setNotes(String notes) {
        if (null == notes) {
            return;
        }
        if (notes.isEmpty()) {
            return;
        }
        if (notes.equals("null")) {
            return;
        }
        this.notes = notes;
    }

    public int getIsMark() {
        return isMark;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    public String getUserAnswer() {
        if (null == userAnswer) {
            return "";
        }
        return userAnswer;
    }

    /**
     * Like the other guarded setters, this cannot clear a user answer: passing an empty string
     * keeps the previous one.
     */
    public void setUserAnswer(String userAnswer) {
        if (null == userAnswer) {
            return;
        }
        if (userAnswer.isEmpty()) {
            return;
        }
        if (userAnswer.equals("null")) {
            return;
        }
        this.userAnswer = userAnswer;
    }

    public String getPointName() {
        if (null == pointName) {
            return "";
        }
        return pointName;
    }

    public void setPointName(String pointName) {
        if (null == pointName) {
            return;
        }
        if (pointName.isEmpty()) {
            return;
        }
        if (pointName.equals("null")) {
            return;
        }
        this.pointName = pointName;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public int getAnswerCardNum() {
        return answerCardNum;
    }

    public void setAnswerCardNum(int answerCardNum) {
        this.answerCardNum = answerCardNum;
    }

    public String getVideoAddr() {
        if (null == videoAddr) {
            return "";
        }
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        if (null == videoAddr) {
            return;
        }
        if (videoAddr.isEmpty()) {
            return;
        }
        if (videoAddr.equals("null")) {
            return;
        }
        this.videoAddr = videoAddr;
    }

    public String getExamSite() {
        if (null == examSite) {
            return "";
        }
        return examSite;
    }

    public void setExamSite(String examSite) {
        if (null == examSite) {
            return;
        }
        if (examSite.isEmpty()) {
            return;
        }
        if (examSite.equals("null")) {
            return;
        }
        this.examSite = examSite;
    }

    public String getLawProvision() {
        return lawProvision;
    }

    public void setLawProvision(String lawProvision) {
        this.lawProvision = lawProvision;
    }

    /**
     * userScore is an Integer and returns null when never set, unlike score and spendTime, which
     * read 0.
     */
    public Integer getUserScore() {
        return userScore;
    }

    /**
     * Overloaded with setUserScore(Integer): an int argument is boxed and stored through this
     * method, while an Integer argument, including null, resolves to the overload at the end of
     * the class.
     */
    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    /**
     * Returned as stored, and null if never set.
     */
    public ArrayList<HomeworkQuestionOptionInfo> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<HomeworkQuestionOptionInfo> optionList) {
        this.optionList = optionList;
    }

    /**
     * Each child is itself a HomeworkQuestionInfo and can hold its own children, so code walking
     * the list should expect more than one level; the list is null when not set.
     */
    public ArrayList<HomeworkQuestionInfo> getChildQuestionList() {
        return childQuestionList;
    }

    public void setChildQuestionList(ArrayList<HomeworkQuestionInfo> childQuestionList) {
        this.childQuestionList = childQuestionList;
    }

    public void setUserScore(Integer userScore) {
        this.userScore = userScore;
    }
}
