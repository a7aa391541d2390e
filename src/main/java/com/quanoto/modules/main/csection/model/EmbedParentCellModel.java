/*
 * Base cell that carries its nested child cells in mBaseEmbedList.
 */
package com.quanoto.modules.main.csection.model;

import java.util.List;

public class EmbedParentCellModel extends BaseCellModel {
    public List<? extends BaseCellModel> mBaseEmbedList;
}
