/*
 * Stores the display and price details of one product line as Strings and ints, each with a getter
 * and setter. Nothing here computes one amount from another, so payMoney, favourableMoney and the
 * prices must be filled in consistently by whoever builds the bean.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Serializable with only String and int fields, so instances serialize with no further setup.
 */
public class GoodsViewBean implements Serializable{

    //商品名称
    private String productName;
    private String secondTitle;
    /**
     * money, price, changePrice, payMoney and favourableMoney are all Strings, so sums or
     * comparisons need parsing first. As text, "10" sorts before "9".
     */
    private String money;
    private String price;
    //商品图片
    private String proPic;
    /**
     * commodityType and num read 0 when never set; num accepts negative values unchanged.
     */
    private int commodityType;
    private int num;
    private String changePrice;
    private String payMoney;
    /**
     * payStatus is text, so status checks are case-sensitive string comparisons.
     */
    private String payStatus;
    private String favourableMoney;

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(String changePrice) {
        this.changePrice = changePrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProPic() {
        return proPic;
    }

    public void setProPic(String proPic) {
        this.proPic = proPic;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getFavourableMoney() {
        return favourableMoney;
    }

    public void setFavourableMoney(String favourableMoney) {
        this.favourableMoney = favourableMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
