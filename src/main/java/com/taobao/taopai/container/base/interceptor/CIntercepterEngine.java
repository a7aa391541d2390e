package com.taobao.taopai.container.base.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The record container's interceptors: those asked before the page closes, and those asked when a
 * recorded video is complete, before the editor opens.
 */
public class CIntercepterEngine {

    private static final CIntercepterEngine INSTANCE = new CIntercepterEngine();

    public final List<IContainerIntercepter> interceptorCloseList = new ArrayList<>();

    public final List<IContainerIntercepter> interceptorVideoCompleteList = new ArrayList<>();

    public static CIntercepterEngine instance() {
        return INSTANCE;
    }

    /**
     * True when the page may go on with the completed video: every interceptor is asked, and any
     * that intercepts stops it.
     */
    public boolean checkVideoComplate() {
        boolean pass = true;
        for (IContainerIntercepter item : interceptorVideoCompleteList) {
            if (item != null) {
                CIntercepterResult result = item.execute();
                if (result != null && result.intercept) {
                    pass = false;
                }
            }
        }
        return pass;
    }
}
