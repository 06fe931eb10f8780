/*
 * Holds a home page response whose result is a list of banners, each with an int bannerType, a
 * caption, an image URL, a link URL and an openType kept as text.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class HomePageBannerBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * bannerType reads 0 when never filled, so 0 cannot be told apart from a missing value.
         */
        private int bannerType;
        private String caption;
        private String imageUrl;
        private String linkUrl;
        private String openType;

        public int getBannerType() {
            return bannerType;
        }

        public String getCaption() {
            return caption;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getOpenType() {
            return openType;
        }
    }
}
