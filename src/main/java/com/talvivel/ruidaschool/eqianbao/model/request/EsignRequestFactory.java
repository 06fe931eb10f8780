/*
 * Builds the RequestParams for each of the three e-sign calls. Each one pairs a RequestTypes id
 * with the current base URL from HttpsSwitch, the matching ApiPaths path and a parameter map from
 * RequestParamBuilder. The same id goes into both the params and the builder, so the map's fields
 * and the response class that EsignDataModel chooses stay in step. Every request is set to three
 * retries.
 */
package com.talvivel.ruidaschool.eqianbao.model.request;

import static com.talvivel.ruidaschool.eqianbao.model.api.ApiPaths.CHECK_IDENTITY_PATH;
import static com.talvivel.ruidaschool.eqianbao.model.api.ApiPaths.DOWNLOAD_URL_PATH;
import static com.talvivel.ruidaschool.eqianbao.model.api.ApiPaths.TEMPLATE_URL_PATH;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.CHECK_IDENTITY_TYPE;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.DOWNLOAD_URL_TYPE;
import static com.talvivel.ruidaschool.eqianbao.model.api.RequestTypes.TEMPLATE_TYPE;

import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.net.RequestParams;

public class EsignRequestFactory {

    public static RequestParams createTemplateRequest(String docTemplateId) {
        return new RequestParams(TEMPLATE_TYPE,
                HttpsSwitch.getInstance().getBaseUrl(),
                TEMPLATE_URL_PATH,
                RequestParamBuilder.getInstance().createRequestParams(TEMPLATE_TYPE, docTemplateId))
                .setRetryCount(3);
    }

    /**
     * mobilePhone and docTemplateId fill the first two argument slots; the two empty strings fill
     * the third and fourth, which the builder stores as name and number.
     */
    public static RequestParams createIdentityRequest(String mobilePhone, String docTemplateId) {
        return new RequestParams(CHECK_IDENTITY_TYPE,
                HttpsSwitch.getInstance().getBaseUrl(),
                CHECK_IDENTITY_PATH,
                RequestParamBuilder.getInstance().createRequestParams(CHECK_IDENTITY_TYPE, mobilePhone, docTemplateId,"",""))
                .setRetryCount(3);
    }
    public static RequestParams createDownloadRequest(String courseId) {
        return new RequestParams(DOWNLOAD_URL_TYPE,
                HttpsSwitch.getInstance().getBaseUrl(),
                DOWNLOAD_URL_PATH,
                RequestParamBuilder.getInstance().createRequestParams(DOWNLOAD_URL_TYPE, courseId))
                .setRetryCount(3);
    }
}
