package com.quanoto.modules.seeding.videomusic.model;

import android.os.Bundle;

import com.quanoto.modules.seeding.videomusic.basic.PageResult;
import com.quanoto.modules.seeding.videomusic.data.DataCallback;
import com.quanoto.modules.seeding.videomusic.decortor.RecyclerDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * The request model of a list page: loads the first page (refresh) or the next one (load more)
 * and hands each page, or the failure, to its callbacks. A page that comes after the page's
 * views are gone reaches nobody.
 */
public abstract class VideoListModel extends RecyclerDecorator {
    public static final int LOAD_REFRESH = 0;
    public static final int LOAD_MORE = 1;

    public final List<DataCallback> callbacks = new ArrayList<>();
    protected int nextPage = 1;
    private boolean destroyed;

    public VideoListModel(Bundle bundle) {
        super(bundle);
    }

    public void onRefresh() {
        request(1, LOAD_REFRESH);
    }

    public void onLoadMore() {
        request(nextPage, LOAD_MORE);
    }

    /** Asks for the page; the answer goes to onPageLoaded or onPageFailed. */
    protected abstract void request(int page, int loadType);

    protected void onPageLoaded(int loadType, PageResult result) {
        if (destroyed) {
            return;
        }
        result.isFirst = loadType == LOAD_REFRESH;
        nextPage = result.nextPage;
        for (DataCallback callback : new ArrayList<>(callbacks)) {
            callback.onDataLoadSuccess(loadType, result);
        }
    }

    protected void onPageFailed(int loadType) {
        if (destroyed) {
            return;
        }
        for (DataCallback callback : new ArrayList<>(callbacks)) {
            callback.onDataLoadFail(loadType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }
}
