/*
 * Serializable response data with one public int exp value and no behavior.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandFeedRespData implements Serializable {

    private static final long serialVersionUID = 4369092380911010010L;

    /**
     * 获得的经验值
     */
    public int exp;
}
