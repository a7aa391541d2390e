// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Collects a request, listeners and options, but the method, headers, timeouts, custom domain and
 * useWua change nothing here, since every call ends in the same network-error response.
 */
public class MtopBuilder {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Mtop mtop;
    protected final MtopRequest request;
    protected final List<MtopListener> listeners = new ArrayList<>();
    protected MethodEnum method = MethodEnum.GET;
    protected Object requestContext;
    protected final Map<String, String> headers = new HashMap<>();
    protected int connectionTimeout;
    protected int socketTimeout;
    /** Host the request goes to instead of the environment's gateway host; null for the default. */
    protected String customDomain;
    protected int requestType;

    public MtopBuilder(MtopRequest request, String ttid) {
        this(Mtop.getInstance("INNER"), request, ttid);
    }

    public MtopBuilder(IMTOPDataObject input, String ttid) {
        this(Mtop.getInstance("INNER"), toRequest(input), ttid);
    }

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop == null ? Mtop.getInstance("INNER") : mtop;
        this.request = request == null ? new MtopRequest() : request;
    }

    /** Builds a request from a data object: its API_NAME / VERSION fields and its other fields as data. */
    public static MtopRequest toRequest(IMTOPDataObject input) {
        MtopRequest r = new MtopRequest();
        if (input == null) {
            return r;
        }
        // Searches superclasses too; a null field value becomes the string "null", and a missing
        // API_NAME leaves the name null.
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                String name = f.getName();
                if (!"API_NAME".equals(name) && !"VERSION".equals(name)
                        && !"NEED_ECODE".equals(name) && !"NEED_SESSION".equals(name)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(input);
                    if ("API_NAME".equals(name)) {
                        r.setApiName(String.valueOf(v));
                    } else if ("VERSION".equals(name)) {
                        r.setVersion(String.valueOf(v));
                    } else if ("NEED_ECODE".equals(name)) {
                        r.setNeedEcode(Boolean.TRUE.equals(v));
                    } else {
                        r.setNeedSession(Boolean.TRUE.equals(v));
                    }
                } catch (Exception ignored) {
                    // unreadable field: left at its default
                }
            }
        }
        try {
            r.setData(JSON.toJSONString(input));
        } catch (RuntimeException e) {
            r.setData("{}");
        }
        return r;
    }

    public MtopRequest getMtopRequest() {
        return request;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder reqContext(Object context) {
        this.requestContext = context;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    /** Asks for the security token header; no token is added here. */
    public MtopBuilder useWua() {
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int ms) {
        this.connectionTimeout = ms;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int ms) {
        this.socketTimeout = ms;
        return this;
    }

    public MtopBuilder setCustomDomain(String domain) {
        this.customDomain = domain;
        return this;
    }

    /** Answers at once with the network error response. */
    public MtopResponse syncRequest() {
        // The real SDK sends the request and waits for the gateway; this returns with no exchange
        // at all.
        return errorResponse();
    }

    public void asyncRequest() {
        final MtopResponse response = errorResponse();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliver(response);
            }
        });
    }

    protected MtopResponse errorResponse() {
        MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(),
                MtopResponse.NETWORK_ERROR, "no network in this build (stand-in MTOP)");
        response.setResponseCode(-1);
        return response;
    }

    protected void deliver(MtopResponse response) {
        // Iterates a copy of the list; each listener gets only its first matching callback in this
        // order, and other listener types hear nothing.
        for (MtopListener l : new ArrayList<>(listeners)) {
            if (l instanceof IRemoteBaseListener) {
                ((IRemoteBaseListener) l).onSystemError(requestType, response, requestContext);
            } else if (l instanceof IRemoteListener) {
                ((IRemoteListener) l).onError(requestType, response, requestContext);
            } else if (l instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response), requestContext);
            }
        }
    }
}
