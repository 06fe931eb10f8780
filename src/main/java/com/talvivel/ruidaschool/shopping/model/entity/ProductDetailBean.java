/*
 * Holds a product detail response as plain data: a top-level envelope with an int code, a message
 * and one ResultBean. The ResultBean owns the product info, the coupon and subtract activity
 * lists, the teacher list, the audition video IDs, the reservation info and three kinds of
 * promotion objects. Every type only stores values through getters and setters, and nothing here
 * computes, validates or links one field to another. Fields can be set in any order; object and
 * list fields left unset read as null, and numeric fields left unset read as 0.
 */
package com.talvivel.ruidaschool.shopping.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope for the response. It declares no serialVersionUID, so Java derives one from
 * the class structure. Adding, removing or retyping a field in this class or any nested class
 * changes that id, and previously serialized instances then fail to deserialize with
 * InvalidClassException.
 */
public class ProductDetailBean  implements Serializable {

    /**
     * A plain int with no range check; it reads 0 if never set. This class defines no meaning for
     * its values.
     */
    private int code;
    private String msg;
    /**
     * Null until setResult is called, so getResult() can return null and callers must check it
     * before reading any detail field.
     */
    private  ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Payload of the response. Every nested object it refers to implements Serializable, which
     * Java serialization needs: serializing this object walks into each non-null field, and any
     * non-serializable member would make writeObject throw NotSerializableException.
     */
    public static class ResultBean  implements Serializable {

        private  ProductInfoBean productInfo;
        private  ActivityBean activity;
        /**
         * isReserve and reserveFlag are two independent ints. No code here derives one from the
         * other, so a caller must set and read each on its own.
         */
        private int isReserve;
        private  AuditionVideoBean auditionVideo;
        /**
         * Declared as List, and List itself is not Serializable. Serialization of this bean only
         * succeeds if the list instance actually stored here is a serializable implementation.
         */
        private  List<TeacherListBean> teacherList;
        private ReserveInfo reserveInfo;
        /**
         * Because an int field defaults to 0, a result whose reserveFlag was never set falls into
         * the 0 case of the comment beside it.
         */
        private int reserveFlag; //0 不显示可提交预约（实体课），1显示可提交

        /**
         * The three codes in the comment beside it are not enforced: an unset field reads 0, which
         * matches none of them. All three activity objects below can be present or null regardless
         * of this value.
         */
        private  int actType;  //1限时秒杀，2拼团活动，3满减活动
        /**
         * groupActivity, limitTimeActivity and seckillActivity are separate fields. Nothing ties
         * each one to an actType value, so a reader must choose which object to use by checking
         * actType and then null-checking that object.
         */
        private  GroupActivity  groupActivity;
        private LimitTimeActivity limitTimeActivity;
        private SeckillActivity seckillActivity;

        public LimitTimeActivity getLimitTimeActivity() {
            return limitTimeActivity;
        }

        public void setLimitTimeActivity(LimitTimeActivity limitTimeActivity) {
            this.limitTimeActivity = limitTimeActivity;
        }

        public SeckillActivity getSeckillActivity() {
            return seckillActivity;
        }

        public void setSeckillActivity(SeckillActivity seckillActivity) {
            this.seckillActivity = seckillActivity;
        }

        public int getReserveFlag() {
            return reserveFlag;
        }

        public void setReserveFlag(int reserveFlag) {
            this.reserveFlag = reserveFlag;
        }

        public int getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(int isReserve) {
            this.isReserve = isReserve;
        }

        public int getActType() {
            return actType;
        }

        public void setActType(int actType) {
            this.actType = actType;
        }

        public GroupActivity getGroupActivity() {
            return groupActivity;
        }

        public void setGroupActivity(GroupActivity groupActivity) {
            this.groupActivity = groupActivity;
        }

        public ReserveInfo getReserveInfo() {
            return reserveInfo;
        }

        public void setReserveInfo(ReserveInfo reserveInfo) {
            this.reserveInfo = reserveInfo;
        }

        public AuditionVideoBean getAuditionVideo() {
            return auditionVideo;
        }

        public void setAuditionVideo(AuditionVideoBean auditionVideo) {
            this.auditionVideo = auditionVideo;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public void setActivity(ActivityBean activity) {
            this.activity = activity;
        }

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfoBean productInfo) {
            this.productInfo = productInfo;
        }

        /**
         * Returns the same list reference held in the field, not a copy. Changes a caller makes to
         * the returned list show up in this bean and in anything that later serializes it.
         */
        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(List<TeacherListBean> teacherList) {
            this.teacherList = teacherList;
        }

        /**
         * Carries only an activity ID and a time difference. Unlike the seckill and group types,
         * it has no price, start flag or count fields, so any price shown for this case must come
         * from elsewhere.
         */
        public static class LimitTimeActivity  implements Serializable {
            private String activityID;
            /**
             * An int with no unit stated in this class; the seckill and group types use the same
             * name and type. Keep the unit consistent across all three if one changes.
             */
            private int diffTime;

            public String getActivityID() {
                return activityID;
            }

            public void setActivityID(String activityID) {
                this.activityID = activityID;
            }

            public int getDiffTime() {
                return diffTime;
            }

            public void setDiffTime(int diffTime) {
                this.diffTime = diffTime;
            }
        }

        /**
         * Promotion data for a seckill-type activity. Every value is stored as given; the class
         * does not recompute or check one count against another.
         */
        public static class SeckillActivity  implements Serializable {
            private String activityID;
            /**
             * startTime is a long while diffTime is an int. Converting diffTime to a larger unit,
             * or adding it to startTime, needs an explicit widening to long before the arithmetic.
             */
            private long startTime;
            /**
             * The price is a String, not a number. Any arithmetic or ordering needs parsing first,
             * and a null or non-numeric value fails only at that parse.
             */
            private String finalPrice;
            /**
             * A plain int flag whose values this class does not define. Its default is 0 when
             * unset.
             */
            private int actIsStart;
            private int diffTime;
            /**
             * joinCount, limitCount and surplusCount are independent fields. For example,
             * joinCount 3 with limitCount 10 does not force surplusCount to 7; whatever value was
             * set is returned.
             */
            private int joinCount;
            private int limitCount;
            private int surplusCount;

            public int getJoinCount() {
                return joinCount;
            }

            public void setJoinCount(int joinCount) {
                this.joinCount = joinCount;
            }

            public int getDiffTime() {
                return diffTime;
            }

            public void setDiffTime(int diffTime) {
                this.diffTime = diffTime;
            }

            public int getLimitCount() {
                return limitCount;
            }

            public void setLimitCount(int limitCount) {
                this.limitCount = limitCount;
            }

            public String getFinalPrice() {
                return finalPrice;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            public String getActivityID() {
                return activityID;
            }

            public void setActivityID(String activityID) {
                this.activityID = activityID;
            }

            public int getSurplusCount() {
                return surplusCount;
            }

            public void setSurplusCount(int surplusCount) {
                this.surplusCount = surplusCount;
            }

            public int getActIsStart() {
                return actIsStart;
            }

            public void setActIsStart(int actIsStart) {
                this.actIsStart = actIsStart;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }
        }

        /**
         * Promotion data for a group-type activity, including a list of groups that can be joined.
         * As with the other activity types, the fields are stored as given with no cross-checks.
         */
        public static class GroupActivity  implements Serializable {

            private String activityID;
            private long startTime;
            private long endTime;
            /**
             * groupPeopleNum, allPeopleNum, alreadyJoinCount and limitCount are four separate
             * ints. No code here derives one from another or keeps alreadyJoinCount within
             * limitCount.
             */
            private int groupPeopleNum;
            /**
             * Null until set. A caller looping over it must handle both null and an empty list.
             */
            private List<GroupList> groupList;

            /**
             * Same String price format as SeckillActivity.finalPrice, so code that formats either
             * price can share the same parsing.
             */
            private String finalPrice;
            private int actIsStart;
            private int diffTime;
            private int allPeopleNum;
            private int alreadyJoinCount;
            private int limitCount;

            public int getLimitCount() {
                return limitCount;
            }

            public void setLimitCount(int limitCount) {
                this.limitCount = limitCount;
            }

            public int getAlreadyJoinCount() {
                return alreadyJoinCount;
            }

            public void setAlreadyJoinCount(int alreadyJoinCount) {
                this.alreadyJoinCount = alreadyJoinCount;
            }

            public int getActIsStart() {
                return actIsStart;
            }

            public void setActIsStart(int actIsStart) {
                this.actIsStart = actIsStart;
            }

            public int getDiffTime() {
                return diffTime;
            }

            public void setDiffTime(int diffTime) {
                this.diffTime = diffTime;
            }

            public int getAllPeopleNum() {
                return allPeopleNum;
            }

            public void setAllPeopleNum(int allPeopleNum) {
                this.allPeopleNum = allPeopleNum;
            }

            public String getFinalPrice() {
                return finalPrice;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            public String getActivityID() {
                return activityID;
            }

            public void setActivityID(String activityID) {
                this.activityID = activityID;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getGroupPeopleNum() {
                return groupPeopleNum;
            }

            public void setGroupPeopleNum(int groupPeopleNum) {
                this.groupPeopleNum = groupPeopleNum;
            }

            /**
             * Returns the stored reference directly, so a caller that sorts or filters this list
             * in place changes the bean's own data.
             */
            public List<GroupList> getGroupList() {
                return groupList;
            }

            public void setGroupList(List<GroupList> groupList) {
                this.groupList = groupList;
            }

            /**
             * One open group within the group activity. Each entry carries its own residueTime and
             * residuePeople, so two entries in the same list can show different remaining values.
             */
            public static class GroupList implements Serializable {

                private String groupID;
                private String userName;
                private String headIconUrl;
                /**
                 * residueTime and residuePeople are ints with no lower bound enforced here. A
                 * value that has reached or passed 0 is stored and returned as is.
                 */
                private int residueTime;
                private int residuePeople;

                public String getGroupID() {
                    return groupID;
                }

                public void setGroupID(String groupID) {
                    this.groupID = groupID;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getHeadIconUrl() {
                    return headIconUrl;
                }

                public void setHeadIconUrl(String headIconUrl) {
                    this.headIconUrl = headIconUrl;
                }

                public int getResidueTime() {
                    return residueTime;
                }

                public void setResidueTime(int residueTime) {
                    this.residueTime = residueTime;
                }

                public int getResiduePeople() {
                    return residuePeople;
                }

                public void setResiduePeople(int residuePeople) {
                    this.residuePeople = residuePeople;
                }
            }

        }
        /**
         * Reservation window and head count. startTime and endTime are longs with no check that
         * the end is after the start.
         */
        public static class ReserveInfo  implements Serializable{
            /**
             * Defaults to 0 when unset. That is indistinguishable from a real count of zero,
             * because the field is a primitive int, not an Integer.
             */
            private int peopleNum;
            private long startTime;
            private long endTime;
            public int getPeopleNum() {
                return peopleNum;
            }

            public void setPeopleNum(int peopleNum) {
                this.peopleNum = peopleNum;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * One teacher entry in the result's teacher list. isStar is an int flag and tId an int,
         * while the other teacher fields are Strings.
         */
        public static class TeacherListBean  implements Serializable {

            private String tEducation;
            private String picPath;
            private String tCareer;
            private int isStar;
            private String tName;
            private int tId;

            /**
             * Each accessor name is formed by putting get or set directly before the field name
             * (gettEducation for tEducation, gettId for tId). A search for getTEducation or getTId
             * therefore finds nothing.
             */
            public String gettEducation() {
                return tEducation;
            }

            public void settEducation(String tEducation) {
                this.tEducation = tEducation;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String gettCareer() {
                return tCareer;
            }

            public void settCareer(String tCareer) {
                this.tCareer = tCareer;
            }

            public int getIsStar() {
                return isStar;
            }

            public void setIsStar(int isStar) {
                this.isStar = isStar;
            }

            public String gettName() {
                return tName;
            }

            public void settName(String tName) {
                this.tName = tName;
            }

            public int gettId() {
                return tId;
            }

            public void settId(int tId) {
                this.tId = tId;
            }
        }

        /**
         * Holds two String IDs for a trial video and nothing else. Both are null until set, so a
         * caller should check them before trying to play anything.
         */
        public static class AuditionVideoBean  implements Serializable {

            private String cwareID;
            private String videoID;

            public String getCwareID() {
                return cwareID;
            }

            public void setCwareID(String cwareID) {
                this.cwareID = cwareID;
            }

            public String getVideoID() {
                return videoID;
            }

            public void setVideoID(String videoID) {
                this.videoID = videoID;
            }
        }

        /**
         * Core product data. It mixes int flags and counts (cartNum, isCollect, isBuy,
         * isSaleInner, tag, productType, sales) with String fields for IDs, text and every price.
         */
        public static class ProductInfoBean  implements Serializable {
            /**
             * cartNum, isCollect and isBuy are primitive ints, so an unset value reads as 0
             * exactly like an explicit 0.
             */
            private  int cartNum;
            private  int isCollect;
            private  int isBuy;
            private String productID;
            private String productImg;
            /**
             * initPrice, price and discountPrice are Strings, so comparing them as text gives the
             * wrong order. For example, "9.9".compareTo("10") is positive because '9' sorts after
             * '1', even though 9.9 is less than 10; parse to a number before comparing.
             */
            private String initPrice;
            private String taobaoUrl;
            private String productName;
            private String region;
            private int sales;
            private String content;
            private String price;
            private String secondTitle;
            private String customerID;
            private int isSaleInner;
            private int tag;
            private int productType;
            /**
             * courseID is a String while productType and tag are ints. Any lookup keyed by course
             * must use the String form.
             */
            private String courseID;

            private String discountPrice;
            /**
             * Stored and returned as given; no code in this class reads it.
             */
            private String yewu;

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getYewu() {
                return yewu;
            }

            public void setYewu(String yewu) {
                this.yewu = yewu;
            }

            /**
             * Returns the stored region unchanged, which may be null.
             */
            public String getRegion() {
                return  region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public int getCartNum() {
                return cartNum;
            }

            public void setCartNum(int cartNum) {
                this.cartNum = cartNum;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public String getProductID() {
                return productID;
            }

            public void setProductID(String productID) {
                this.productID = productID;
            }

            public String getProductImg() {
                return productImg;
            }

            public void setProductImg(String productImg) {
                this.productImg = productImg;
            }

            public String getInitPrice() {
                return initPrice;
            }

            public void setInitPrice(String initPrice) {
                this.initPrice = initPrice;
            }

            public String getTaobaoUrl() {
                return taobaoUrl;
            }

            public void setTaobaoUrl(String taobaoUrl) {
                this.taobaoUrl = taobaoUrl;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public int getSales() {
                return sales;
            }

            public void setSales(int sales) {
                this.sales = sales;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSecondTitle() {
                return secondTitle;
            }

            public void setSecondTitle(String secondTitle) {
                this.secondTitle = secondTitle;
            }

            public String getCustomerID() {
                return customerID;
            }

            public void setCustomerID(String customerID) {
                this.customerID = customerID;
            }

            public int getIsSaleInner() {
                return isSaleInner;
            }

            public void setIsSaleInner(int isSaleInner) {
                this.isSaleInner = isSaleInner;
            }

            public int getTag() {
                return tag;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }

            public int getProductType() {
                return productType;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }
        }

        /**
         * Groups a hint string with two lists, coupons and subtract activities. Either list may be
         * null or empty independently of the other and of hintStr.
         */
        public static class ActivityBean  implements Serializable {

            private String hintStr;
            /**
             * Both list fields are held by reference: the getters return them and the setters
             * store them without copying.
             */
            private List<CouponListBean> couponList;
            private List<SubtractListBean> subtractList;

            public String getHintStr() {
                return hintStr;
            }

            public void setHintStr(String hintStr) {
                this.hintStr = hintStr;
            }

            public List<CouponListBean> getCouponList() {
                return couponList;
            }

            public void setCouponList(List<CouponListBean> couponList) {
                this.couponList = couponList;
            }

            public List<SubtractListBean> getSubtractList() {
                return subtractList;
            }

            public void setSubtractList(List<SubtractListBean> subtractList) {
                this.subtractList = subtractList;
            }

            /**
             * One subtract-type activity entry. Its activityID is an int, while every other
             * activityID in this file is a String. Matching them needs a conversion:
             * Integer.valueOf(5).equals("5") is false.
             */
            public static class SubtractListBean implements Serializable {

                private String content;
                private int activityID;
                /**
                 * activityTime is kept as a String, so any date or time logic must parse it first.
                 */
                private String activityTime;

                public String getActivityTime() {
                    return activityTime;
                }

                public void setActivityTime(String activityTime) {
                    this.activityTime = activityTime;
                }

                public int getActivityID() {
                    return activityID;
                }

                public void setActivityID(int activityID) {
                    this.activityID = activityID;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }

            /**
             * One coupon. Money amounts are floats, while the product prices are Strings, so
             * checking a coupon against a product price requires parsing the price first.
             */
            public static class CouponListBean  implements Serializable {

                /**
                 * isFitWs, isFitMs and isFitTs are three independent int flags. Nothing in this
                 * class relates them to each other or to fitProductType.
                 */
                private int isFitWs;
                private int couponID;
                private String couponLabel;
                private int isFitMs;
                private String couponName;
                /**
                 * fullMoney and subtractMoney are floats, so a decimal such as 0.1 is held as the
                 * nearest float value, not exactly. For example, fullMoney 100 and subtractMoney
                 * 20 are only stored; no threshold or subtraction is applied here.
                 */
                private float fullMoney;
                private float subtractMoney;
                /**
                 * An unset isCoupon reads 0, which is the first state in the comment beside it. A
                 * missing value therefore looks the same as that state.
                 */
                private int isCoupon;  //0不可领取，1可领取，2已领取
                private String timeLabel;
                private int fitProductType;
                private String dayLabel;
                private int isFitTs;
                /**
                 * As with isCoupon, the default 0 selects the first case in the comment beside it,
                 * so an unset isMutex reads the same as an explicit 0.
                 */
                private int isMutex;  //0 互斥  1  叠加

                public String getCouponName() {
                    return couponName;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                public int getFitProductType() {
                    return fitProductType;
                }

                public void setFitProductType(int fitProductType) {
                    this.fitProductType = fitProductType;
                }

                public int getIsMutex() {
                    return isMutex;
                }

                public void setIsMutex(int isMutex) {
                    this.isMutex = isMutex;
                }

                public int getCouponID() {
                    return couponID;
                }

                public void setCouponID(int couponID) {
                    this.couponID = couponID;
                }

                public String getDayLabel() {
                    return dayLabel;
                }

                public void setDayLabel(String dayLabel) {
                    this.dayLabel = dayLabel;
                }

                public int getIsFitTs() {
                    return isFitTs;
                }

                public void setIsFitTs(int isFitTs) {
                    this.isFitTs = isFitTs;
                }
                public int getIsFitWs() {
                    return isFitWs;
                }

                public void setIsFitWs(int isFitWs) {
                    this.isFitWs = isFitWs;
                }

                public String getCouponLabel() {
                    return couponLabel;
                }

                public void setCouponLabel(String couponLabel) {
                    this.couponLabel = couponLabel;
                }

                /**
                 * Returns the raw float. Printing it directly can show a trailing ".0", as in
                 * 100.0, so callers format it before display.
                 */
                public float getFullMoney() {
                    return fullMoney;
                }

                public void setFullMoney(float fullMoney) {
                    this.fullMoney = fullMoney;
                }

                public int getIsFitMs() {
                    return isFitMs;
                }

                public void setIsFitMs(int isFitMs) {
                    this.isFitMs = isFitMs;
                }

                /**
                 * Returns the raw float amount. No rounding is applied, and no check is made that
                 * it is below fullMoney.
                 */
                public float getSubtractMoney() {
                    return subtractMoney;
                }

                public void setSubtractMoney(float subtractMoney) {
                    this.subtractMoney = subtractMoney;
                }

                public String getTimeLabel() {
                    return timeLabel;
                }

                public void setTimeLabel(String timeLabel) {
                    this.timeLabel = timeLabel;
                }

                /**
                 * Returns the stored state code without validation. Values outside 0 to 2 are
                 * returned as given.
                 */
                public int getIsCoupon() {
                    return isCoupon;
                }

                public void setIsCoupon(int isCoupon) {
                    this.isCoupon = isCoupon;
                }

            }

        }

    }
}
