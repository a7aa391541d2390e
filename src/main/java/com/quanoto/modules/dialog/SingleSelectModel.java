/*
 * Serializable holder for a single option's text and selected flag. It can be built empty, with
 * text only, or with both, and is changed through its setters.
 */
package com.quanoto.modules.dialog;

import java.io.Serializable;

/**
 * One row of a single-choice dialog: its text and whether it is the ticked one.
 */
public class SingleSelectModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private boolean selected;

    public SingleSelectModel() {
    }

    /**
     * Leaves selected at the boolean default of false, so the option starts unticked.
     */
    public SingleSelectModel(String content) {
        this.content = content;
    }

    public SingleSelectModel(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
