/*
 * Shows the capture modes as a horizontal, snapping RecyclerView of labels, and reports a mode
 * change to a listener once the snap settles on a different item. Each item's tag holds its mode
 * id. When the snap helper's callback reports a target whose tag differs from the adapter's
 * current id, the adapter is updated and the listener is called. init must run before any other
 * method, since it creates the layout manager, snap helper and adapter that the others use.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

public class RecordModeSelector extends RecyclerView
        implements RecordModeSelectorAdapter.DDRecordModeClickListener, CustomSnapHelper
                .SnapHelperCallback {
    private static final String[] MODE_IDS = {"record_mode_pic", "record_mode_video"};
    private static final int[] MODE_NAME_RESIDS = {R.string.tp_record_mode_pic, R.string.tp_record_mode_video};

    private LinearLayoutManager mLayoutManager;
    private CustomSnapHelper mSnapHelper;
    private ModeSelectorListener mListener;
    private RecordModeSelectorAdapter mAdapter;
    private boolean mHideOthers;

    public RecordModeSelector(Context context) {
        super(context);
    }

    public RecordModeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An unknown or null id falls through the loop and returns MODE_IDS.length, which is 2.
     */
    private int getRecordModeIndex(String modeId) {
        int index = 0;
        for (; index < MODE_IDS.length; ++index) {
            if (MODE_IDS[index].equals(modeId)) {
                break;
            }
        }
        return index;
    }

    private void setRecordModeByIndex(int index) {
        if (index < 0 || index >= MODE_IDS.length) {
            return;
        }
        // Looks up the adapter position one past the mode index, then lets the snap handle it as a
        // click. A view that isn't laid out yields null.
        View view = mLayoutManager.findViewByPosition(index + 1);
        onRecordModeClicked(view);
    }

    public void init(ModeSelectorListener listener, String curModeId, boolean hideOthers) {
        mListener = listener;
        mHideOthers = hideOthers;
        mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper = new CustomSnapHelper();
        mSnapHelper.setSnapHelperCallback(this);
        mSnapHelper.attachToRecyclerView(this);
        // 构建adapter数据
        List<RecordMode> list = new ArrayList<RecordMode>();
        for (int index = 0; index < MODE_IDS.length; ++index) {
            // With hideOthers only the current mode is listed; otherwise all modes are, in
            // MODE_IDS order.
            if (!mHideOthers || MODE_IDS[index].equals(curModeId)) {
                RecordMode recordMode = new RecordMode();
                recordMode.recodeModeId = MODE_IDS[index];
                recordMode.recodeModeName = getContext().getString(MODE_NAME_RESIDS[index]);
                list.add(recordMode);
            }
        }
        mAdapter = new RecordModeSelectorAdapter(getContext(), list, this);
        mAdapter.setCurModeId(curModeId);
        setAdapter(mAdapter);
        int index = getRecordModeIndex(curModeId);
        // Starting on a later mode shifts the list left by index times the dimension, so video, at
        // index 1, scrolls by minus one dimension.
        if (index > 0) {
            int offset = getContext().getResources().getDimensionPixelSize(R.dimen.ou);
            offset = -index * offset;
            mLayoutManager.scrollToPositionWithOffset(0, offset);
        }
    }

    @Override
    public void onRecordModeClicked(View view) {
        // Scrolls horizontally to the snap position. The mode itself changes only when
        // onTargetViewFind later sees the settled view.
        int[] out = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, view);
        if (out != null) {
            smoothScrollBy(out[0], 0);
        }
    }

    @Override
    public void onTargetViewFind(View target) {
        if (target == null || target.getTag() == null) {
            return;
        }
        String recordModeId = (String)target.getTag();
        // Matching the current id does nothing, so repeated snaps on the same item call the
        // listener only once.
        if (!recordModeId.equals(mAdapter.getCurModeId())) {
            mAdapter.setCurModeId(recordModeId);
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onModeSelected(recordModeId);
            }
        }
    }

    public void setNextRecordMode() {
        if (mHideOthers) {
            return;
        }
        int index = getRecordModeIndex(mAdapter.getCurModeId());
        // From the last mode, index + 1 is out of range and setRecordModeByIndex ignores it;
        // setPreRecordMode does the same from index 0.
        setRecordModeByIndex(index + 1);
    }

    public void setPreRecordMode() {
        if (mHideOthers) {
            return;
        }
        int index = getRecordModeIndex(mAdapter.getCurModeId());
        setRecordModeByIndex(index - 1);
    }

    public interface ModeSelectorListener {
        void onModeSelected(String modeId);
    }
}
