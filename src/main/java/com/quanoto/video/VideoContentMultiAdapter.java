/*
 * Multi-type adapter for the video content page, backed by one static ViewHolderRegistry shared by
 * every instance. Each constructor call registers the header, famous-people-say and more-video
 * holder classes into that shared registry.
 */
package com.quanoto.video;

import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.video.viewholder.FamousPeopleSayViewHolder;
import com.quanoto.video.viewholder.MoreVideoItemViewHolder;
import com.quanoto.video.viewholder.VideoHeaderViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.shared.core.brick.recycler.adapter.ViewHolderRegistry;

public class VideoContentMultiAdapter extends MultiTypeAdapter {

    /**
     * Created once in the static initializer and passed to every instance's superclass.
     */
    public static ViewHolderRegistry typeRegistry;

    static {
        ReportUtil.addClassCallTime(1596759703);
        typeRegistry = new ViewHolderRegistry();
    }

    public VideoContentMultiAdapter() {
        super(typeRegistry);
        // 注册Holder
        typeRegistry.register(VideoHeaderViewHolder.class);
        typeRegistry.register(FamousPeopleSayViewHolder.class);
        typeRegistry.register(MoreVideoItemViewHolder.class);
    }
}
