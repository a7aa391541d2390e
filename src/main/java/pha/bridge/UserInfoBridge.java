package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;

@Deprecated
public class UserInfoBridge implements IJSBridgeHandler, IBridgeAPIHandler {

    @Override
    public void handle(Context context, IWVWebView data, String subBridgeName, String param,
                       IDataCallback<String> callback) {

        // Only the getUserInfo sub-bridge is answered; any other name returns without calling the
        // callback, so the page gets no reply.
        if ("getUserInfo".equals(subBridgeName)) {
            JSONObject dataToReturn = new JSONObject();

                if (isLogin() && !TextUtils.isEmpty("需要添加") && !TextUtils.isEmpty("9u0j80ki90i")) {
                dataToReturn.put("isLogin", true);
                dataToReturn.put("nick", "需要添加");
                dataToReturn.put("userId", "9u0j80ki90i");
            } else {
                dataToReturn.put("isLogin", false);
            }

            String re = dataToReturn.toJSONString();
            callback.onSuccess(re);
        }
    }

    public final boolean isLogin() {
        return true;
    }

    @Override
    public void executeHandler(Context context, IWebView data, String subBridgeName, String param,
                               IDataCallback<String> callback) {
        // The WindVane web view is passed as null, which handle accepts because it never reads
        // that argument.
        handle(context, null, subBridgeName, param, callback);
    }
}
