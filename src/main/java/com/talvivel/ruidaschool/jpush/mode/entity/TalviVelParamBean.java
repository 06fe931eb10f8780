package com.talvivel.ruidaschool.jpush.mode.entity;

public class TalviVelParamBean {
    private String url;
    private String courseID;
    private String productID;
    private String faqID;
    private String nContent;
    private String teaAnswer;
    private String pushStartTime;
    private String pushEndTime;
    private String cardName;
    private String paperViewID;
    private String orderID;
    private String quesRecordID;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getFaqID() {
        return faqID;
    }

    public void setFaqID(String faqID) {
        this.faqID = faqID;
    }

    public String getnContent() {
        return nContent;
    }

    public void setnContent(String nContent) {
        this.nContent = nContent;
    }

    public void setTeaAnswer(String teaAnswer) {
        this.teaAnswer = teaAnswer;
    }

    public String getPushStartTime() {
        return pushStartTime;
    }

    public void setPushStartTime(String pushStartTime) {
        this.pushStartTime = pushStartTime;
    }

    public String getPushEndTime() {
        return pushEndTime;
    }

    public void setPushEndTime(String pushEndTime) {
        this.pushEndTime = pushEndTime;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getQuesRecordID() {
        return quesRecordID;
    }

    public void setQuesRecordID(String quesRecordID) {
        this.quesRecordID = quesRecordID;
    }
}
