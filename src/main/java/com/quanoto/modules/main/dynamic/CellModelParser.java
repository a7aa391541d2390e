package com.quanoto.modules.main.dynamic;

import com.quanoto.base.util.json.JsonUtils;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /**
     * The corner radii of the cell's style ("borderRadiusArray": top-left, top-right, bottom-right,
     * bottom-left); null when the style gives no array of four.
     */
    public static float[] getRadiusArray(BaseCell cell) {
        JSONObject style = cell != null ? cell.optJsonObjectParam("style") : null;
        JSONArray radii = style != null ? style.optJSONArray("borderRadiusArray") : null;
        if (radii == null || radii.length() != 4) {
            return null;
        }
        float[] radiusArray = new float[4];
        for (int i = 0; i < 4; i++) {
            radiusArray[i] = (float) radii.optDouble(i, 0);
        }
        return radiusArray;
    }

    /** The cell's index among the cells of its card; -1 when it has no card or is not among them. */
    public static int getCellIndex(BaseCell cell) {
        if (cell == null || cell.parent == null) {
            return -1;
        }
        return cell.parent.getCells().indexOf(cell);
    }

    /** The cell at the given index of the cell's card; null when it has no card or the index is outside it. */
    public static BaseCell getCell(BaseCell cell, int index) {
        if (cell == null || cell.parent == null || cell.parent.getCells() == null
                || index < 0 || index >= cell.parent.getCells().size()) {
            return null;
        }
        return cell.parent.getCells().get(index);
    }
}
