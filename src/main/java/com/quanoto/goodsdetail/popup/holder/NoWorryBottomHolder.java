/*
 * Shows a bottom link row with a title, opens its URL when tapped, and records both the click and
 * the row's exposure. bindVM sets the text and a click listener that routes to floatLinkUrl and
 * then sends a click event. bindExposureTrack fills in the track object the framework passes in.
 * Both tracking paths cast the holder's context to TrackablePage to get the page id, so the host
 * context must implement that interface or the cast throws ClassCastException.
 */
package com.quanoto.goodsdetail.popup.holder;

import androidx.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import fragment.TrackablePage;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.List;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GoodsNoWorryInfo.GoodsNoWorryBottomInfo.class)
public class NoWorryBottomHolder extends BaseViewHolder<GoodsNoWorryInfo.GoodsNoWorryBottomInfo> {
    private TextView mDesc;
    private ImageView mArrow;

    public NoWorryBottomHolder(View itemView) {
        super(itemView);
        mDesc = (TextView) itemView.findViewById(GoodsDetailResources.IdRes.desc);
        mArrow = (ImageView) itemView.findViewById(GoodsDetailResources.IdRes.arrow);
    }

    @Override
    public void bindVM(final GoodsNoWorryInfo.GoodsNoWorryBottomInfo goodsNoWorryBottomInfo, int i, AdapterContext brickAdapter) {
        if (goodsNoWorryBottomInfo != null) {
            mDesc.setText(goodsNoWorryBottomInfo.floatLinkTitle);
            // The model is captured as final, so the listener opens the URL of the item from this
            // bind. Navigation starts before the click event is tracked, with the zone and page id
            // matching the exposure event.
            itemView.setOnClickListener(v -> {
                Router.from(getContext()).url(goodsNoWorryBottomInfo.floatLinkUrl).start();
                TrackUtils.track(getContext(), new ClickAction().startBuild()
                        .buildActionType("省心购浮层按钮")
                        .buildZone("特色服务")
                        .buildID(((TrackablePage) getContext()).getStatisticPageID())
                        .commit());
            });
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(GoodsNoWorryInfo.GoodsNoWorryBottomInfo model, int position, ExposureTrack exposureTrack) {
        exposureTrack.setActionType("省心购浮层按钮曝光");
        exposureTrack.setId(((TrackablePage) getContext()).getStatisticPageID());
        List<ExposureItem> item = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "特色服务";
        item.add(exposureItem);
        exposureTrack.setExContent(item);
        return exposureTrack;
    }


    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_no_worry_bottom_item;
        }
    }
}
