/*
 * Holds one profile response read-only: code and msg at the top, then a Result with ids, contact
 * fields, a level, a promotion name, an icon, commission and sales totals, a customer count and a
 * list of templates. Every scalar Result field is a String except customerNum, which is a boxed
 * Integer. TemplateBean.setTemplateSort is the only setter, so all other values arrive through
 * reflection or stay at their defaults.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class WorkerInfoData {
    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String saleMemId;
        private String teamID;
        private String name;
        private String phone;
        private String level;
        private String promotionName;
        private String QRcode;
        /**
         * Kept as a String rather than a boolean, so callers must compare its text.
         */
        private String isTeanLeader;
        private String iconUrl;
        private String brokerageSum;
        private String waitBrokerageSum;
        /**
         * A boxed Integer, so it is null when absent, and unboxing it into an int would throw.
         */
        private Integer customerNum;
        private String saleSum;
        private List<TemplateBean> saleTemplateList;

        public String getSaleMemId() {
            return saleMemId;
        }

        public String getTeamID() {
            return teamID;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLevel() {
            return level;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public String getQRcode() {
            return QRcode;
        }

        public String getIsTeanLeader() {
            return isTeanLeader;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBrokerageSum() {
            return brokerageSum;
        }

        public String getWaitBrokerageSum() {
            return waitBrokerageSum;
        }

        public Integer getCustomerNum() {
            return customerNum;
        }

        public String getSaleSum() {
            return saleSum;
        }

        public List<TemplateBean> getSaleTemplateList() {
            return saleTemplateList;
        }

        /**
         * Unlike the Result fields, the id, sort and product count here are primitive ints and
         * default to 0.
         */
        public static class TemplateBean {
            private int templateID;
            private String templateName;
            private String templateImage;
            private int templateSort;
            private int productCount;

            public int getTemplateID() {
                return templateID;
            }

            public String getTemplateName() {
                return templateName;
            }

            public String getTemplateImage() {
                return templateImage;
            }

            public int getTemplateSort() {
                return templateSort;
            }

            /**
             * This is the only setter in this file, so templateSort is the one value callers can
             * change after the object is filled.
             */
            public void setTemplateSort(int templateSort) {
                this.templateSort = templateSort;
            }

            public int getProductCount() {
                return productCount;
            }
        }
    }
}
