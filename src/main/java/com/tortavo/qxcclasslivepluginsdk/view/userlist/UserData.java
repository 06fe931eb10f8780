/*
 * Plain record for one user. id, nick, showNick, userType and self have only getters. The
 * selection flag and the five state flags (chat, hand up, on stage, interactive, user click) have
 * both getters and setters. Nothing in the class links one field to another, so each setter
 * changes only its own flag.
 */
package com.tortavo.qxcclasslivepluginsdk.view.userlist;

/**
 * A user in the class user list and what the teacher allowed them.
 */
public class UserData {

    private String id;
    private String nick;
    /**
     * Stored apart from nick; nothing here derives one from the other.
     */
    private String showNick;
    private int userType;
    private boolean self;
    private boolean select;
    /**
     * Chat starts out allowed, while every other boolean flag starts out false.
     */
    private boolean enableChat = true;
    private boolean handUp;
    private boolean onStage;
    private boolean openInteractive;
    private boolean openUserClick;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getShowNick() {
        return showNick;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Stores a selection flag that is separate from the chat, hand, stage and interaction flags.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEnableChat() {
        return enableChat;
    }

    public void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }

    public boolean isOnStage() {
        return onStage;
    }

    public void setOnStage(boolean onStage) {
        this.onStage = onStage;
    }

    public boolean isOpenInteractive() {
        return openInteractive;
    }

    public void setOpenInteractive(boolean openInteractive) {
        this.openInteractive = openInteractive;
    }

    public boolean isOpenUserClick() {
        return openUserClick;
    }

    public void setOpenUserClick(boolean openUserClick) {
        this.openUserClick = openUserClick;
    }
}
