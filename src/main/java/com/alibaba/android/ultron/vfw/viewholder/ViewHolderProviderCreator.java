/*
 * Factory contract that builds an IViewHolderProvider from a given ViewEngine.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import com.alibaba.android.ultron.vfw.core.ViewEngine;

public interface ViewHolderProviderCreator {

    IViewHolderProvider create(ViewEngine viewEngine);

}
