/*
 * Extends the template text node with a KLFoldTextView that folds text to a set number of lines.
 * Integer attributes fill the collapsed line count, image height and line height, and a string
 * attribute fills the tag URL. onRenderView passes these to the view through bindView, and the
 * superclass then renders the text. The view reports line-count changes through a refresh
 * listener, which feeds the new maximum back into this node and requests a new layout.
 */
package app.solvilio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.pelrito.widget.KLFoldTextView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 可以折叠文字 采用TextView
 *
 */
public class FoldTextWidgetNode extends DXTextViewWidgetNode {

    /**
     * Defaults to 2, the same value getDefaultValueForIntAttr returns for this attribute id.
     */
    public int collapsedLines = 2;
    public int imageHeight = 0;
    public int lineHeight = 0;
    /**
     * The view's text as it was before the superclass render in bindView; empty when the view had
     * none.
     */
    public String lastText = "";
    public String tagUrl;

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new FoldTextWidgetNode();
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == 3986233667025561541L) {
            return 2;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean none) {
        if (oldWidgetNode == null) {
            return;
        }
        if (!(oldWidgetNode instanceof FoldTextWidgetNode)) {
            return;
        }
        // lastText is not copied, so a clone starts with an empty previous text.
        super.onClone(oldWidgetNode, none);
        this.collapsedLines = ((FoldTextWidgetNode) oldWidgetNode).collapsedLines;
        this.imageHeight = ((FoldTextWidgetNode) oldWidgetNode).imageHeight;
        this.lineHeight = ((FoldTextWidgetNode) oldWidgetNode).lineHeight;
        this.tagUrl = ((FoldTextWidgetNode) oldWidgetNode).tagUrl;
    }

    @Override
    public void onSetIntAttribute(long attrId, int key) {
        if(attrId == 3986233667025561541L){
            this.collapsedLines = key;
        } else if (attrId == 3347310340990152350L) {
            this.imageHeight = key;
        } else if (attrId == -2836758894886170582L) {
            this.lineHeight = key;
        } else {
            super.onSetIntAttribute(attrId, key);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String key) {
        if (attrId == 10219947188296885L) {
            this.tagUrl = key;
        } else {
            super.onSetStringAttribute(attrId, key);
        }
    }

    @Override
    public View onCreateView(Context context) {
        KLFoldTextView view = new KLFoldTextView(context);
        // 设置刷新监听
        view.refreshListener = new KLFoldTextView.RefreshListener() {
            @Override
            public void onLinesChanged(int maxLines) {
                // Setting the node's max lines and requesting layout lets the template re-measure
                // with the line count the view reports.
                FoldTextWidgetNode.this.setMaxLines(maxLines);
                FoldTextWidgetNode.this.requestLayout();
            }
        };
        return view;
    }

    /**
     * Equality that accepts null: two nulls match, and a null never matches a string.
     */
    public final boolean isSameText(String sourceText, String destText) {
        if (sourceText == null) {
            return destText == null;
        } else {
            return sourceText.equals(destText);
        }
    }

    public final void bindView(Context context, KLFoldTextView widgetView) {
        // Skips when every input matches the view. The node's text is compared with the
        // current view text.
        if (collapsedLines == widgetView.mCollapsedLines &&
                isSameText(tagUrl, widgetView.mTagUrl) &&
                imageHeight == widgetView.imageHeight &&
                lineHeight == widgetView.lineHeight &&
                TextUtils.equals(getText(), widgetView.getText())) {
            return;
        }

        // A count of zero or less leaves the view's current collapse setting.
        if (collapsedLines > 0) {
            widgetView.setCollapsedLines(collapsedLines);
        }
        // An empty tag URL leaves any tag already on the view in place.
        if (!TextUtils.isEmpty(tagUrl)) {
            widgetView.mTagUrl = tagUrl;
        }

        // Captured before super.onRenderView applies the node's text to the view.
        if (widgetView.getText() == null) {
            this.lastText = "";
        } else {
            this.lastText = widgetView.getText().toString();
        }

        if (lineHeight > 0) {
            widgetView.lineHeight = (lineHeight);
        }
        // Image height is copied even when zero, while line height is copied only when positive.
        widgetView.imageHeight = (imageHeight);

        // The superclass render applies the text and standard attributes after the fold settings
        // are on the view.
        super.onRenderView(context, widgetView);
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view instanceof KLFoldTextView) {
            KLFoldTextView widgetView = (KLFoldTextView) view;
            bindView(context, widgetView);
        } else {
            super.onRenderView(context, view);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new FoldTextWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
