/*
 * Contract between the similar-goods view and its presenter: the view receives loaded
 * recommendations with their key items, goods id, key and search flag, or is told the request
 * failed.
 */
package com.quanoto.modules.search.persenter;

import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.brick.base.mvp.IPresenter;
import com.quanoto.modules.footprint.model.RecGoodsView;

import java.util.List;

/**
 * 为你精选mvp
 */
public interface SimilarContract {

    interface ISimilarView extends BaseRxView {

        void onSimilarLoaded(RecGoodsView data, List<Long> keyItem, long goodsId, String mKey, int mIsSearch);

        /**
         * 请求失败
         */
        void onSimilarFailed();
    }

    interface SimilarPresenter extends IPresenter {

    }
}
