/*
 * Serializable wrapper holding the list of barrage popup entries.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class BarrageModel implements Serializable {

    private static final long serialVersionUID = 4172129320628805676L;
    public List<BarrageEntity> popupWindowList;
}
