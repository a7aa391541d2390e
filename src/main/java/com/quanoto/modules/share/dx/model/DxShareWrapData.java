/*
 * Serializable holder for share-layer data with no logic of its own: two raw JSON objects, a float
 * title, a jump URL, a ShareCommission and a showInfo flag, all public.
 */
package com.quanoto.modules.share.dx.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.share.base.ShareCommission;

import java.io.Serializable;

public class DxShareWrapData implements Serializable {
    private static final long serialVersionUID = 161435000070831883L;
    public JSONObject dxShareLayerInfo;
    public String floattitle;
    public String jumpUrl;
    public ShareCommission shareCommission;
    public boolean showInfo;
    public JSONObject wxMiniShareInfo;
}
