/*
 * Shows an overlay panel with two seek bars, one for skin whitening and one for skin buffing. Each
 * progress value is divided by 100 and sent to the push instance, then stored in preferences under
 * "beauty_white" or "beauty_buffing". On creation the stored values are restored, with defaults 0
 * and 50. A tap on the root hides the panel and notifies hideListener. Reset asks for confirmation
 * and then restores those same defaults everywhere. mTBPushInstance and hideListener are public
 * fields the caller sets; while the push instance is null, changes are only saved.
 */
package com.quanoto.modules.seeding.live.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.modules.seeding.live.record.presenter.TBPushInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.api.TBConstants;

import app.util.PreferenceUtils;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.seeding.videoedit.senseme.widget.BeautifyHideListener;
import com.quanoto.modules.dialog.CommonDialog;

public class TBBeautifyView extends FrameLayout {
    public BeautifySeekBar mWhiteBar;
    public BeautifySeekBar mSkinBar;
    public BeautifyHideListener hideListener;
    /**
     * May be null; the apply and reset paths then skip the stream and only update preferences.
     */
    public TBPushInstance mTBPushInstance;

    private Context mContext;
    private View mBackgroundLayer;
    private TextView mReset;

    static {
        ReportUtil.addClassCallTime(-1978573268);
    }

    public TBBeautifyView(Context context) {
        super(context);
        init(context);
    }

    public TBBeautifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TBBeautifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void onHideClick(View v) {
        // Hides the panel before notifying the listener, so the listener sees it already GONE.
        setVisibility(GONE);
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    private void applyWhitening(int whitening, boolean fromUser) {
        if (mTBPushInstance != null) {
            // Progress is scaled to a fraction, e.g. 30 becomes 0.3f; fromUser is not consulted.
            mTBPushInstance.setFaceBeauty(TBConstants.BeautyType.SKIN_WHITEN, true, whitening / 100f);
        }

        // Saved even when no push instance is attached, so the next init restores this value.
        PreferenceUtils.putInt("beauty_white", whitening);
    }

    private void applySkinBuffing(int bulk, boolean fromUser) {
        if (mTBPushInstance != null) {
            mTBPushInstance.setFaceBeauty(TBConstants.BeautyType.SKIN_BUFF, true, bulk / 100f);
        }

        // Same scaling as whitening, e.g. the default 50 becomes 0.5f.
        PreferenceUtils.putInt("beauty_buffing", bulk);
    }


    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.seeding_tb_beautify_view, this);
        // Clicks that reach the root frame hide the panel.
        this.setOnClickListener((v) -> onHideClick(v));
        mWhiteBar = (BeautifySeekBar) findViewById(R.id.beautify_white);
        mSkinBar = (BeautifySeekBar) findViewById(R.id.beautify_redness);
        int whitening = PreferenceUtils.getInt("beauty_white", 0);
        // The progress is set before the listener is attached, so restoring the saved value does
        // not call applyWhitening.
        mWhiteBar.setProgress(whitening);
        mWhiteBar.setProgressListener((progress, fromUser) -> applyWhitening(progress, fromUser));
        int bulk = PreferenceUtils.getInt("beauty_buffing", 50);
        mSkinBar.setProgress(bulk);
        mSkinBar.setProgressListener((progress, fromUser) -> applySkinBuffing(progress, fromUser));
        mBackgroundLayer = findViewById(R.id.background_layer);
        // Consumes clicks on the panel's content area so they never reach the root hide listener.
        mBackgroundLayer.setOnClickListener((v) -> {
            // Swallow it.
        });

        mReset = (TextView) findViewById(R.id.reset_beautify);
        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = DialogUtils.create(getContext(), "恢复默认", "确认恢复默认美颜效果吗？", null, getContext().getString(R.string.cancel), "确认");
                dialog.setOnConfirmListener(() -> resetToDefaults());
                dialog.show();
            }

            // Uses the same defaults as init (0 and 50), and the 0.0f and 0.5f values match 0/100
            // and 50/100.
            private void resetToDefaults() {
                setVisibility(GONE);
                if (hideListener != null) {
                    hideListener.onHide();
                }

                // Bars are updated directly and the stream and preferences are written explicitly
                // below, so the reset does not rely on the progress listeners.
                mWhiteBar.setProgress(0);
                mWhiteBar.showProgressText();
                mSkinBar.setProgress(50);
                mSkinBar.showProgressText();
                if (mTBPushInstance != null) {
                    mTBPushInstance.setFaceBeauty(TBConstants.BeautyType.SKIN_WHITEN, true, 0.0f);
                    mTBPushInstance.setFaceBeauty(TBConstants.BeautyType.SKIN_BUFF, true, 0.5f);
                }

                PreferenceUtils.putInt("beauty_white", 0);
                PreferenceUtils.putInt("beauty_buffing", 50);
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws the progress labels after layout, e.g. when the panel first gets its size.
        mWhiteBar.showProgressText();
        mSkinBar.showProgressText();
    }

}
