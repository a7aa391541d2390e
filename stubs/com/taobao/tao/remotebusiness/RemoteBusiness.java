// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package com.taobao.tao.remotebusiness;

import android.content.Context;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(Mtop.getInstance("INNER"), request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.getInstance("INNER"), request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input) {
        return new RemoteBusiness(Mtop.getInstance("INNER"), toRequest(input), null);
    }

    public static RemoteBusiness build(IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(Mtop.getInstance("INNER"), toRequest(input), ttid);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(context), request, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(Mtop.instance(context), toRequest(input), ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        super.registerListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness registerListener(MtopListener listener) {
        super.registerListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public RemoteBusiness reqContext(Object context) {
        super.reqContext(context);
        return this;
    }

    @Override
    public RemoteBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public RemoteBusiness addListener(MtopListener listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness setConnectionTimeoutMilliSecond(int ms) {
        super.setConnectionTimeoutMilliSecond(ms);
        return this;
    }

    @Override
    public RemoteBusiness setSocketTimeoutMilliSecond(int ms) {
        super.setSocketTimeoutMilliSecond(ms);
        return this;
    }

    /**
     * Returns without recording anything or calling MtopBusiness, unlike the SDK, where this call
     * marks the request to use wua.
     */
    @Override
    public RemoteBusiness useWua() {
        return this;
    }

    /**
     * The flag is ignored here, whereas the SDK keeps it to decide whether a login page may open
     * when the request needs a session.
     */
    @Override
    public RemoteBusiness showLoginUI(boolean show) {
        return this;
    }

    /**
     * The id is dropped here instead of being set on the request as the SDK does.
     */
    @Override
    public RemoteBusiness setBizId(int bizId) {
        return this;
    }
}
