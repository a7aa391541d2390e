package com.quanoto.modules.brick.adapter.comm;

/**
 * Hears a {@link BaseViewHolder}: onBindAction when the adapter binds it (before bindVM),
 * onAfterAction when the holder sends an action. The holders choose the action codes; both do nothing unless
 * overridden.
 */
public interface ActionCallback {

    default void onBindAction(BaseViewHolder<?> holder, int position) {
    }

    default void onAfterAction(BaseViewHolder<?> holder, int position, int action) {
    }
}
