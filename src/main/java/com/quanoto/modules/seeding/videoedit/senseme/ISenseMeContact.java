/*
 * Holder for a camera-preview contract. ISenseMePresenter declares preview, beauty, sticker,
 * filter and effect controls plus a DEFAULT constant, and ISenseMeView receives the filter and
 * sticker lists, a request to hide the filter feature and the result of effect setup.
 */
package com.quanoto.modules.seeding.videoedit.senseme;

import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel;
import com.quanoto.modules.seeding.videoedit.senseme.effect.StickerModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public final class ISenseMeContact {

    static {
        ReportUtil.addClassCallTime(659784219);
    }

    public interface ISenseMePresenter extends com.quanoto.modules.brick.base.mvp.BasePresenter<ISenseMeView> {
        /**
         * Interface fields are implicitly public static final, so DEFAULT is one shared reference
         * to EmptyPresenter.INSTANCE, fixed when the interface is initialized.
         */
        EmptyPresenter DEFAULT = EmptyPresenter.INSTANCE;

        void startPreview();

        void stopPreview();

        void setBeautyStrength(float beautyStrength);

        void setSkinWhitening(float whitening);

        void setSkinRuddy(float skinRuddy);

        void applySticker(StickerModel stickerCallback);

        void changeFilter(FilterModel filterCallback);

        void selectStickerIndex(int selectStickerIndex);

        /**
         * The only presenter method here that returns a value.
         */
        int applyEffect(int isApply, int index, int type);

        void release();

        /**
         * Instantiated once in its static block; the private constructor stops code outside the
         * class from making more instances.
         */
        final class EmptyPresenter {
            static final EmptyPresenter INSTANCE;

            static {
                ReportUtil.addClassCallTime(-614675382);
                INSTANCE = new EmptyPresenter();
            }

            private EmptyPresenter() {
            }
        }
    }

    public interface ISenseMeView extends BaseRxView {
        void onFilterItemLoad(List<? extends FilterModel> list);

        void onStickerItemLoad(List<? extends StickerModel> list);

        void hideFilterFeature();

        void onEffectInited(boolean isOk);
    }
}
