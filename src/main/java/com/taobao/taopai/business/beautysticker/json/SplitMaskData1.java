/*
 * Serializable mask-layer record whose image, blend mode and opacity fastjson maps from the keys
 * p, layerCompositeMode and layerOpaqueness. Opacity defaults to 100, blend mode to 0, and index
 * to StickerSubRes1.INT_ARRAY.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SplitMaskData1 implements Serializable {
    @JSONField(name = "p")
    public String image;

    @JSONField(name = "layerCompositeMode")
    public int blendMode = 0;

    @JSONField(name = "layerOpaqueness")
    public float opacity = 100.0f;

    public int []index = StickerSubRes1.INT_ARRAY;

    static {
        ReportUtil.addClassCallTime(1870037041);
    }

    @JSONField(name = "a")
    public void setIndex(Object in){

    }
    public Object getIndex(){
        return null;
    }
}
