/*
 * Brand feed row read through the inherited getInteger and getJSONObject accessors.
 */
package com.quanoto.modules.personalcenter.brandflow;

import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseModel;

public class BrandFeedDXModel extends PCDXBaseModel {

    private static final long serialVersionUID = -91258234406602810L;

}
