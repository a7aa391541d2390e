/*
 * A DinamicX widget node that draws a flavor radar chart with GDRadarView. The framework fills the
 * public fields through the onSet*Attribute callbacks, matching numeric attribute ids.
 * onCreateView then styles a new chart from those fields, and onRenderView feeds flavorData into
 * it. Styling is applied only at view creation, so size and color fields must be set before the
 * view is created to take effect. onClone copies every field so a cloned node renders the same
 * chart.
 */
package pelrito.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.pelrito.model.TasteFlavors;
import com.quanoto.goodsdetail.pelrito.view.GDRadarView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class RadarChartNode extends DXWidgetNode {
    /**
     * Sizes and widths go to the view exactly as received, with no unit conversion, and stay 0
     * until their attribute is set.
     */
    public int boundaryWidth;
    public int titleSize;
    public int valueTextSize;
    /**
     * Colors are kept as unparsed strings. Each initial value equals both the fallback used in
     * onCreateView and the default from getDefaultValueForStringAttr, so an unset color and an
     * unparsable one draw alike.
     */
    public String borderColor = "#D3B67C";
    public String cobwebColor = "#4D9A895D";
    public String singleColor = "#66D5910B";
    public String startColor = "#00000000";
    public String titleColor = "#999999";
    public String valueTextColor = "#333333";
    /**
     * Only a fastjson JSONObject is drawn; a value of any other type is stored but ignored by
     * bindRadarData.
     */
    public Object flavorData;

    /**
     * Both this builder and build below return an empty node, which attribute callbacks and
     * onClone then fill.
     */
    public static class RadarChartBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new RadarChartNode();
        }
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new RadarChartNode();
    }

    @Override
    public View onCreateView(Context context) {
        GDRadarView radarView = new GDRadarView(context);
        radarView.setEnabledPolygon(true);
        radarView.setEnabledBorder(true);
        radarView.setEnabledText(true);
        radarView.setColors(null);
        // Five concentric web layers are drawn; radius lines, animation and shading are switched
        // off.
        radarView.setLayerCount(5);
        radarView.setEnabledRadius(false);
        radarView.setEnabledAnimation(false);
        radarView.setEnabledShade(false);
        radarView.setBoundaryWidth(this.boundaryWidth);
        radarView.setBorderColor(parseColorOr(this.borderColor, "#D3B67C"));
        radarView.setTitleColor(parseColorOr(this.titleColor, "#999999"));
        radarView.setTitleSize(this.titleSize);
        radarView.setValueTextColor(parseColorOr(this.valueTextColor, "#333333"));
        radarView.setValueTextSize(this.valueTextSize);
        radarView.setStartColor(parseColorOr(this.startColor, "#00000000"));
        radarView.setCobwebColor(parseColorOr(this.cobwebColor, "#4D9A895D"));
        // The spokes use the same color string as the web.
        radarView.setRadiusColor(parseColorOr(this.cobwebColor, "#4D9A895D"));
        radarView.setSingleColor(parseColorOr(this.singleColor, "#66D5910B"));
        return radarView;
    }

    /**
     * Data is bound on each render rather than at creation, so a new flavorData reaches a view
     * that already exists.
     */
    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null || !(view instanceof GDRadarView)) {
            super.onRenderView(context, view);
        } else {
            bindRadarData((GDRadarView) view);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onSetIntAttribute(long attrId, int attrValue) {
        // Ids are matched as opaque constants. Any unmatched id goes to the superclass so
        // inherited attributes keep working.
        if (attrId == 7726058457689688681L) {
            this.valueTextSize = attrValue;
        } else if (attrId == -8903943790136404303L) {
            this.boundaryWidth = attrValue;
        } else if (attrId == 6620651509565953135L) {
            this.titleSize = attrValue;
        } else {
            super.onSetIntAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String attrValue) {
        if (attrId == 2609413475039402876L) {
            this.cobwebColor = attrValue;
        } else if (attrId == 2754357446059097534L) {
            this.startColor = attrValue;
        } else if (attrId == 1582007777960619301L) {
            this.valueTextColor = attrValue;
        } else if (attrId == -7995768831510039545L) {
            this.singleColor = attrValue;
        } else if (attrId == 2959760033604310806L) {
            this.borderColor = attrValue;
        } else if (attrId == -2833278103584064213L) {
            this.titleColor = attrValue;
        } else {
            super.onSetStringAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onSetObjAttribute(long attrId, Object attrValue) {
        if (attrId == -3648180141766234995L) {
            this.flavorData = attrValue;
        } else {
            super.onSetObjAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isUseCloneCache) {
        // A null or foreign node is ignored entirely, including the superclass copy.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof RadarChartNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isUseCloneCache);
        RadarChartNode oldNode = (RadarChartNode) oldWidgetNode;
        this.cobwebColor = oldNode.cobwebColor;
        this.startColor = oldNode.startColor;
        // The data object is shared by reference with the old node, not copied.
        this.flavorData = oldNode.flavorData;
        this.valueTextColor = oldNode.valueTextColor;
        this.valueTextSize = oldNode.valueTextSize;
        this.singleColor = oldNode.singleColor;
        this.borderColor = oldNode.borderColor;
        this.boundaryWidth = oldNode.boundaryWidth;
        this.titleColor = oldNode.titleColor;
        this.titleSize = oldNode.titleSize;
    }

    /**
     * Parses the given string and, on any exception, parses the fallback instead. For example,
     * "#12" has an invalid length, so the fallback's color is returned.
     */
    public final int parseColorOr(String color, String defaultOnParseFailed) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor(defaultOnParseFailed);
        }
    }

    /**
     * These values must match the field initializers so that a reset attribute gives the same
     * color as one that was never set.
     */
    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == 2609413475039402876L) {
            return "#4D9A895D";
        } else if (attrId == 2754357446059097534L) {
            return "#00000000";
        } else if (attrId == 1582007777960619301L) {
            return "#333333";
        } else if (attrId == -7995768831510039545L) {
            return "#66D5910B";
        } else if (attrId == 2959760033604310806L) {
            return "#D3B67C";
        } else if (attrId == -2833278103584064213L) {
            return "#999999";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    /**
     * Converts the JSON into TasteFlavors and passes its flavor list and total to the chart, with
     * the final flag set to true. When flavorData is not a JSONObject, the view's data is left
     * untouched.
     */
    public final void bindRadarData(GDRadarView gdRadarView) {
        if (this.flavorData instanceof JSONObject) {
            JSONObject flavorObj = (JSONObject) this.flavorData;
            TasteFlavors tasteFlavor = flavorObj.toJavaObject(TasteFlavors.class);
            gdRadarView.setRadarData(tasteFlavor.getTasteFlavors(), tasteFlavor.getTotalNum(), true);
        }
    }
}
