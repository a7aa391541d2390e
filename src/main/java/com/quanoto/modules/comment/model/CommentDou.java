/*
 * Serializable list item that wraps a response code, a response description and a payload holding
 * a credit count, a link and a title.
 */
package com.quanoto.modules.comment.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class CommentDou implements ListItem, Serializable {
    private static final long serialVersionUID = 8503477520206318678L;
    public DouColumnVo data;
    public int retCode;
    public String retDesc;

    /**
     * Payload of the response; all its fields are public and have no accessors.
     */
    public static class DouColumnVo implements Serializable {
        private static final long serialVersionUID = -2735734674189911717L;
        public int credits;
        public String linkUrl;
        public String title;
    }
}
