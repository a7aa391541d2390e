package com.quanoto.goodsdetail.pelrito.model;

import java.io.Serializable;

/**
 * One axis of the taste radar chart ({@link TasteFlavors}). No code of this build reads its
 * values yet: the radar view that draws them is still missing.
 */
public class RadarItem implements Serializable {
    private static final long serialVersionUID = 5614290832741905570L;
}
