/*
 * Statistics builder that only adds the page type name "cartPage" to BaseDotBuilder.
 */
package com.quanoto.modules.statistics;

public class CartDotBuilder extends BaseDotBuilder {
    private static final long serialVersionUID = -5146173813356536840L;
    public static final String TYPE = "cartPage";
}
