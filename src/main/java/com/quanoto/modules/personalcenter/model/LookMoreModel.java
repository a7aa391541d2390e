/*
 * List item with no fields; an instance carries nothing beyond its type.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 查看更多
 */
public class LookMoreModel implements ListItem, Serializable {

    private static final long serialVersionUID = 7249481598590408165L;

}
