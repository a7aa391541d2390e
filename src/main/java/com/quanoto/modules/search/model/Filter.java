/*
 * Describes one filter group: id, name, type, multi-choice flag, parent filter id, its list of
 * Field options and tracking strings. It is a plain Serializable holder with accessors and no
 * logic.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

public class Filter implements Serializable{
    private static final long serialVersionUID = -83833781731220942L;
    private int id;
    private String name;
    private int filterType;
    private boolean multiChoose;
    /**
     * Stored by reference; setFieldList does not copy, so later changes to the passed list show
     * here.
     */
    private List<Field> fieldList;
    private int fatherNodeFilterId;

    /**
     * Public fields without accessors, read and written directly by callers.
     */
    public int position;
    public String scmInfo;
    private String utSpm;

    private String utScm;

    public int getFatherNodeFilterId() {
        return fatherNodeFilterId;
    }

    public void setFatherNodeFilterId(int fatherNodeFilterId) {
        this.fatherNodeFilterId = fatherNodeFilterId;
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
    }

    public List<Field> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<Field> fieldList) {
        this.fieldList = fieldList;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }
}
