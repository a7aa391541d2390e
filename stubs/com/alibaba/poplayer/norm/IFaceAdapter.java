// Stand-in for the PopLayer SDK's host adapter (com.alibaba.poplayer.norm.IFaceAdapter): what the SDK
// asks of the app (navigation, pre-pop checks, version, time, a worker thread).
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;

public interface IFaceAdapter {
    void navToUrl(Context context, String url);

    void registerNavPreprocessor(Context context, PopLayer popLayer);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    void preparePopCheckRequest(PopRequest popRequest);

    boolean startPopCheckRequest(PopRequest popRequest, IUserCheckRequestListener listener);

    boolean cancelPopCheckRequest(PopRequest popRequest);

    void prepareCrowdPopCheckRequest(PopRequest popRequest);

    boolean startCrowdPopCheckRequest(PopRequest popRequest, ICrowdCheckRequestListener listener);

    boolean cancelCrowdPopCheckRequest(PopRequest popRequest);

    boolean runNewRunnable(Runnable task);

    String getCurAppVersion(Context context);

    long getCurrentTimeStamp(Context context);

    boolean doneConstraintMockRequest();
}
