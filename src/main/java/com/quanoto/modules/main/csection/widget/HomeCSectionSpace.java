/*
 * A thin divider view for a Tangram cell. It starts as a light gray strip 1 dp tall. When the cell
 * is initialised, it takes its height from the cell's style, and its background color too when one
 * is set. Its measured height is always forced to that value, whatever height the parent asks for.
 */
package com.quanoto.modules.main.csection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import support.core.biz.home.tangram.cell.TangramComponent;
import app.util.DensityUtils;

public class HomeCSectionSpace extends FrameLayout implements ITangramViewLifeCycle {

    public static final int DEFAULT_HEIGHT;
    /**
     * Height in pixels used by onMeasure; cellInited replaces it with the style height.
     */
    private int mDefaultHeight = DEFAULT_HEIGHT;

    static {
        ReportUtil.addClassCallTime(-486035640);
        ReportUtil.addClassCallTime(507218651);
        DEFAULT_HEIGHT = DensityUtils.dp2px(1.0F);
    }

    public HomeCSectionSpace(Context context) {
        this(context, null);
    }

    public HomeCSectionSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCSectionSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xfff5f5f5);
    }

    @Override
    public void cellInited(BaseCell cell) {
        if (!(cell instanceof TangramComponent)) {
            return;
        }
        final TangramComponent component = (TangramComponent) cell;
        final Style style = component.style;
        if (style == null) {
            return;
        }
        mDefaultHeight = style.height;
        // Style colors of -1 or 0 are skipped, so the gray set in the constructor stays.
        if (style.bgColor != -1 && style.bgColor != 0) {
            setBackgroundColor(style.bgColor);
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent while height is fixed: for example, the 1 dp default on a
        // 3x-density screen measures as 3 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mDefaultHeight, MeasureSpec.EXACTLY));
    }
}
