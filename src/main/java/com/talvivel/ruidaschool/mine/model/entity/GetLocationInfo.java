/*
 * Reply holding a region tree of provinces, each with its cities, each with its areas; every level
 * carries an id, a name and a selectFlag. The ids correspond to the provinceID, cityID and areaID
 * keys MineRequestParams sends for requests 10 and 11.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class GetLocationInfo {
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
        private String provinceID;
        private String provinceName;
        /**
         * Local selection state with a setter; it starts false unless the reply sets it, and
         * setting it on one level never changes the levels above or below.
         */
        private boolean selectFlag;
        private List<CityListBean> cityList;

        public String getProvinceID() {
            return provinceID;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public boolean isSelectFlag() {
            return selectFlag;
        }

        public void setSelectFlag(boolean selectFlag) {
            this.selectFlag = selectFlag;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        /**
         * Cities of one province; areaList stays null when the reply has none.
         */
        public static class CityListBean {
            private String cityID;
            private String cityName;
            private boolean selectFlag;
            private List<AreaListBean> areaList;

            public String getCityID() {
                return cityID;
            }

            public String getCityName() {
                return cityName;
            }

            public boolean isSelectFlag() {
                return selectFlag;
            }

            public void setSelectFlag(boolean selectFlag) {
                this.selectFlag = selectFlag;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * Leaf level of the tree, with no list below it.
             */
            public static class AreaListBean {
                private String areaID;
                private String areaName;
                private boolean selectFlag;

                public String getAreaID() {
                    return areaID;
                }

                public String getAreaName() {
                    return areaName;
                }

                public boolean isSelectFlag() {
                    return selectFlag;
                }

                public void setSelectFlag(boolean selectFlag) {
                    this.selectFlag = selectFlag;
                }
            }
        }
    }
}
