/*
 * Serializable list row for an extra tax tip: a title plus upContent and downContent texts.
 */
package com.quanoto.modules.pay.model.refactor;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 额外税费提示文案
 */

public class ExtraTaxTipsView implements ListItem, Serializable {
    private static final long serialVersionUID = -5184791592950879441L;

    public String title;
    public String downContent;
    public String upContent;



}
