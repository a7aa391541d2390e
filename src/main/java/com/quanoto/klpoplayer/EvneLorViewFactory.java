/*
 * Declares one factory method that builds a PopLayerBaseView for a context and a type string.
 */
package com.quanoto.klpoplayer;

import android.content.Context;

import account.BaseView;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;

/**
 * 生成PopLayerBaseView
 */
public interface EvneLorViewFactory extends BaseView {
    PopLayerBaseView generateEvneLorViewByType(Context context, String type);
}
