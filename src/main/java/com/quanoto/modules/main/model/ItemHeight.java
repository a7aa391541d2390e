package com.quanoto.modules.main.model;

/**
 * The last seen height and top of one list row, in pixels.
 */
public class ItemHeight {
    public int height;
    public int top;
}
