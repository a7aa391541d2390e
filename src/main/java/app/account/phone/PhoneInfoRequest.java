/*
 * Fetches the current user's phone info with one POST to the gateway host and turns the JSON body
 * into a MyPhoneInfo for a ResultListener. loadUserPhoneInfo fills a RequestBuilder with a cache
 * key, timeout, parser, callback and endpoint, then hands it to a new request engine. The parser's
 * output reaches the callback bridge, which reports a null result as a failure and a non-null
 * result as a success.
 */
package app.account.phone;

import android.text.TextUtils;

import com.quanoto.modules.account.personal.model.MyPhoneInfo;
import com.quanoto.modules.net.ApiHosts;

import app.json.TimedJson;

public class PhoneInfoRequest extends com.quanoto.modules.brick.component.CallbackHolder
{
    public PhoneInfoRequest()
    {
        super();
    }
    
    /**
     * A null listener is allowed: the request is still sent, but neither outcome is reported.
     */
    public void loadUserPhoneInfo(final com.quanoto.modules.brick.component.CallbackHolder.ResultListener<com.quanoto.modules.account.personal.model.MyPhoneInfo> argin)
    {
        com.quanoto.modules.net.RequestBuilder<com.quanoto.modules.account.personal.model.MyPhoneInfo> builder_1 = new com.quanoto.modules.net.RequestBuilder<com.quanoto.modules.account.personal.model.MyPhoneInfo>();
        builder_1.setCacheKey("userInfo");
        builder_1.setTimeout(1);
        final com.quanoto.modules.net.JsonResponseParser<com.quanoto.modules.account.personal.model.MyPhoneInfo> jsonResponseParser = new com.quanoto.modules.net.JsonResponseParser<com.quanoto.modules.account.personal.model.MyPhoneInfo>() {
            @Override
            public com.quanoto.modules.account.personal.model.MyPhoneInfo onSimpleParse(String argin) throws Exception
            {
                String name = "userInfo";
                // An empty or null body yields null, which the callback below reports as a failure
                // with code -1.
                if (TextUtils.isEmpty(argin))
                {
                    return null;
                }
                try
                {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(argin);
                    // older responses carry the data under "userCenterInfoVO"
                    if (!jsonObject.has(name))
                    {
                        name = "userCenterInfoVO";
                    }
                    if (TextUtils.isEmpty(name))
                    {
                        return null;
                    }
                    // getString throws if the fallback key is also missing, and the catch turns
                    // that into null. For example {"userCenterInfoVO":{...}} has no "userInfo"
                    // key, so the object under the fallback key is parsed.
                    return TimedJson.parseBean(jsonObject.getString(name), MyPhoneInfo.class);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        builder_1.setParser(jsonResponseParser);
        
        final com.quanoto.modules.net.QuanotoRequestEngine.AbstractResponseCallback bridger = new com.quanoto.modules.net.QuanotoRequestEngine.AbstractResponseCallback<com.quanoto.modules.account.personal.model.MyPhoneInfo>() {
            @Override
            public void onErrorWithFlag(int argin0, String argin1, Object argin2, boolean argin3) {
                if (argin != null) {
                    argin.onResultFail(argin0, argin1, argin2, argin3);
                }
            }
            
            @Override
            public void onSuccessWithFlag(MyPhoneInfo result, boolean usecache) {
                if (argin != null) {
                    // A success that parsed to null (empty body, missing key or parse error) is
                    // passed on as a failure with code -1 and no message, keeping the cache flag.
                    if (result == null)
                    {
                        argin.onResultFail(-1, null, null, usecache);
                    }
                    else
                    {
                        argin.onResult(result, usecache);
                    }
                }
            }
        };
        builder_1.setCallback(bridger);
        
        com.quanoto.modules.net.QuanotoRequestEngine engine = new com.quanoto.modules.net.QuanotoRequestEngine();
        builder_1.setDomain("/gw/user/personalcenter/info");
        builder_1.setContentType("/gw/user/personalcenter/info");
        builder_1.setMethod(ApiHosts.getGatewayHost());
        // The parser, callback and endpoint are all placed on the builder before post hands it to
        // the engine.
        engine.post(builder_1);
    }
}
