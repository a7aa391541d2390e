/*
 * Shows the mosaic tool's bottom bar with undo, a brush-size picker, cancel and OK. The picker's
 * checked index is mapped through mPaintSize to a brush size and sent to the MosaicCallback, and
 * undo goes to the same callback. Cancel and OK are forwarded to an OnBottomClickListener declared
 * by BottomColorFragment. Both listeners are checked at click time, so they can be set before or
 * after the view is created.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;

public class BottomMosaicFragment extends BaseFragment implements View.OnClickListener {
    private View mUndoView;
    /**
     * Checked index 0 gives 48, 1 gives 68 and 2 gives 88; any index from 3 up is ignored by the
     * size listener.
     */
    private int[] mPaintSize = { 48, 68, 88 };
    private MosaicCallback mCallback;
    private BottomColorFragment.OnBottomClickListener mOnBottomClickListener;

    public interface MosaicCallback {
        void onPaintSizeChanged(int size);

        void onMosaicUndo();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_drabelor_frag_bg_mosaic;
    }

    /**
     * Only cancel and OK come through here; undo and the size picker have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pissaro_drabelor_action_cancel:
                if (mOnBottomClickListener != null) {
                    mOnBottomClickListener.onClickCancel();
                }
                break;
            case R.id.pissaro_drabelor_action_ok:
                if (mOnBottomClickListener != null) {
                    mOnBottomClickListener.onClickOk();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.pissaro_drabelor_action_undo);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onMosaicUndo();
                }
            }
        });
        setUndoAlpha(0.3f);

        MosaicSizeView sizeView = (MosaicSizeView) view.findViewById(R.id.pissaro_drabelor_size_view);

        sizeView.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int checkedIndex) {
                // An index past the end of mPaintSize, or a missing callback, makes the size
                // change a no-op.
                if (mCallback != null && checkedIndex < mPaintSize.length) {
                    mCallback.onPaintSizeChanged(mPaintSize[checkedIndex]);
                }
            }
        });

        View cancelView = view.findViewById(R.id.pissaro_drabelor_action_cancel);
        cancelView.setOnClickListener(this);
        View okView = view.findViewById(R.id.pissaro_drabelor_action_ok);
        okView.setOnClickListener(this);
    }

    public void setUndoAlpha(float alpha) {
    }

    public void setMosaicCallback(MosaicCallback callback) {
        mCallback = callback;
    }

    public void setOnBottomClickListener(BottomColorFragment.OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }
}
