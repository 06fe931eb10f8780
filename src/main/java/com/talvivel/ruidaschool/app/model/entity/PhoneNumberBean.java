/*
 * Mutable holder for one phone entry: a name, number, title, type string and a show flag, each
 * with a getter and setter. Unlike the response beans beside it, it can be built and changed in
 * code; show starts false and the strings start null until set.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class PhoneNumberBean {
    private String phoneName;
    private String phoneNumber;
    private String title;
    private String type;
    private boolean show;

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
