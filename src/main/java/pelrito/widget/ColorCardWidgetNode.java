/*
 * Collects four attributes from the engine through typed setters: two JSON arrays by list key, one
 * object and one string. onRenderView pushes all four together to GoodsDetailColorCardView424. The
 * extra object reaches the view only when it is a JSONObject. Clone copies all four references
 * after the base copy.
 */
package pelrito.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node that feeds a title, size list, colour list and optional extra object to
 * GoodsDetailColorCardView424.
 */
public class ColorCardWidgetNode extends DXWidgetNode {
    public JSONArray colorList;
    public JSONArray sizeList;
    /**
     * Held as Object because it arrives through onSetObjAttribute. It is narrowed to JSONObject
     * only in onRenderView.
     */
    public Object extra;
    public String title;

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null || !(widgetNode instanceof ColorCardWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        ColorCardWidgetNode colorCardWidgetNode = (ColorCardWidgetNode) widgetNode;
        // Fields are copied by reference, so a clone shares the same JSON arrays and extra object.
        this.colorList = colorCardWidgetNode.colorList;
        this.sizeList = colorCardWidgetNode.sizeList;
        this.extra = colorCardWidgetNode.extra;
        this.title = colorCardWidgetNode.title;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof GoodsDetailColorCardView424) {
            GoodsDetailColorCardView424 goodsDetailColorCardView = (GoodsDetailColorCardView424) view;
            // An extra that is null or not a JSONObject becomes null here rather than failing a
            // cast.
            JSONObject extraData = null;
            if (extra instanceof JSONObject) {
                extraData = (JSONObject) extra;
            }
            // Argument order differs from field order: title, then sizes, then colours, then
            // extra.
            goodsDetailColorCardView.setData(title, sizeList, colorList, extraData);
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray value) {
        // Each setter checks only its own keys and passes the rest to the base. A key handled by a
        // different setter kind therefore never lands in these fields.
        if (key == -8986872474869574585L) {
            this.colorList = value;
        } else if (key == -8890629546440026654L) {
            this.sizeList = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        // Any value type is accepted here, and the type check is deferred to render time.
        if (key == 5174803818662573706L) {
            this.extra = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // title may stay null if the key never arrives. It is passed to the view as is.
        if (key == 6963001145978202366L) {
            this.title = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ColorCardWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new GoodsDetailColorCardView424(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class ColorCardBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new ColorCardWidgetNode();
        }
    }
}
