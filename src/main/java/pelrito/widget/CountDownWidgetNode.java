/*
 * Holds the style and timing attributes of GoodsDetailCountDownView, set by the engine through
 * int, long and string setters keyed by attribute id. Rendering applies them to the real view with
 * setStyle and then setData. Measuring repeats the same two calls on a throwaway view built from
 * the engine's application context and takes that view's measured size. That size is widened when
 * setData returns true. Clone copies every field, so a cloned node renders and measures the same
 * way.
 */
package pelrito.widget;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.pelrito.view.GoodsDetailCountDownView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.util.DensityUtils;

/**
 * PelriTo node for GoodsDetailCountDownView. Style and time attributes arrive through keyed
 * setters, and measuring uses a separate view configured the same way.
 */
public class CountDownWidgetNode extends DXWidgetNode {
    public int countDownType;
    public String textStyle;
    public int fontSize;
    public String colorStyle;
    public int gravity;
    /**
     * startTime and endTime come only through onSetLongAttribute. They are handed to setData with
     * endTime first.
     */
    public long startTime;
    /**
     * Starts at 0, the same value getDefaultValueForIntAttr reports for its key.
     */
    public int displayMode = 0;
    public int paddingStyle;
    public String prefixText;
    public int marginStyle;
    public int cornerStyle;
    public long endTime;
    public String dateFormat;
    public int radiusStyle;
    public String suffixText;
    public int shadowStyle;

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null || !(widgetNode instanceof CountDownWidgetNode)) {
            return;
        }
        // The base copy runs first, then all sixteen fields are copied one by one.
        super.onClone(widgetNode, deepClone);
        CountDownWidgetNode countDownWidgetNode = (CountDownWidgetNode) widgetNode;
        this.countDownType = countDownWidgetNode.countDownType;
        this.textStyle = countDownWidgetNode.textStyle;
        this.fontSize = countDownWidgetNode.fontSize;
        this.colorStyle = countDownWidgetNode.colorStyle;
        this.gravity = countDownWidgetNode.gravity;
        this.startTime = countDownWidgetNode.startTime;
        this.displayMode = countDownWidgetNode.displayMode;
        this.paddingStyle = countDownWidgetNode.paddingStyle;
        this.prefixText = countDownWidgetNode.prefixText;
        this.marginStyle = countDownWidgetNode.marginStyle;
        this.cornerStyle = countDownWidgetNode.cornerStyle;
        this.endTime = countDownWidgetNode.endTime;
        this.dateFormat = countDownWidgetNode.dateFormat;
        this.radiusStyle = countDownWidgetNode.radiusStyle;
        this.suffixText = countDownWidgetNode.suffixText;
        this.shadowStyle = countDownWidgetNode.shadowStyle;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof GoodsDetailCountDownView) {
            GoodsDetailCountDownView countDownView = (GoodsDetailCountDownView) view;
            // Calls setStyle and then setData, the same order onMeasure uses, so the drawn view
            // and the measured view are configured alike. Here setData gets true as its last
            // argument, and its return value is ignored.
            countDownView.setStyle(textStyle, fontSize, colorStyle, gravity, paddingStyle, prefixText, marginStyle, radiusStyle, suffixText, shadowStyle);
            countDownView.setData(endTime, startTime, countDownType, cornerStyle, dateFormat, displayMode, true);
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Unmatched keys fall through to the base class, so this node still accepts the standard
        // int attributes.
        if (key == 1981880465786215390L) {
            this.countDownType = value;
        } else if (key == 1918260206695333099L) {
            this.fontSize = value;
        } else if (key == -1108145050769171658L) {
            this.gravity = value;
        } else if (key == -5074399151477051768L) {
            this.displayMode = value;
        } else if (key == 7913133317569806622L) {
            this.paddingStyle = value;
        } else if (key == 3118713591044109148L) {
            this.marginStyle = value;
        } else if (key == -546039504334583775L) {
            this.cornerStyle = value;
        } else if (key == -7347293901595468611L) {
            this.radiusStyle = value;
        } else if (key == 3333560520228564731L) {
            this.shadowStyle = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetLongAttribute(long key, long value) {
        // Only these two keys carry long values. Any other long attribute goes to the base.
        if (key == 4804791587207965005L) {
            this.startTime = value;
        } else if (key == -7438709519465369658L) {
            this.endTime = value;
        } else {
            super.onSetLongAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // String fields stay null until their keys arrive. They are passed to setStyle and setData
        // even when null.
        if (key == -3308647341083212464L) {
            this.textStyle = value;
        } else if (key == -4026769945801858661L) {
            this.colorStyle = value;
        } else if (key == -6393221055838149951L) {
            this.prefixText = value;
        } else if (key == -2886474776134021265L) {
            this.dateFormat = value;
        } else if (key == 4063092263711573856L) {
            this.suffixText = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new CountDownWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        // Only displayMode has an explicit default of 0 here. Every other int key uses the base
        // default.
        if (key == -5074399151477051768L) {
            return 0;
        } else {
            return super.getDefaultValueForIntAttr(key);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        return new GoodsDetailCountDownView(context);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, so its result stands as the node's size when no application context
        // exists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (DinamicXEngine.getApplicationContext() != null) {
            // A new view is built on every measure pass, detached from any window, only to compute
            // the size.
            GoodsDetailCountDownView countDownView = new GoodsDetailCountDownView(DinamicXEngine.getApplicationContext());
            countDownView.setStyle(textStyle, fontSize, colorStyle, gravity, paddingStyle, prefixText, marginStyle, radiusStyle, suffixText, shadowStyle);
            // Same configuration as onRenderView but with false as the last argument. The returned
            // boolean decides the extra width below.
            boolean showSpace = countDownView.setData(endTime, startTime, countDownType, cornerStyle, dateFormat, displayMode, false);
            int measuredWidth = 0, measuredHeight = 0;
            // When the configured view is not VISIBLE, the node measures 0 by 0 instead of
            // measuring it.
            if (countDownView.getVisibility() == View.VISIBLE) {
                countDownView.measure(widthMeasureSpec, heightMeasureSpec);
                // The AndState getters keep Android's measured-state bits along with the size.
                measuredWidth = countDownView.getMeasuredWidthAndState();
                measuredHeight = countDownView.getMeasuredHeightAndState();
                if (showSpace) {
                    // Example: where 8 dp is 24 px, a measured width of 200 px becomes 224 px.
                    measuredWidth += DensityUtils.dpToPx(8f);
                }
            }
            // Replaces the size that super.onMeasure computed.
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public static class CountDownBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new CountDownWidgetNode();
        }
    }
}
