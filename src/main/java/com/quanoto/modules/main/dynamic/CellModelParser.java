package com.quanoto.modules.main.dynamic;

import com.quanoto.base.util.json.JsonUtils;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Parses a Tangram cell's data into the model of its card.
 */
public final class CellModelParser {

    private CellModelParser() {
    }

    /** The cell's data as the given model type; null for no cell or no data. */
    public static <T> T parseModel(BaseCell cell, Class<T> modelType) {
        if (cell == null || cell.extras == null) {
            return null;
        }
        return JsonUtils.parseObject(cell.extras.toString(), modelType);
    }

    /** The cell's index among the cells of its card; -1 when it has no card or is not among them. */
    public static int getCellIndex(BaseCell cell) {
        if (cell == null || cell.parent == null) {
            return -1;
        }
        return cell.parent.getCells().indexOf(cell);
    }
}
