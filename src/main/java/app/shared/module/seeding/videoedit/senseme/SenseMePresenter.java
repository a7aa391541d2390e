package app.shared.module.seeding.videoedit.senseme;

import android.content.Context;

import com.quanoto.modules.brick.base.mvp.BasePresenter;
import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact;
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel;

/**
 * The beauty and filter effect of the camera and video effect pages.
 */
public interface SenseMePresenter extends BasePresenter<ISenseMeContact.ISenseMeView> {

    /**
     * Starts the effect for a page (1 the camera, 2 the video player); the view hears whether it
     * started through onEffectInited.
     */
    void initEffect(Context context, int mode);

    void loadFilters(Context context);

    void loadStickers(Context context);

    void applyFilter(FilterModel model);

    void setWhitenStrength(float strength);

    void setReddenStrength(float strength);

    void setSmoothStrength(float strength);

    /**
     * Runs the effect over one raw camera frame; -1 when the frame was left as it came.
     */
    int processFrame(byte[] data, int format, int width, int height, long timestampMs);

    void release();
}
