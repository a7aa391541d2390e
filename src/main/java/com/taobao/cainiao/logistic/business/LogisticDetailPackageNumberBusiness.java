/*
 * Requests the package count for a station, identified by post id, post name and post type plus an
 * app name. The answer is reported through the caller's listener.
 */
package com.taobao.cainiao.logistic.business;

import android.content.Context;

import com.taobao.cainiao.logistic.request.MtopCainiaoCntsStationPackageNumGetRequest;
import com.taobao.cainiao.logistic.response.MtopCainiaoCntsStationPackageNumGetResponse;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.intf.MtopBuilder;

public class LogisticDetailPackageNumberBusiness {
    private Context mContext;

    public LogisticDetailPackageNumberBusiness(Context context) {
        this.mContext = context;
    }

    /**
     * No argument is checked; the fields are assigned directly on the request, and a null context
     * is still handed to reqContext.
     */
    public void getPackageNumber(String postId, String postName, String postType, String appName, IRemoteListener listener) {
        MtopCainiaoCntsStationPackageNumGetRequest request = new MtopCainiaoCntsStationPackageNumGetRequest();
        request.postId = postId;
        request.postName = postName;
        request.appName = appName;
        request.postType = postType;
        // Prediction is always requested, whatever the caller passes in.
        request.needPredict = true;
        RemoteBusiness business = RemoteBusiness.build(request).registeListener((MtopListener) listener);
        ((MtopBuilder) business).reqContext(this.mContext);
        business.startRequest(36, MtopCainiaoCntsStationPackageNumGetResponse.class);
    }
}
