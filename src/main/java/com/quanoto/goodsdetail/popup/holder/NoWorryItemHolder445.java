/*
 * List row for one item of the newer no-worry float data, sharing the no_worry_item_holder layout
 * with NoWorryItemHolder. Each non-null bind reports an exposure event, loads the icon at 16x16,
 * sets the title and renders the description through HtmlLinkifier. Unlike the other holders, it
 * passes null instead of a utScm value to both the exposure and the linkifier. Clicks are not
 * handled.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsNoWorryNewFloatInfo;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.span.HtmlLinkifier;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

import com.quanoto.modules.track.UTTrackHelper;

@ItemBinding(model = GoodsNoWorryNewFloatInfo.GoodsNoWorryFloatIntegration.GoodsNoWorryItem.class)
public class NoWorryItemHolder445 extends CommViewHolder<GoodsNoWorryNewFloatInfo.GoodsNoWorryFloatIntegration.GoodsNoWorryItem> {

    private QuanotoImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;

    public NoWorryItemHolder445(View itemView) {
        super(itemView);

        mIcon = (QuanotoImageView) itemView.findViewById(R.id.float_icon_view);
        mTitle = (TextView) itemView.findViewById(R.id.float_link_text_view);
        mDesc = (TextView) itemView.findViewById(R.id.desc_2);
    }

    @Override
    public void bindVM(GoodsNoWorryNewFloatInfo.GoodsNoWorryFloatIntegration.GoodsNoWorryItem bean, int position, CommAdapterHost adapter) {
        // A null item leaves the views untouched, so a recycled view keeps its earlier content.
        if (bean == null) {
            return;
        }
        // The index is 1-based, e.g. position 0 becomes "1", and null is passed because this
        // model's fields used here carry no utScm.
        UTTrackHelper.exposeSimple(itemView, "servicelayeritem", String.valueOf(position + 1), null);

        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(bean.icon).setSize(16, 16).setDraweeView(mIcon));
        mTitle.setText(bean.title);
        if (StringHelper.isNotEmpty(bean.description)) {
            // The linkifier writes into mDesc and is not kept; it gets the same 1-based index and
            // null.
            new HtmlLinkifier(getContext(), mDesc, bean.description, position + 1, null);
        } else {
            // Clearing stops a recycled view from showing the previous item's description.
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
