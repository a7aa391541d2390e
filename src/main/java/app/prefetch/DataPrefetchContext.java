/*
 * Holds one prefetched data request and its JSON result, which a reader can block on for up to
 * three seconds until the request callback delivers it.
 */
package app.prefetch;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.nsr.model.RequestInfo;

import app.log2.ErrorReporter;

public class DataPrefetchContext {

    public boolean ready = false;

    public JSONObject response;

    public RequestInfo requestInfo;

    public synchronized JSONObject getResponse() {
        if (response == null) {
            try {
                // A single timed wait, not a loop, so on timeout the still-null response is
                // returned.
                wait(3000);
            } catch (InterruptedException e) {
                ErrorReporter.printIfDebug(e);
            }
        }
        return response;
    }

    public synchronized void setResponse(JSONObject response) {
        this.response = response;
        notifyAll();
    }
}
