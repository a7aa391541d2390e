/*
 * Personalized card variant that keeps every base field and fixes its card type at 71.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class PersonalizeStyleTwoModel extends PersonalizeBaseModel implements Serializable {
    private static final long serialVersionUID = -771935861201322154L;

    @Override
    public int getQuanotoType() {
        return 71;
    }
}
