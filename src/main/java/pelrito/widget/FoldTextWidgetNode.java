/*
 * Extends the text-view node so that measurement covers styled HTML text, while rendering goes to
 * GoodsDetailFoldView. onBeforeMeasure converts htmlContent into a Spanned through HtmlTagHandler
 * and applies fixed spacing and size. The base text measurement then runs on that text.
 * onRenderView passes the raw HTML, the max line count and foldState to the view together with
 * this node.
 */
package pelrito.widget;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.goodsdetail.pelrito.view.GoodsDetailFoldView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.util.DensityUtils;

/**
 * Text node whose measured text and rendered view both come from the same htmlContent attribute.
 */
public class FoldTextWidgetNode extends DXTextViewWidgetNode {
  /**
   * Set through onSetIntAttribute. It is 0 both at start and as the reported default for its key.
   */
  public int foldState = 0;
  public String htmlContent;


  @Override
  public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
    if (widgetNode == null || !(widgetNode instanceof FoldTextWidgetNode)) {
      return;
    }
    super.onClone(widgetNode, deepClone);
    FoldTextWidgetNode foldTextWidgetNode = (FoldTextWidgetNode) widgetNode;
    this.foldState = foldTextWidgetNode.foldState;
    this.htmlContent = foldTextWidgetNode.htmlContent;
  }

  @Override
  public void onBeforeMeasure(TextView textView) {
    // Adds 6 dp between lines on top of normal spacing, with a multiplier of 1.0.
    textView.setLineSpacing(DensityUtils.dpToPx(6f), 1.0f);
    textView.setIncludeFontPadding(false);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    // Size is set on the node, not on the TextView, as a pixel value converted from 13 dp.
    setTextSize(DensityUtils.dpToPx(13f));
    HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
    // The same handler instance first formats the string and then handles custom tags during
    // parsing. No image getter is given.
    setText(Html.fromHtml(htmlTagHandler.formatHtml(htmlContent), null, htmlTagHandler));
    // The base call comes last so it measures with the text and styling set above.
    super.onBeforeMeasure(textView);
  }

  @Override
  public void onRenderView(Context context, View view) {
    super.onRenderView(context, view);
    if (view instanceof GoodsDetailFoldView) {
      GoodsDetailFoldView goodsDetailFoldView = (GoodsDetailFoldView) view;
      // The view gets the raw HTML string, not the Spanned built for measuring, plus the max lines
      // from the base text attributes.
      goodsDetailFoldView.setData(htmlContent, getMaxLines(), foldState, this);
    }
  }

  @Override
  public void onSetIntAttribute(long key, int value) {
    // Any other int key, such as the base text attributes, goes to the superclass.
    if (key == 9423389231150375L) {
      this.foldState = value;
    } else {
      super.onSetIntAttribute(key, value);
    }
  }

  @Override
  public void onSetStringAttribute(long key, String value) {
    if (key == 6166534142713395027L) {
      this.htmlContent = value;
    } else {
      super.onSetStringAttribute(key, value);
    }
  }

  @Override
  public DXWidgetNode build(Object userContext) {
    return new FoldTextWidgetNode();
  }

  @Override
  public int getDefaultValueForIntAttr(long key) {
    // Reports 0 for foldState, matching the field's initial value.
    if (key == 9423389231150375L) {
      return 0;
    }
    return super.getDefaultValueForIntAttr(key);
  }

  @Override
  public void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public View onCreateView(Context context) {
    return new GoodsDetailFoldView(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public static class FoldTextBuilder implements IDXBuilderWidgetNode {

    @Override
    public DXWidgetNode build(Object userContext) {
      return new FoldTextWidgetNode();
    }
  }
}
