package pha.jsengine;

import android.util.Log;

import com.taobao.pha.core.jsengine.IJSEngineHandler;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;

/**
 * The app's JS engine for PHA workers. The app ships no JS engine (the V8 library of the UC core is
 * never installed), so the engine is never ready and the JSEngineManager makes no instance.
 */
public class JsEngineHandler implements IJSEngineHandler {

    @Override
    public IJSEngineInstance createInstance(String processName, AppContext appContext,
                                            IJSEngineInstance.IInitCallback callback) {
        if (callback != null) {
            callback.onFail("no js engine");
        }
        return null;
    }

    @Override
    public void reportJSError(String error, String type) {
        Log.e("PHA", "js error " + type + ": " + error);
    }

    @Override
    public boolean isJSEngineReady() {
        return false;
    }

    @Override
    public boolean supportMultiProcess(String processName) {
        return false;
    }
}
