package com.taobao.taopai.business.request.base;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * One MTOP request: the API and version that subclasses name, the params sent as its JSON data,
 * the reply handed to a listener that is held weakly. A call made while a request is in flight is
 * dropped. Subclasses parse the reply in onSuccess; errors reach the listener here.
 */
public abstract class AbsMtopRequestClient<P, M> implements IRemoteBaseListener {

    protected RemoteBusiness mRemoteBusiness;
    protected WeakReference<MtopRequestListener<M>> mRequestListenerRef = new WeakReference<>(null);
    protected boolean isRequesting;

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract void setupRemoteBusiness(RemoteBusiness remoteBusiness);

    protected abstract void sendRequest(RemoteBusiness remoteBusiness);

    /** Sends the request with params; returns false when one is already in flight. */
    public boolean execute(P params, MtopRequestListener<M> listener) {
        if (isRequesting) {
            return false;
        }
        mRequestListenerRef = new WeakReference<>(listener);
        MtopRequest request = new MtopRequest();
        if (params != null) {
            request.setData(JSON.toJSONString(params));
        }
        setupMtopRequest(request);
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        setupRemoteBusiness(mRemoteBusiness);
        isRequesting = true;
        sendRequest(mRemoteBusiness);
        return true;
    }

    protected void setupMtopRequest(MtopRequest request) {
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
    }

    protected MtopRequestListener<M> getListener() {
        return mRequestListenerRef.get();
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        isRequesting = false;
        MtopRequestListener<M> listener = getListener();
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        isRequesting = false;
        MtopRequestListener<M> listener = getListener();
        if (listener != null) {
            listener.onSystemFailure(response);
        }
    }
}
