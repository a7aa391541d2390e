/*
 * Flow layout node that places children left to right and wraps them onto a new line when the next
 * child would overflow the available width. onMeasure measures each child and records its origin
 * in positions, one entry per child index with a placeholder for GONE children. It also sets
 * childCount to how many children fit within maxLines. onLayout reuses positions and childCount:
 * it first collects each line's tallest measured height, then aligns every child to the bottom of
 * its line, so it depends on onMeasure having run for the current children.
 */
package app.pelrito.widget;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout2 extends DXLayout {

    public int horizontalSpacing;
    public int verticalSpacing;

    /**
     * Number of children placed by the last onMeasure; it is smaller than the virtual child count
     * when maxLines cut the list short.
     */
    public int childCount;

    /**
     * 0 means no line limit.
     */
    public int maxLines = 0;

    /**
     * Top-left origins computed in onMeasure, indexed like the children and already offset by
     * padding.
     */
    public ArrayList<Position> positions = new ArrayList<Position>();

    @Override
    public void onClone(DXWidgetNode oriWidgetNode, boolean isClone) {
        if (oriWidgetNode == null || !(oriWidgetNode instanceof FlowLayout2)) {
            return;
        }
        super.onClone(oriWidgetNode, isClone);
        FlowLayout2 oriLayout = (FlowLayout2) oriWidgetNode;
        this.horizontalSpacing = oriLayout.horizontalSpacing;
        this.maxLines = oriLayout.maxLines;
        this.verticalSpacing = oriLayout.verticalSpacing;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 先统计每一行的最大高度
        List<Integer> heightList = new ArrayList<>();
        int preTop = 0;
        int maxHeight = 0;
        // Children are grouped into lines by equal position.top; when the top changes, the
        // previous line's tallest height is stored and a new line starts.
        for (int i = 0; i < childCount; i++) {
            DXWidgetNode view = getChildAt(i);
            // 2 表示 GONE
            if (view == null || view.getVisibility() == 2) {
                continue;
            }
            Position position = positions.get(i);
            if (position.top == preTop) {
                maxHeight = (maxHeight < view.getMeasuredHeight()) ? view.getMeasuredHeight() : maxHeight;
            } else {
                if (i > 0) {
                    heightList.add(maxHeight);
                }
                if (view.getMeasuredHeight() > 0) {
                    maxHeight = view.getMeasuredHeight();
                } else {
                    maxHeight = 0;
                }
                preTop = position.top;

            }
        }

        // The last line's height is recorded once the loop has seen every child.
        heightList.add(maxHeight);

        // 每个子 view 与所在行底部对齐
        preTop = 0;
        int heightIndex = 0;
        for (int i = 0; i < childCount; i++) {
            DXWidgetNode view = getChildAt(i);
            if (view == null || view.getVisibility() == 2) {
                continue;
            }
            Position position = positions.get(i);
            // The first child seeds the current line, and later children move to the next
            // heightList entry whenever their top grows.
            if (i == 0) {
                preTop = position.top;
                heightIndex = 0;
            }
            if (preTop < position.top) {
                heightIndex++;
                preTop = position.top;
            }

            if (view.getMeasuredHeight() == heightList.get(heightIndex)) {
                view.layout(position.left, position.top, position.left + view.getMeasuredWidth(), position.top + view.getMeasuredHeight());
            } else {
                // Shorter children are pushed down so their bottom meets the line's bottom; for
                // example, a 40px child in a 60px line at top 100 is laid out from 120 to 160.
                view.layout(position.left, position.top + heightList.get(heightIndex) - view.getMeasuredHeight(), position.left + view.getMeasuredWidth(), position.top + heightList.get(heightIndex));
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = View.MeasureSpec.getSize(widthMeasureSpec);

        // positions is rebuilt from scratch on every measure pass so its indices stay in step with
        // the current children.
        positions.clear();
        int virtualChildCount = getVirtualChildCount();
        childCount = virtualChildCount;

        int width = 0;
        int widthLine = 0;//用来换行
        int lines = 1;
        //当前行高度（含垂直间距）
        int heightLine = 0;
        //当前行的最大高度
        int maxHeight = 0;
        //当前行的顶部
        int allTop = 0;
        int contentHeight = 0;

        for (int i = 0; i < virtualChildCount; i++) {
            DXWidgetNode child = getChildAt(i);
            if (child == null || child.getVisibility() == 2) {
                // Keeps the positions list aligned with child indices.
                positions.add(new Position(0, 0));
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int _width = child.getMeasuredWidth() + child.getMarginLeft() + child.getMarginRight(); //子view占用的宽
            int _height = child.getMeasuredHeight() + child.getMarginTop() + child.getMarginBottom();  //子view占用的高
            int w = horizontalSpacing;
            int h = verticalSpacing;
            //当前子view的右边界
            int lineRight = widthLine + _width;
            widthLine = lineRight + w;

            // Wrapping is skipped under UNSPECIFIED width. Example with 100px available and
            // spacing 10: widths 40, 40, 40 give right edges 40 and 90 on line one, while the
            // third would reach 140, so it starts line two at left 0.
            if (specModeW != View.MeasureSpec.UNSPECIFIED && lineRight > specSizeW - getPaddingLeft() - getPaddingRight()) {
                lines++;

                // Once maxLines is exceeded, the current child and all after it are dropped from
                // placement by lowering childCount.
                if (maxLines != 0 && lines > maxLines) {
                    childCount = i;
                    break;
                }
                //重新开启新行，开始新的记录
                allTop += heightLine;
                heightLine = _height + h;
                //对于新的一行，第一个元素不需要添加 horizontalSpacing
                widthLine = w + _width;
                lineRight = _width;
                maxHeight = _height;
            }
            //取这一行最大的高度
            heightLine = Math.max(heightLine, h + _height);
            maxHeight = Math.max(maxHeight, _height);
            // Left is the child's right edge minus its own occupied width, shifted by the left
            // padding.
            positions.add(new Position(getPaddingLeft() + lineRight - _width, getPaddingTop() + allTop));
            width = Math.max(width, lineRight);
            // The last line adds its tallest child without any trailing vertical spacing.
            contentHeight = allTop + maxHeight;
        }

        // Children beyond childCount are given a zero size so they take no space.
        if (childCount < virtualChildCount) {
            for (int i = virtualChildCount - 1; i >= childCount; i--) {
                DXWidgetNode childView = getChildAt(i);
                childView.setMeasuredDimension(0, 0);
            }
        }

        width += getPaddingLeft() + getPaddingRight();
        int heightF = contentHeight + (getPaddingBottom() + getPaddingTop());

        // The wanted size is passed through resolveSize together with the parent's measure spec.
        width = resolveSize(width, widthMeasureSpec);
        heightF = resolveSize(heightF, heightMeasureSpec);

        setMeasuredDimension(width, heightF);
    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        // Long keys select the spacing or line-limit fields; any other key goes to the base class.
        if (index == -6251594311741365728L) {
            horizontalSpacing = value;
        } else if (index == 5064261644070891615L) {
            maxLines = value;
        } else if (index == -5056928570775932882L) {
            verticalSpacing = value;
        } else {
            super.onSetIntAttribute(index, value);
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new FlowLayout2();
    }

    @Override
    public int getDefaultValueForIntAttr(long index) {
        // A default of 0 leaves the line count unlimited.
        if (index == 5064261644070891615L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(index);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    public static class Position {
        public int left;
        public int top;

        public Position(int left, int top) {
            this.left = left;
            this.top = top;
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new DXNativeFrameLayout(context);
    }

    /**
     * Builder that the PelriTo engine uses to create this node.
     */
    public static class DynamicViewFactory implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new FlowLayout2();
        }
    }

    @Override
    public void onRenderView(Context context, View view){
        super.onRenderView(context, view);
    }
}
