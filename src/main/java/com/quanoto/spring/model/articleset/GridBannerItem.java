/*
 * Serializable type with no fields of its own beyond its version id.
 */
package com.quanoto.spring.model.articleset;

import java.io.Serializable;

public class GridBannerItem implements Serializable {
    private static final long serialVersionUID = 4887290847395666384L;
	
}
