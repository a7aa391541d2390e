package app.shared.module.seeding.videoedit.senseme.presenter;

import android.content.Context;

import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact;
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel;

import account.BaseView;
import app.common.module.seeding.effect.resource.download.StickerDownloadManager;
import app.shared.module.seeding.videoedit.senseme.SenseMePresenter;

/**
 * Keeps the chosen filter and beauty strengths and hands the pages the filters and stickers that
 * the source config gave. The SenseMe effect engine that would draw them over the frames is not
 * part of this build: the effect never starts (the view hears false) and frames pass unchanged.
 */
public class SenseMePresenterImpl implements SenseMePresenter {
    private ISenseMeContact.ISenseMeView mView;
    private FilterModel mFilter;
    private float mWhiten;
    private float mRedden;
    private float mSmooth;

    @Override
    public void attachView(BaseView view) {
        mView = view instanceof ISenseMeContact.ISenseMeView ? (ISenseMeContact.ISenseMeView) view : null;
    }

    @Override
    public void initEffect(Context context, int mode) {
        if (mView != null) {
            mView.onEffectInited(false);
        }
    }

    @Override
    public void loadFilters(Context context) {
        if (mView != null) {
            mView.onFilterItemLoad(StickerDownloadManager.Companion.getFilters());
        }
    }

    @Override
    public void loadStickers(Context context) {
        if (mView != null) {
            mView.onStickerItemLoad(StickerDownloadManager.Companion.getStickers());
        }
    }

    @Override
    public void applyFilter(FilterModel model) {
        mFilter = model;
    }

    @Override
    public void setWhitenStrength(float strength) {
        mWhiten = strength;
    }

    @Override
    public void setReddenStrength(float strength) {
        mRedden = strength;
    }

    @Override
    public void setSmoothStrength(float strength) {
        mSmooth = strength;
    }

    @Override
    public int processFrame(byte[] data, int format, int width, int height, long timestampMs) {
        return -1;
    }

    @Override
    public void release() {
        mView = null;
        mFilter = null;
    }
}
