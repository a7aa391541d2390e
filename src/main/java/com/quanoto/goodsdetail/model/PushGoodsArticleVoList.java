/*
 * Serializable value holder pairing a title with its scm info string, readable as public fields or
 * through getters.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class PushGoodsArticleVoList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String scmInfo;
    public String title;

    public String getTitle() {
        return title;
    }

    public String getScmInfo() {
        return scmInfo;
    }
}
