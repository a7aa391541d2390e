/*
 * A layer whose lifecycle calls each record a LayerState. Only isShowing reads that state. The
 * owner must set mLayerType and mBridgeAdder before createView: the container takes the bridge
 * adder at creation, and prepareShow reads the type's url. Lifecycle calls made before createView
 * find no container, so they only change the state.
 */
package com.quanoto.modules.arinsight.layer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * A layer that shows its type's page in a WebViewContainer. The page is loaded when the layer is
 * about to show; closing the layer tells the type's status listener what the page left behind.
 */
public class WebViewLayer implements ILayer<WebViewType> {

    public WebViewType mLayerType;
    public WebViewContainer.BridgeAdder mBridgeAdder;
    private WebViewContainer mContainer;
    /**
     * NON until createView runs.
     */
    private LayerState mState = LayerState.NON;

    @Override
    public WebViewType getLayerType() {
        return mLayerType;
    }

    @Override
    public View getView() {
        return mContainer;
    }

    @Override
    public LayerState getState() {
        return mState;
    }

    @Override
    public View createView(Context context) {
        mContainer = new WebViewContainer(context);
        // Setting mBridgeAdder after this point does not reach the container already made.
        mContainer.setBridgeAdder(mBridgeAdder);
        mState = LayerState.CREATE_VIEW;
        return mContainer;
    }

    @Override
    public void onAddToParent() {
        mState = LayerState.ADD_TO_PARENT;
    }

    @Override
    public void prepareShow() {
        mState = LayerState.PREPARE_SHOW;
        // With no container, no type or an empty url, nothing loads, though the state still
        // becomes PREPARE_SHOW. Each call loads the url again.
        if (mContainer != null && mLayerType != null && !TextUtils.isEmpty(mLayerType.url)) {
            mContainer.initWebView(mLayerType.url, null, mLayerType.useLoading);
        }
    }

    @Override
    public void show() {
        mState = LayerState.REAL_SHOW;
    }

    @Override
    public boolean isShowing() {
        // True only from show until the next lifecycle call. PREPARE_SHOW still counts as not
        // showing.
        return mState == LayerState.REAL_SHOW;
    }

    @Override
    public void onDismiss() {
        mState = LayerState.DISMISS;
        // The container is told first. The listener is called only when a container exists,
        // because the listener receives the container's context along with the type's bundle.
        if (mContainer != null) {
            mContainer.onDismiss();
        }
        if (mLayerType != null && mLayerType.statusListener != null && mContainer != null) {
            mLayerType.statusListener.onStatusChange(mContainer.getContext(), mLayerType.dataBundle);
        }
    }

    @Override
    public void onRemoveByParent() {
        mState = LayerState.REMOVE_BY_PARENT;
        if (mContainer != null) {
            mContainer.onRemoveByParent();
        }
    }

    @Override
    public void onDestroy() {
        mState = LayerState.DESTROY;
        if (mContainer != null) {
            mContainer.onDestroy();
        }
    }
}
