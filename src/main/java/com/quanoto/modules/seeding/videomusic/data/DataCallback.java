package com.quanoto.modules.seeding.videomusic.data;

import com.quanoto.modules.seeding.videomusic.basic.PageResult;

/**
 * Hears the pages that a list's request model loads: a page that came, or a load that failed.
 * The load type tells a first page (pull-to-refresh, reload) from a following one.
 */
public interface DataCallback {
    void onDataLoadSuccess(int loadType, PageResult pageResult);

    void onDataLoadFail(int loadType);
}
