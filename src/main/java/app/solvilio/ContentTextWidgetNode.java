/*
 * Renders a body-text widget inside a linear-layout template node. The attribute setters fill
 * public fields. Before a view exists, onMeasure estimates the height from those fields, and
 * onRenderView later hands them to a KLContentWidget through bindWidget. measureHeight turns the
 * combined width of text, tag, click label and image into a line count times lineHeight. Once a
 * view is attached, onMeasure reuses that view's height instead. onClone copies every attribute
 * field so a cloned node renders the same content.
 */
package app.solvilio;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.pelrito.widget.KLContentWidget;
import com.taobao.android.dinamicx.widget.DXLinearLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.util.DensityUtils;

/**
 * 正文文字
 *
 */
public class ContentTextWidgetNode extends DXLinearLayoutWidgetNode {
    public String clickStr;
    public String clickUrl;
    public String contentStr;
    public TrackInfo trackInfo;
    public String tagUrl;

    /**
     * Label whose character count sizes the tag slot in measureHeight; it is also passed to
     * bindContent.
     */
    public String defaultText = "种草";
    public int textSize;
    public int textColor;
    /**
     * Starts at 23dp. It is the single-line height when the width is zero and the per-line height
     * otherwise, and it is pushed to the view only when positive.
     */
    public int lineHeight = DensityUtils.dpToPx(23);
    public int extra;

    /**
     * Recorded only by the onMeasure branch that runs before a view exists. bindWidget passes them
     * to buildView, so they keep their earlier values, initially 0, if measuring only ran after a
     * view was attached.
     */
    public int measuredHeight = 0;
    public int measuredWidth = 0;

    /**
     * Set by onCreateView and onRenderView. Whether it is null decides whether onMeasure estimates
     * the height or reuses the view's height.
     */
    public KLContentWidget contentWidget;

    /**
     * Factory that creates a fresh node of this type for the template engine.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new ContentTextWidgetNode();
        }
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean none) {
        // A null source or a node of another type skips both the superclass copy and the field
        // copy, leaving this node's values unchanged.
        if (oldWidgetNode == null) {
            return;
        }
        if (!(oldWidgetNode instanceof ContentTextWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, none);
        this.clickStr = ((ContentTextWidgetNode) oldWidgetNode).clickStr;
        this.trackInfo = ((ContentTextWidgetNode) oldWidgetNode).trackInfo;
        this.clickUrl = ((ContentTextWidgetNode) oldWidgetNode).clickUrl;
        this.contentStr = ((ContentTextWidgetNode) oldWidgetNode).contentStr;
        this.extra = ((ContentTextWidgetNode) oldWidgetNode).extra;
        this.tagUrl = ((ContentTextWidgetNode) oldWidgetNode).tagUrl;
        this.textColor = ((ContentTextWidgetNode) oldWidgetNode).textColor;
        this.textSize = ((ContentTextWidgetNode) oldWidgetNode).textSize;
        this.defaultText = ((ContentTextWidgetNode) oldWidgetNode).defaultText;
        this.lineHeight = ((ContentTextWidgetNode) oldWidgetNode).lineHeight;
    }

    @Override
    public View onCreateView(Context context) {
        contentWidget = new KLContentWidget(context);
        return contentWidget;
    }

    @Override
    public void onSetObjAttribute(long attrId, Object key) {
        // The value is round-tripped through a JSON string so that any map or bean shape becomes a
        // TrackInfo. A null value leaves the previous trackInfo in place.
        if (attrId == 5044883805738500245L) {
            if (key != null) {
                this.trackInfo = JSON.parseObject(JSON.toJSONString(key), TrackInfo.class);
            }
        } else {
            super.onSetObjAttribute(attrId, key);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String key) {
        // Each recognised id fills one field. Unrecognised ids go to the superclass so built-in
        // attributes still apply.
        if (attrId == 10219947188296885L) {
            this.tagUrl = key;
        } else if (attrId == 3347441885085663932L) {
            this.defaultText = key;
        } else if (attrId == 4730602617474022914L) {
            this.contentStr = key;
        } else if (attrId == 8576893845310794632L) {
            this.clickStr = key;
        } else if (attrId == 1752793957241632577L) {
            this.clickUrl = key;
        } else {
            super.onSetStringAttribute(attrId, key);
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int key) {
        if (attrId == 6751005219504497256L) {
            this.textSize = key;
        } else if (attrId == 5737767606580872653L) {
            this.textColor = key;
        } else if (attrId == 6086495633913771275L) {
            this.lineHeight = key;
        } else if (attrId == 3347310340990152350L) {
            this.extra = key;
        } else {
            super.onSetIntAttribute(attrId, key);
        }
    }

    /**
     * Lays every part on one imaginary line and divides by the available width. Example: content
     * 300px, no tag, click label 40px, and the 42dp image at 126px give 466px. With a width of 200
     * that is 2 full lines, so the result is 3 × lineHeight.
     */
    public int measureHeight(int measuredWidth) {
        // A zero width would mean dividing by zero, so a single line is returned instead.
        if (measuredWidth == 0) {
            return lineHeight;
        } else {
            Paint contentTextPaint = new Paint();
            contentTextPaint.setTextSize(textSize);
            float contentTextWidth = contentTextPaint.measureText(contentStr == null ? "" : contentStr);

            float tagWidth = 0f;
            // The tag slot is estimated as 12dp per default-text character plus 12dp. With no tag
            // URL it takes no width.
            if (!TextUtils.isEmpty(tagUrl)) {
                tagWidth = DensityUtils.dpToPx(12) * defaultText.length() + DensityUtils.dpToPx(12);
            }

            Paint clickPaint = new Paint();
            // The click label is measured at a fixed 12dp size, independent of textSize.
            clickPaint.setTextSize(DensityUtils.dpToPx(12));
            float clickTextWidth = clickPaint.measureText(clickStr == null ? "" : clickStr);

            // Fixed 42dp allowance for the image next to the click label.
            float imageViewWidth = DensityUtils.dpToPx(42);

            float allWidth = contentTextWidth + tagWidth + (imageViewWidth + clickTextWidth);

            // The cast floors the line count and one line is always added. So 466/200 gives 3
            // lines, and an exact 400/200 also gives 3.
            int line = (int) (allWidth / measuredWidth);
            return (line + 1) * lineHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Without a view, the estimated height is forced as an EXACTLY spec, and width and height
        // are kept for bindWidget.
        if (contentWidget == null) {
            measuredWidth = DXWidgetNode.DXMeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = measureHeight(measuredWidth);
            super.onMeasure(widthMeasureSpec,
                    DXWidgetNode.DXMeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        } else {
            // Once a view exists, its current height becomes the exact height and no estimate is
            // made.
            super.onMeasure(widthMeasureSpec,
                    DXWidgetNode.DXMeasureSpec.makeMeasureSpec(contentWidget.getHeight(), View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view instanceof KLContentWidget) {
            // Keeps the rendered view so later measures switch to its height.
            this.contentWidget = (KLContentWidget) view;
            bindWidget(context, contentWidget);
        } else {
            super.onRenderView(context, view);
        }
    }

    public final void bindWidget(Context context, KLContentWidget widgetView) {
        // Returns early when tag, content and click strings already equal the view's. A change to
        // only colour, size, line height or trackInfo therefore does not rebind.
        if (TextUtils.equals(tagUrl, widgetView.tagUrl) &&
                TextUtils.equals(contentStr, widgetView.contentStr) &&
                TextUtils.equals(clickStr, widgetView.clickStr) &&
                TextUtils.equals(clickUrl, widgetView.clickUrl)) {
            return;
        }

        //设置正文的字体颜色
        if (textColor != 0) {
            // A value of zero counts as unset and leaves the view's own colour, as with size and
            // line height below.
            widgetView.setContentTextColor(textColor);
        }

        //设置正文的字体大小
        if (textSize != 0) {
            widgetView.setContentTextSizePX(textSize);
        }

        // 设置行高
        if (lineHeight > 0) {
            widgetView.setLineHeigth(lineHeight);
        }

        widgetView.bindContent(tagUrl, defaultText, contentStr, clickStr, clickUrl, trackInfo);
        // Runs after bindContent, using the size recorded in onMeasure.
        widgetView.buildView(measuredWidth, measuredHeight);

        // The superclass render runs last, on the same view, after the content is bound.
        super.onRenderView(context, widgetView);
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ContentTextWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


}
