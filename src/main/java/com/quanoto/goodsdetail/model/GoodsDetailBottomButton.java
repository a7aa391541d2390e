package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * The special button of the detail page's bottom bar (member-only goods, open-card offers ...).
 * type tells which kind of button it is; types 1 to 5 take the place of the buy buttons and 6 is
 * a title shown above them.
 */
public class GoodsDetailBottomButton implements Serializable {
    private static final long serialVersionUID = 6528174006339127560L;

    public int type;
    public String title;
    public String content;
    /** Page the button opens. */
    public String url;
    public String scmInfo;
}
