/*
 * DinamicX frame-layout node that hosts a SearchDxVerticalTextView and passes it one string
 * attribute. The string arrives through onSetStringAttribute, moves to copies in onClone, and is
 * drawn by onRenderView after the base render; the node applies no background of its own.
 */
package app.search.dx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.search.reconstruction.dx.widget.SearchDxVerticalTextView;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 垂直文字view的node节点
 */
public class VerticalTextNode extends DXFrameLayoutWidgetNode {

    /**
     * Null until the matching string attribute is set or cloned in.
     */
    public String text;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new VerticalTextNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public View onCreateView(Context context) {
        return new SearchDxVerticalTextView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Only another VerticalTextNode is copied from, base state included; anything else leaves
        // this node unchanged.
        if (node != null && node instanceof VerticalTextNode) {
            super.onClone(node, recursive);
            VerticalTextNode widget = (VerticalTextNode) node;
            this.text = widget.text;
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // Only this key fills text; every other string key keeps the base handling.
        if (key == 7937170322729791243L) {
            this.text = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Null or empty text leaves the view as the base render left it; unlike the list nodes,
        // its height is not changed.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (view != null && view instanceof SearchDxVerticalTextView) {
            ((SearchDxVerticalTextView) view).renderText(text);
        }
    }

    @Override
    public void setBackground(View view) {
        // 不设置背景
    }

    public static class VerticalTextNodeFactory implements IDXBuilderWidgetNode {
        /**
         * Factory the framework can use to create a fresh node on each build call, just as the
         * node's own build does.
         */
        @Override
        public DXWidgetNode build(Object object) {
            return new VerticalTextNode();
        }
    }
}
