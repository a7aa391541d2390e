/*
 * List row for one item of the no-worry service info. Each non-null bind reports an exposure
 * event, loads the icon at 16x16, sets the title and renders the description through
 * HtmlLinkifier, reading the model's public fields directly. The holder has no click handling, and
 * _InnerType supplies the no_worry_item_holder layout.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.span.HtmlLinkifier;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

import com.quanoto.modules.track.UTTrackHelper;

@ItemBinding(model = GoodsNoWorryInfo.GoodsNoWorryItemInfo.class)
public class NoWorryItemHolder extends CommViewHolder<GoodsNoWorryInfo.GoodsNoWorryItemInfo> {

    private QuanotoImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;

    public NoWorryItemHolder(View itemView) {
        super(itemView);

        mIcon = (QuanotoImageView) itemView.findViewById(R.id.float_icon_view);
        mTitle = (TextView) itemView.findViewById(R.id.float_link_text_view);
        mDesc = (TextView) itemView.findViewById(R.id.desc_2);
    }

    @Override
    public void bindVM(GoodsNoWorryInfo.GoodsNoWorryItemInfo bean, int position, CommAdapterHost adapter) {
        // A null item leaves the views as they were, including anything from an earlier bind of a
        // recycled view.
        if (bean == null) {
            return;
        }
        // The exposure index is 1-based, e.g. position 2 is reported as "3", paired with the
        // item's utScm.
        UTTrackHelper.exposeSimple(itemView, "servicelayeritem", String.valueOf(position + 1), bean.utScm);

        // 图标
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(bean.icon).setSize(16, 16).setDraweeView(mIcon));
        // 标题
        mTitle.setText(bean.title);
        // 描述
        if (StringHelper.isNotEmpty(bean.description)) {
            // The linkifier writes into mDesc and is not kept; it gets the same 1-based index and
            // utScm as the exposure call.
            new HtmlLinkifier(getContext(), mDesc, bean.description, position + 1, bean.utScm);
        } else {
            // Clearing stops a recycled view from keeping the previous item's description.
            mDesc.setText("");
        }
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.no_worry_item_holder;
        }
    }

}
