package com.quanoto.modules.brick.adapter.comm;

/**
 * An {@link ActionCallback} that also takes actions with an extra object
 * (BaseViewHolder.sendAction(context, position, action, extra)). Every callback does nothing
 * unless overridden.
 */
public abstract class ExtendedActionCallback implements ActionCallback {

    public void onAction(BaseViewHolder<?> holder, int position, int action, Object extra) {
    }
}
