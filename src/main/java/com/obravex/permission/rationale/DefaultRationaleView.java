/*
 * Adapts ConfirmDialogFragment to the rationale view contract by mapping confirm to the right
 * positive button and cancel to the left negative one. Each setter returns this so calls can be
 * chained. showView shows the dialog under the tag "rationale_view".
 */
package com.obravex.permission.rationale;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultRationaleView extends ConfirmDialogFragment implements RationaleContract.RationaleView {

    static {
        ReportUtil.addClassCallTime(-2098087803);
        ReportUtil.addClassCallTime(726588080);
    }

    public RationaleContract.RationaleView setConfirmText(String text) {
        setRightBtnText(text);
        return this;
    }

    public RationaleContract.RationaleView setCancelText(String text) {
        setLeftBtnText(text);
        return this;
    }

    @Override
    public RationaleContract.RationaleView setBodyMessage(String text) {
        setMessage(text);
        return this;
    }

    @Override
    public RationaleContract.RationaleView setListener(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        setRightClickListener(confirmListener);
        setLeftClickListener(cancelListener);
        return this;
    }

    @Override
    public void showView(FragmentActivity activity) {
        // A null or finishing activity is skipped, because showing a fragment there would fail or
        // never be seen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.show(activity.getSupportFragmentManager(), "rationale_view");
    }
}
