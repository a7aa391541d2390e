/*
 * Callback for an asynchronous template load: success delivers the new root view, failure delivers
 * nothing.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import com.taobao.android.dinamicx.DXRootView;

/**
 * 渲染监听
 */
public interface DXRenderListener {

    void onRenderSuccess(DXRootView rootView);

    void onRenderFail();
}
