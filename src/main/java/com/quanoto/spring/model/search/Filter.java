/*
 * Groups a named set of Field options into one search filter, with an integer filter type and a
 * flag for choosing more than one option; SearchResult holds a list of these.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;
import java.util.List;

public class Filter implements Serializable {
    private static final long serialVersionUID = -83833781731220942L;
    private String name;
    private int filterType;
    /**
     * isMultiChoose returns false unless setMultiChoose(true) was called.
     */
    private boolean multiChoose;
    private List<Field> fieldList;

    public List<Field> getFieldList() {
        return fieldList;
    }

    public int getFilterType() {
        return filterType;
    }

    public String getName() {
        return name;
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    public void setFieldList(List<Field> fieldList) {
        this.fieldList = fieldList;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
    }

    public void setName(String name) {
        this.name = name;
    }

}
