/*
 * Base row type tagged with an int brandType; the constants 0 to 3 give names to those values. A
 * plain instance starts at 0, which equals BRAND_FOCUS, and BrandRecommend sets BRAND_RECOMMEND in
 * its constructor.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

public class BrandFocusBaseItem implements Serializable {
    private static final long serialVersionUID = 8738101068438260048L;
    
    public static final int BRAND_FOCUS = 0;
    
    public static final int BRAND_RECOMMEND = 1;
    
    public static final int BRAND_TITLE = 2;
    
    public static final int BRAND_COUNT = 3;
    
    private int brandType;

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }
    
    

}
