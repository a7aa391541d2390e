/*
 * Title row item with a menu name, right-hand more text, an untyped data payload and a
 * drawableRight flag that defaults to true.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 个人中心-标题栏
 */
public class PersonalCenterOrderTitleModel implements ListItem, Serializable {

    public String menuName;

    public boolean drawableRight = true;

    public String rightLookMore;
    public Object data;
}
