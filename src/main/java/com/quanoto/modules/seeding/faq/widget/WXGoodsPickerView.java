/*
 * Exposes a GoodsPickerView to Weex pages as a component. The host view is created in
 * initComponentHostView and wired up in onHostViewInitialized. From then on, picker changes reach
 * script as onGoodsChange events that carry the list as a JSON string, and add-button taps arrive
 * as onAddClick. Script can read the list through getGoodsList, replace it from a JSON array
 * string with setGoodsList, and cap it through the maxCount property. Each of these does nothing
 * while no host view exists.
 */
package com.quanoto.modules.seeding.faq.widget;

import android.content.Context;

import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import com.quanoto.base.util.json.JsonUtils;
import app.log2.ErrorReporter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class WXGoodsPickerView extends WXComponent<GoodsPickerView> {

    static {
        ReportUtil.addClassCallTime(-270161237);
    }

    public WXGoodsPickerView(WXSDKInstance instance, WXVContainer<?> parent, BasicComponentData<?> basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @JSMethod
    public final void getGoodsList(JSCallback callback) {
        // With no host view the callback is never invoked, so script gets no reply at all. The
        // reply holds the list objects under goodsList, not the JSON string that onGoodsChange
        // sends.
        if (getHostView() != null) {
            List<ArticleDetailGoodsVo> goodsList = getHostView().getGoodsList();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("goodsList", goodsList);
            callback.invoke(result);
        }
    }

    @JSMethod
    public final void setGoodsList(String goodListStr) {
        if (getHostView() != null) {
            try {
                // A parse failure is reported to ErrorReporter and leaves the current list
                // untouched. A null parse result also changes nothing.
                List<ArticleDetailGoodsVo> goodsList =JsonUtils.parseArray(goodListStr, ArticleDetailGoodsVo.class);
                if (goodsList != null) {
                    getHostView().setGoodsList(goodsList);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }

        }
    }

    @WXComponentProp(name = "maxCount")
    public final void setMaxCount(int maxCount) {
        // The maxCount value set from script passes straight to the host view, which applies any
        // limit.
        if (getHostView() != null) {
            getHostView().setMaxCount(maxCount);
        }
    }

    @Override
    public GoodsPickerView initComponentHostView(Context context) {
        // The view is built in code with a null AttributeSet and style 0, since it does not come
        // from XML.
        return new GoodsPickerView(context, null, 0);
    }

    @Override
    public void onHostViewInitialized(GoodsPickerView host) {
        super.onHostViewInitialized(host);
        if (host != null) {
            host.setOnGoodsChangeListener(new GoodsPickerView.OnGoodsChangeListener() {
                @Override
                public void onGoodsChange(List<? extends ArticleDetailGoodsVo> goodsList) {
                    // The list is serialized before it is sent, so the event's goodsList is JSON
                    // array text. A change to two goods, for example, arrives as the text of a
                    // two-element array.
                    Map<String, Object> map = new LinkedHashMap<>();
                    String value = JsonUtils.toJSONString(goodsList);
                    Intrinsics.checkExpressionValueIsNotNull(value, "JSON.toJSONString(goodsList)");
                    map.put("goodsList", value);
                    fireEvent("onGoodsChange", map);
                }

                @Override
                public void onAddClick() {
                    fireEvent("onAddClick");
                }
            });
        }
    }
}
