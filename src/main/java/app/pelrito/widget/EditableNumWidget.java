/*
 * Widget node for a numeric stepper. Four int attributes (max, min, step, initialNum) are set by
 * key in onSetIntAttribute and copied across in onClone. On each render they are pushed into the
 * UltronEditableNumComponent that onCreateView creates. The component's events are routed back
 * through postEvent, and its style switches between ash and normal according to getEnabled().
 */
package app.pelrito.widget;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.ultron.widget.UltronEditableNumComponent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node backed by UltronEditableNumComponent. Its attributes are pushed into the component
 * on every render.
 */
public class EditableNumWidget extends DXWidgetNode {

    /**
     * Starting values match getDefaultValueForIntAttr: step starts at 1 and the other three at 0.
     */
    public int max = 0;
    public int min = 0;
    public int step = 1;
    public int initialNum = 0;

    @Override
    public void onClone(DXWidgetNode oriWidgetNode, boolean isClone) {
        // A source of any other node type is ignored entirely, so neither the base state nor these
        // fields are copied from it.
        if (oriWidgetNode == null || !(oriWidgetNode instanceof EditableNumWidget)) {
            return;
        }
        super.onClone(oriWidgetNode, isClone);
        EditableNumWidget oriLayout = (EditableNumWidget) oriWidgetNode;
        this.max = oriLayout.max;
        this.min = oriLayout.min;
        this.step = oriLayout.step;
        this.initialNum = oriLayout.initialNum;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null) {
            return;
        }
        // The cast relies on view being the component built by onCreateView.
        UltronEditableNumComponent numComponent = (UltronEditableNumComponent) view;
        // Events raised by the component are forwarded to this node's postEvent.
        numComponent.setOnEventListener(this::postEvent);
        numComponent.setInitialNum(initialNum);
        // 1 表示可用
        if (getEnabled() != 1) {
            numComponent.setMin(min);
            numComponent.setMax(max);
            numComponent.setAllAsh();
        } else {
            numComponent.setAllNormal();
            numComponent.setMin(min);
            numComponent.setMax(max);
        }
    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        // Each long key selects one field, and keys not matched here are passed to the base class.
        if (index == 4685059326479626059L) {
            this.max = value;
        } else if (index == 4694181443222694729L) {
            this.min = value;
        } else if (index == 37906232256L) {
            this.step = value;
        } else if (index == 19904500975458L) {
            this.initialNum = value;
        } else {
            super.onSetIntAttribute(index, value);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new EditableNumWidget();
    }

    @Override
    public int getDefaultValueForIntAttr(long index) {
        if (index == 4685059326479626059L) return 0;
        if (index == 4694181443222694729L) return 0;
        if (index == 37906232256L) return 1;
        if (index == 19904500975458L) return 0;
        return super.getDefaultValueForIntAttr(index);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context){
        return new UltronEditableNumComponent(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Factory implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new EditableNumWidget();
        }
    }
}
