/*
 * Supplies the list and lookup hooks that AbstractDXVideoManager declares, for exposed videos
 * described by ViewExposeData. Each video is identified only by getIndex(). Append and delete
 * build a new list instead of changing the one passed in. A refresh is reported when the old and
 * new lists differ in length or in the index found at any position. Listeners sit in a
 * DXKeyedQueue whose keys are positions in the exposed list, and onFindOldVideos uses those
 * positions to find the listeners attached to a given video.
 */
package com.taobao.android.dinamicx.videoc.core.impl;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.videoc.core.AbstractDXVideoManager;
import com.taobao.android.dinamicx.videoc.core.IDXVideoFinder;
import com.taobao.android.dinamicx.videoc.core.IKeyedQueue;
import com.taobao.android.dinamicx.videoc.core.listener.IDXVideoListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DXVideoManager extends AbstractDXVideoManager<ViewExposeData, IDXVideoListener> {

    public DXVideoManager(
            IDXVideoFinder<ViewExposeData, IDXVideoListener> videoFinder,
            Comparator<ViewExposeData> comparator,
            boolean removeClippingVideo,
            boolean fullScreenCentered) {
        super(videoFinder, comparator, removeClippingVideo, fullScreenCentered);
    }

    /**
     * 判断新数据是否需要更新
     *
     * @param oldVideos old videos
     * @param newVideos new videos
     * @return true if need update, false otherwise
     */
    @Override
    public boolean shouldRefreshItem(List<ViewExposeData> oldVideos, List<ViewExposeData> newVideos) {
        // Indices are compared position by position, so the same set in a different order still
        // counts as a change; [1,2] against [2,1] returns true.
        if (newVideos.size() != oldVideos.size()) {
            return true;
        }
        for (int i = 0; i < oldVideos.size(); i++) {
            ViewExposeData oldData = oldVideos.get(i);
            ViewExposeData newData = newVideos.get(i);
            if (oldData.getIndex() != newData.getIndex()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视频曝光追加
     *
     * @param videos video
     * @param append append video to list
     * @return new video list
     */
    @Override
    public List<ViewExposeData> onAppendVideo(List<ViewExposeData> videos, ViewExposeData append) {
        List<ViewExposeData> newVideos = new ArrayList<>();
        for (ViewExposeData data : videos) {
            // Any existing entry with the same index is dropped before appending, so each index
            // appears once; appending index 3 to [3,5] gives [5,3], moving it to the end.
            if (data.getIndex() == append.getIndex()) {
                continue;
            }
            newVideos.add(data);
        }
        newVideos.add(append);
        return newVideos;
    }

    /**
     * 视频曝光移除
     *
     * @param videos video
     * @param remove remove from list
     * @return new video list
     */
    @Override
    public List<ViewExposeData> onDeleteVideo(List<ViewExposeData> videos, ViewExposeData remove) {
        List<ViewExposeData> newVideos = new ArrayList<>();
        for (ViewExposeData data : videos) {
            // Every entry sharing the index is removed, not just the first one.
            if (data.getIndex() == remove.getIndex()) {
                continue;
            }
            newVideos.add(data);
        }
        return newVideos;
    }

    /**
     * 查询旧数据中的视频item
     *
     * @param targetData already play video
     * @param videos expose video list
     * @param oldVideos all video list
     * @return video item
     */
    @Override
    public List<IDXVideoListener> onFindOldVideos(ViewExposeData targetData,
                                                  List<ViewExposeData> videos,
                                                  IKeyedQueue<IDXVideoListener> oldVideos) {
        final List<IDXVideoListener> listeners = new ArrayList<>();
        for (IDXVideoListener listener : oldVideos.toList()) {
            // The queue key is read as a position in videos, not as the data's own index.
            Integer index = oldVideos.keyOf(listener);
            if (index == null || index < 0 || index > videos.size() - 1) {
                // As soon as any key is missing or out of range, the whole lookup returns null
                // rather than the listeners matched so far; for example, key 2 against a videos
                // list of size 2.
                return null;
            }
            if (targetData.getIndex() == videos.get(index).getIndex()) {
                listeners.add(listener);
            }
        }
        return listeners;
    }

    /**
     * 创建视频列表，可自定义数据结构
     *
     * @return new queue
     */
    @Override
    public IKeyedQueue<IDXVideoListener> onCreateVideoQueue() {
        return new DXKeyedQueue<>();
    }

    @Override
    public int onGetVideoIndexInContainer(ViewExposeData videoData) {
        // The position in the container is taken directly from the data's index.
        return videoData.getIndex();
    }
}
