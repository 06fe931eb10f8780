/*
 * Encrypts parameter maps or strings with CipherHelper, Base64-encodes the bytes and swaps +, /
 * and = for ., - and _ so the text fits in a URL; decodeParams reverses the swap, decodes and
 * decrypts. Each method catches its own exceptions and returns a fallback instead of throwing.
 */
package com.obdera.dlconfig.dlutil;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.dlconfig.imagecache.Base64Utils;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.crypto.CipherHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 该类主要用处： 签名原串 和参数paramValue的encode和decode；
 */
public class ParamCodec {
    /**
     * 将map型参数进行加密并添加到url之后
     */
    public static String appendEncodedParams(String url, Map<String, String> params) {
        try {
            if (url != null && params != null) {
                // Writes appkey into the caller's map, so the caller sees the extra entry
                // afterwards.
                params.put("appkey", DeviceInfoUtils.getAppKey(AppConfig.getContext()));
                byte[] encryBuff = new CipherHelper().encrypt(new JSONObject(params).toString().getBytes());
                String base64Txt = Base64Utils.encode(encryBuff);
                String param = base64Txt.replace("+", ".")
                        .replace("/", "-")
                        .replace("=", "_");
                // The query is appended with ? whatever the URL already holds; on any failure the
                // URL comes back unchanged.
                url = url + "?paramValue=" + param;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 先将参数转换成json串 ，再将json串加密
     */
    public static String encodeParams(Map<String, String> params) {
        try {
            // Unlike appendEncodedParams, no appkey is added; a null map or a failure gives an
            // empty string.
            if (params != null) {
                byte[] encryBuff = new CipherHelper().encrypt(new JSONObject(params).toString().getBytes());
                String base64 = Base64Utils.encode(encryBuff);
                return base64.replace("+", ".")
                        .replace("/", "-")
                        .replace("=", "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 将接收到的加密串 解密,可能得到json串
     */
    public static String decodeParams(String encryptBase64) {
        String result = "";
        try {
            if (StringUtil.isNotEmpty(encryptBase64)) {
                CipherHelper cryptoHelper = new CipherHelper();
                // Undoes the encoders' swap, so ab.-_ becomes ab+/= before Base64 decoding.
                String decodeStr = encryptBase64.replace(".", "+")
                        .replace("-", "/")
                        .replace("_", "=");
                // Empty or null input, or a failed decrypt, yields an empty string.
                result = new String(cryptoHelper.decrypt(Base64Utils.decode(decodeStr)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据筛选项目得到签名原串
     */
    public static String encodeSignature(String params) {
        String byteData = "";
        try {
            if (params != null) {
                // Wraps the input in fixed prefix and suffix text before encrypting; a null input
                // returns an empty string.
                params = "lnfdad" + params + "mnrfd";
                byte[] encryBuff = new CipherHelper().encrypt(params.getBytes());
                String base64Encode = Base64Utils.encode(encryBuff);
                // 得到签名；
                byteData = base64Encode.replace("+", ".")
                        .replace("/", "-")
                        .replace("=", "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteData;
    }


}
