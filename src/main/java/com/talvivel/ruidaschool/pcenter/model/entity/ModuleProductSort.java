/*
 * Pairs a product id with an int sort value and a template id, all three set once in the
 * constructor and only read afterward, since the class has no setters.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

public class ModuleProductSort {
    private String productId;
    private int sort;
    private String templateId;

    public ModuleProductSort(String productId, int sort, String templateId) {
        this.productId = productId;
        this.sort = sort;
        this.templateId = templateId;
    }

    public String getProductId() {
        return productId;
    }

    public int getSort() {
        return sort;
    }

    public String getTemplateId() {
        return templateId;
    }
}
