/*
 * Packs request parameters into a text envelope and unpacks stored ad responses from the same
 * layout. The layout is a two-digit length of the header that follows, a two-digit version, a
 * six-character key id, more header text, a ten-digit seconds value, and then Base64 of
 * AES-encrypted content. buildParamsV0 writes the envelope. parse reads the version and hands
 * version 0 to parseV0, which checks the seconds value as an expiry, decrypts and returns the ads.
 * Every failure logs and returns null instead of throwing.
 */
package app.cache.util;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.cache.config.SdkConstants;
import app.cache.model.AdData;
import app.cache.params.ParamsProvider;
import app.cache.response.AdResponse;

public class ApiParamsUtil {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile ApiParamsUtil instance;

    public static ApiParamsUtil getInstance() {
        if (instance == null) {
            synchronized (ApiParamsUtil.class) {
                if (instance == null) {
                    instance = new ApiParamsUtil();
                }
            }
        }
        return instance;
    }

    public String paramsV0() {
        return buildParamsV0();
    }


    public List<AdData> parse(String data) {
        // Input under 20 characters cannot hold the fixed-width head fields, so it is rejected
        // before any substring call.
        if (TextUtils.isEmpty(data) || data.length() < 20) {
            Logger.debug("ApiParamsUtil", "parse api data error, data not valid");
            return null;
        }
        final String verStr = data.substring(2, 4);
        // A version that is not numeric also falls back to 0 and is routed to parseV0.
        final int version = parseIntOrDefault(verStr, 0);
        if (version == 0) {
            return parseV0(data);
        }
        return null;
    }

    /**
     * 0-2: head length, 2-4: version, 4-10: key
     * last 10 of head: expire time
     * after head: encoded data text
     * @param data data
     * @return data
     */
    public final List<AdData> parseV0(String data) {
        try {
            final String headLengthStr = data.substring(0, 2);
            final int headLength = parseIntOrDefault(headLengthStr, 0);
            // The length counts only what follows its own two digits, so a prefix of "30" puts the
            // content at index 32, the key at 4 to 10 and the expiry at 22 to 32.
            int contentStartIndex = headLength + 2;
            final String headInfoText = data.substring(0, contentStartIndex);
            final String key = headInfoText.substring(4, 10);

            final String expireTimeStr = headInfoText.substring(contentStartIndex - 10);
            // If the expiry text fails to parse it becomes 0, so the data always counts as
            // expired.
            final long expireTime = parseIntOrDefault(expireTimeStr, 0);
            if (System.currentTimeMillis() / 1000L > expireTime) {
                Logger.debug("ApiParamsUtil", "parse v0 expire data: " + expireTime);
                return null;
            }
            final String contentText = data.substring(contentStartIndex);
            byte[] realDecryptData = AesCrypto.decrypt(
                    android.util.Base64.decode(contentText.getBytes(), android.util.Base64.DEFAULT),
                    KeyProvider.keyFor(key));
            // Decoded with the platform default charset.
            final String jsonText = new String(realDecryptData);
            JSONObject jsonObject = JsonUtil.parseObject(jsonText);
            if (jsonObject == null || jsonObject.length() <= 0) {
                Logger.debug("ApiParamsUtil", "parse v0 json is null");
                return null;
            }
            AdResponse adResponse = app.cache.parser.AdParser.parse(jsonObject);
            if (!adResponse.isSuccess()) {
                Logger.debug("ApiParamsUtil", "parse v0 rsp error: " + adResponse.getErrorCode() + ", " + adResponse.getErrorMsg());
                return null;
            }
            Logger.debug("ApiParamsUtil", "parse v0 result: " + adResponse.getAdList());
            if (adResponse.getAdList() != null && !adResponse.getAdList().isEmpty()) {
                for (AdData adData : adResponse.getAdList()) {
                    if (adData != null) {
                        // Null entries are left in the list unchanged.
                        adData.setCached(true);
                    }
                }
            }
            return adResponse.getAdList();
        } catch (Throwable throwable) {
            Logger.debug("ApiParamsUtil", "parse v0 error: ", throwable);
        }
        return null;
    }

    /**
     * dataStringLength: 头部描述的长度， 2字节
     * version: 2字节
     * key:  6字节
     * headerId
     * expireTime:  10字节
     * @return String
     */
    public final String buildParamsV0() {
        try {
            Map<String, String> params = ParamsProvider.instance().getParams(null);
            StringBuilder paramsText = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // Entries with an empty key are skipped, and a null value is appended as the text
                // "null".
                if (!TextUtils.isEmpty(key)) {
                    paramsText.append(key).append("=").append(entry.getValue()).append("&");
                }
            }
            if (paramsText.length() <= 0) {
                Logger.debug("ApiParamsUtil", "params v0 is null");
                return null;
            }
            // Drops the trailing "&" left by the loop.
            paramsText.deleteCharAt(paramsText.length() - 1);
            // "00" fills the version slot that parse reads at index 2 to 4.
            final String head = formatPadded(0, 2);
            final String key = KeyProvider.key().substring(0, 6);
            final String headerId = SdkConstants.headerId;
            final long time = System.currentTimeMillis() / 1000L;
            // The decimal length of the header pieces goes first, and the current seconds fill the
            // last ten header characters that parseV0 reads as the expiry.
            return (head + key + headerId + time).length() + head + key + headerId +
                    time +
                    android.util.Base64.encodeToString(
                            AesCrypto.instance(paramsText.toString(), KeyProvider.keyFor(key)),
                            android.util.Base64.DEFAULT);
        } catch (Throwable throwable) {
            Logger.debug("ApiParamsUtil", "params v0 error: ", throwable);
        }
        return null;
    }

    /**
     * For example, "0a" or null gives defaultValue.
     */
    public final int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Throwable throwable) {
            return defaultValue;
        }
    }

    /**
     * Zero-pads val to padLen digits, so (0, 2) gives "00" and (7, 3) gives "007".
     */
    public final String formatPadded(int val, int padLen) {
        return String.format(
                Locale.getDefault(),
                "%0" + padLen + "d",
                val);
    }
}
