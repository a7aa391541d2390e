/*
 * Field-less separator entry whose constructor sets type 0, the same value a bare base item
 * defaults to.
 */
package com.quanoto.modules.classify.model.list;

/**
 * 分类的line
 *
 */
public class ClassifyListLineItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = 1357083234648266697L;

    public ClassifyListLineItem() {
        type = 0;
    }
}
