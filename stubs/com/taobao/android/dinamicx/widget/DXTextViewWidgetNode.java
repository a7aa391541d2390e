// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {

    private CharSequence text;
    private float textSize;
    private int textColor = 0xff000000;
    private int maxLines = Integer.MAX_VALUE;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXTextViewWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    /** Called with the measuring text view before this node is measured. */
    public void onBeforeMeasure(TextView textView) {
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
            tv.setTextColor(textColor);
            if (textSize > 0) {
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv.setMaxLines(maxLines);
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof DXTextViewWidgetNode) {
            DXTextViewWidgetNode other = (DXTextViewWidgetNode) widgetNode;
            text = other.text;
            textSize = other.textSize;
            textColor = other.textColor;
            maxLines = other.maxLines;
        }
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
