/*
 * Bottom bar for mosaic painting, with an undo button, a brush-size selector and cancel/confirm
 * buttons. Undo clicks and size changes go to MosaicCallback. Cancel and confirm use
 * BottomColorFragment's OnBottomClickListener type, so one listener can serve both bars. Undo
 * starts at the colour bar's dimmed alpha, and setUndoAlpha works only after onViewCreated has set
 * mUndoView.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BottomMosaicFragment extends BaseFragment implements View.OnClickListener {

    private MosaicCallback mCallback;
    private BottomColorFragment.OnBottomClickListener mOnBottomClickListener;
    // Paint sizes, indexed by the option checked in the size selector
    private int[] mPaintSize = {48, 68, 88};
    private View mUndoView;

    static {
        ReportUtil.addClassCallTime(-100463889);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public void setMosaicCallback(MosaicCallback callback) {
        mCallback = callback;
    }

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_mosaic_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mCallback != null) {
                    mCallback.onMosaicUndo();
                }
            }
        });
        // Undo begins at 0.3 alpha until setUndoAlpha changes it.
        this.setUndoAlpha(BottomColorFragment.DEFAULT_UNABLED_ALPHA);
        MosaicSizeView sizeSelector = (MosaicSizeView) view.findViewById(R.id.size_selector);
        sizeSelector.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int checkId) {
                // The check id is used directly as an index into mPaintSize: id 1 gives a size of
                // 68, and ids of 3 or more are ignored.
                if (mCallback != null && checkId < mPaintSize.length) {
                    mCallback.onPaintSizeChanged(mPaintSize[checkId]);
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Dispatches cancel and confirm by view id; any other id is only tracked.
     */
    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.cancel) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickCancel();
            }
        } else if (id == R.id.confirm) {
            if (mOnBottomClickListener != null) {
                mOnBottomClickListener.onClickOk();
            }
        }
    }

    /**
     * Depends on mUndoView, which is assigned only in onViewCreated.
     */
    public void setUndoAlpha(float alpha) {
        ViewCompat.setAlpha(mUndoView, alpha);
    }


    public interface MosaicCallback {
        void onPaintSizeChanged(int size);
        void onMosaicUndo();
    }

}
