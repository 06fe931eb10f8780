/*
 * Builds the parameter maps for the mine-module requests. buildParams with an id looks up that
 * id's keys through keysOf and hands them to the overload taking a key array, which adds the
 * signed common fields and then pairs keys with values by position. Ids 1 and 31 are afterwards
 * re-signed without a user. For every other id the signature covers only common fields, token and
 * user id, so the request values themselves never enter pkey.
 */
package com.talvivel.ruidaschool.mine.model.api;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.net.base.NetParamsBase;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Builds the parameter maps of the MineApi requests. The id is the one MineApi passes to
 * RequestParams; the values follow in the order the callers hand them to MineApi.
 */
public class MineRequestParams extends NetParamsBase {

    private MineRequestParams() {
    }

    private static class InstanceHolder {
        private static final MineRequestParams INSTANCE = new MineRequestParams();
    }

    /**
     * Created on first call through the holder class.
     */
    public static MineRequestParams getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Keys of the values each request sends, in the order MineApi's callers pass them. */
    private static String[] keysOf(int id) {
        // Ids with the same parameter shape share a list: 15, 18 and 47 all page with pageNum and
        // pageSize. An id with no case, 1 and 31 among them, gets no keys, so its values are
        // dropped and only the common fields are sent.
        switch (id) {
            case 0: return new String[]{"nickName", "iconUrl", "type"};
            case 2: return new String[]{"eduSubjectID", "courseTypeID"};
            case 7: return new String[]{"officialOrderID", "expressName", "expressNo"};
            case 9: return new String[]{"postHisID"};
            case 10: return new String[]{"provinceID", "cityID", "areaID", "name", "address", "mobile", "postHisID", "isDefault"};
            case 11: return new String[]{"provinceID", "cityID", "areaID", "address", "mobile", "name", "isDefault"};
            case 12: return new String[]{"productID", "productName"};
            case 15:
            case 18:
            case 47: return new String[]{"pageNum", "pageSize"};
            case 16: return new String[]{"feedbackID"};
            case 17: return new String[]{"adviceType", "content", "pics", "phone"};
            case 26: return new String[]{"bindPlatformUserID", "platformID"};
            case 27: return new String[]{"platformID"};
            case 33:
            case 40: return new String[]{"productID"};
            case 34: return new String[]{"year", "dayNum", "dateType"};
            case 35:
            case 38: return new String[]{"year"};
            case 36: return new String[]{"examID", "courseID"};
            case 37: return new String[]{"chapterID"};
            case 39: return new String[]{"paperID", "productID"};
            case 44: return new String[]{"onlineID"};
            case 45: return new String[]{"schoolID"};
            case 46: return new String[]{"email"};
            case 49: return new String[]{"type"};
            default: return new String[0];
        }
    }

    public WeakHashMap<String, Object> buildParams(int id, String... values) {
        WeakHashMap<String, Object> params = buildParams(keysOf(id), values);
        // For these ids the general map is rewritten: userID removed, siteID fixed to "1", and
        // pkey replaced by a hash of platformSource, version and time plus the site salt, with no
        // token or user id.
        if (id == 1 || id == 31) {
            // the upload host signs with the site salt and knows no user
            params.remove("userID");
            params.put("siteID", "1");
            // The parts are read back from the map, so they are the same time and version the
            // general builder just stored.
            params.put("pkey", HashUtils.hash(params.get("platformSource") + "" + params.get("version")
                    + params.get("time") + "YOUR_SITE_SALT"));
        }
        return params;
    }

    /**
     * The signed common fields plus each value under the key at its position. Also used by the
     * search requests, which name their keys themselves.
     */
    public WeakHashMap<String, Object> buildParams(String[] keys, String... values) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The token enters the signature but is never sent as a field.
        String token = SessionManager.getInstance().getToken();
        String time = DateUtil.format(new Date());
        String version = DeviceInfoUtils.getVersionName(AppConfig.getContext());
        // platformSource is filled from getDeviceType here, not from getPlatformSource as in
        // LoginRequests.
        String platform = CommonUtil.getDeviceType();
        params.put("time", time);
        params.put("ltime", SessionManager.getInstance().getLtime());
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("version", version);
        params.put("platformSource", platform);
        params.put("userID", PageExtra.getUid());
        // pkey is token, version, platform, time and user id followed by the salt, computed before
        // the values are added, so changing a value never changes pkey.
        params.put("pkey", HashUtils.hash(token + version + platform + time + PageExtra.getUid() + "YOUR_PKEY_SALT"));
        // Stops at the shorter of keys and values: id 2 called with one value sends only
        // eduSubjectID, and a null values array sends the common fields alone.
        for (int i = 0; i < keys.length && values != null && i < values.length; i++) {
            // A null value is sent as an empty string rather than leaving the key out.
            params.put(keys[i], values[i] == null ? "" : values[i]);
        }
        return params;
    }
}
