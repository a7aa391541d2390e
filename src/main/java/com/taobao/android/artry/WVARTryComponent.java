/*
 * Embeds the AR camera view in a web page and passes page actions on to the AR business receiver.
 * generateView builds the receiver from the page URL, returns the fragment's view as the embedded
 * view, and wraps the WebView in a container that listens for actions. onAction parses the JSON
 * parameter and forwards every action except startFaceDetectionListen, which attaches a
 * face-detection listener to the fragment. That listener turns each has_detection_face output into
 * a hasFace flag and posts it to the page as an ARTry_HasFace event, throttled through the shared
 * mCurrentTime. Pause, resume and destroy are passed on to the fragment, with destroy also closing
 * the receiver and releasing the container.
 */
package com.taobao.android.artry;

import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.H5ResultSender;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.bizreceiver.ARCameraFragmentBizReceiver;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.WebViewContainer;
import com.taobao.android.artry.engine.listener.CameralinkDataHolder;
import com.taobao.android.artry.engine.listener.IOutCameraLinkAdapter;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WVARTryComponent extends BaseEmbedView implements IWVActionListener {

    static {
        ReportUtil.addClassCallTime(-1395024118);
        ReportUtil.addClassCallTime(302583095);
    }

    public static final String TAG = WVARTryComponent.class.getSimpleName();

    private WebViewContainer mWebViewContainer;
    private ARCameraFragmentBizReceiver mARCameraFragmentBizReceiver;
    private ARCameraFragment mARCameraFragment;

    /**
     * Time of the last hasFace event sent to the page, in milliseconds; 0 means no event has been
     * sent yet.
     */
    public long mCurrentTime = 0L;

    /**
     * Created by the first startFaceDetectionListen call; later calls reuse it.
     */
    private FaceDetectionListener mFaceDetectionListener;

    public class FaceDetectionListener implements IOutCameraLinkAdapter<CLBoolean> {

        private boolean mHasFace;

        private FaceDetectionListener() {}

        @Override
        public void onReceive(CameralinkDataHolder<CLBoolean> clBooleanCameralinkDataHolder) {
            synchronized (this) {
                if (clBooleanCameralinkDataHolder != null && TextUtils.equals(clBooleanCameralinkDataHolder.mOutputStreamName, "has_detection_face") && clBooleanCameralinkDataHolder.mData != null) {
                    mHasFace = clBooleanCameralinkDataHolder.mData.getData();
                } else {
                    mHasFace = false;
                }
                long now = System.currentTimeMillis();
                // On the first call the timestamp is set 5000 ms back, so the first event is sent
                // at once. For example, now=100000 gives mCurrentTime=95000, a gap of exactly
                // 5000.
                if (mCurrentTime <= 0L) {

                    mCurrentTime = now - 5000L;
                }
                // notify the page about the face state at most once every 5 seconds
                if (now - mCurrentTime >= 5000L) {
                    mCurrentTime = now;
                    final JSONObject jsonObject = new JSONObject();
                    synchronized (this) {
                        jsonObject.put("hasFace", mHasFace);
                    }

                    // The JSON is built before posting, so the main-thread runnable sends the flag
                    // as it was when the event was produced.
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            WVStandardEventCenter.postNotificationToJS(webView,"ARTry_HasFace", jsonObject.toJSONString());
                        }
                    });
                }
            }
        }

        @Override
        public CLBoolean create() {
            // Gives the camera link an empty CLBoolean to fill for this output.
            return new CLBoolean();
        }
    }

    @Override
    public View generateView(Context context) {
        mARCameraFragmentBizReceiver = ARCameraFragmentBizReceiver.createBizReceiver(context, webView.getUrl(), BizSource.SEARCH_WV);
        mARCameraFragmentBizReceiver.setAutoFinishedActivityWhenCameraPermissionDefined(false);
        mARCameraFragment = mARCameraFragmentBizReceiver.getARCameraFragment();
        View arCameraView = mARCameraFragment.onCreateView(null, null, null);
        mWebViewContainer = new WebViewContainer(webView);
        mWebViewContainer.setWVActionListener(this);
        return arCameraView;
    }

    @Override
    public boolean onAction(String action, String param, WVCallBackContext wvCallBackContext) {
        if (null == mARCameraFragmentBizReceiver) {
            return false;
        }

        JSONObject params = null;
        try {
            params = JSON.parseObject(param);
        } catch (Throwable t) {
            ;
        }
        IResultSender resultSender = new H5ResultSender(wvCallBackContext);
        if (TextUtils.equals(action, "startFaceDetectionListen")) {
            boolean rst = startFaceDetectionListen();
            resultSender.sendResult(rst, null);
            return true;
        }

        mARCameraFragmentBizReceiver.onAction(action, params, resultSender);
        return true;
    }

    @Override
    public void onDestroy() {
        if (null != mARCameraFragment) {
            mARCameraFragment.onDestroy();
        }

        if (null != mARCameraFragmentBizReceiver) {
            mARCameraFragmentBizReceiver.close();
        }

        if (null != mWebViewContainer) {
            mWebViewContainer.release();
        }

        if (null != mFaceDetectionListener) {
            mFaceDetectionListener = null;
        }
    }

    @Override
    public void onPause() {
        if (null != mARCameraFragment) {
            mARCameraFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != mARCameraFragment) {
            mARCameraFragment.onResume();
        }
    }

    @Override
    public String getViewType() {
        return "wvartry";
    }

    /**
     * Returns false only when there is no fragment. A repeat call returns true without registering
     * a second listener.
     */
    private boolean startFaceDetectionListen() {
        if (null == mARCameraFragment) {
            return false;
        }
        if (null != mFaceDetectionListener) {
            return true;
        }
        mFaceDetectionListener = new FaceDetectionListener();
        mARCameraFragment.setOutCameraLinkListener("has_detection_face", mFaceDetectionListener);
        return true;
    }
}
