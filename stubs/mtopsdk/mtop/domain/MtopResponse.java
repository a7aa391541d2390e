// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Carries the API name, version, return code and message, body bytes, HTTP status and headers. The
 * is... checks read only the return code. getDataJsonObject parses the body again on each call,
 * giving null when there are no bytes, the JSON is bad or there is no "data" object.
 */
public class MtopResponse implements java.io.Serializable {

    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String SUCCESS = "SUCCESS";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private int responseCode;
    private Map<String, List<String>> headerFields;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    /** The "data" object of the body, or null. */
    public JSONObject getDataJsonObject() {
        if (bytedata == null || bytedata.length == 0) {
            return null;
        }
        try {
            return new JSONObject(new String(bytedata, StandardCharsets.UTF_8)).optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg + "]";
    }
}
