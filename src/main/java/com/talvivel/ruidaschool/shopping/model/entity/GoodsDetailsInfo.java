package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;

/**
 * Product the order pages start from (goodsType 5 = a book, else the course type).
 */
public class GoodsDetailsInfo implements Serializable {
    private String goodsId;
    private int goodsType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }
}
