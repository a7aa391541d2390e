/*
 * Serializable event carrying a bottom-sheet type code, which defaults to 1 when it is never set.
 */
package com.quanoto.goodsdetail.categorydetail.event;

import java.io.Serializable;

public class CategoryBottomSheetEvent implements Serializable {
    private static final long serialVersionUID = 6156299346634699718L;

    private int bottomSheetType = 1;

    public int getBottomSheetType() {
        return bottomSheetType;
    }

    public void setBottomSheetType(int bottomSheetType) {
        this.bottomSheetType = bottomSheetType;
    }
}
