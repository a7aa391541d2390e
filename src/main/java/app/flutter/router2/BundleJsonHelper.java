/*
 * Serializes any params object to a JSON string with fastjson and stores it in the Bundle under
 * one fixed key, which SearchExtraKeys lists as excluded.
 */
package app.flutter.router2;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;

public class BundleJsonHelper {

    public static void putParamsJson(Bundle bundle, Object params) {
        bundle.putString("flutterRouterParamsJsonMap", JSON.toJSONString(params));
    }
}
