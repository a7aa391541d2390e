// Stand-in for the PopLayer SDK's base pop-up view (com.alibaba.poplayer.factory.view.base.PopLayerBaseView):
// a FrameLayout holding the layer's inner view and its request. The stand-in SDK never attaches one
// to a page, so the lifecycle hooks below only run if the app calls them itself.
package com.alibaba.poplayer.factory.view.base;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;

import org.json.JSONObject;

public abstract class PopLayerBaseView<InnerView, Request extends PopRequest> extends FrameLayout {

    protected InnerView mInnerView;
    protected Request mPopRequest;
    private boolean displaying;
    private boolean closed;
    private boolean showCloseButton;
    private boolean useCacheMark = true;
    private int penetrateAlpha;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    /** Sets up the view for a request; subclasses build their content here. */
    public void init(Context context, Request request) {
        mPopRequest = request;
    }

    public Request getPopRequest() {
        return mPopRequest;
    }

    public void setPopRequest(Request request) {
        mPopRequest = request;
    }

    public String getUUID() {
        return HuDongPopRequest.getUUID(mPopRequest);
    }

    /** Makes the layer visible. */
    public void displayMe() {
        displaying = true;
        setVisibility(View.VISIBLE);
    }

    public boolean isDisplaying() {
        return displaying;
    }

    /** Alpha (0-255) under which touches pass through the layer's background. */
    public void setPenetrateAlpha(int alpha) {
        penetrateAlpha = alpha;
    }

    public int getPenetrateAlpha() {
        return penetrateAlpha;
    }

    /** Opens a url through the app's face adapter. */
    public void navToUrl(String url) {
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null) {
            popLayer.navToUrl(getContext(), url);
        }
    }

    /** Closes the layer: it is hidden, taken off its parent and destroyed. */
    public void close(OnePopModule.OnePopLoseReasonCode reasonCode, String reason, String errorMessage, String errorInfo) {
        if (closed) {
            return;
        }
        closed = true;
        displaying = false;
        if (mPopRequest != null) {
            mPopRequest.finishPop();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        destroyView();
    }

    /** Closes the layer on the user's own action. */
    public void close() {
        close(OnePopModule.OnePopLoseReasonCode.OnViewClose, "commonClose", null, null);
    }

    public boolean isClosed() {
        return closed;
    }

    /** Counts one showing of the layer's request. */
    public void increaseReadTimes() {
        if (mPopRequest != null) {
            mPopRequest.increaseTimes();
        }
    }

    /** Whether the SDK's own close button is wanted; the stand-in draws none, the flag is kept. */
    public void showCloseButton(boolean show) {
        showCloseButton = show;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    /** Removes the close button the SDK may have added; there is none here. */
    public void removeCloseButton() {
        showCloseButton = false;
    }

    /** Whether touches are tested against a cached bitmap of the layer (off = real-time). */
    public void setUseCacheMark(boolean useCacheMark) {
        this.useCacheMark = useCacheMark;
    }

    public boolean isUseCacheMark() {
        return useCacheMark;
    }

    /** An event sent to the layer's content; plain views ignore it. */
    public void onReceiveEvent(String eventName, String eventParams) {
    }

    /** Data operations asked for by the layer's page; there is no SDK data to operate on. */
    public void selectAndOperate(JSONObject params) {
    }

    /** A line for the debug console (here the PopLayer log). */
    public void consoleLog(String message, ConsoleLogger.Level level) {
        if (level == ConsoleLogger.Level.E) {
            PopLayerLog.Loge("%s", message);
        } else {
            PopLayerLog.Logi("%s", message);
        }
    }

    /** Debug information about the layer. */
    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder("UUID: " + getUUID());
    }

    public void destroyView() {
    }

    public void destroy() {
    }

    public void onActivityPaused() {
    }

    public void onActivityResumed() {
    }

    /** Called when the view has been added to a page. */
    public void onViewAdded(Context context) {
    }

    /** Called once the view's UI is on screen. */
    public void onViewUIAdded() {
    }

    /** Data about the layer for the app's own notifications. */
    public String getNativeNotifyInfo() {
        return "";
    }

    protected Activity getAttachActivity() {
        return mPopRequest == null ? null : mPopRequest.getAttachActivity();
    }
}
