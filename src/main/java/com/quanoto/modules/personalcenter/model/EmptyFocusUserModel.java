/*
 * List item shown when the user follows no community users; its title is a fixed message.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class EmptyFocusUserModel implements ListItem, Serializable {

    private static final long serialVersionUID = -9184621022438784681L;

    public String getTitle() {
        return "还没有关注任何社区用户";
    }
}
