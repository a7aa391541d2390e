// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package com.taobao.tao.remotebusiness;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Builders given no Mtop use the instance named INNER; registerListener replaces every listener,
 * cancelRequest only drops them, and showLoginUI and setBizId ignore their arguments, while each
 * startRequest variant ends in asyncRequest.
 */
public class MtopBusiness extends MtopBuilder {

    protected Class<?> responseClass;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject input) {
        return new MtopBusiness(mtop, toRequest(input), null);
    }

    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(Mtop.getInstance("INNER"), request, null);
    }

    public static MtopBusiness build(IMTOPDataObject input) {
        return new MtopBusiness(Mtop.getInstance("INNER"), toRequest(input), null);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        listeners.clear();
        addListener(listener);
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object context) {
        super.reqContext(context);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int ms) {
        super.setConnectionTimeoutMilliSecond(ms);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int ms) {
        super.setSocketTimeoutMilliSecond(ms);
        return this;
    }

    /** Asks for the security token header; no token is added here. */
    public MtopBusiness useWua() {
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        return this;
    }

    public MtopBusiness setBizId(int bizId) {
        return this;
    }

    public void startRequest() {
        asyncRequest();
    }

    public void startRequest(Class<?> responseClass) {
        this.responseClass = responseClass;
        asyncRequest();
    }

    public void startRequest(int requestType, Class<?> responseClass) {
        this.requestType = requestType;
        this.responseClass = responseClass;
        asyncRequest();
    }

    public void cancelRequest() {
        listeners.clear();
    }
}
