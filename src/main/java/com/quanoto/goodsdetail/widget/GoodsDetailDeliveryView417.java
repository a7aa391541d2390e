/*
 * Shows the goods-detail delivery row without a logistics timeline: a "warehouse 发货至 address" line
 * and an optional arrival note with a badge made from its tag. The warehouse name is bold for
 * self-sale goods. setData stores the listeners that AddressPopup calls back into. A tap first
 * records a click event, then opens the card picker for logged-out users or a reusable
 * AddressPopup for logged-in ones. Chosen addresses are saved to preferences and passed to the
 * GoodsTrackListener, and setVisibility collapses the row's height when hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;
import app.address.AddressPickerCallback;
import app.popup2.AddressPopup;
import app.ui.card.CardViewFactory;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.utils.DisplayUtils;

public class GoodsDetailDeliveryView417 extends LinearLayout implements AddressPopup.AddressCallback {
    private GoodsDetailActionListener mOnActionListener;
    private GoodsTrackListener mOnRefreshListener;

    private View mContainer;
    private TextView mAddress;
    private TextView mNextDayArrive;

    /**
     * Created on the first logged-in tap and reused for later taps.
     */
    private AddressPopup mPopWindow;

    public GoodsDetailDeliveryView417(Context context) {
        this(context, null);
    }

    public GoodsDetailDeliveryView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDeliveryView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Setting RecyclerView params here gives setVisibility params to change on its first call.
     */
    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_delivery_view_417, this);

        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setMinimumHeight(DisplayUtils.dp2px(50.0F));

        mContainer = findViewById(GoodsDetailResources.IdRes.delivery_container);
        mAddress = (TextView) findViewById(GoodsDetailResources.IdRes.address);
        mNextDayArrive = (TextView) findViewById(GoodsDetailResources.IdRes.next_day_arrive);
    }

    /**
     * A null detail collapses the whole row. A detail without delivery keeps the row at its 50dp
     * minimum but hides the inner container, returning before the listeners or click handler are
     * updated.
     */
    public void setData(final GoodsDetail goodsDetail, final GoodsDetailActionListener actionListener, GoodsTrackListener refreshListener) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (goodsDetail.delivery == null) {
            mContainer.setVisibility(GONE);
            return;
        } else {
            mContainer.setVisibility(VISIBLE);
        }

        mOnActionListener = actionListener;
        mOnRefreshListener = refreshListener;

        final GoodsDelivery delivery = goodsDetail.delivery;
        // Built with spans so the warehouse name can be bold. An empty warehouse gives "发货至
        // address", otherwise "warehouse 发货至 address"; an empty address leaves just the prefix.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (StringUtils.isEmpty(goodsDetail.warehouse)) {
            builder.append("发货至 ");
        } else {
            SpannableString warehouse = new SpannableString(goodsDetail.warehouse);
            // The bold span covers the whole warehouse name, and is applied only when selfSaleFlag
            // is set.
            if (goodsDetail.selfSaleFlag) {
                warehouse.setSpan(new StyleSpan(Typeface.BOLD), 0, warehouse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(warehouse);
            builder.append(" 发货至 ");
        }
        if(!StringUtils.isEmpty(delivery.getAddress())){
            builder.append(delivery.getAddress());
        }
        mAddress.setText(builder);

        if (StringUtils.isNotBlank(delivery.getDesc()) && goodsDetail.showDeliveryDesc) {
            mNextDayArrive.setVisibility(VISIBLE);
            mNextDayArrive.setText(getArriveStr(delivery.getDescTag(), delivery.getDesc()));
        } else {
            mNextDayArrive.setVisibility(GONE);
        }

        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailDeliveryView417.this.onContainerClick(goodsDetail, v);
            }
        });
    }

    /**
     * The click is tracked before the network check, so it is recorded even when offline, where
     * nothing else happens. It reads delivery, which setData checks before binding the click
     * handler.
     */
    final void onContainerClick(GoodsDetail goodsDetail, View v) {
        trackClick(goodsDetail);
        if (NetworkUtils.isNetworkAvailable()) {
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                onShowAddressDialog(null);
            } else {
                if (mPopWindow == null) {
                    mPopWindow = new AddressPopup(getContext());
                }
                mPopWindow.show(goodsDetail.delivery.contactId, this);
            }
        }
    }

    /**
     * Reports a click event with the goods id as a string and fixed zone and position labels.
     */
    private void trackClick(GoodsDetail goodsDetail) {
        TrackUtils.track(getContext(), new ClickAction().startBuild()
                .buildID(String.valueOf(goodsDetail.goodsId))
                .buildZone("物流服务")
                .buildPosition("物流")
                .commit());
    }

    /**
     * Returns desc as is for a blank tag; otherwise the tag's characters at the start of "tag
     * desc" are drawn as a rounded bitmap badge, with the two spaces as a gap.
     */
    private CharSequence getArriveStr(String tag, String desc) {
        CharSequence other = desc;

        if (!StringUtils.isBlank(tag)) {
            int length = tag.length();
            SpannableString text = new SpannableString(tag + "  " + desc);
            Bitmap bitmap = ViewUtils3.createTextBitmapWithPadding(getContext(),
                    GoodsDetailResources.DrawableRes.shape_round_red_bg, tag, 11,
                    GoodsDetailResources.ColorRes.normal_goods_text_color, 12);
            CenterImageSpan span = new CenterImageSpan(bitmap);
            text.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            other = text;
        }

        return other;
    }

    /**
     * Collapses the row to zero height with no minimum when GONE, and restores wrap-content with a
     * 50dp minimum otherwise; getLayoutParams must already be non-null here.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            setMinimumHeight(0);
            layoutParams.height = 0;
        } else {
            setMinimumHeight(DisplayUtils.dp2px(50.0F));
            layoutParams.height = -2;
        }

        setLayoutParams(layoutParams);
    }

    /**
     * Forwards AddressPopup's loading requests to the action listener; ignored until setData
     * stores one.
     */
    @Override
    public void onShowLoading() {
        if (mOnActionListener != null) {
            mOnActionListener.onShowLoading(false);
        }
    }

    @Override
    public void onHideLoading() {
        if (mOnActionListener != null) {
            mOnActionListener.onHideLoading();
        }
    }

    /**
     * Opens the card picker only while the activity is alive; the PopupWindow argument is not
     * read.
     */
    @Override
    public void onShowAddressDialog(PopupWindow p) {
        if (ActivityUtils.isActivityAlive(getContext())) {
            ServiceRegistry.getService(CardViewFactory.class).bindCard(getContext(), "配送至", new AddressPickerCallback() {
                @Override
                public void onDismiss() {

                }

                // Saves the picked codes in preferences, reports them through onSendAddress with
                // empty strings for the last two arguments, then closes the popup if it exists.
                @Override
                public void onAddressPicked(String province, String city, String district, String street, String lastName, String code, String villageCode, String streetCode) {
                    PreferenceUtils.saveInt("defaultDistrict", 0);
                    PreferenceUtils.saveString("selected_address_code", code);
                    PreferenceUtils.saveString("address_street_code", streetCode);

                    onSendAddress(code, streetCode, "", "");

                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows only a popup created earlier, anchored at the bottom of the root view, and only while
     * the activity is alive.
     */
    @Override
    public void onShowAddressPopWindow(PopupWindow p) {
        if (ActivityUtils.isActivityAlive(getContext())) {
            if (mPopWindow != null) {
                mPopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Forwards to the refresh listener with a fixed third argument of 1; does nothing if none is
     * set.
     */
    @Override
    public void onSendAddress(String selectedAddress, String deliveryPhraseId, String selectedCode, String provinceCode) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.trackClick(selectedAddress, deliveryPhraseId, 1, selectedCode, provinceCode);
        }
    }
}
