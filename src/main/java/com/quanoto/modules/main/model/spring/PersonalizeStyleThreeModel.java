/*
 * Personalized card variant that keeps every base field and fixes its card type at 72.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class PersonalizeStyleThreeModel extends PersonalizeBaseModel implements Serializable {
    private static final long serialVersionUID = 5455598001461971138L;

    @Override
    public int getQuanotoType() {
        return 72;
    }
}
