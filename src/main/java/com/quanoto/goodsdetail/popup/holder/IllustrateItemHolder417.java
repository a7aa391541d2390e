/*
 * List row for one service illustration entry. Each non-null bind reports an exposure event, loads
 * the entry icon at 16x16, sets the title and renders the content through HtmlLinkifier. The
 * holder has no click handling, and its layout illustrate_item_holder417 comes from _InnerType.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.span.HtmlLinkifier;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

import com.quanoto.modules.track.UTTrackHelper;

/**
 * 服务图例列表项
 */
@ItemBinding(model = GoodsIllustrate.DetailContentsEntity.class)
public class IllustrateItemHolder417 extends CommViewHolder<GoodsIllustrate.DetailContentsEntity> {

    private QuanotoImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;

    public IllustrateItemHolder417(View itemView) {
        super(itemView);

        mIcon = (QuanotoImageView) itemView.findViewById(R.id.float_icon_view);
        mTitle = (TextView) itemView.findViewById(R.id.float_link_text_view);
        mDesc = (TextView) itemView.findViewById(R.id.desc_2);
    }

    @Override
    public void bindVM(GoodsIllustrate.DetailContentsEntity bean, int position, CommAdapterHost adapter) {
        // A null entry leaves the views as they were, including anything from an earlier bind of a
        // recycled view.
        if (bean == null) {
            return;
        }
        // Exposure uses a 1-based index, e.g. position 0 is reported as "1", together with the
        // entry's utScm.
        UTTrackHelper.exposeSimple(itemView, "servicelayeritem", String.valueOf(position + 1), bean.utScm);

        // 图标
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(bean.getIcon()).setSize(16, 16).setDraweeView(mIcon));
        // 标题
        mTitle.setText(bean.getTitle());
        // 描述
        if (StringHelper.isNotEmpty(bean.getContent())) {
            // The linkifier is created for its effect on mDesc and not kept; it receives the same
            // 1-based index and utScm as the exposure call.
            new HtmlLinkifier(getContext(), mDesc, bean.getContent(), position + 1, bean.utScm);
        } else {
            // Clearing is needed because a recycled view would otherwise keep the previous row's
            // description.
            mDesc.setText("");
        }
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.illustrate_item_holder417;
        }
    }
}
