package com.quanoto.framework.ui.graphic;

/**
 * Hears the finger on the goods-detail page's lower half (the graphic detail, the parameter list):
 * a pull down at its top lets the outer container scroll back to the goods (enableScrollFlags),
 * any other move keeps the lower half scrolling on its own (disableScrollFlags).
 */
public interface IGraphicDetailFragmentListener {

    void enableScrollFlags();

    void disableScrollFlags();
}
