/*
 * SpringModule with type code 85. It carries a public tab index and a public state that starts as
 * STATE_LOADING and can be set to STATE_NET_ERROR.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class HomeCSectionTabLoadingModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = -5887056917677687683L;

    public static final int STATE_LOADING = 1;
    public static final int STATE_NET_ERROR = 2;

    public int tabIndex;

    public int state = STATE_LOADING;

    @Override
    public int getQuanotoType() {
        return 85;
    }
}
