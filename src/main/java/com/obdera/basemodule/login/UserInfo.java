/*
 * Plain mutable holder for a user's profile and credentials, produced by the injected LoginParser
 * from the login reply, saved by UserLoginDao and read back to pre-fill the login form and for
 * offline checks. Every field is a String, null until set, and exposed through a matching getter
 * and setter with no validation.
 */
package com.obdera.basemodule.login;

public class UserInfo {
    private String token;
    private String nickname;
    private String email;
    private String mobile;
    /**
     * Key under which UserLoginDao.findByUserId looks the record up, and the value sent as the uid
     * parameter of the offline-time request.
     */
    private String uid;
    private String headImage;
    /**
     * LocalLoginValidator sets this to "0" on a successful offline login; the online flows leave
     * it as parsed.
     */
    private String state;
    /**
     * Compared for exact equality with the typed name during offline validation, and used to
     * pre-fill the login form.
     */
    private String userName;
    /**
     * The presenters set this to the password the user typed before saving the record, and offline
     * validation compares against it.
     */
    private String password;
    private String school;
    private String grade;
    private String major;
    private String province;
    private String city;
    private String address;
    private String region;
    private String remark;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
