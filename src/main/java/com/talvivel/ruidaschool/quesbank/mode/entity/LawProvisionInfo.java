/*
 * Mutable holder for one law provision: three string fields, each with a getter and a setter, and
 * each null until set because no constructor assigns them.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 题目解析中的一条法条（名称#详情）
 */
public class LawProvisionInfo {

    private String proName;
    private String proInfo;
    private String proData;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProInfo() {
        return proInfo;
    }

    public void setProInfo(String proInfo) {
        this.proInfo = proInfo;
    }

    public String getProData() {
        return proData;
    }

    public void setProData(String proData) {
        this.proData = proData;
    }
}
