/*
 * Widget node for a goods title with an icon. Four string attributes and one int arrive through
 * the attribute callbacks and are stored in fields. onCreateView makes a DxGoodsTitleView, and
 * onRenderView passes it the icon URL, subtitle, title text and icon tag.
 */
package app.search.dx4;

import android.content.Context;
import android.view.View;

import com.quanoto.search_extention.dx.widget.view.DxGoodsTitleView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class TitleWidgetNode extends DXTextViewWidgetNode {

    public int iconType;
    /**
     * The string fields stay null until their keys are set, and the view receives them as they
     * are.
     */
    public String subtitle;
    public String iconUrl;
    public String iconTag;
    public String titleText;

    public static class Factory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new TitleWidgetNode();
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // The argument order differs from the field order: icon URL first, then subtitle, title
        // text and icon tag.
        if (view != null && view instanceof DxGoodsTitleView) {
            ((DxGoodsTitleView) view).renderIcon(this.iconUrl, this.subtitle, this.titleText, this.iconTag);
        }
    }

    /**
     * All five fields are copied only after the type check passes; otherwise not even base
     * attributes are copied.
     */
    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof TitleWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, deepClone);
        this.iconType = ((TitleWidgetNode) dxWidgetNode).iconType;
        this.titleText = ((TitleWidgetNode) dxWidgetNode).titleText;
        this.subtitle = ((TitleWidgetNode) dxWidgetNode).subtitle;
        this.iconUrl = ((TitleWidgetNode) dxWidgetNode).iconUrl;
        this.iconTag = ((TitleWidgetNode) dxWidgetNode).iconTag;
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new TitleWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new DxGoodsTitleView(context);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Four string keys map to the four string fields; any other key is passed to the base class.
     */
    @Override
    public void onSetStringAttribute(long propertyKey, String value) {
        if (propertyKey == -5511594518620224794L) {
            this.titleText = value;
        } else if (propertyKey == -1093477124183773071L) {
            this.subtitle = value;
        } else if (propertyKey == -9158742184709862836L) {
            this.iconUrl = value;
        } else if (propertyKey == -4906656267693077084L) {
            this.iconTag = value;
        } else {
            super.onSetStringAttribute(propertyKey, value);
        }
    }

    @Override
    public void onSetIntAttribute(long propertyKey, int propertyValue) {
        // The one int key handled here sets iconType; every other int key goes to the base class.
        if (propertyKey == -7856837120792430339L) {
            this.iconType = propertyValue;
        } else {
            super.onSetIntAttribute(propertyKey, propertyValue);
        }
    }
}
