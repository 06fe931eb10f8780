/*
 * Collects numeric and text constants used across the question bank, many named only by their
 * value, plus a few user-facing Chinese messages.
 */
package com.talvivel.ruidaschool.questionbank.mode.config;

public interface QuestionConstants {

    /**
     * Several names share a value; for example, VALUE_0, OTHER_VALUE_0 and KIND_0 are all 0. Such
     * names compare equal and cannot appear together as case labels in one switch.
     */
    int VALUE_6 = 6;
    int VALUE_0 = 0;
    int VALUE_66 = 66;
    int VALUE_1 = 1;
    int OTHER_VALUE_0 = 0;
    int OTHER_VALUE_1 = 1;
    int VALUE_14 = 14;
    int VALUE_16 = 16;
    int VALUE_18 = 18;
    int INDEX_1 = 1;
    int INDEX_2 = 2;
    int INDEX_3 = 3;
    int INDEX_4 = 4;
    int INDEX_5 = 5;

    /**
     * The TEXT_, LABEL_ and CODE_ strings repeat the same digits; TEXT_1, LABEL_1 and CODE_1 are
     * all "1", so equals treats them alike.
     */
    String TEXT_0 = "0";
    String TEXT_1 = "1";
    String TEXT_2 = "2";
    String LABEL_1 = "1";
    String LABEL_2 = "2";
    String LABEL_3 = "3";
    String LABEL_4 = "4";
    String LABEL_5 = "5";
    String PAPER_PARSE_ERROR = "试卷解析错误!";
    String QUESTION_LABEL = "问题";
    String CODE_1 = "1";
    String CODE_2 = "2";

    int VALUE_100 = 100;
    String CODE_3 = "3";
    String CODE_4 = "4";
    String TEST = "test";
    String TOPIC = "topic";
    String ID_18 = "18";
    String ID_22 = "22";
    /**
     * Holds two ids joined by a comma in a single string, not a list.
     */
    String IDS_12_19 = "12,19";
    /**
     * Putting a number between ORDINAL_PREFIX and QUESTION_SUFFIX builds a label; with 3 it gives
     * 第3题.
     */
    String ORDINAL_PREFIX = "第";
    String QUESTION_SUFFIX = "题";
    String SUBMIT_PAPER_FAILED = "交卷失败";
    String ADD_COLLECT_FAILED = "添加收藏失败";

    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;

    int TYPE_1 = 1;

    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_9 = 9;
    int TYPE_8 = 8;
    int TYPE_10 = 10;
    int TYPE_11 = 11;
    int TYPE_12 = 12;

    int NUMBER_10010 = 10010;
    int NUMBER_10110 = 10110;
    int NUMBER_10120 = 10120;

    int KIND_0 = 0;
    int KIND_1 = 1;
    int KIND_2 = 2;
    int KIND_3 = 3;
    int KIND_4 = 4;
    int KIND_5 = 5;
}
