/*
 * Holds one mtop prefetch, meaning its resolved request, creation time and result, and lets a
 * reader block up to three seconds for setResponse.
 */
package app.prefetch;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.nsr.model.MtopRequestInfo;

import app.log.KLog;

public class MtopPrefetchContext {
    public volatile boolean ready = false;

    public JSONObject response;

    public MtopRequestInfo requestInfo;

    public long timestamp;

    public synchronized JSONObject getResponse() {
        if (response == null) {
            try {
                KLog.debug("KLWeb", "PreFetcher",  "response not  return  wait");
                // Waits once; after a timeout the caller gets null.
                wait(3000);
            } catch (Exception e) {
                KLog.errorFormatted("KLWeb", "MtopReqContext", "getResponse with exception ----> %s", e.getMessage());
            }
        }
        KLog.debug("KLWeb", "PreFetcher",  "return response ");
        return response;
    }

    public synchronized void setResponse(JSONObject response) {
        this.response = response;
        notifyAll();
    }
}
