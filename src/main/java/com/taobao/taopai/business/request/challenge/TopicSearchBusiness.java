/*
 * Searches topics over mtopsdk and hands the parsed TopicSearchModel to the registered listener.
 * It supplies the search API name and version, sets GET as the method, and starts the call so the
 * body is parsed as TopicSearchResponse. A successful callback clears isRequesting, unwraps the
 * data and passes it, or null when no body came back, to the listener. Errors and system errors
 * fall through to the base client.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class TopicSearchBusiness extends AbsMtopRequestClient<TopicSearchParams, TopicSearchModel> {
    private static final String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-454313118);
    }

    @Override
    protected String getApiName() {
        return "mtop.gohigh.topic.searchTopic";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        // The search request goes out as an HTTP GET.
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // The parameter is ignored; the request starts on the inherited mRemoteBusiness and parses
        // into TopicSearchResponse.
        mRemoteBusiness.startRequest(TopicSearchResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        // Reset first, so a listener failure below cannot leave the client marked busy.
        isRequesting = false;

        TopicSearchResponse topicSearchResponse = null;
        if (baseOutDo != null) {
            // Relies on startRequest having been given TopicSearchResponse, so the parsed object
            // has that type.
            topicSearchResponse = (TopicSearchResponse) baseOutDo;
        }

        // If the reference yields no listener, the result is discarded.
        MtopRequestListener<TopicSearchModel> requestListener = mRequestListenerRef.get();
        if (requestListener != null) {
            try {
                if (topicSearchResponse != null) {
                    requestListener.onSuccess(topicSearchResponse.getData());
                } else {
                    // An empty success body reaches the listener as null data rather than as an
                    // error.
                    requestListener.onSuccess(null);
                }
            } catch (Throwable throwable) {
                // A listener exception is logged here and not rethrown to the network layer.
                Log.e(TAG, "Call onSuccess exception", throwable);
            }
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        // Defers wholly to the base class error handling.
        super.onError(requestType, response, requestContext);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        super.onSystemError(requestType, response, requestContext);
    }
}
