/*
 * Static access point for the UMLinkLogInterface service, kept in one shared FetcherCore that is
 * built for that interface type; each lookup also supplies a callback that creates a
 * UMLinkLogFallbackImpl.
 */
package com.alibaba.android.umbrella.export;

import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UmbrellaServiceFetcher {

    static {
        ReportUtil.addClassCallTime(1680537383);
    }

    private static final FetcherCore<UMLinkLogInterface> umCore =
            new FetcherCore<>(UMLinkLogInterface.class);

    private UmbrellaServiceFetcher() {

    }

    public static UMLinkLogInterface getUmbrella() {
        // A new callback is made on every call, and FetcherCore decides whether the fallback it
        // builds is used.
        return umCore.get(new FetcherCore.FetchCallback<UMLinkLogInterface>() {
            @Override
            public UMLinkLogInterface call() {
                return new UMLinkLogFallbackImpl();
            }
        });
    }

}
