package com.obdera.startup.analysis.entity;

/**
 * A user's feedback as the feedback request sends it.
 */
public class FeedbackInfo {
    public String content;
    public String email;
    public String userID;
    public String siteID;
    public String platformSource;
}
