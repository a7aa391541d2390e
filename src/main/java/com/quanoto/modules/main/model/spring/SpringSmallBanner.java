/*
 * Small banner whose card type depends on the inherited bannerStyle: 1 gives 90, any other value
 * gives 3.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

/**
 * 小banner
 */

public class SpringSmallBanner extends SpringBanner implements Serializable {

    private static final long serialVersionUID = -1365040266149433647L;

    @Override
    public int getQuanotoType() {
        return (1 == bannerStyle)? 90 : 3;
    }
}
