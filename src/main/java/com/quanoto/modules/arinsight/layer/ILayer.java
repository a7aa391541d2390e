/*
 * Contract for a layer tied to its configuration type T, covering its view, its display calls and
 * its lifecycle callbacks.
 */
package com.quanoto.modules.arinsight.layer;

import android.content.Context;
import android.view.View;

public interface ILayer<T extends BaseLayerType> {
    /**
     * Lifecycle stages reported by getState; the interface does not enforce their order.
     */
    enum LayerState {
        NON,
        CREATE_VIEW,
        ADD_TO_PARENT,
        PREPARE_SHOW,
        REAL_SHOW,
        DISMISS,
        REMOVE_BY_PARENT,
        DESTROY,
    }

    T getLayerType();

    View getView();

    LayerState getState();

    void show();

    void onDismiss();

    /**
     * 是否正在显示
     */
    boolean isShowing();

    void prepareShow();

    void onAddToParent();

    void onRemoveByParent();

    void onDestroy();

    View createView(Context context);
}
