/*
 * DinamicX text node that strips the TextView's built-in font padding and turns on anti-aliasing
 * before the base node renders the text.
 */
package app.search.dx;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 无内置字体padding的dx textView
 */
public class NoPaddingTextNode extends DXTextViewWidgetNode {
    @Override
    public DXWidgetNode build(Object userContext) {
        return new NoPaddingTextNode();
    }

    @Override
    public void onRenderView(Context context, View view) {
        // Views that are not TextViews are skipped entirely, including the base render.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        //去除字体的内置padding
        textView.setIncludeFontPadding(false);
        // setFlags replaces all paint flags with only the anti-alias flag, clearing any flags set
        // earlier on this paint.
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        textView.getPaint().setAntiAlias(true);
        // Runs last, so the base rendering applies its own settings on top of the adjusted paint.
        super.onRenderView(context, view);
    }

    public static class NoPaddingTextNodeFactory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new NoPaddingTextNode();
        }
    }
}
