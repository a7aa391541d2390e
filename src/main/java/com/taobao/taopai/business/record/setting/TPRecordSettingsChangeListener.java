/*
 * Handles checked changes on the record settings radio groups. Each change is tracked and logged,
 * and the checked id is stored as the group's tag. For the four size buttons it calls the
 * activity's onSettingsCheckedChanged with a fixed code per button. Self-timer ids are recognised
 * but trigger nothing, and any other id is logged as a warning.
 */
package com.taobao.taopai.business.record.setting;

import android.widget.RadioGroup;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.TPRecordVideoActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.utils.TPLogUtils;

public class TPRecordSettingsChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * May be null; every call through it is guarded.
     */
    protected TPRecordVideoActivity mContext;
    private final RecorderModel model;

    static {
        ReportUtil.addClassCallTime(1383804936);
        ReportUtil.addClassCallTime(857035287);
    }

    public TPRecordSettingsChangeListener(TPRecordVideoActivity context, RecorderModel model) {
        mContext = context;
        this.model = model;

    }

    @AutoDataInstrumented
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ClickTracker.trackCheckedChange(group);
        TPLogUtils.info("checkedId :" + checkedId);
        // Stores the latest checked id on the group itself, so later code can read the current
        // choice from the view's tag.
        group.setTag(checkedId);
        // Matching the self-timer ids keeps them out of the unknown-id warning, though these
        // branches act on nothing.
        if (checkedId == R.id.radioButton_open_self_timer) {

        } else if (checkedId == R.id.radioButton_stop_self_timer) {

        } else if (checkedId == R.id.radioButton_size_1) {
            if (mContext != null) {
                // Codes passed on per button: size_1 gives 2, size_9 gives 1, size_16 gives 4,
                // size_34 gives 8.
                mContext.onSettingsCheckedChanged(2);
            }
        } else if (checkedId == R.id.radioButton_size_9) {
            if (mContext != null) {
                mContext.onSettingsCheckedChanged(1);
            }
        } else if (checkedId == R.id.radioButton_size_16) {
            if (mContext != null) {
                mContext.onSettingsCheckedChanged(4);
            }
        } else if (checkedId == R.id.radioButton_size_34) {
            if (mContext != null) {
                mContext.onSettingsCheckedChanged(8);
            }
        } else {
            // Any id not listed above, including one from an unrelated group, only produces a
            // warning log.
            TPLogUtils.w("no this id : " + checkedId);
        }

    }
}
