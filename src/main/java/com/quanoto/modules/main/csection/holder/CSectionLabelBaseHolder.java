/*
 * Abstract base for label cells that can be jumped from. Subclasses supply their label views
 * through initLabelView.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;

import com.quanoto.modules.brick.label.Jumpable;
import com.quanoto.modules.brick.label.vertical.SingleLabelItemView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CSectionLabelBaseHolder extends CSectionHolderCell implements Jumpable {
    static {
        ReportUtil.addClassCallTime(715983482);
        ReportUtil.addClassCallTime(-1762789087);
    }

    public CSectionLabelBaseHolder(View itemView) {
        super(itemView);
    }

    protected abstract SingleLabelItemView[] initLabelView(View itemView);

    /**
     * Does nothing before a jump. Subclasses can override it.
     */
    @Override
    public void onPreJump() {

    }
}
