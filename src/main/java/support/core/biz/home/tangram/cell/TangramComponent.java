package support.core.biz.home.tangram.cell;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * A cell of the home's Tangram page as the home's widgets take it: the model a widget parsed from the
 * cell's data, kept on the cell so a later bind of the same cell skips parsing (widgets keep it under
 * {@link #data} or {@link #model}).
 */
public class TangramComponent extends BaseCell {

    public Object data;

    public Object model;
}
