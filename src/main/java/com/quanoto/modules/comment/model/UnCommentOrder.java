package com.quanoto.modules.comment.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * An order with goods waiting for a comment, as the comment center lists it.
 */
public class UnCommentOrder implements ListItem, Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    /** Parent order id and its merge status, for opening the order detail. */
    public String gorderId;
    public int gorderMerged;
    public String commentButtonContent;
    public List<WaitCommentGood> goodsList;
    /** 0: waiting for a comment, 1: commented. */
    private int tab;

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
