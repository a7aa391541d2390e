/*
 * A LinearLayout that keeps its click listener to itself and runs it only when the DX click
 * handler calls onDXClick. Because setOnClickListener never passes the listener to the parent
 * class, ordinary touch clicks on the view do not reach it.
 */
package com.quanoto.modules.push.dx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.modules.pelrito.handler.click.DXClickable;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Hands PelriTo clicks to the listener given to setOnClickListener.
 */
public class DXClickLineaLayout extends LinearLayout implements DXClickable {
    /**
     * Null until setOnClickListener is called; passing null there clears it again.
     */
    private OnClickListener listener;

    static {
        ReportUtil.addClassCallTime(-1963576416);
        ReportUtil.addClassCallTime(1501875697);
    }

    public DXClickLineaLayout(Context context) {
        super(context);
    }

    public DXClickLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXClickLineaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DXClickLineaLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onDXClick() {
        // Returns true only when a listener actually ran, so false tells the caller the click was
        // left unhandled.
        if (this.listener != null) {
            this.listener.onClick(this);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Not calling super leaves the View's own click listener unset, so performClick never
        // reaches this listener.
        this.listener = l;
    }
}
