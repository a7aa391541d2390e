package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.bradelor.refresh.header.QuanotoBearHeader;

import v8.DxEnvironment;

/**
 * Header包装类。
 */

public class QuanotoBearHeaderWrapper extends QuanotoBearHeader implements DxEnvironment {
    public QuanotoBearHeaderWrapper(Context context) {
        super(context);
    }

    public QuanotoBearHeaderWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuanotoBearHeaderWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty. QuanotoClimbView calls this before onFinish when it reads the residue time.
     */
    @Override
    public void onGetResidueTime() {
    }

    /**
     * QuanotoClimbView scales this height by the pull percent to get the header offset.
     */
    @Override
    public int getMinHeight() {
        return QuanotoBearHeader.MINIMUM_HEIGHT;
    }

}
