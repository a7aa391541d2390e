/*
 * Abstract, serializable list-item base holding the shared fields of one goods entry: position,
 * ids, time, title, image, benefit list, and a host, path and JSON parameter triple. Each subclass
 * reports its kind through modelType.
 */
package com.quanoto.modules.seeding.live.play.explain.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;
import java.util.List;

public abstract class ExplainGoodsModel implements Serializable, ListItem {
    public int goodsIndex;
    public String goodsPoolId;
    public long goodsId;
    public long time;
    public String title;
    public String imgUrl;
    public String utScm;
    public List<LivePurchaseInfoModel.GoodsItem.BenefitInfo> benefitPointVoList;
    public String certDispatchHost;
    public String certDispatchPath;
    public JSONObject certDispatchParam;

    static {
        ReportUtil.addClassCallTime(-1676311553);
        ReportUtil.addClassCallTime(466277509);
    }

    public abstract int modelType();
}
