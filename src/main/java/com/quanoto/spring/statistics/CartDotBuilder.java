/*
 * Adds only a page type constant to the base tracking builder.
 */
package com.quanoto.spring.statistics;

public class CartDotBuilder extends BaseDotBuilder {

    private static final long serialVersionUID = -5146173813356536840L;

    public static final String TYPE = "cartPage";


}
