/*
 * Bottom panel for choosing a graffiti color: a ColorSelectorView reports picks, which are stored
 * and passed to a ColorCallback, while cancel and confirm go to an OnBottomClickListener and the
 * undo view asks the callback to undo. The last pick is sent to the callback again whenever the
 * panel is shown.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanoto.R;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

public class BottomColorFragment extends BaseFragment
        implements ColorSelectorView.OnColorCheckedListener, View.OnClickListener {

    private OnBottomClickListener mOnBottomClickListener;
    private ColorCallback mCallback;
    private ColorSelectorView mColorSelectorView;
    /**
     * -1 means no color has been picked yet, and in that case nothing is sent again on show.
     */
    private int mChoosedColor = -1;
    private View mUndoView;

    @Override
    public int getLayoutResId() {
        return R.layout.drabelor_fragment_bottom_color;
    }

    @Override
    public void onClick(View v) {
        // Each button is ignored while no listener is set.
        switch (v.getId()) {
            case R.id.cancel:
                if (null != mOnBottomClickListener) {
                    mOnBottomClickListener.onClickCancel();
                }
                break;
            case R.id.confirm:
                if (null != mOnBottomClickListener) {
                    mOnBottomClickListener.onClickOk();
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUndoView = view.findViewById(R.id.undo_view);
        setUndoAlpha(0.3f);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo goes only to the color callback, not to the click listener.
                if(mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });

        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        View confirm = view.findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    public void setUndoAlpha(float alpha) {
    }

    @Override
    public void onColorChecked(int color) {
        mChoosedColor = color;
        if (null != mCallback) {
            mCallback.onColorSelected(color);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sending the stored color again on show lets the consumer restore the panel's choice
        // after the panel was hidden; BaseFragment's onResume also calls this with false when the
        // fragment is visible, so the color is sent again on resume too.
        if (!hidden && mChoosedColor != -1) {
            onColorChecked(mChoosedColor);
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        mOnBottomClickListener = onBottomClickListener;
    }

    public void setColorCallback(ColorCallback callback) {
        mCallback = callback;
    }

    public interface OnBottomClickListener {
        void onClickOk();

        void onClickCancel();
    }

    public interface ColorCallback {
        void onColorSelected(int color);
        void onGraffitiUndo();
    }
}
