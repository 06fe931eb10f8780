/*
 * Holds a news-article answer as {code, msg, result}, with the article in result: its title,
 * author, body, cover and link addresses, mini_page and update time, plus the use_link flag.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

public class LawNewsDetailBean {
    private int code;
    private String msg;
    private NewsDetailBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Unlike the other getters, this one is not named after its field; it returns result.
     */
    public NewsDetailBean getNewsDetailBean() {
        return result;
    }

    /**
     * The field names keep the answer's snake_case spelling, and the getters copy it
     * (getCover_url, isUse_link).
     */
    public static class NewsDetailBean {
        private String title;
        private String author;
        private String content;
        private String cover_url;
        private String link_url;
        private String mini_page;
        private String update_time;
        private boolean use_link;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getMini_page() {
            return mini_page;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public boolean isUse_link() {
            return use_link;
        }
    }
}
