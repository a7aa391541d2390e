package com.quanoto.modules.main.model;

/** The height and top a list row had when last seen (the home sums them into its scroll offset). */
public class ScrollRecord {
    public int height;
    public int top;
}
