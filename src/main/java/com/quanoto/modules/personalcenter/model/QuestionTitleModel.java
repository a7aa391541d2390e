/*
 * A ListItem with no fields for the question title; its type is its only information.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 我的=问大家=标题Model
 */
public class QuestionTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = -2888235984585172742L;
}
