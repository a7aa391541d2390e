/*
 * Holds the shared display data for a list cell: icon flags, texts, URLs, icon URLs, a layer
 * resource id and goods data, each exposed through a plain getter. Subclasses fill these mBase
 * fields from their own parsed fields in initAfterCreated and call this base version, which hands
 * scm to setScmInfo. The display fields are transient, so they come back as 0 or null after Java
 * deserialization.
 */
package com.quanoto.modules.main.csection.model;

import android.text.TextUtils;

import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.model.spring.SpringModule;

import app.ui.corner.ListItem;

public class BaseCellModel extends SpringModule implements ListItem {
    protected transient int mBaseBigIconFlag;
    protected transient int mBaseSmallIconFlag;
    protected transient int mBaseBottomIconFlag;
    protected transient int mBaseUserIconFlag;

    protected transient CharSequence mBaseTitle;
    protected transient CharSequence mBaseDesc;
    protected transient String mBaseLabel;
    protected transient CharSequence mBaseUserName;

    protected transient String mBaseID;
    protected transient String mBaseUrl;
    protected transient String mBaseBigIconUrl;
    protected transient String mBaseBottomIconUrl;
    protected transient String mBaseSmallIconUrl;
    protected transient int mBaseLayerResId;

    protected transient String mBaseUserIconUrl;
    protected transient GoodsLabelParams goodsImageLabelViewBuilder;
    protected transient ListSingleGoods singleGoods;
    /**
     * The only non-transient field here. initAfterCreated passes it to setScmInfo only when it is
     * neither null nor empty.
     */
    public String scm;

    /**
     * Post-parse hook that always returns true here. A null or empty scm leaves any scm info that
     * is already set untouched.
     */
    public boolean initAfterCreated() {
        if (!TextUtils.isEmpty(scm)) {
            setScmInfo(scm);
        }
        return true;
    }

    /**
     * Always true in this class, so every base cell passes this check.
     */
    public boolean isValid() {
        return true;
    }

    public int getBaseBigIconFlag() {
        return mBaseBigIconFlag;
    }

    public int getBaseSmallIconFlag() {
        return mBaseSmallIconFlag;
    }

    public String getBaseID() {
        return mBaseID;
    }

    public CharSequence getBaseTitle() {
        return mBaseTitle;
    }

    public CharSequence getBaseDesc() {
        return mBaseDesc;
    }

    /**
     * Returns the String label typed as CharSequence, matching the other text getters.
     */
    public CharSequence getBaseLabel() {
        return mBaseLabel;
    }

    public CharSequence getBaseUserName() {
        return mBaseUserName;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getBaseBigIconUrl() {
        return mBaseBigIconUrl;
    }

    public String getBaseBottomIconUrl() {
        return mBaseBottomIconUrl;
    }

    public int getBaseBottomFlag() {
        return mBaseBottomIconFlag;
    }

    public int getBaseLayerResId() {
        return mBaseLayerResId;
    }

    public String getBaseSmallIconUrl() {
        return mBaseSmallIconUrl;
    }

    public String getBaseUserIconUrl() {
        return mBaseUserIconUrl;
    }

    public int getBaseUserIconFlag() {
        return mBaseUserIconFlag;
    }

    public GoodsLabelParams getGoodsImageLabelViewBuilder() {
        return goodsImageLabelViewBuilder;
    }

    public ListSingleGoods getSingleGoods() {
        return singleGoods;
    }
}
