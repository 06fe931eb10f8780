/*
 * Server paths of the three e-sign calls, each paired with the base URL in EsignRequestFactory.
 */
package com.talvivel.ruidaschool.eqianbao.model.api;

public interface ApiPaths {
    String TEMPLATE_URL_PATH = "/ruiSchool/esign/getTemplateUrl";
    String CHECK_IDENTITY_PATH = "/ruiSchool/esign/checkUserIdentity";
    String DOWNLOAD_URL_PATH = "/ruiSchool/esign/getFileDownloadUrl";
}
