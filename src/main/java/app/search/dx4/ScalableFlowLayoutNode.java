/*
 * Stores integer and object attributes from the template, measures its own height, and configures
 * a DxScalableFlowLayoutView on render. onMeasure wraps the measured widths of the View entries in
 * data into lines. It caps the line count with columns or maxRows and multiplies by a fixed line
 * height plus line spacing. onRenderView either only refreshes the view when mode is 1 or pushes
 * every setting, the listener, the data and the scale action view into it.
 */
package app.search.dx4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.search_extention.dx.widget.view.DxScalableFlowLayoutView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.util.DensityUtils;

import java.util.List;

/**
 * PelriTo node backing DxScalableFlowLayoutView. Its height comes from wrapping item widths into
 * lines of a fixed line height.
 */
public class ScalableFlowLayoutNode
        extends DXWidgetNode {
    /**
     * A value of 1 makes render only request layout (optionally updating show-max-line); any other
     * value runs the full setup.
     */
    public int mode;

    /**
     * Has effect only when mode is 1 and this equals 1, in which case showMaxLine is forwarded.
     */
    public int maxLineFlag;

    public Object addViewListener;

    /**
     * Read as a List; only its View entries are measured, and it is passed to the view only when
     * it is a List.
     */
    public Object data;

    /**
     * Passed through DensityUtils.dpToPx when measuring, but given to setInitParams unconverted.
     */
    public int itemSpacing;

    /**
     * Besides going to the view, this caps the measured line count whenever scaling is off or
     * showMaxLine is 0.
     */
    public int columns;

    public int showMaxLine;

    /**
     * Passed through dpToPx and multiplied by the number of lines used when measuring.
     */
    public int lineHeight;

    public int maxRows;

    /**
     * Zero means off; nonzero switches the line cap from columns to maxRows when showMaxLine is
     * also nonzero.
     */
    public int scaleEnabled;

    public int lineSpacing;

    public Object scaleActionView;

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        // For the scaleEnabled id, the node's current value is reported as the default; every
        // other id falls back to the superclass.
        if (attrId == 2721797490241635418L) {
            return scaleEnabled;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        // A null or foreign source makes the clone a no-op.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof ScalableFlowLayoutNode)) {
            return;
        }

        super.onClone(dxWidgetNode, deepClone);
        ScalableFlowLayoutNode scalableFlowLayoutNode = (ScalableFlowLayoutNode) dxWidgetNode;
        this.addViewListener = scalableFlowLayoutNode.addViewListener;
        this.data = scalableFlowLayoutNode.data;
        this.itemSpacing = scalableFlowLayoutNode.itemSpacing;
        this.columns = scalableFlowLayoutNode.columns;
        this.showMaxLine = scalableFlowLayoutNode.showMaxLine;
        this.lineHeight = scalableFlowLayoutNode.lineHeight;
        this.maxRows = scalableFlowLayoutNode.maxRows;
        this.scaleEnabled = scalableFlowLayoutNode.scaleEnabled;
        this.lineSpacing = scalableFlowLayoutNode.lineSpacing;
        this.scaleActionView = scalableFlowLayoutNode.scaleActionView;
        this.mode = scalableFlowLayoutNode.mode;
        this.maxLineFlag = scalableFlowLayoutNode.maxLineFlag;
    }

    @Override
    public void onMeasure(int width, int height) {
        int lines = 0;
        int layoutWidth = View.MeasureSpec.getSize(width);

        List list = (List) data;
        // With no data the measured height is zero.
        if(list == null || list.size() == 0) {
            setMeasuredDimension(width, 0);
            return;
        }

        int spacing = DensityUtils.dpToPx(itemSpacing);
        // A non-empty list starts on line one, even if none of its entries turn out to be Views.
        lines = 1;
        int totalWidth = 0;

        for(int i = 0; i < list.size(); i++){
            // Entries that are not Views are skipped and add no width.
            if (!(list.get(i) instanceof View) && !(list.get(i) instanceof ViewGroup)) {
                continue;
            }
            View itemView = (View) list.get(i);
            // The cast requires each item to carry DxScalableFlowLayoutView.LayoutParams, whose
            // width and height drive the child measure specs.
            DxScalableFlowLayoutView.LayoutParams lp = (DxScalableFlowLayoutView.LayoutParams) itemView.getLayoutParams();
            //手动测量子view的所占高宽，以便计算最后所要高度
            itemView.measure(ViewGroup.getChildMeasureSpec(width, getPaddingLeft() + getPaddingRight(), lp.width),
                    ViewGroup.getChildMeasureSpec(height, getPaddingTop() + getPaddingBottom(), lp.height));
            int tvw = itemView.getMeasuredWidth();
            if( (layoutWidth - totalWidth) < tvw){
                lines++;
                totalWidth = 0;
            }
            totalWidth += tvw + spacing;
        }

        //测量视图整体高度
        int useLine;
        // With scaling off, or on but showMaxLine 0, the cap is columns; otherwise it is maxRows.
        if (scaleEnabled == 0) {
            useLine = lines < columns ? lines : columns;
        } else {
            if(showMaxLine == 0){
                useLine = lines < columns ? lines : columns;
            } else {
                useLine = lines < maxRows ? lines : maxRows;
            }
        }
        // If dpToPx gives 40 for lineHeight and 8 for lineSpacing, 3 lines capped to 2 yield 40*2
        // + 8 = 88.
        int layoutHeight = DensityUtils.dpToPx(lineHeight) * useLine + (useLine - 1) * DensityUtils.dpToPx(lineSpacing);
        setMeasuredDimension(width, layoutHeight);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view == null || !(view instanceof DxScalableFlowLayoutView)) {
            return;
        }
        // Mode 1 leaves data, listener and init params as they are and only relayouts.
        if(mode == 1) {
            if (maxLineFlag == 1) {
                ((DxScalableFlowLayoutView) view).setShowMaxLineNum(showMaxLine != 0);
            }
            view.requestLayout();
        } else {
            DxScalableFlowLayoutView scalableFlowLayoutView = (DxScalableFlowLayoutView) view;
            scalableFlowLayoutView.setInitParams(ScalableFlowLayoutNode.this.columns, ScalableFlowLayoutNode.this.maxRows, ScalableFlowLayoutNode.this.scaleEnabled != 0, ScalableFlowLayoutNode.this.itemSpacing, ScalableFlowLayoutNode.this.lineSpacing);
            // The listener, data and scale action view are set only when present, so a reused view
            // keeps whatever it had before for missing ones.
            if (ScalableFlowLayoutNode.this.addViewListener != null) {
                scalableFlowLayoutView.setAddViewListener((DxScalableFlowLayoutView.AddViewListener) ScalableFlowLayoutNode.this.addViewListener);
            }

            if (ScalableFlowLayoutNode.this.data != null && ScalableFlowLayoutNode.this.data instanceof List) {
                scalableFlowLayoutView.setData((List) ScalableFlowLayoutNode.this.data);
            }
            if(ScalableFlowLayoutNode.this.scaleActionView != null){
                scalableFlowLayoutView.setScaleActionView((View) ScalableFlowLayoutNode.this.scaleActionView);
            }
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        // Unmatched integer ids are handed to the superclass.
        if (attrId == -6251594311741365728L) {
            this.itemSpacing = value;
        } else if (attrId == 5793135673413373724L) {
            this.columns = value;
        } else if (attrId == -2700779570179421333L) {
            this.showMaxLine = value;
        } else if (attrId == -889779179579457774L) {
            this.lineHeight = value;
        } else if (attrId == -843650127367785811L) {
            this.maxRows = value;
        } else if (attrId == 2721797490241635418L) {
            this.scaleEnabled = value;
        } else if (attrId == -5056928570775932882L) {
            this.lineSpacing = value;
        } else if (attrId == 5565306249261743057L) {
            this.mode = value;
        } else if (attrId == -5726595437225558496L) {
            this.maxLineFlag = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetObjAttribute(long attrId, Object value) {
        // Object attributes are stored untyped; they are cast only at render time.
        if (attrId == -1007743996493143627L) {
            this.addViewListener = value;
        } else if (attrId == -1293778651683217558L) {
            this.data = value;
        } else if (attrId == 4535908677748750608L) {
            this.scaleActionView = value;
        } else {
            super.onSetObjAttribute(attrId, value);
        }
    }

    public static class ScalableFlowLayoutNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new ScalableFlowLayoutNode();
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ScalableFlowLayoutNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        return new DxScalableFlowLayoutView(context);
    }
}
