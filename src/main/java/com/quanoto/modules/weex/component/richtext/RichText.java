/*
 * Weex component that renders an HTML string into an Android TextView and maps text style props
 * onto it. Props reach the setters either through their annotations or through setProperty, which
 * first parses the raw value with WXUtils. Every setter acts on the host view made by
 * initComponentHostView.
 */
package com.quanoto.modules.weex.component.richtext;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import g.l.y.r1.s.e.a_2;

public class RichText extends WXComponent<TextView> {

    /**
     * Viewport width used for fontSize scaling: sizes are treated as units of a 750-wide layout.
     */
    private int mViewPortWidth = 750;

    static {
        ReportUtil.addClassCallTime(-451133018);
    }

    public RichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TextView initComponentHostView(Context context) {
        return new TextView(context);
    }

    @WXComponentProp(name = "html")
    public void setHtml(String inputHtml) {
        // No image getter is given, and a_2, built from the context, is passed as the tag handler.
        // The result is cast to Spannable before it is set.
        Spanned spanned = Html.fromHtml(inputHtml, null, new a_2(getContext()));
        Spannable spannable = (Spannable) spanned;
        getHostView().setText(spannable);
    }

    @WXComponentProp(name = "htmls")
    public void setHtmls(String inputHtml) {
        // Uses plain Html.fromHtml with no tag handler. setProperty has no case for this key, so
        // it passes through to super.setProperty.
        getHostView().setText(Html.fromHtml(inputHtml));
    }

    @WXComponentProp(name = "fontSize")
    public void setFontSize(int fontSize) {
        TextView host = getHostView();
        if (host == null) {
            return;
        }
        if (fontSize <= 0) {
            fontSize = 32;
        }

        // Zero or negative sizes became 32 above. Scaling by screen width truncates, so 32 on a
        // 1080-pixel-wide screen gives 46. The size goes to the Paint directly.
        fontSize = (int) WXViewUtils.getRealPxByWidth(fontSize, mViewPortWidth);
        host.getPaint().setTextSize(fontSize);
    }

    @WXComponentProp(name = "lineHeight")
    public void setLineHeight(int lineHeight) {
        TextView host = getHostView();
        if (host == null) {
            return;
        }
        // The value is added as extra pixels between lines with multiplier 1.0 and is not scaled;
        // zero or negative leaves spacing unchanged.
        if (lineHeight > 0) {
            host.setLineSpacing(lineHeight, 1.0f);
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Handled keys return true and skip super, even when a null parse skips the setter.
        // gravity breaks out and also reaches super.setProperty, as unknown keys do.
        switch (key) {
            case "fontSize":
                Integer size = WXUtils.getInt(param);
                if (size != null) {
                    setFontSize(size);
                }
                return true;
            case "html":
                String text = WXUtils.getString(param, "");
                setHtml(text);
                return true;
            case "lines":
                Integer lines = WXUtils.getInteger(param, null);
                if (lines != null) {
                    setMaxLines(lines);
                }
                return true;
            case "lineHeight":
                Integer lineHeight = WXUtils.getInteger(param, null);
                if (lineHeight != null) {
                    setLineHeight(lineHeight);
                }
                return true;
            case "textOverflow":
                String overflow = WXUtils.getString(param, "");
                if (overflow != null && !overflow.equals("")) {
                    setTextOverFlow(overflow);
                }
                return true;
            case "gravity":
                // A missing value defaults to "l"; codes other than l, r, c, cl and cr keep the
                // current gravity.
                String gravity = WXUtils.getString(param, "l");
                if ("l".equals(gravity)) {
                    getHostView().setGravity(Gravity.LEFT);
                }
                if ("r".equals(gravity)) {
                    getHostView().setGravity(Gravity.RIGHT);
                }
                if ("c".equals(gravity)) {
                    getHostView().setGravity(Gravity.CENTER);
                }
                if ("cl".equals(gravity)) {
                    getHostView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                if ("cr".equals(gravity)) {
                    getHostView().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                break;
        }
        return super.setProperty(key, param);
    }

    public void setMaxLines(Integer maxLines) {
        TextView textView = getHostView();
        // Any positive limit also turns on end ellipsizing without needing textOverflow;
        // non-positive counts change nothing.
        if (textView != null && maxLines > 0) {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setTextOverFlow(String overflow) {
        TextView textView = getHostView();
        if (textView != null && overflow != null && !overflow.equals("")) {
            // Only "ellipsis" acts; other values never clear an existing ellipsize.
            switch (overflow) {
                case "ellipsis":
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    break;
            }
        }
    }

    @Override
    public float getLayoutHeight() {
        return super.getLayoutHeight();
    }

    @Override
    public void applyLayoutAndEvent(final WXComponent component) {
        super.applyLayoutAndEvent(component);
    }

    @Override
    public void onFinishLayout() {
        super.onFinishLayout();
    }
}
