/*
 * Text node that turns off font padding on its TextView before the standard DinamicX text
 * rendering. It builds fresh instances directly and through its nested builder.
 */
package app.pelrito.widget3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class NoFontPaddingTextWidgetNode extends DXTextViewWidgetNode {
  @Override
  public void onRenderView(Context context, View view) {
    // Views that are not TextViews return here, so they skip the superclass rendering as well.
    if (!(view instanceof TextView)) {
      return;
    }

    TextView textView = (TextView) view;
    textView.setIncludeFontPadding(false);
    super.onRenderView(context, view);
  }

  @Override
  public DXWidgetNode build(Object userContext) {
    return new NoFontPaddingTextWidgetNode();
  }

  public static class NoFontPaddingTextWidgetNodeBuilder implements IDXBuilderWidgetNode {

    @Override
    public DXWidgetNode build(Object param) {
      return new NoFontPaddingTextWidgetNode();
    }
  }
}
