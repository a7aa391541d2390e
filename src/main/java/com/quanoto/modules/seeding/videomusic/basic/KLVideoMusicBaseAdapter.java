/*
 * Creates list view holders for a music tab, letting an optional delegate build each holder first
 * and falling back to the base adapter's own creation. The delegate is a public field set after
 * construction, so it can be swapped at any time.
 */
package com.quanoto.modules.seeding.videomusic.basic;

import android.content.Context;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.app.modules.seeding.videomusic.basic.VideoMusicViewHolderDelegate;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tab页面的基础适配器
 */
public final class KLVideoMusicBaseAdapter extends BaseRvAdapter {

    /**
     * Null by default, in which case every holder comes from the base adapter.
     */
    public VideoMusicViewHolderDelegate delegateAdapter;

    static {
        ReportUtil.addClassCallTime(1343701538);
    }

    public KLVideoMusicBaseAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (null != delegateAdapter) {
            holder = delegateAdapter.onCreateViewHolder(parent, viewType);
        }
        // A missing delegate or a delegate that returns null for this view type both fall through
        // to the base adapter, so unknown types still get a holder.
        if (null == holder) {
            BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
            Intrinsics.checkNotNullExpressionValue(baseViewHolder, "super.onCreateViewHolder(parent, viewType)");
            return baseViewHolder;
        } else {
            return holder;
        }
    }
}
