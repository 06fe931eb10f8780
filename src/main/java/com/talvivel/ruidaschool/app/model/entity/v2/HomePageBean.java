/*
 * Holds the home page response: a result made of twelve sections, covering banners, bulletins,
 * carousels, icons, coupons, live sessions, activities, courses, books and news. Every section
 * class extends CommonModel, so each carries a sort value. HomePageListData pairs one section with
 * an int modelType, which lets sections of different classes share one list and be told apart by
 * modelType instead of by class checks. Apart from HomePageListData's constructor and
 * KingIconDTO's setIcons, nothing here assigns fields, so all other values stay at Java defaults
 * unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity.v2;

import java.util.List;

public class HomePageBean {
    /**
     * code is an Integer, so it is null when absent, and comparing it with an int unboxes it and
     * throws NullPointerException in that case.
     */
    private Integer code;
    private String msg;
    private ResultDTO result;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    /**
     * Base of every section class; its public sort field is read and written directly, since it
     * has no getter.
     */
    public static class CommonModel {
        /** Row order on the home page; rows are sorted ascending by it. */
        public int sort;
    }

    /**
     * modelType is the only marker of which section class model holds, since the field is declared
     * as CommonModel; a cast back to the section class must agree with it, and the values of
     * modelType are not defined in this class.
     */
    public static class HomePageListData {
        public CommonModel model;
        public int modelType;

        /**
         * Stores both arguments as given; a null model is not rejected.
         */
        public HomePageListData(CommonModel model, int modelType) {
            this.model = model;
            this.modelType = modelType;
        }
    }

    /**
     * Each section is its own field, so any of them may be null when the response leaves it out,
     * independently of the others; building the row list needs a null check per section.
     */
    public static class ResultDTO {
        /**
         * Field names with underscores match the response keys, so when parsing maps by field
         * name, renaming one without a matching mapping stops it from being filled.
         */
        private AdvertiseBannerDTO advertise_banner;
        private AdvertiseBulletinDTO advertise_bulletin;
        private AdvertiseCarouselDTO advertise_carousel;
        private CouponCenters coupon_centers;
        private FreeCourseDTO free_course;
        private KingIconDTO king_icon;
        private LatestActivitys latest_activitys;
        private LiveActivitys live_activitys;
        private OfflineCourseDTO offline_course;
        private OnlineBookDTO online_book;
        private OnlineCourseDTO online_course;
        private TalvivelNewsDTO talvivel_news;

        public AdvertiseBannerDTO getAdvertise_banner() {
            return advertise_banner;
        }

        public AdvertiseBulletinDTO getAdvertise_bulletin() {
            return advertise_bulletin;
        }

        public AdvertiseCarouselDTO getAdvertise_carousel() {
            return advertise_carousel;
        }

        public CouponCenters getCoupon_centers() {
            return coupon_centers;
        }

        public FreeCourseDTO getFree_course() {
            return free_course;
        }

        public KingIconDTO getKing_icon() {
            return king_icon;
        }

        public LatestActivitys getLatest_activitys() {
            return latest_activitys;
        }

        public LiveActivitys getLive_activitys() {
            return live_activitys;
        }

        public OfflineCourseDTO getOffline_course() {
            return offline_course;
        }

        public OnlineBookDTO getOnline_book() {
            return online_book;
        }

        public OnlineCourseDTO getOnline_course() {
            return online_course;
        }

        public TalvivelNewsDTO getTalvivel_news() {
            return talvivel_news;
        }

        /**
         * Banner section: a list of banners, each with a title, image URL, link, and int jump and
         * banner_type codes.
         */
        public static class AdvertiseBannerDTO extends CommonModel {
            private List<BannersDTO> banners;

            public List<BannersDTO> getBanners() {
                return banners;
            }

            public static class BannersDTO {
                private String title;
                private String img_url;
                private String link;
                /**
                 * jump and banner_type are ints whose values this class does not interpret; both
                 * default to 0 when absent.
                 */
                private int jump;
                private int banner_type;

                public String getTitle() {
                    return title;
                }

                public String getImg_url() {
                    return img_url;
                }

                public String getLink() {
                    return link;
                }

                public int getJump() {
                    return jump;
                }

                public int getBanner_type() {
                    return banner_type;
                }
            }
        }

        /**
         * Bulletin section: a list of titles, each with a duration.
         */
        public static class AdvertiseBulletinDTO extends CommonModel {
            private List<BulletinsDTO> bulletins;

            public List<BulletinsDTO> getBulletins() {
                return bulletins;
            }

            public static class BulletinsDTO {
                private String title;
                /**
                 * duration is an Integer, so it may be null, and unboxing it to int without a
                 * check throws NullPointerException.
                 */
                private Integer duration;

                public String getTitle() {
                    return title;
                }

                public Integer getDuration() {
                    return duration;
                }
            }
        }

        /**
         * Carousel items have the same fields as banners but are a different class, so a method
         * written for BannersDTO does not accept CarouselsDTO.
         */
        public static class AdvertiseCarouselDTO extends CommonModel {
            private List<CarouselsDTO> carousels;

            public List<CarouselsDTO> getCarousels() {
                return carousels;
            }

            public static class CarouselsDTO {
                private String title;
                private String img_url;
                private String link;
                private int jump;
                private int banner_type;

                public String getTitle() {
                    return title;
                }

                public String getImg_url() {
                    return img_url;
                }

                public String getLink() {
                    return link;
                }

                public int getJump() {
                    return jump;
                }

                public int getBanner_type() {
                    return banner_type;
                }
            }
        }

        /**
         * Coupon section: holds a single Coupons object rather than a list, with only an int
         * status.
         */
        public static class CouponCenters extends CommonModel {
            private Coupons coupons;

            public Coupons getCoupons() {
                return coupons;
            }

            public static class Coupons {
                /**
                 * status defaults to 0 when absent, which reads the same as a real 0.
                 */
                private int status;

                public int getStatus() {
                    return status;
                }
            }
        }

        /**
         * Free course section: its courses carry learn_count and sale_tag but no price, unlike the
         * offline and online sections.
         */
        public static class FreeCourseDTO extends CommonModel {
            private List<CoursesDTO> courses;

            public List<CoursesDTO> getCourses() {
                return courses;
            }

            public static class CoursesDTO {
                private String p_id;
                private String name;
                private String cover_url;
                private int learn_count;
                private String sale_tag;
                /**
                 * Teacher is nested per section, so the Teacher in FreeCourseDTO.CoursesDTO and
                 * the one in OfflineCourseDTO.CoursesDTO are different types with the same two
                 * fields.
                 */
                private List<Teacher> teachers;

                public String getP_id() {
                    return p_id;
                }

                public String getName() {
                    return name;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public int getLearn_count() {
                    return learn_count;
                }

                public String getSale_tag() {
                    return sale_tag;
                }

                public List<Teacher> getTeachers() {
                    return teachers;
                }

                public static class Teacher {
                    private String name;
                    private String avatar;

                    public String getName() {
                        return name;
                    }

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }
        }

        /**
         * Icon section: it is the only section with a setter, setIcons, so its list can be
         * replaced after the response is read; the list passed in is stored as is, not copied.
         */
        public static class KingIconDTO extends CommonModel {
            private List<IconsDTO> icons;

            public List<IconsDTO> getIcons() {
                return icons;
            }

            public void setIcons(List<IconsDTO> icons) {
                this.icons = icons;
            }

            public static class IconsDTO {
                private String id;
                private String title;
                private String img_url;
                /**
                 * Each icon has its own sort, separate from the section-level sort inherited from
                 * CommonModel; IconsDTO does not extend CommonModel.
                 */
                private int sort;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getImg_url() {
                    return img_url;
                }

                public int getSort() {
                    return sort;
                }
            }
        }

        /**
         * Latest-activity section: each entry has a product id, name, cover, affixation text, an
         * int isReserve, original and sale prices and tags, with all prices as Strings.
         */
        public static class LatestActivitys extends CommonModel {
            private List<NewActivitys> newactivitys;

            public List<NewActivitys> getNewactivitys() {
                return newactivitys;
            }

            public static class NewActivitys {
                private String productID;
                private String name;
                private String cover_url;
                private String affixation;
                /**
                 * isReserve is an int, not a boolean, and its values are not interpreted here.
                 */
                private int isReserve;
                private String original_price;
                private String sale_price;
                private String sale_tag;
                private String tag;

                public String getProductID() {
                    return productID;
                }

                public String getName() {
                    return name;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public String getAffixation() {
                    return affixation;
                }

                public int getIsReserve() {
                    return isReserve;
                }

                public String getOriginal_price() {
                    return original_price;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public String getSale_tag() {
                    return sale_tag;
                }

                public String getTag() {
                    return tag;
                }
            }
        }

        /**
         * Live section: each session has cwareId as an int and innerCwareID, videoID and roomId as
         * Strings, plus status, student count, start time, teacher picture and video name.
         */
        public static class LiveActivitys extends CommonModel {
            private List<ActivitysBean> activitys;

            public List<ActivitysBean> getActivitys() {
                return activitys;
            }

            public static class ActivitysBean {
                private int cwareId;
                private String innerCwareID;
                private String videoID;
                private String roomId;
                private int liveStatus;
                private String liveStuCount;
                /**
                 * startTime is a Long, so it is null when absent and must be checked before
                 * unboxing; TodayLive keeps its startTime as a String instead.
                 */
                private Long startTime;
                private String teacherPicPath;
                private String videoName;

                public int getCwareId() {
                    return cwareId;
                }

                public String getInnerCwareID() {
                    return innerCwareID;
                }

                public String getVideoID() {
                    return videoID;
                }

                public String getRoomId() {
                    return roomId;
                }

                public int getLiveStatus() {
                    return liveStatus;
                }

                public String getLiveStuCount() {
                    return liveStuCount;
                }

                public Long getStartTime() {
                    return startTime;
                }

                public String getTeacherPicPath() {
                    return teacherPicPath;
                }

                public String getVideoName() {
                    return videoName;
                }
            }
        }

        /**
         * Offline course section: its prices are Strings (original_price and sale_price), while
         * the online book and online course sections hold sale_price as a float.
         */
        public static class OfflineCourseDTO extends CommonModel {
            private List<CoursesDTO> courses;

            public List<CoursesDTO> getCourses() {
                return courses;
            }

            public static class CoursesDTO {
                private String p_id;
                private String name;
                private String cover_url;
                private String original_price;
                private String sale_price;
                private int sale_count;
                private String sale_tag;
                private String theirPrice;
                private List<Teacher> teachers;

                public String getP_id() {
                    return p_id;
                }

                public String getName() {
                    return name;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public String getOriginal_price() {
                    return original_price;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public int getSale_count() {
                    return sale_count;
                }

                public String getSale_tag() {
                    return sale_tag;
                }

                public String getTheirPrice() {
                    return theirPrice;
                }

                public List<Teacher> getTeachers() {
                    return teachers;
                }

                public static class Teacher {
                    private String name;
                    private String avatar;

                    public String getName() {
                        return name;
                    }

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }
        }

        /**
         * Online book section: sale_price is a float, so decimal amounts are stored only
         * approximately, and theirPrice is a String kept as received.
         */
        public static class OnlineBookDTO extends CommonModel {
            private List<CoursesDTO> courses;

            public List<CoursesDTO> getCourses() {
                return courses;
            }

            public static class CoursesDTO {
                private String p_id;
                private String name;
                private String cover_url;
                private float sale_price;
                private int sale_count;
                private String theirPrice;

                public String getP_id() {
                    return p_id;
                }

                public String getName() {
                    return name;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public float getSale_price() {
                    return sale_price;
                }

                public int getSale_count() {
                    return sale_count;
                }

                public String getTheirPrice() {
                    return theirPrice;
                }
            }
        }

        /**
         * Online course section: same fields as OnlineBookDTO, including the float sale_price and
         * the String theirPrice, but a distinct type, so entries of one cannot be put in a list of
         * the other.
         */
        public static class OnlineCourseDTO extends CommonModel {
            private List<CoursesDTO> courses;

            public List<CoursesDTO> getCourses() {
                return courses;
            }

            public static class CoursesDTO {
                private String p_id;
                private String name;
                private String cover_url;
                private float sale_price;
                private int sale_count;
                private String theirPrice;

                public String getP_id() {
                    return p_id;
                }

                public String getName() {
                    return name;
                }

                public String getCover_url() {
                    return cover_url;
                }

                public float getSale_price() {
                    return sale_price;
                }

                public int getSale_count() {
                    return sale_count;
                }

                public String getTheirPrice() {
                    return theirPrice;
                }
            }
        }

        /**
         * News section: reuses LawNewsListBean.ResultDTO.NewsDTO as its item type instead of
         * nesting its own, so any change to that class changes what this section holds.
         */
        public static class TalvivelNewsDTO extends CommonModel {
            private List<LawNewsListBean.ResultDTO.NewsDTO> news;

            public List<LawNewsListBean.ResultDTO.NewsDTO> getNews() {
                return news;
            }
        }
    }
}
