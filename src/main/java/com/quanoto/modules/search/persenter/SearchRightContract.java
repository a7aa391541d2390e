/*
 * MVP contract for the search page's right-side controls. One presenter serves two view
 * interfaces, one with the fenmeNix and feedback callbacks and the other with the footprint and
 * back-icon callbacks.
 */
package com.quanoto.modules.search.persenter;

import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.personalcenter.model.FootprintFlag;

public interface SearchRightContract {
    /**
     * Typed with the shared BaseRxView rather than either view below, so its declaration does not
     * tie it to one view type.
     */
    interface ISearchRightPresenter extends com.quanoto.modules.brick.base.mvp.BasePresenter<BaseRxView> {
        void hideFenmeNix();
        void requestFeedBack(boolean register);
        void requestBackIcon(boolean register);
        void loadFootPrint();
    }

    interface ISearchRightView extends BaseRxView {
        void onShowFenmeNix(String fenmeNix);
        void onHideFenmeNix();
        void onShowFeedBack(boolean success);
    }

    interface ICommonRightView extends BaseRxView {
        void onFootPrintLoaded(FootprintFlag footprintFlag);
        void onShowBackIcon(boolean success);
    }
}
