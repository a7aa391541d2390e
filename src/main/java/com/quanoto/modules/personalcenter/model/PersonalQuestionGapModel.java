/*
 * A ListItem with no fields; only its type tells it apart from other list entries.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 我的=问大家=空白填充Model
 */
public class PersonalQuestionGapModel implements ListItem, Serializable {
    private static final long serialVersionUID = 8217331294500873299L;
}
