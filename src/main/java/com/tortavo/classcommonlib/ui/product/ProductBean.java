/*
 * Read-only holder of one product's fields, set once in the constructor and read through getters.
 */
package com.tortavo.classcommonlib.ui.product;

/**
 * A product the teacher puts on sale during the class.
 */
public class ProductBean {

    private String productId;
    private String productName;
    private String productDesc;
    private String productPicUrl;
    /**
     * Price and stock are kept as text; a caller wanting arithmetic must parse them itself.
     */
    private String productPrice;
    private String productStock;
    /**
     * Link for the product's detail page; it travels inside the whole bean that the card hands on
     * when its detail label is tapped.
     */
    private String productDetailUrl;

    public ProductBean(String productId, String productName, String productDesc, String productPicUrl,
                       String productPrice, String productStock, String productDetailUrl) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.productPicUrl = productPicUrl;
        this.productPrice = productPrice;
        this.productStock = productStock;
        this.productDetailUrl = productDetailUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductStock() {
        return productStock;
    }

    public String getProductDetailUrl() {
        return productDetailUrl;
    }
}
