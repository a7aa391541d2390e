/*
 * DinamicX text node that extends the plain text rendering of a goods title with an optional icon,
 * label and suffix drawn by DxGoodsTitleView. String and int attributes are routed by key into the
 * four fields, onClone copies them, and onRenderView first lets the base node render the text,
 * then adds the icon decoration when there is something to show.
 */
package app.search.dx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.search_extention.dx.widget.view.DxGoodsTitleView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class GoodsTitleNode extends DXTextViewWidgetNode {

    /**
     * Set from the template and carried over by onClone; onRenderView does not pass it to the
     * view.
     */
    public int titleType;
    public String iconUrl;
    public String label;
    public String suffix;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new GoodsTitleNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public View onCreateView(Context context) {
        return new DxGoodsTitleView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Copying, base state included, happens only for another GoodsTitleNode; null or a
        // different type leaves this node untouched.
        if (node != null && node instanceof GoodsTitleNode) {
            super.onClone(node, recursive);
            GoodsTitleNode widget = (GoodsTitleNode) node;
            this.titleType = widget.titleType;
            this.iconUrl = widget.iconUrl;
            this.label = widget.label;
            this.suffix = widget.suffix;
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // Three keys fill iconUrl, label and suffix; any other key keeps the base text node's
        // handling.
        if (key == -1093477124183773071L) {
            this.iconUrl = value;
        } else if (key == -9158742184709862836L) {
            this.label = value;
        } else if (key == -4906656267693077084L) {
            this.suffix = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        if (key == -7856837120792430339L) {
            this.titleType = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // With both iconUrl and label null or empty, the view keeps only what the base render set;
        // a suffix alone is not enough to reach renderIcon.
        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(label)) {
            return;
        }
        // Arguments go label first, then iconUrl, then an empty string, then suffix, which may
        // still be null here.
        if (view != null && view instanceof DxGoodsTitleView) {
            ((DxGoodsTitleView) view).renderIcon(label, iconUrl, "", suffix);
        }
    }

    public static class GoodsTitleNodeFactory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new GoodsTitleNode();
        }
    }
}
