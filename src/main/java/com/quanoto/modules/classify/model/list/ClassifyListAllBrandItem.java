/*
 * Field-less list entry whose constructor only tags it with type 5.
 */
package com.quanoto.modules.classify.model.list;

/**
 * 所有品牌
 *
 */
public class ClassifyListAllBrandItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = 5573012449256344494L;

    public ClassifyListAllBrandItem() {
        type = 5;
    }
}
