/*
 * Serializable data holder for a brand's entry picture, jump URL, status, scmInfo and brand id,
 * with public fields and no logic.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandVipData implements Serializable {
    private static final long serialVersionUID = 4369092380812718606L;
    public String entryPictureUrl;
    public String jumpUrl;
    public int status;
    public String scmInfo;
    public int brandId;
}
