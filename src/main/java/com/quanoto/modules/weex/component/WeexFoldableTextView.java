/*
 * Shows a FoldableTextView to Weex inside a ScrollView that swallows all touches, so the text
 * measures at its full wrap-content height even when the host is shorter. After each layout pass
 * the text view's measured size is converted to Weex px and sent in an onSizeChange event, so the
 * page can resize the component. Attribute setters reach the text view as the ScrollView's first
 * child. Colors go through Color.parseColor, and Weex px sizes are scaled to real pixels by screen
 * width.
 */
package com.quanoto.modules.weex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;

import com.quanoto.base.ui.FoldableTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexFoldableTextView extends WXComponent<ScrollView> {

    static {
        ReportUtil.addClassCallTime(-1740291017);
    }

    public WeexFoldableTextView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexFoldableTextView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public ScrollView initComponentHostView(Context context) {
        final FoldableTextView innerTv = new FoldableTextView(context);
        // A global layout callback runs on any layout pass in the tree, not only on size changes,
        // so onSizeChange can repeat with the same numbers.
        innerTv.getViewTreeObserver().addOnGlobalLayoutListener(() -> fireSizeChangeEvent(innerTv));

        final ScrollView fakeScrollView = new ScrollView(context);
        fakeScrollView.setVerticalScrollBarEnabled(false);
        // Returning true consumes every touch on the ScrollView, so it never scrolls by gesture.
        fakeScrollView.setOnTouchListener((v, event) -> true);  // 禁止滚动
        fakeScrollView.addView(innerTv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        return fakeScrollView;
    }

    private void fireSizeChangeEvent(FoldableTextView innerTv) {
        final Map<String, Object> params = new HashMap<>(2);
        final int width = innerTv.getMeasuredWidth(), height = innerTv.getMeasuredHeight();
        // Measured sizes are real pixels and are converted back to Weex units before being
        // reported.
        params.put("width", WXViewUtils.getWeexPxByReal(width));
        params.put("height",WXViewUtils.getWeexPxByReal(height));
        fireEvent("onSizeChange", params);
    }

    // 宿主是一个ScrollView，里面放一个FoldableTextView
    private FoldableTextView getInnerView() {
        // The cast relies on the text view being child 0, which holds because
        // initComponentHostView adds exactly one child.
        return (FoldableTextView) getHostView().getChildAt(0);
    }

    @WXComponentProp(name = "text")
    public void setText(String text) {
        getInnerView().setText(text);
    }

    @WXComponentProp(name = "color")
    public void setTextColor(String color) {
        // Color.parseColor throws on an unknown string; catching it leaves the previous color in
        // place.
        try {
            getInnerView().setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "unfoldText")
    public void setUnfoldText(String unfoldText) {
        getInnerView().setUnfoldText(unfoldText);
    }

    @WXComponentProp(name = "unfoldColor")
    public void setUnfoldTextColor(String color) {
        try {
            getInnerView().setUnfoldTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "fontSize")
    public void setTextSize(float textSize) {
        // The Weex px value is scaled to real pixels by screen width before it reaches the text
        // view.
        getInnerView().setTextSize(WXViewUtils.getRealPxByWidth(textSize));
    }

    @WXComponentProp(name = "lines")
    public void setMaxLines(int maxLines) {
        getInnerView().setMaxLines(maxLines);
    }

    @WXComponentProp(name = "lineSpacing")
    public void setLineSpacing(float lineSpacing) {
        getInnerView().setLineSpacing(WXViewUtils.getRealPxByWidth(lineSpacing));
    }
}
