/*
 * Generic response envelope: parse copies ret, msg, req_id and an optional extra block from a
 * JSONObject, while the typed data payload is set separately through setData. Success means ret
 * equals 0. Each ret assignment, except on BasePresenter responses, goes to AdApi.reportRet before
 * it is stored.
 */
package ads.response.sdk.core.response.model;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import ads.response.sdk.core.response.report.AdApi;
import ads.response.sdk.core.response.util.JsonUtils;

public class ChannelConfig<T> {
    /**
     * Starts at -1, so isSuccess stays false until a ret of 0 is set.
     */
    public int ret = -1;
    public String msg;

    public String reqId;
    public T data;
    public Extra extra;

    /**
     * Optional settings from the extra object; adMode defaults to -1 and enableSearchSuggest to 0,
     * the same fallbacks parse uses.
     */
    public static class Extra {
        public int adMode = -1;
        public String abtest;
        public String partnerType;
        public String openScene;

        public int enableSearchSuggest;



        public void setOpenScene(String openScene) {
            this.openScene = openScene;
        }

        public void setEnableSearchSuggest(int enableSearchSuggest) {
            this.enableSearchSuggest = enableSearchSuggest;
        }

        public void setPartnerType(String partnerType) {
            this.partnerType = partnerType;
        }

        public String getAbtest() {
            return abtest;
        }

        public int getAdMode() {
            return adMode;
        }

        public void setAdMode(int adMode) {
            this.adMode = adMode;
        }

        public void setAbtest(String abtest) {
            this.abtest = abtest;
        }

        public int getEnableSearchSuggest() {
            return enableSearchSuggest;
        }
    }



    @NonNull
    public Extra getExtra() {
        // A missing extra yields a new default Extra on each call, so changes made to it are not
        // kept on this response.
        return extra != null ? extra : new Extra();
    }

    public boolean isSuccess() {
        return getRet() == 0;
    }

    public void parse(JSONObject data) {
        if (data == null) {
            // Null input leaves every field unchanged, including the -1 ret default, and reports
            // nothing.
            return;
        }
        setRet(JsonUtils.getInt(data, "ret"));
        setMsg(JsonUtils.getString(data, "msg"));
        setReqId(JsonUtils.getString(data, "req_id"));


        JSONObject extra = JsonUtils.getJSONObject(data, "extra");
        // Without an extra object the previous extra stays, and getExtra falls back to defaults if
        // none was ever set.
        if (extra != null) {

            Extra info = new Extra();

            info.setAdMode(JsonUtils.getInt(extra, "ad_mode", -1));
            info.setAbtest(JsonUtils.getString(extra, "abtest", null));
            info.setPartnerType(JsonUtils.getString(extra, "partner_type", null));

            info.setOpenScene(JsonUtils.getString(extra, "open_scene", null));
            info.setEnableSearchSuggest(JsonUtils.getInt(extra, "enable_search_suggest", 0));

            setExtra(info);
        }

    }

    public void setData(T data) {
        this.data = data;
    }

    public void setRet(int ret) {
        // every ret code is reported, except for BasePresenter responses
        if (!(this instanceof BasePresenter)) {
            AdApi.reportRet(ret);
        }
        this.ret = ret;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }

    public int getRet() {
        return ret;
    }
}
