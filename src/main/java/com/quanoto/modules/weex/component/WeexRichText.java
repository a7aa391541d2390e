/*
 * Renders HTML markup in a TextView through Html.fromHtml, with a few text-style properties on
 * top. setProperty intercepts lines, textOverflow, lineHeight, textAlign and fontSize, converts
 * the raw value with WXUtils and calls the matching setter, returning true so the base class does
 * not handle those keys. html and any other key go to super.setProperty. Most setters return early
 * when there is no host view and ignore non-positive sizes, except fontSize, which falls back to
 * 32.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.text.Html;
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

/**
 * quanoto 富文本组件，使用Android系统 的Html.fromHtml接口封装
 */
public class WeexRichText extends WXComponent<TextView> {
    static {
        ReportUtil.addClassCallTime(-2108728589);
    }

    public WeexRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public TextView initComponentHostView(Context context) {
        return new TextView(context);
    }
    /**
     * TextView.setTextSize(float) takes scaled pixels, so 14 gives 14sp; zero or negative sizes
     * set 32 rather than keeping the previous size.
     */
    @WXComponentProp(name = "fontSize")
    public void setFontSize(int fontSize){
        TextView hostView = getHostView();
        if(hostView == null){
            return;
        }
        if(fontSize <= 0){
            hostView.setTextSize(32);
            return;
        }

        hostView.setTextSize(fontSize);
    }

    @WXComponentProp(name = "lineHeight")
    public void setLineHeight(int lineHeight){
        TextView hostView = getHostView();
        if(hostView != null && lineHeight > 0){
            // The value is added as extra spacing with a multiplier of 1, so lineHeight 10 adds 10
            // pixels to the font's normal line height rather than setting the total height.
            hostView.setLineSpacing(lineHeight, 1);
        }
    }


    @WXComponentProp(name = "html")
    public void setHtml(String html){
        getHostView().setText(Html.fromHtml(html));
    }

    public void setMaxLines(Integer maxLine){
        TextView hostView = getHostView();
        if(hostView != null &&  maxLine > 0){
            hostView.setMaxLines(maxLine);
        }
    }

    public void setTextOverFlow(String type){
        TextView hostView = getHostView();
        // Only "ellipsis" is recognised, truncating at the end; other values leave the current
        // ellipsize setting as it was.
        if(hostView != null && type != null && !type.equals("")){
            switch (type){
                case "ellipsis":
                    hostView.setEllipsize(TextUtils.TruncateAt.END);
                    break;
            }
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key){
            case "lines":
                Integer lines = WXUtils.getInteger(param, null);
                if(lines != null){
                    setMaxLines(lines);
                }
                // Returning true even when the value cannot be read as an integer keeps the key
                // out of super.setProperty, so an unreadable value is simply dropped.
                return true;

            case "textOverflow":
                String textOverFlow = WXUtils.getString(param, "");
                if(textOverFlow != null && !textOverFlow.equals("")){
                    setTextOverFlow(textOverFlow);
                }
                return true;
            case "lineHeight":
                Integer lineHeight = WXUtils.getInteger(param, null);
                if(lineHeight != null){
                    setLineHeight(lineHeight);
                }
                return true;
            case "textAlign":
                String textAlign = WXUtils.getString(param, "");
                // Only "center" changes gravity; "left" or "right" are accepted but leave the
                // existing gravity in place.
                switch (textAlign){
                    case "center":
                        getHostView().setGravity(Gravity.CENTER);
                        break;
                }
                return true;

            case "fontSize":
                Integer fontSize = WXUtils.getInteger(param,null);
                if(fontSize != null){
                    setFontSize(fontSize);
                }
                return true;
        }
        return super.setProperty(key, param);
    }
}
