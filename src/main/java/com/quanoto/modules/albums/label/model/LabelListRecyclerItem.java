/*
 * Label list row holding a nested list of LabelRecyclerBaseItem entries instead of one album. Its
 * constructor sets list type 1, where album rows use 0.
 */
package com.quanoto.modules.albums.label.model;

import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerBaseItem;

import java.util.List;

public class LabelListRecyclerItem extends LabelListBaseItem {

    private static final long serialVersionUID = 5152237290721961666L;
    /**
     * The wildcard lets a list of any LabelRecyclerBaseItem subclass be stored; items read back as
     * the base type.
     */
    private List<? extends LabelRecyclerBaseItem> labelRecyclerBaseList;

    public LabelListRecyclerItem() {
        setType(1);
    }

    public List<? extends LabelRecyclerBaseItem> getLabelRecyclerBaseList() {
        return labelRecyclerBaseList;
    }

    public void setLabelRecyclerBaseList(List<? extends LabelRecyclerBaseItem> labelRecyclerBaseList) {
        this.labelRecyclerBaseList = labelRecyclerBaseList;
    }
}
