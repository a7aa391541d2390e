package com.quanoto.modules.pelrito.context;

import com.taobao.android.dinamicx.DXUserContext;

/**
 * A page's DinamicX context: the user context whose flags the page's DX cells set.
 */
public class DXPageContext {
    public DXUserContext userContext;

    public DXUserContext getUserContext() {
        return userContext;
    }
}
