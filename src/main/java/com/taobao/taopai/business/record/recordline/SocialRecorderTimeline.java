/*
 * Draws the recording progress bar for a RecorderModel. This object is the adapter of a
 * TPSegmentedDrawable set as the background of the timeline_chart child, giving one segment per
 * recorded clip, scaled against the model's maximum timeline duration. The model's clip change,
 * create and delete callbacks only invalidate that drawable; on its next draw it pulls counts,
 * lengths and drawables from this adapter. A second TPSegmentedDrawable on the root view holds a
 * background track, filled either as one full-width bar or as one segment per recording guide.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;

import java.util.List;

import res.ResourceUtils;

public class SocialRecorderTimeline extends TPChartAdapter.Stub implements TPClipManager.OnClipChangeListener, TPClipManager.Listener {

    private RecorderModel mRecorderModel;

    private TPSegmentedDrawable mDrawable = new TPSegmentedDrawable();
    private View mRootView;
    /**
     * State array reused for the shared segment drawable and rewritten in getDrawable for every
     * segment.
     */
    private int[] mDrawableStateList = new int[2];
    /**
     * One drawable instance serves every segment. This works because TPSegmentedDrawable sets
     * bounds on each one and draws it right after asking for it.
     */
    private Drawable mSegmentItemDrawable;
    private TPSegmentedDrawable mBackgroundDrawable = new TPSegmentedDrawable();

    public SocialRecorderTimeline(View view, RecorderModel recorderModel) {
        mRootView = view;
        mDrawable.setAdapter(this);
        mRecorderModel = recorderModel;
        mRootView.findViewById(R.id.timeline_chart).setBackground(mDrawable);
        mSegmentItemDrawable = ResourceUtils.getDrawable(view.getContext(), 2131232952);
        setClipManager();
    }

    /**
     * Sums each guide's duration times 1000. Guides of 3 and 5 give 8000, and a null list gives 0.
     */
    public static long getTotalDuration(List<DrabelorParams.RecordingGuide> guideList) {
        long totalTime = 0;
        if (guideList != null) {
            for (DrabelorParams.RecordingGuide recordingGuide : guideList) {
                totalTime += recordingGuide.duration * 1000;
            }
        }
        return totalTime;
    }

    private void setClipManager() {
        mRecorderModel.addClipChangeListener(this);
        mRecorderModel.addClipListener(this);
        invalidateChart();
    }

    @Override
    public Drawable getDrawable(int index) {
        // Maps clip state onto drawable states: READY enables, SELECTED checks and selects, and
        // CAPTURING clears both slots.
        ClipState state = mRecorderModel.getClipState(index);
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
        // Resetting to null first matters because the same array object is mutated every time.
        // Drawable.setState skips the update when the new array equals the stored one, and the
        // stored one is this same array.
        mSegmentItemDrawable.setState(null);
        mSegmentItemDrawable.setState(mDrawableStateList);
        mSegmentItemDrawable.invalidateSelf();
        return mSegmentItemDrawable;
    }

    @Override
    public float getFloat(int index, int type) {
        TPVideoBean clip = mRecorderModel.getClip(index);

        // Type 2 is the segment length TPSegmentedDrawable asks for; any other type falls through
        // to the stub, which throws.
        switch (type) {
            case 2:
                return clip.getTimelineDuration();

            default:
                return super.getFloat(index, type);
        }
    }

    public void setVisible(boolean visible) {

        if (mRootView != null) {
            mRootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Single-segment adapter whose length and scale are both the clip maximum, so the one default
     * background fills the full width.
     */
    public void updateBackground() {
        mRootView.setBackground(mBackgroundDrawable);
        mBackgroundDrawable.setAdapter(new TPChartAdapter() {

            @Override
            public float getFloat(int index) {
                return mRecorderModel.getClipMaxDuration();
            }

            @Override
            public float getFloat(int index, int type) {
                return mRecorderModel.getClipMaxDuration();
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Drawable getDrawable(int index) {
                return ResourceUtils.getDrawable(mRootView.getContext(), R.drawable.tp_timeline_record_default_background);
            }
        });
        mBackgroundDrawable.invalidateSelf();
    }

    /**
     * One segment per guide: each guide's duration times 1000 is measured against their sum, so
     * guides of 2 and 6 split the width into a quarter and three quarters. The list is captured by
     * reference, so changes to it show on the next draw.
     */
    public void updateSegmentBackground(final List<DrabelorParams.RecordingGuide> list) {
        mRootView.setBackground(mBackgroundDrawable);
        mBackgroundDrawable.setAdapter(new TPChartAdapter() {

            @Override
            public float getFloat(int index) {

                return getTotalDuration(list);
            }

            @Override
            public float getFloat(int index, int type) {
                return list.get(index).duration * 1000f;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Drawable getDrawable(int index) {
                return ResourceUtils.getDrawable(mRootView.getContext(), R.drawable.tp_timeline_record_default_background);
            }
        });
        mBackgroundDrawable.invalidateSelf();
    }

    @Override
    public float getFloat(int index) {
        // Index 0 is the full-scale value that divides every segment width; any other index throws
        // through the stub.
        switch (index) {
            case 0:
                return mRecorderModel.geClipMaxTimelineDurationSeconds();

            default:
                return super.getFloat(index);
        }
    }

    private void invalidateChart() {
        mDrawable.invalidateSelf();
    }

    @Override
    public int getCount() {
        return mRecorderModel.getClipCount();
    }

    public View getView() {
        return mRootView;
    }

    /**
     * All three callbacks only invalidate the drawable; the new layout is worked out in the next
     * draw.
     */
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
