/*
 * Timed activity card that keeps all inherited timing data and fixes its card type at 18.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.spring.SpringActivityTiming;

import java.io.Serializable;

public class SpringActivitySecondKill extends SpringActivityTiming implements Serializable {

    private static final long serialVersionUID = 4175496505478433989L;

    @Override
    public int getQuanotoType() {
        return 18;
    }
}
