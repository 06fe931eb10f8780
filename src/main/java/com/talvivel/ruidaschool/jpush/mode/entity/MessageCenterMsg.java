/*
 * Plain holder of three int counters for the message center, published to observers through the
 * LiveData in MessageCenterViewModel; every field starts at 0 until a setter runs.
 */
package com.talvivel.ruidaschool.jpush.mode.entity;

public class MessageCenterMsg {
    /**
     * Stored as an int, not a boolean; this class gives its values no meaning and only stores and
     * returns them.
     */
    private int isSystemMessage;
    //系统通知
    private int systemNotificationCount;
    //提问互动
    private int mQAInteractionCount;

    public int getIsSystemMessage() {
        return isSystemMessage;
    }

    public void setIsSystemMessage(int isSystemMessage) {
        this.isSystemMessage = isSystemMessage;
    }

    public int getSystemNotificationCount() {
        return systemNotificationCount;
    }

    public void setSystemNotificationCount(int systemNotificationCount) {
        this.systemNotificationCount = systemNotificationCount;
    }

    /**
     * The accessor name keeps the field's lowercase m prefix, so callers must use
     * getmQAInteractionCount and setmQAInteractionCount exactly as written.
     */
    public int getmQAInteractionCount() {
        return mQAInteractionCount;
    }

    public void setmQAInteractionCount(int mQAInteractionCount) {
        this.mQAInteractionCount = mQAInteractionCount;
    }
}
