/*
 * Holds a response that lists filter groups and sort orders. Each ResultBean carries
 * conditionList, which holds groups titled by titleName with their options, and orderList, which
 * holds plain id-and-name pairs. The only writable state is each option's select flag, so a filter
 * screen can mark choices on the parsed objects themselves.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class CouserConditionBean {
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
        private List<ConditionListBean> conditionList;
        private List<OrderListBean> orderList;

        public List<ConditionListBean> getConditionList() {
            return conditionList;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public static class ConditionListBean {
            private String titleName;
            private List<TitleListBean> titleList;

            public String getTitleName() {
                return titleName;
            }

            public List<TitleListBean> getTitleList() {
                return titleList;
            }

            public static class TitleListBean {
                private String paramID;
                private String paramName;
                /**
                 * select is false on every option unless it is filled otherwise; setSelect changes
                 * it in place, so the mark lives on this object and is not carried to a freshly
                 * fetched list.
                 */
                private boolean select;

                public String getParamID() {
                    return paramID;
                }

                public String getParamName() {
                    return paramName;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }

        /**
         * Same paramID and paramName shape as TitleListBean but without a select flag, so the
         * chosen sort order must be tracked outside this object.
         */
        public static class OrderListBean {
            private String paramID;
            private String paramName;

            public String getParamID() {
                return paramID;
            }

            public String getParamName() {
                return paramName;
            }
        }
    }
}
