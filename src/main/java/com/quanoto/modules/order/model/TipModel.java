/*
 * Text model for a tip that adds single-line, gravity and line-spacing display settings.
 */
package com.quanoto.modules.order.model;

public class TipModel extends TextModel {

    private static final long serialVersionUID = -5736833694806667023L;

    public TipModel(String text) {
        super(text);
    }

    public boolean singleLine = false;
    public int gravity;
    public int lineSpacing = 0;
}
