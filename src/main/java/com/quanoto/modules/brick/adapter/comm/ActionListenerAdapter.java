/*
 * ViewActionListener whose callbacks do nothing, plus onCustomAction, which CommViewHolder's
 * four-argument sendAction reaches only when the host's listener is this type or a subclass.
 */
package com.quanoto.modules.brick.adapter.comm;

public class ActionListenerAdapter implements ViewActionListener {


    public ActionListenerAdapter() {
    }

    @Override
    public void onBindAction(CommViewHolder<?> holder, int position) {
    }

    @Override
    public void onAfterAction(CommViewHolder<?> holder, int position, int option) {
    }

    public void onCustomAction(CommViewHolder<?> holder, int position, int option, Object params) {

    }
}
