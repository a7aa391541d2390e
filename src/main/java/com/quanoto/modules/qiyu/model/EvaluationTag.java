package com.quanoto.modules.qiyu.model;

import java.io.Serializable;

/**
 * One tag of a service evaluation (EvaluationInfo.tagList): its name and whether the user has
 * picked it.
 */
public class EvaluationTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
