/*
 * Shows a feedback mask over a feed item and hides itself on several triggers. setData must run
 * before any click, since a click on the not-interested button reports the goods ID, tracks the
 * event and calls the callback. Any click on the mask hides it. It also hides when the window
 * stops being visible, and when an event bus RecFeedFeedbackEvent arrives whose timestamp differs
 * from the one set through setSimilarTimestamp. Bus registration follows attach and detach.
 */
package com.quanoto.modules.main.csection.widget.homecmask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.event.RecFeedFeedbackEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

/**
 * 反馈view蒙层view
 */
public class HomeCMackView extends LinearLayout {

    private View mViewNotInterested;
    private String mGoodsId;
    private HomeCSectionCellBase mBaseData;
    private String mPosition;
    private FeedbackCallback mICallback;

    private long mSimilarTimestamp;

    /**
     * One listener serves both the button and the whole mask, so it first checks which view was
     * clicked. Whichever was clicked, the mask hides at the end.
     */
    private OnClickListener mOnClickListener = v -> {
        if (v == mViewNotInterested) {
            // The report request is sent and the mask is dismissed right away, without waiting for
            // the request's result.
            HomeCMaskManager.reportNotInterested(mGoodsId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public void onSuccess(Object data) {}

                @Override
                public void onFail(int errorCode, String errorMessage) {}
            }, ActivityUtils.getActivity(getContext())));

            // 埋点
            HomeCMaskTracker.trackNotInterested(getContext(), mPosition, mBaseData);

            // 接口回调
            mICallback.onDismissed();
        }

        setVisibility(GONE);
    };

    static {
        ReportUtil.addClassCallTime(-659825623);
    }

    public HomeCMackView(Context context) {
        this(context, null);
    }

    public HomeCMackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCMackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.xf, this);
        mViewNotInterested = findViewById(R.id.c6x);

        mViewNotInterested.setOnClickListener(mOnClickListener);
        setOnClickListener(mOnClickListener);
    }

    /**
     * data must be non-null, since its base ID is read at once. The callback is invoked on a
     * not-interested click without a null check.
     */
    public void setData(HomeCSectionCellBase data, String position, FeedbackCallback callback) {
        mBaseData = data;
        mPosition = position;
        mGoodsId = mBaseData.getBaseID();
        mICallback = callback;
    }

    /**
     * The stored value lets the mask ignore the feedback event carrying this same timestamp, while
     * events with any other timestamp hide it.
     */
    public void setSimilarTimestamp(long timestamp) {
        mSimilarTimestamp = timestamp;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guards keep repeated attach or detach calls from registering or
        // unregistering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread by the event bus, so changing visibility here is done on the UI
     * thread.
     */
    public void onEventMainThread(RecFeedFeedbackEvent event) {
        if (event != null && event.getTimestamp() != mSimilarTimestamp) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Covers both INVISIBLE and GONE: once the window is hidden, the mask stays hidden even
        // after the window comes back.
        if (visibility != View.VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * 暴露给外部回调的反馈接口（点击反馈icon后的操作回调）
     */
    public interface FeedbackCallback {
        //mask消失
        void onDismissed();
    }

}
