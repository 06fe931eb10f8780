/*
 * Holds only a private sender user id, with no accessors.
 */
package com.talvivel.ruidaschool.chat.model.entity;

public class ChatHistoryBean {
    private String senderUserId;
}
