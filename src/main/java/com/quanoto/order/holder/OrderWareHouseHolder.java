/*
 * Binds a warehouse row: an icon, a name that can link to a shop page, and an optional
 * online-service button. Each bind sets visibility, drawables and click listeners on both the
 * shown and the hidden paths, so a recycled row carries nothing over from its last item. Tapping a
 * linked row writes click data into the static BaseDotBuilder.jumpAttributeMap before routing, so
 * that map is state shared beyond this holder.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.R;
import com.quanoto.order.model.OrderWareHouseModel;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 卖家服务 Holder
 */

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderWareHouseModel.class)
public class OrderWareHouseHolder extends CommViewHolder<OrderWareHouseModel> {
    private TextView mWareHouseName;
    private QuanotoImageView mWareHouseIcon;

    private View mServiceLayout;
    private QuanotoImageView mServiceIcon;
    private TextView mServiceBtn;

    static {
        ReportUtil.addClassCallTime(-2117573868);
    }

    public OrderWareHouseHolder(View itemView) {
        super(itemView);
        mWareHouseName = (TextView) getView(R.id.ware_house_name);
        mWareHouseIcon = (QuanotoImageView) getView(R.id.ware_house_icon);
        mServiceLayout = getView(R.id.ware_house_service_layout);
        mServiceIcon = (QuanotoImageView) getView(R.id.ware_house_service_icon);
        mServiceBtn = (TextView) getView(R.id.ware_house_service_tv);
    }

    /**
     * The model is read without a null check, so it must not be null.
     */
    @Override
    public void bindVM(final OrderWareHouseModel model, int position, CommAdapterHost actionCallback) {
        // Made visible first because the last branch below may have hidden it during an earlier
        // bind.
        mWareHouseIcon.setVisibility(View.VISIBLE);
        // Priority is a remote URL loaded at 15 by 15, then a local resource id above 0, and
        // otherwise no icon.
        if (!TextUtils.isEmpty(model.wareHouseIcon)) {
            com.quanoto.modules.image.ImageLoader.bindImage(new com.quanoto.modules.brick.image.ImageRequest().setImageUrl(model.wareHouseIcon)
                    .setSize(15, 15).setImageView(mWareHouseIcon));
        } else if (model.localIcon > 0) {
            mWareHouseIcon.setImageResource(model.localIcon);
        } else {
            mWareHouseIcon.setVisibility(View.GONE);
        }
        mWareHouseName.setText(model.wareHouseName);
        // A shop link adds a right arrow to the name and makes the whole row clickable; without a
        // link both are cleared.
        if (!TextUtils.isEmpty(model.shopLinkUrl)) {
            mWareHouseName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow_black_pop, 0);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public final void onClick(View v) {
                    com.quanoto.modules.track.click.ClickTracker.trackClick(v);
                    // Zone and position go into the shared map before the route starts.
                    BaseDotBuilder.jumpAttributeMap.put("zone", "商品");
                    BaseDotBuilder.jumpAttributeMap.put("position", model.wareHouseName);
                    com.quanoto.core.center.router.Router.with(getContext()).url(model.shopLinkUrl).start();
                }
            });
        } else {
            mWareHouseName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mItemView.setOnClickListener(null);
        }

        // The service area shows only when the flag is set and the label is non-empty; its click
        // handler is taken from the model as is.
        if (model.showOnlineService && !TextUtils.isEmpty(model.onlineServiceTv)) {
            mServiceLayout.setVisibility(View.VISIBLE);
            mServiceLayout.setOnClickListener(model.onServiceClick);
            mServiceBtn.setText(model.onlineServiceTv);
            // VIP service colors the label color_B9984D; other service uses red_ff8785.
            mServiceBtn.setTextColor(ContextCompat.getColor(getContext(), model.isVipService ? R.color.color_B9984D : R.color.red_ff8785));
            if (!TextUtils.isEmpty(model.onlineServiceIcon)) {
                mServiceIcon.setVisibility(View.VISIBLE);
                // Loaded at 14 by 14 with a transparent drawable as its default image.
                com.quanoto.modules.image.ImageLoader.bindImage(new com.quanoto.modules.brick.image.ImageRequest(mServiceIcon, model.onlineServiceIcon).setSize(14, 14)
                        .setDefaultImage(R.drawable.bg_transparent));
            } else {
                mServiceIcon.setVisibility(View.GONE);
            }
        } else {
            mServiceLayout.setVisibility(View.GONE);
            mServiceLayout.setOnClickListener(null);
        }
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(204912021);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_detail_warehouse_item;
        }
    }
}
