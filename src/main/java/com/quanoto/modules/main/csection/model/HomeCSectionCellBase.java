/*
 * Base type for home-section cells. It carries a serialized scm string, transient display fields,
 * and goods-related objects, and each of these is read through a plain getter. The display fields
 * are a title, user name, description, label, icon URLs with their size and margin flags, a layer
 * resource id, and a URL. A subclass fills its own base fields in initAfterCreated and then calls
 * this version. This version passes a non-empty scm to setScmInfo and returns true.
 */
package com.quanoto.modules.main.csection.model;

import android.text.TextUtils;

import app.ui.corner.ListItem;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.csection.widget.goodsview.model.GoodsViewModel;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeCSectionCellBase extends SpringModule implements ListItem, Serializable {

    public String scm;

    /**
     * Transient fields are skipped by Java serialization, so a deserialized cell has them as null
     * or 0 until initAfterCreated runs again.
     */
    protected transient String mBaseID;
    protected transient CharSequence mBaseTitle;
    protected transient CharSequence mBaseUserName;
    protected transient CharSequence mBaseDesc;
    protected transient String mBaseLabel;
    protected transient String mBaseUserIconUrl;
    protected transient String mBaseSmallIconUrl;
    protected transient int mBaseLayerResId;
    protected transient String mBaseBigIconUrl;
    protected transient String mBaseBottomIconUrl;
    protected transient String mBaseUrl;
    // 大图大小以及边距
    protected transient int mBaseBigIconFlag;
    // 用户头像的大小以及边距
    protected transient int mBaseUserIconFlag;
    // 底部图片大小以及边距
    protected transient int mBaseBottomIconFlag;
    // 小标签的大小
    protected transient int mBaseSmallIconFlag;

    //custom data
    protected transient ListSingleGoods singleGoods;
    /**
     * Nothing in this class assigns it; callers read it through getGoodsViewModel and must allow
     * for null.
     */
    protected transient GoodsViewModel mGoodsViewModel;
    protected transient GoodsImageLabelBuilder goodsImageLabelViewBuilder;

    static {
        ReportUtil.addClassCallTime(239368488);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * A null or empty scm skips setScmInfo. This method always returns true, so an override's
     * result comes from its own steps plus this one.
     */
    protected boolean initAfterCreated() {
        if (!TextUtils.isEmpty(scm)) {
            setScmInfo(scm);
        }
        return true;
    }

    /**
     * True for every cell of this class; it does not look at any field.
     */
    public boolean isValid() {
        return true;
    }

    public GoodsImageLabelBuilder getGoodsImageLabelViewBuilder() {
        return goodsImageLabelViewBuilder;
    }

    public ListSingleGoods getSingleGoods() {
        return singleGoods;
    }


    // getter

    public CharSequence getBaseTitle() {
        return mBaseTitle;
    }

    /**
     * The label is stored as a String and returned as a CharSequence.
     */
    public CharSequence getBaseLabel() {
        return mBaseLabel;
    }

    public CharSequence getBaseUserName() {
        return mBaseUserName;
    }

    public String getBaseSmallIconUrl() {
        return mBaseSmallIconUrl;
    }

    public String getBaseBigIconUrl() {
        return mBaseBigIconUrl;
    }

    public int getBaseBigIconFlag() {
        return mBaseBigIconFlag;
    }

    public int getBaseSmallIconFlag() {
        return mBaseSmallIconFlag;
    }

    public int getBaseUserIconFlag() {
        return mBaseUserIconFlag;
    }

    /**
     * Returns mBaseBottomIconFlag, despite the shorter getter name.
     */
    public int getBaseBottomFlag() {
        return mBaseBottomIconFlag;
    }

    public String getBaseUserIconUrl() {
        return mBaseUserIconUrl;
    }

    public String getBaseBottomIconUrl() {
        return mBaseBottomIconUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getBaseID() {
        return mBaseID;
    }

    public CharSequence getBaseDesc() {
        return mBaseDesc;
    }

    public int getBaseLayerResId() {
        return mBaseLayerResId;
    }

    public GoodsViewModel getGoodsViewModel() {
        return mGoodsViewModel;
    }
}
