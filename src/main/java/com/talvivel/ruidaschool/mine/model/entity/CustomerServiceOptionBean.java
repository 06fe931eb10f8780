/*
 * Pairs one entry of the customer-service list with a row kind, TYPE_OPTION or TYPE_TITLE, and a
 * flag for the final row, so option rows and title rows can share one list. Every field has a
 * setter, and nothing checks that type is one of the two constants.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class CustomerServiceOptionBean {

    public static final int TYPE_OPTION = 0;
    public static final int TYPE_TITLE = 1;

    private boolean lastOne = false;

    private CustomServiceListBean.ResultBean.OnlineInfoPoBean onlineInfoPoBean;
    private int type;

    /**
     * This constructor leaves lastOne at false; use the three-argument form, or setLastOne, to
     * mark the final row.
     */
    public CustomerServiceOptionBean(CustomServiceListBean.ResultBean.OnlineInfoPoBean onlineInfoPoBean, int type) {
        this.type = type;
        this.onlineInfoPoBean = onlineInfoPoBean;
    }

    public CustomerServiceOptionBean(CustomServiceListBean.ResultBean.OnlineInfoPoBean onlineInfoPoBean, int type, boolean lastOne) {
        this.onlineInfoPoBean = onlineInfoPoBean;
        this.type = type;
        this.lastOne = lastOne;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }

    public CustomServiceListBean.ResultBean.OnlineInfoPoBean getOnlineInfoPoBean() {
        return onlineInfoPoBean;
    }

    public void setOnlineInfoPoBean(CustomServiceListBean.ResultBean.OnlineInfoPoBean onlineInfoPoBean) {
        this.onlineInfoPoBean = onlineInfoPoBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
