/*
 * Binds the credit reward row shown after a comment succeeds: the main line places the credit
 * count between two fixed text pieces, and the sub line shows the title. A tap opens the data's
 * link URL when one is set and always records a click; every bind records an exposure.
 */
package com.quanoto.modules.comment.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.comment.model.CommentDou;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.util.ObjectUtils;

import router.RouterInitializer;

@ItemBinding(model = CommentDou.class)
public class CommentSuccDouHolder extends CommViewHolder<CommentDou> {
    private TextView mMainTv;
    private TextView mSubTv;

    // Supplies the item layout id for this holder.
    @Keep
    public static final class _InnerType implements ValueGetter {
        @Override
        public int get() {
            return R.layout.comment_succ_dou_item;
        }
    }

    public CommentSuccDouHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        this.mMainTv = (TextView) getView(R.id.cyq);
        this.mSubTv = (TextView) getView(R.id.cys);
    }

    @Override
    public void bindVM(final CommentDou dou, int position, CommAdapterHost host) {
        // A missing model or data object returns before anything is set, so the row keeps its
        // previous text and listener.
        if (ObjectUtils.isEmpty2(dou) || ObjectUtils.isEmpty2(dou.data)) {
            return;
        }
        // Example: credits 20 gives the fixed prefix, then "20", then the fixed suffix.
        this.mMainTv.setText("获得" + dou.data.credits + "星豆");
        this.mSubTv.setText(dou.data.title);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dou.data.linkUrl)) {
                    RouterInitializer.createRouter(CommentSuccDouHolder.this.getContext()).withUrl(dou.data.linkUrl).start();
                }
                TrackHelper.trackAction(CommentSuccDouHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("CommentSuccessBeanCell").builderUTPosition("confirm").commit());
            }
        });
        // Sent on each bind, so rebinding the same row after scrolling records another exposure.
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("CommentSuccessBeanCell").commit());
    }
}
