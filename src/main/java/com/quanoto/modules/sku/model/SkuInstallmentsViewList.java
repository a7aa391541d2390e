/*
 * An empty serializable type with a fixed serialVersionUID and no fields.
 */
package com.quanoto.modules.sku.model;

import java.io.Serializable;

public class SkuInstallmentsViewList implements Serializable {
    private static final long serialVersionUID = 1L;
}
