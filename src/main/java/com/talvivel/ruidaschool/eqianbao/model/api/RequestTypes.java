/*
 * Request ids that route both parameter building and response parsing.
 */
package com.talvivel.ruidaschool.eqianbao.model.api;

public interface RequestTypes {
    int TEMPLATE_TYPE = 0;
    int CHECK_IDENTITY_TYPE = 1;
    int DOWNLOAD_URL_TYPE = 2;
}
