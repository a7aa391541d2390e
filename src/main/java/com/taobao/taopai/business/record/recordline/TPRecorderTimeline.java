/*
 * Draws the recording progress bar straight from a TPClipManager, in the same way
 * SocialRecorderTimeline does through a RecorderModel. This object is the adapter of a
 * TPSegmentedDrawable placed on the timeline_chart child. Each clip becomes one segment whose
 * width is its timeline duration divided by the manager's maximum timeline duration. Each manager
 * callback just invalidates the drawable, so the next draw reads fresh values.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

import res.ResourceUtils;

public class TPRecorderTimeline extends TPChartAdapter.Stub implements TPClipManager.OnClipChangeListener, TPClipManager.Listener {

    private TPClipManager mClipManager;

    private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
    private View mRootView;
    private int[] mDrawableStateList = new int[2];
    /**
     * Shared by all segments; for each segment the drawable gets its state set and bounds applied
     * and is drawn before the next one is requested.
     */
    private Drawable mSegmentItemDrawable;

    public TPRecorderTimeline(View view, TPClipManager clipManager) {
        mRootView = view;
        mDrawable.setAdapter(this);
        mRootView.findViewById(R.id.timeline_chart).setBackground(mDrawable);
        mSegmentItemDrawable = ResourceUtils.getDrawable(view.getContext(), R.drawable.tp_timeline_segment_item);
        setClipManager(clipManager);
    }

    /**
     * Registers for clip changes and for create and delete events, then invalidates so the first
     * draw reflects clips that already exist.
     */
    private void setClipManager(TPClipManager clipManager) {
        mClipManager = clipManager;
        mClipManager.addClipChangeListener(this);
        mClipManager.addListener(this);
        invalidateChart();
    }

    @Override
    public Drawable getDrawable(int index) {
        ClipState state = mClipManager.getClipState(index);
        switch (state) {
            case READY:
                mDrawableStateList[0] = android.R.attr.state_enabled;
                mDrawableStateList[1] = 0;
                break;
            case SELECTED:
                mDrawableStateList[0] = android.R.attr.state_checked;
                mDrawableStateList[1] = android.R.attr.state_selected;
                break;
            case CAPTURING:
                mDrawableStateList[0] = 0;
                mDrawableStateList[1] = 0;
                break;
        }
        // Clearing first forces Drawable.setState to see a change, even though the same mutated
        // array is passed every time.
        mSegmentItemDrawable.setState(null);
        mSegmentItemDrawable.setState(mDrawableStateList);
        mSegmentItemDrawable.invalidateSelf();
        return mSegmentItemDrawable;
    }

    @Override
    public float getFloat(int index, int type) {
        TPVideoBean clip = mClipManager.getClip(index);

        // A clip duration of 3 against a maximum of 15 fills a fifth of the bar.
        switch (type) {
            case 2:
                return clip.getTimelineDuration();

            default:
                return super.getFloat(index, type);
        }
    }

    @Override
    public float getFloat(int index) {
        // Only index 0, the scale, is supported; other indices throw from the stub.
        switch (index) {
            case 0:
                return mClipManager.getMaxTimelineDurationSeconds();

            default:
                return super.getFloat(index);
        }
    }

    private void invalidateChart() {
        mDrawable.invalidateSelf();
    }

    @Override
    public int getCount() {
        return mClipManager.getClipCount();
    }

    public View getView() {
        return mRootView;
    }

    @Override
    public void onClipChange(TPClipManager manager, int index) {
        invalidateChart();
    }

    @Override
    public void onClipCreate(TPClipManager manager, TPVideoBean clip) {
        invalidateChart();
    }

    @Override
    public void onClipDelete(TPClipManager manager, TPVideoBean clip) {
        invalidateChart();
    }

}
