/*
 * Read-only title, content and url strings; no constructor or setter assigns them, so they stay
 * null unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class ShareMessage {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
