/*
 * Holds a law-search response as a tree: a code and message, then a total and a list of
 * regulations, each carrying its matching provisions. SearchResultBean flattens that tree into
 * single rows that pair a provision with its law id and a row type. Apart from SearchResultBean's
 * title constructor, nothing here assigns the response fields, so they keep Java defaults (0 or
 * null) unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class LawSearchBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int total;
        private List<RegulationBean> regulation;

        public int getTotal() {
            return total;
        }

        public List<RegulationBean> getRegulation() {
            return regulation;
        }

        public static class RegulationBean {
            private int id;
            private String name;
            private List<ProvisionBean> provision;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ProvisionBean> getProvision() {
                return provision;
            }

            /**
             * Only SearchResultBean's title constructor writes these fields in code; it can reach
             * them because Java lets nested classes of one top-level class access each other's
             * private members.
             */
            public static class ProvisionBean {
                private String content;
                private int id;

                public String getContent() {
                    return content;
                }

                public int getId() {
                    return id;
                }
            }
        }
    }

    public static class SearchResultBean {
        private int law_id;
        private String name;
        private int type;
        /**
         * Not null after either constructor, unless a null provision is passed to the second one.
         */
        private ResultBean.RegulationBean.ProvisionBean provisionBean;

        /**
         * A law title row: the adapter shows its provision, so the title stands as one whose id is
         * the law's own (a tap on it opens the law).
         */
        public SearchResultBean(int law_id, String name, int type) {
            this.law_id = law_id;
            this.name = name;
            this.type = type;
            this.provisionBean = new ResultBean.RegulationBean.ProvisionBean();
            this.provisionBean.content = name;
            this.provisionBean.id = law_id;
        }

        /**
         * Provision row: name stays null here, so getName only returns text for rows built by the
         * title constructor, and law_id ties the provision back to its regulation.
         */
        public SearchResultBean(ResultBean.RegulationBean.ProvisionBean provisionBean, int type, int law_id) {
            this.provisionBean = provisionBean;
            this.type = type;
            this.law_id = law_id;
        }

        public int getLaw_id() {
            return law_id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public ResultBean.RegulationBean.ProvisionBean getProvisionBean() {
            return provisionBean;
        }
    }
}
