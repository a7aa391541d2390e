/*
 * Serves worker script calls of the form (module, method, param, success, fail) by passing them to
 * the adapter's JS bridge handler on the main looper. It first checks the context, the activity
 * and the names, and answers with an error text through the fail function when any check fails.
 * Results go back through callFunction on the PHAGlobal handler's thread, which calls one function
 * with a single-element list and then releases both.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IBindingCallback;
import com.taobao.pha.core.jsengine.IFunction;
import com.taobao.pha.core.jsengine.IParams;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;

public class PHAWorkerBridge implements IBindingCallback {
    /**
     * Cleared by release, after which every call fails with "context null".
     */
    private AppContext appContext;

    public PHAWorkerBridge(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Callers pass the function to call first. Failure paths pass fail first and success second,
     * so both are still released.
     */
    private void callFunction(final IFunction success, final IFunction fail, final ArrayList<Object> params) {
        if (Looper.myLooper() == PHAGlobal.instance().handler().getLooper()) {
            callFunctionInternal(success, fail, params);
        } else {
            PHAGlobal.instance().handler().post(new Runnable() {
                @Override
                public void run() {
                    callFunctionInternal(success, fail, params);
                }
            });
        }
    }

    // calls the first function, then releases both
    private void callFunctionInternal(IFunction success, IFunction fail, ArrayList<Object> params) {
        try {
            if (success != null) {
                success.call(params);
            }
        } catch (Exception e) {
            // An exception from the script function is printed and swallowed; the finally block
            // still releases both functions.
            e.printStackTrace();
        } finally {
            if (success != null) {
                success.release();
            }
            if (fail != null) {
                fail.release();
            }
        }
    }

    @Override
    public Object onCallback(IParams params) {
        String module = params.getString(0);
        String method = params.getString(1);
        final String param = params.getString(2);
        final IFunction success = params.getFunction(3);
        final IFunction fail = params.getFunction(4);

        // Holds the single value passed to whichever function is called: an error text or the
        // handler's data.
        final ArrayList<Object> result = new ArrayList<>();

        Context context = appContext == null ? null : appContext.getContext();
        if (context == null) {
            LogUtils.loge("pha worker context null!");
            result.add("context null");
            callFunction(fail, success, result);
            return null;
        }

        IPHAContainer container = CommonUtils.getTabContainer(context);
        // A missing container does not stop the call; only a container that reports its activity
        // finished does.
        if (container != null && container.isActivityFinished()) {
            result.add("activity finished");
            callFunction(fail, success, result);
            return null;
        }

        if (TextUtils.isEmpty(module)
                || TextUtils.isEmpty(method)
                ) {
            result.add("no impl");
            callFunction(fail, success, result);
            return null;
        }


        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (containerAdapter != null && containerAdapter.getJSBridgeHandler() != null) {
            final Context finalContext = context;
            // The handler is invoked on the main looper, and callFunction routes its answer back
            // to the PHAGlobal handler's thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    containerAdapter.getJSBridgeHandler().handle(finalContext, module, method, param, new IDataCallback<String>() {
                        @Override
                        public void onFail(String error) {
                            result.add(error);
                            callFunction(fail, success, result);
                        }

                        @Override
                        public void onSuccess(String data) {
                            result.add(data);
                            callFunction(success, fail, result);
                        }
                    });
                }
            });
        } else {
            result.add("can not find bridge impl");
            callFunction(fail, success, result);
        }
        // Returns null at once; the outcome reaches script only through the success or fail
        // function.
        return null;
    }

    public void release() {
        this.appContext = null;
    }
}
