/*
 * Contract for a bridge handler that takes typed JSON requests, updates and removals and answers
 * through a callback, with clear and release hooks.
 */
package bridge;

import com.alibaba.fastjson.JSONObject;

import net.melsatia.ContextJsonCallback;

public interface JsBridgeHandler {
    void request(int type, JSONObject param, ContextJsonCallback callback);

    void update(int type, JSONObject param, ContextJsonCallback callback);

    void remove(int type, JSONObject param, ContextJsonCallback callback);

    void clear();

    void release();
}
