/*
 * Bound service that takes execute calls from clients over Binder, turns each one into a new
 * network request and passes the outcome to the listener sent with the call. Every binding gets
 * the same stub instance, which forwards to the static execute. That method builds a fresh
 * QuanotoRequestEngine and RequestBuilder per call, so requests share no state except the parser.
 * Before answering, each callback checks that the listener's process is still alive, and it
 * records the outcome with TrackDispatcher.
 */
package com.quanoto.modules.net.netipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.track.TrackDispatcher;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Bound service that runs requests through QuanotoRequestEngine and reports each result through the caller's
 * listener.
 */
public class QuanotoNetService extends Service {

    static {
        ReportUtil.addClassCallTime(-1456448801);
    }

    IQuanotoNetAidlInterface.Stub mStub = new AidlStub();

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    /**
     * A static nested class, so the stub holds no reference to the service instance and all work
     * goes through the static execute.
     */
    private static final class AidlStub extends IQuanotoNetAidlInterface.Stub {

        static {
            ReportUtil.addClassCallTime(-1591794397);
        }

        @Override
        public final void execute(String type, String host, String path, String method,
                                  IQuanotoRequestListener listener) throws RemoteException {
            QuanotoNetService.execute(type, host, path, method, listener);
        }

    }

    /**
     * Wraps the string it is given unchanged, with code 0, so onSuccess receives that same text.
     */
    private static QuanotoResponseParser<String> netSuccessParser = new QuanotoResponseParser<String>() {
        @Override
        public QuanotoResponse<String> onParse(final String mResult) throws Exception {
            QuanotoResponse<String> quanotoResponse = new QuanotoResponse<>();
            quanotoResponse.mCode = 0;
            quanotoResponse.mResult = mResult;
            return quanotoResponse;
        }
    };

    public static void execute(final String type, final String host, final String path, final String method, final IQuanotoRequestListener listener){
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<String> netRequest = new RequestBuilder<String>();
        netRequest.setHost(host);
        netRequest.setPath(path);
        // The method argument is passed to setUrl, and type becomes the content type further down.
        netRequest.setUrl(method);
        netRequest.setParser(netSuccessParser);
        netRequest.setCallback(new QuanotoRequestEngine.NetCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // pingBinder fails once the listener's process has died. The result is then
                    // dropped and only recorded as "binder is dead"; it is never retried.
                    if (!listener.asBinder().pingBinder()) {
                        TrackDispatcher.dispatch(null, "RemoteCallHelper", "onResponseSuccess", host + path, null, "binder is dead", false);
                        return;
                    }
                    listener.onSuccess(result);
                    TrackDispatcher.dispatch(null, "RemoteCallHelper", "onResponseSuccess", host + path, null, null, true);
                } catch (RemoteException e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                try {
                    if (!listener.asBinder().pingBinder()) {
                        TrackDispatcher.dispatch(null, "RemoteCallHelper", "onResponseFailure", host + path, null, "binder is dead", false);
                        return;
                    }
                    // Only a String data object is passed on as the type argument; any other data
                    // becomes null.
                    listener.onFailure(code, msg, data instanceof String ? (String)data : null);
                    TrackDispatcher.dispatch(null, "RemoteCallHelper", "onResponseFailure", host + path, String.valueOf(code), msg, true);
                } catch (RemoteException e) {
                    // A listener that dies after the ping ends up here; the exception is logged
                    // and not rethrown to the engine.
                    LogUtils.logException(e);
                }
            }
        });
        netRequest.setContentType(type);
        netClient.request(netRequest);
    }

    /**
     * Adds nothing except a distinct class, so RemoteCallHelper can bind either this class or its
     * parent.
     */
    public static class QuanotoNetLocalService extends QuanotoNetService {

        static {
            ReportUtil.addClassCallTime(755313886);
        }

    }
}
