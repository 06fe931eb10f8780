/*
 * Represents one question as a Serializable tree. A question can hold child questions of the same
 * type in childQuestionList, along with its options, knowledge points, answer, user answer and
 * scoring and marking values. Code that walks a paper must recurse into childQuestionList, which
 * is null for a question that never had children set. The class only stores values: isRight,
 * userScore and isMark are never derived from answer or userAnswer here.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述 题目bean
 */

public class QuestionInfo implements Serializable {

    /**
     * questionID is an int, while parentID and paperViewID are Strings. A child links to its
     * parent only after conversion: questionID 12 matches parentID "12" through String.valueOf or
     * Integer.parseInt.
     */
    private int questionID;                  //当前题目id
    private int questionType;                   //当前题目类型
    private String content;                     //原文描述
    private String title;                     //标题
    private String source;                     //来源
    /**
     * Serializing a QuestionInfo also writes every list element, so QuestionOption, PaperPointBean
     * and child QuestionInfo instances must all be serializable, or writeObject throws
     * NotSerializableException.
     */
    private ArrayList<QuestionOption> optionList;            //当前题目选项
    private String textAnalysis;                  //解析原文
    private String videoAnalysis;             //视频地址
    private String answer;//题目的答案
    private int score;    //当前题目的分值
    /**
     * isAnswer, isMark and isRight are ints rather than booleans; they hold whatever int a caller
     * sets and default to 0. isCollect, by contrast, is a boolean that defaults to false.
     */
    private int isAnswer;   //是否支持对错判断
    private int userScore;

    private String lawProvision;//法律条文
    /**
     * Child questions are serialized recursively together with their parent, and each child can
     * have children of its own.
     */
    private ArrayList<QuestionInfo> childQuestionList;//子题目集合
    private ArrayList<PaperPointBean> pointList;//当前题目对应的知识点列表
    private String paperViewID;//真题的myviewID
    private String parentID;//父题ID
    private String userAnswer;   //答题信息

    private String questionTypeName;              //题目类型名字
    private int answerCardNum;                 //对应的答题卡的序号
    private int spendTime;                   //所用时间
    private int analysisType;                   //解析类型
    private int isMark;                   //是否标记
    private int isRight;                   //是否正确
    private String examSite;                 //考点

    private boolean isCollect;
    private String noteContent;//笔记内容

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public ArrayList<PaperPointBean> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<PaperPointBean> pointList) {
        this.pointList = pointList;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public int getAnswerCardNum() {
        return answerCardNum;
    }

    public void setAnswerCardNum(int answerCardNum) {
        this.answerCardNum = answerCardNum;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public ArrayList<QuestionOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<QuestionOption> optionList) {
        this.optionList = optionList;
    }

    /**
     * isMark() and getIsMark() both return the isMark field, and setMark and setIsMark both write
     * it. Either pair reaches the same state, and changing one pair's behaviour without the other
     * would make them diverge.
     */
    public int isMark() {
        return isMark;
    }

    public void setMark(int mark) {
        isMark = mark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public String getTextAnalysis() {
        return textAnalysis;
    }

    public void setTextAnalysis(String textAnalysis) {
        this.textAnalysis = textAnalysis;
    }

    public String getVideoAnalysis() {
        return videoAnalysis;
    }

    public void setVideoAnalysis(String videoAnalysis) {
        this.videoAnalysis = videoAnalysis;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public int getIsMark() {
        return isMark;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamSite() {
        return examSite;
    }

    public void setExamSite(String examSite) {
        this.examSite = examSite;
    }

    public String getLawProvision() {
        return lawProvision;
    }

    public void setLawProvision(String lawProvision) {
        this.lawProvision = lawProvision;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * 获取子题集合
     */
    public ArrayList<QuestionInfo> getChildQuestionList() {
        // Returns the list reference itself, not a copy, so callers that add or remove children
        // change this question's structure directly.
        return childQuestionList;
    }

    public void setChildQuestionList(ArrayList<QuestionInfo> childQuestionList) {
        this.childQuestionList = childQuestionList;
    }
}
