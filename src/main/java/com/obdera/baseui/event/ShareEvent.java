/*
 * Event holding the channel and status of a share result, both set only in the constructor and
 * read through getters.
 */
package com.obdera.baseui.event;

/**
 * 分享结果事件，以 tag "JS_SHARE" 发送。type: 分享渠道；status: "1" 成功，"0" 失败
 */
public class ShareEvent {

    private String type;
    private String status;

    public ShareEvent(String type, String status) {
        this.type = type;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
