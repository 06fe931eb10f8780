/*
 * Holds a news-list answer as {code, msg, result{total, news}}. result carries a total count and
 * the items, each with an id, title, cover address and view count.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

import java.util.List;

public class LawNewsListBean {
    private int code;
    private String msg;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private int total;
        private List<NewsDTO> news;

        public int getTotal() {
            return total;
        }

        public List<NewsDTO> getNews() {
            return news;
        }

        public static class NewsDTO {
            private String id;
            private String title;
            private String cover_url;
            /**
             * This is an Integer, not an int, so a missing count stays null, and callers must
             * check it before unboxing.
             */
            private Integer view_count;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover_url() {
                return cover_url;
            }

            public Integer getView_count() {
                return view_count;
            }
        }
    }
}
