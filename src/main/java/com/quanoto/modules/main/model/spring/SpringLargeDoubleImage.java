/*
 * Double image card that keeps every inherited field and fixes its card type at 14.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class SpringLargeDoubleImage extends SpringDoubleImage implements Serializable {

    private static final long serialVersionUID = -1091176773387162801L;

    @Override
    public int getQuanotoType() {
        return 14;
    }
}
