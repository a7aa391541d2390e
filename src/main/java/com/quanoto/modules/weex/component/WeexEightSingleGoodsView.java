/*
 * Weex component that shows one goods item with an EightGoodsNewView fixed to goods type 8. Goods
 * JSON arrives either as the goodsData attribute or through the JS setData method, and both paths
 * parse it into ListSingleGoods and hand it to the view.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;

import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import common.lib.base.util.json.JsonUtils;

public class WeexEightSingleGoodsView extends WXComponent<EightGoodsNewView> {

    static {
        ReportUtil.addClassCallTime(1808127726);
    }

    public WeexEightSingleGoodsView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "goodsData")
    public void setGoodsData(String goodsData){
        final ListSingleGoods goods = JsonUtils.parseObject(goodsData, ListSingleGoods.class);
        getHostView().setData(goods);
    }

    @JSMethod
    public void setData(String value) {
        final ListSingleGoods data = JsonUtils.parseObject(value, ListSingleGoods.class);
        getHostView().setData(data);
    }

    @Override
    public EightGoodsNewView initComponentHostView(Context context) {
        final EightGoodsNewView view = new EightGoodsNewView(context);
        // The type is set once at creation, before any goods data reaches the view.
        view.setGoodsType(8);
        return view;
    }

}
