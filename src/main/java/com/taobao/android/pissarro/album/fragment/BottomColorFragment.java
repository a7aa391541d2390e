/*
 * Bottom bar for a colour drawing mode, with a ColorSelectorView, an undo button and
 * cancel/confirm buttons. Each control forwards to a callback that the host sets. Colour picks and
 * undo clicks go to ColorCallback, and cancel and confirm go to OnBottomClickListener. A null
 * callback drops the event. setUndoAlpha reads mUndoView, so it works only after onViewCreated has
 * assigned that view.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BottomColorFragment extends BaseFragment implements View.OnClickListener, ColorSelectorView.OnColorCheckedListener {

    /**
     * Undo-button alpha: fully opaque when undo applies, dimmed to 30% when it does not.
     * BottomMosaicFragment reuses the dimmed value.
     */
    public static final float DEFAULT_ENABLED_ALPHA = 1.f;
    public static final float DEFAULT_UNABLED_ALPHA = 0.3f;

    private ColorCallback mCallback;
    private OnBottomClickListener mOnBottomClickListener;
    private View mUndoView;
    private ColorSelectorView mColorSelectorView;

    static {
        ReportUtil.addClassCallTime(1005981246);
        ReportUtil.addClassCallTime(1156874729);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public void setColorCallback(ColorCallback callback) {
        mCallback = callback;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_color_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUndoView = view.findViewById(R.id.undo);
        // Undo starts dimmed because nothing has been drawn yet; setUndoAlpha can raise it later.
        setUndoAlpha(DEFAULT_UNABLED_ALPHA);
        mUndoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (mCallback != null) {
                    mCallback.onGraffitiUndo();
                }
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);

        // The fragment itself receives colour checks and relays them through onColorChecked.
        mColorSelectorView = (ColorSelectorView) view.findViewById(R.id.color_selector);
        mColorSelectorView.setOnColorCheckedListener(this);
    }

    @Override
    public void onColorChecked(int color) {
        if (mCallback != null) {
            mCallback.onColorSelected(color);
        }
    }

    /**
     * One handler serves both cancel and confirm, told apart by view id; clicks from any other id
     * are only tracked.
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
     * mUndoView is null until onViewCreated runs, so call this only after the view exists.
     */
    public void setUndoAlpha(float alpha) {
        ViewCompat.setAlpha(mUndoView, alpha);
    }

    public interface ColorCallback {
        void onColorSelected(int color);

        void onGraffitiUndo();
    }

    public interface OnBottomClickListener {
        void onClickOk();

        void onClickCancel();
    }
}
