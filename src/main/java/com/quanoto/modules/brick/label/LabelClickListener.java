package com.quanoto.modules.brick.label;

/**
 * Told by a label cell (LabelHorizontalItemView) right before the cell opens its label's landing
 * page.
 */
public interface LabelClickListener {

    void onPreJump();
}
