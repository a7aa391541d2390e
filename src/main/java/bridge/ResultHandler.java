/*
 * Contract for a handler that runs a typed JSON action for a page and a callback, and later takes
 * an activity result as a request code and Intent.
 */
package bridge;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import app.jsbridge.BizPageInfo;
import net.melsatia.ContextJsonCallback;

public interface ResultHandler {
    void invoke(int type, JSONObject param, BizPageInfo pageInfo, ContextJsonCallback callback);

    void handleResult(int requestCode, Intent data);
}
