/*
 * Lets scripts read and write string values in app storage under the module name
 * NativeHelperStorage. Each call parses its params into a KeyValueStorageModel holding moduleName,
 * key and value. Reads are synchronous and return the envelope directly, while writes are
 * asynchronous and answer through the callback. Any exception, including one caused by a null
 * model, produces a parameter-exception envelope.
 */
package com.taobao.cainiao.logistic.hybrid.jsModule;

import android.text.TextUtils;

import com.milavan.bifrost.jsbridge.annotation.JSAsyncHybrid;
import com.milavan.bifrost.jsbridge.annotation.JSSyncHybrid;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.BaseHybridModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.bifrost.ProtocolHelper;
import com.taobao.cainiao.logistic.hybrid.bifrost.utils.JsParamParserUtils;
import com.taobao.cainiao.logistic.hybrid.model.KeyValueStorageModel;
import com.taobao.cainiao.util.SharedPreUtils;

import java.util.HashMap;
import java.util.Map;

public class JsHybridUIHelpStorageModule extends BaseHybridModule {
    @Override
    public String moduleName() {
        return "NativeHelperStorage";
    }

    //读取文件
    @JSSyncHybrid
    public Map loadStorage(String params) {
        try {
            KeyValueStorageModel model = JsParamParserUtils.parseObject(params, KeyValueStorageModel.class);
            String value = SharedPreUtils.loadStorageForJs(mContainerContext, model.moduleName, model.key);
            Map data = new HashMap();
            // An empty or missing value still counts as success. The data map is then returned
            // without a "value" key, so the script must test whether that key is present.
            if (!TextUtils.isEmpty(value)) {
                data.put("value", value);
            }
            return ProtocolHelper.getJsResponseData(true, data, JsResponseCodeType.CNJSResponseSuccess);
        } catch (Exception e) {
        }
        // This line is reached only when the try block throws, because the success path returns
        // inside it.
        return ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException);
    }

    //保存到文件
    @JSAsyncHybrid
    public void saveStorage(String params, JsCallback callback) {
        try {
            KeyValueStorageModel model = JsParamParserUtils.parseObject(params, KeyValueStorageModel.class);
            SharedPreUtils.saveStorageForJs(mContainerContext, model.moduleName, model.key, model.value);
            Map data = new HashMap();
            // didSave is set as soon as saveStorageForJs returns without throwing.
            data.put("didSave", true);
            callback.invoke(ProtocolHelper.getJsResponseData(true, data, JsResponseCodeType.CNJSResponseSuccess));
        } catch (Exception e) {
            callback.invoke(ProtocolHelper.getJsResponseData(false, null, JsResponseCodeType.CNJSResponseParameterException));
        }
    }
}
