/*
 * Personalized card variant that keeps every base field and fixes its card type at 73.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class PersonalizeStyleFourModel extends PersonalizeBaseModel implements Serializable {
    private static final long serialVersionUID = 8793392288130570946L;
    @Override
    public int getQuanotoType() {
        return 73;
    }
}
