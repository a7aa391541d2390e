// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host's user-tracking (UT) SDK. */
public interface IUserTrackProxy extends Proxiable {

    /** The device's UT id. */
    String getUtdid(Context context);
}
