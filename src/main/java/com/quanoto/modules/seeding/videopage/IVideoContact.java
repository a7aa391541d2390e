package com.quanoto.modules.seeding.videopage;

import com.quanoto.modules.brick.base.mvp.BasePresenter;
import com.quanoto.modules.brick.base.mvp.BaseRxView;

import app.ui.corner.ListItem;

import java.util.List;

public interface IVideoContact {
    /**
     * The goods video list page: it hears the first page, the next pages and a failed load.
     */
    public interface IVideoView extends BaseRxView {
        void onVideoLoadError(int errCode, String errMsg, boolean needToast);

        void onVideoRefresh(List<ListItem> models, boolean loadMore);

        void onVideoLoadMore(List<ListItem> models, boolean loadMore);
    }

    /**
     * Loads the videos of a goods page by page.
     */
    public interface VideoPresenter extends BasePresenter<IVideoView> {
        void refresh(long goodsId);

        void loadMore();

        boolean hasMore();
    }
}
