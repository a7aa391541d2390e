/*
 * Binds the generic container view to PCBlackCardRightsModel; every constructor only passes its
 * arguments up the chain to PCDXContainerView.
 */
package com.quanoto.modules.personalcenter.viewholder.blackcardrights;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.modules.personalcenter.viewholder.dx.PCDXContainerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PCBlackCardRightsDXContainerView extends PCDXContainerView<PCBlackCardRightsModel> {

    static {
        // Runs once when the class is initialized, before any instance is built.
        ReportUtil.addClassCallTime(-1444011709);
    }


    public PCBlackCardRightsDXContainerView(Context context) {
        // The one- and two-argument forms funnel into the three-argument constructor, defaulting
        // attrs to null and defStyleAttr to 0.
        this(context, null);
    }

    public PCBlackCardRightsDXContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCBlackCardRightsDXContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This form skips that chain and calls the superclass's four-argument constructor directly.
     */
    public PCBlackCardRightsDXContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
