/*
 * MVP contract for the search-key page: the presenter declares requests for hot keys, the key box,
 * category recommendations, associated keys and history changes, and the view declares the
 * callbacks those results come back through. Hot keys, associated keys and recommendations have
 * failure callbacks that carry an error code and a message; the key box and history do not.
 */
package com.quanoto.modules.search.key;

import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.search.model.CategoryRecommendItem;
import com.quanoto.modules.search.model.IntelligenceItem;
import com.quanoto.modules.search.model.SearchKeyRankListItem;

import java.util.List;

public interface SearchKeyContract {
    /**
     * Bound to ISearchKeyView through BasePresenter's type argument.
     */
    interface ISearchKeyPresenter extends com.quanoto.modules.brick.base.mvp.BasePresenter<ISearchKeyView> {
        //获取热搜词的数据
        void loadHotKeys();

        void loadKeyInBox();

        void loadRecommendCategory();

        //获取推荐数据
        void loadNewRecommendCategory();

        //清除历史搜索词
        void clearSearchHistory();

        /**
         * Takes the whole history list, whereas saveSearchKey takes a single keyword.
         */
        void saveSearchHistory(List<String> list);

        //请求文字联想
        void loadAssociateKey(String key);

        void saveSearchKey(String keyword);

    }


    interface ISearchKeyView extends com.quanoto.modules.brick.base.mvp.BaseRxView {

        //加载热搜词
        void onHotKeyLoaded(SearchHotKey searchHotKey);

        void onHotKeyFailed(int errCode, String errMsg);

        //加载关联词
        void onAssociateKeyLoaded(IntelligenceItem intelligenceItem);

        void onAssociateKeyFailed(int errCode, String errMsg);

        //加载关键词词盒
        void onKeyInBoxLoaded(boolean showBox, SearchHotKey searchHotKey);

        //展示推荐品类
        void onRecommendCategoryLoaded(List<? extends CategoryRecommendItem> categoryRecommendItemList);

        //展示新版品类引导
        void onNewRecommendCategoryLoaded(SearchKeyRankListItem searchKeyRankListItem);

        /**
         * Only one failure callback is declared for both recommendation results above.
         */
        void onRecommendCategoryFailed(int errCode, String errMsg);

        //加载搜索历史
        void onSearchHistoryLoaded(List<String> list);

        //清空搜索词历史
        void onSearchHistoryClear();
    }
}
