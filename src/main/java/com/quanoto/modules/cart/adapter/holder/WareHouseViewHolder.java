/*
 * Renders a cart warehouse header row with an optional icon, the name, a coupon entry and a
 * selection checkbox. The constructor caches the child views. Because holders are recycled, bindVM
 * resets each child from the model and wires listeners that capture the bound model. A coupon tap
 * notifies the cart listener and logs a click. A name tap routes to the warehouse link with a skip
 * action. A checkbox change writes the selected flag into the model, refreshes the adapter, and
 * reports the warehouse's cart items to the listener.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.model.CartWareHouse;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import router.RouterInitializer;
import router.RouteRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.R;

@ItemBinding(model = CartWareHouse.class)
public class WareHouseViewHolder extends CartBaseViewHolder<CartWareHouse> {

    public CheckBox selectStatus;
    public TextView wareHouseName;
    public View wareHouseNameContainer;
    public QuanotoImageView wareHouseIcon;
    public TextView couponEntrance;

    static {
        ReportUtil.addClassCallTime(-720438487);
    }

    public WareHouseViewHolder(View itemView) {
        super(itemView);
        selectStatus = (CheckBox) getView(R.id.select_status);
        wareHouseName = (TextView) getView(R.id.ware_house_name);
        wareHouseNameContainer = getView(R.id.ware_house_name_container);
        wareHouseIcon = (QuanotoImageView) getView(R.id.ware_house_icon);
        couponEntrance = (TextView) getView(R.id.coupon_entrance);
    }


    /**
     * 处理优惠券领取
     */
    private void onCouponClick(CartWareHouse wareHouse, View v) {
        // The listener receives the whole warehouse, and the click is logged under "coupon" with
        // the warehouse index.
        getCartOperatedListener().onWareHouseChanged(wareHouse);
        CartTrack.trackClickPosition(getContext(), "coupon", wareHouse.getWareHouseIndex());
    }

    /**
     * 处理仓库点击
     */
    private void onWareHouseNameClick(CartWareHouse wareHouse, View v) {
        // The region key is turned into a string to fill the action's next id. The status records
        // whether the cart is empty.
        RouteRequest request = RouterInitializer.createRouter(getContext()).url(wareHouse.getLinkUrl());
        BaseAction skipAction = new SkipAction().startBuild().buildZone("商品区域")
                .buildNextType("productPage")
                .buildNextUrl(wareHouse.getLinkUrl())
                .buildNextId("" + wareHouse.getRegionKey())
                .buildLocation(wareHouse.getGoodsSource())
                .buildPosition("名称")
                .buildStatus(isCartEmpty() ? "空" : "非空").commit();
        request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
        request.start();
    }

    private void onSelectChanged(CartWareHouse wareHouse, AdapterContext context, CompoundButton buttonView, boolean isChecked) {
        // The flag is stored as an int, 1 for checked and 0 for unchecked. The same value goes to
        // the listener along with the warehouse's cart item list.
        wareHouse.setSelected(isChecked ? 1 : 0);
        // The adapter is refreshed before the listener is told, so the list redraws from the
        // model's new flag first.
        context.refresh();
        getCartOperatedListener().onCartItemsChanged(isChecked ? 1 : 0, wareHouse.getCartItemList());
    }


    @Override
    public void bindVM(final CartWareHouse model, int position, AdapterContext context) {
        super.bindVM(model, position, context);

        // When there is no icon URL, the icon view is hidden and no image is loaded.
        if (TextUtils.isEmpty(model.getWarehouseIcon())) {
            wareHouseIcon.setVisibility(View.GONE);
        } else {
            float imgRatio = 1;
            // The icon width follows the size parsed from the URL. For example, a parsed 60x30
            // gives ratio 2, so if dpToPx(15) returns 45 the view is 90 wide and 45 high. A parsed
            // width or height of 0 or less keeps ratio 1, which gives a square.
            float[] wAndH = StringUtils.parseImageSize(model.getWarehouseIcon());
            if (wAndH[0] > 0 && wAndH[1] > 0) {
                imgRatio = wAndH[0] / wAndH[1];
            }
            wareHouseIcon.getLayoutParams().height = DensityUtils.dpToPx(15.0F);
            wareHouseIcon.getLayoutParams().width = (int) (DensityUtils.dpToPx(15.0F) * imgRatio);
            wareHouseIcon.requestLayout();
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageUrl(model.getWarehouseIcon());
            imageRequest.setImageView(wareHouseIcon);
            // The image is requested at the same width and height just set on the view.
            ImageLoader.loadImage(imageRequest, wareHouseIcon.getLayoutParams().width, wareHouseIcon.getLayoutParams().height);
            wareHouseIcon.setVisibility(View.VISIBLE);
        }

        // Only a value of exactly 1 shows the coupon entry, and showing it also logs an exposure
        // with the warehouse index.
        if (1 == model.getShowCoupon()) {
            couponEntrance.setVisibility(View.VISIBLE);
            CartTrack.trackViewPosition(couponEntrance, "coupon", model.getWareHouseIndex());
            couponEntrance.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    onCouponClick(model, v);
                }
            });
        } else {
            couponEntrance.setVisibility(View.GONE);
        }

        // The listener is cleared first so the setChecked calls below cannot fire the listener
        // left from this holder's previous bind, which would change another warehouse's selection.
        selectStatus.setOnCheckedChangeListener(null);
        wareHouseName.setText(model.getGoodsSource());

        //跳转到仓库界面
        if (!StringUtils.isBlank(model.getLinkUrl())) {
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // first set to its minimum size.
            Drawable rightArrowDrawable = getContext().getResources().getDrawable(R.drawable.ware_house_view_holder_img_1);
            if (rightArrowDrawable != null) {
                rightArrowDrawable.setBounds(0, 0, rightArrowDrawable.getMinimumWidth(), rightArrowDrawable.getMinimumHeight());
            }
            wareHouseName.setCompoundDrawables(null, null, rightArrowDrawable, null);

            wareHouseNameContainer.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onWareHouseNameClick(model, v);
                }
            });
        } else {
            // Without a link, both the arrow and the click listener are removed, so a recycled row
            // keeps no earlier navigation.
            wareHouseName.setCompoundDrawables(null, null, null, null);
            wareHouseNameContainer.setOnClickListener(null);
        }

        //仓库不可选
        if (0 == model.getSelectableApp()) {
            selectStatus.setChecked(false);
            selectStatus.setEnabled(false);
            selectStatus.setClickable(false);
            wareHouseName.setTextColor(getContext().getResources().getColor(R.color.ware_house_view_holder_color_2));
        } else {
            // Only a selected value of 1 checks the box. The listener is attached after
            // setChecked, so restoring the state is not reported as a change.
            selectStatus.setChecked(1 == model.getSelected() ? true : false);
            selectStatus.setEnabled(true);
            selectStatus.setClickable(true);
            wareHouseName.setTextColor(getContext().getResources().getColor(R.color.ware_house_view_holder_color_1));
            selectStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSelectChanged(model, context, buttonView, isChecked);
                }
            });
        }

    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1394514656);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.classify_list_adapter_2;
        }
    }
}
