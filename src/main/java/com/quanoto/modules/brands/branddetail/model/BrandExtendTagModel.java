package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

/**
 * An extra tag of a brand (BasicBrandInfo.extendTagVos), kept as the server sends it; nothing
 * reads its fields yet.
 */
public class BrandExtendTagModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
