/*
 * Serializable settings entry holding a single reporting switch, off by default.
 */
package com.quanoto.apm;

import java.io.Serializable;

public class Dp2Entry implements Serializable {

    private static final long serialVersionUID = -8882573204024022222L;

    /**
     * 是否上报。
     */
    public boolean enableReport = false;

}
