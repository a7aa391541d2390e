package com.quanoto.modules.main.model.csection.all;

import com.quanoto.modules.main.model.spring.HomeLongArticleModel;

import java.io.Serializable;

/**
 * Reports quanoto type 7 in place of the type from HomeLongArticleModel.
 */
public class HomeAllTabLongArticleModel extends HomeLongArticleModel implements Serializable {
    private static final long serialVersionUID = -2815590923850958000L;

    @Override
    public int getQuanotoType() {
        return 7;
    }
}
