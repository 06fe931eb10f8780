/*
 * Holds a course's title, course id, picture URL, product id and price as strings, set once by the
 * constructor; the class has no setters.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class CustomServicePreMessageBean {
    private String title;
    private String courseId;
    private String pic_url;
    private String productId;
    private String price;

    public CustomServicePreMessageBean(String title, String courseId, String pic_url, String productId, String price) {
        this.title = title;
        this.courseId = courseId;
        this.pic_url = pic_url;
        this.productId = productId;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Has only product_url with a getter; nothing in this class sets it, so it stays null unless
     * filled by reflection.
     */
    public static class MQPreMessage {
        private String product_url;

        public String getProduct_url() {
            return product_url;
        }
    }
}
