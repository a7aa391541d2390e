/*
 * A goods-detail logistics row that shows "warehouse 至 address" and an optional line for the
 * pre-sale reminder or the delivery description, and opens an address picker on tap. setData fills
 * both texts from GoodsDetail and installs a click listener. When the device is connected, that
 * listener passes null to the AddressCallback for a logged-out user. For a logged-in user it
 * lazily creates one AddressPopup and shows it with the current contactId. The overridden
 * setVisibility collapses the row to zero height when GONE and restores wrap_content with a 35dp
 * minimum otherwise.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import app.popup2.AddressPopup;

import com.quanoto.R;
import com.quanoto.base.ui.image.TextCenterImageSpan;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.UTTrackHelper;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ViewUtils3;


/**
 * 宝贝详情物流信息的布局
 */
public class GoodsDetailDeliveryView424 extends LinearLayout {
    private TextView mAddress;
    private TextView mNextDayArrive;
    private AddressPopup mPopWindow;
    private AddressPopup.AddressCallback mOnShowAddressListener;

    public GoodsDetailDeliveryView424(Context context) {
        this(context, null);
    }

    public GoodsDetailDeliveryView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDeliveryView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 标签绘制成图片放在描述文字前面
    private CharSequence getArriveStr(String tag, String desc) {
        if (StringHelper.isBlank(tag)) {
            return desc;
        }
        final int index = tag.length();
        SpannableString spannableString = new SpannableString(tag + "  " + desc);
        Bitmap tagBitmap = ViewUtils3.createTextBitmapWithPadding(getContext(), R.drawable.gd_delivery_tag, tag, 11, R.color.mp, 12);
        spannableString.setSpan(new TextCenterImageSpan(tagBitmap), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initView() {
        View.inflate(getContext(), R.layout.goodsdetail_view_delivery_view_424, this);

        setOrientation(LinearLayout.HORIZONTAL);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The overridden setVisibility
        // reads these params without a null check, so they must exist before it runs.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setBaselineAligned(false);
        mAddress = (TextView) findViewById(R.id.address);
        mNextDayArrive = (TextView) findViewById(R.id.next_day_arrive);
    }

    private void setLogisticsTextColor(TextView logistics, int logisticsStatus) {
        if (logistics == null) {
            return;
        }
        // Logistics status 4 or 5 gets colour i6 and any other status gets r7; a null TextView is
        // ignored.
        if (logisticsStatus == 4 || logisticsStatus == 5) {
            logistics.setTextColor(ColorDrawables.getColorRes(R.color.i6));
        } else {
            logistics.setTextColor(ColorDrawables.getColorRes(R.color.r7));
        }
    }

    public void setData(GoodsDetail goodsDetail, AddressPopup.AddressCallback onShowAddressListener) {
        int padding = DensityUtils.dpToPx(10f);
        // Padding is applied before the null check, so it is set even when the row ends up hidden.
        setPadding(padding, DensityUtils.dpToPx(15f), padding, getPaddingBottom());

        if (goodsDetail == null || goodsDetail.delivery == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        mOnShowAddressListener = onShowAddressListener;
        GoodsDelivery delivery = goodsDetail.delivery;
        StringBuilder builder = new StringBuilder();
        // An empty address becomes a single space. Examples: warehouse "W" with address "A" gives
        // "W 至 A", no warehouse gives "至 A", and both empty give "至" followed by two spaces.
        if (StringHelper.isEmptyChars(delivery.address)) {
            builder.append(" ");
        } else {
            builder.append(delivery.address);
        }
        if (StringHelper.isEmptyChars(goodsDetail.warehouse)) {
            builder.insert(0, "至 ");
        } else {
            builder.insert(0, " 至 ");
            builder.insert(0, goodsDetail.warehouse);
        }
        mAddress.setText(builder);

        // The pre-sale reminder is used only when showDeliveryDesc is false. The tagged delivery
        // description is used only when it is true. If the text chosen by that flag is empty, the
        // line is hidden.
        if (StringHelper.isNotEmpty(goodsDetail.preSaleRemindStr) && !goodsDetail.showDeliveryDesc) {
            mNextDayArrive.setVisibility(VISIBLE);
            mNextDayArrive.setText(goodsDetail.preSaleRemindStr);
        } else if (StringHelper.isNotEmpty(delivery.desc) && goodsDetail.showDeliveryDesc) {
            mNextDayArrive.setVisibility(VISIBLE);
            mNextDayArrive.setText(getArriveStr(delivery.descTag, delivery.desc));
        } else {
            mNextDayArrive.setVisibility(GONE);
        }

        // The listener is replaced on every setData call. It captures that call's goodsDetail but
        // reads delivery again at click time, so a null delivery yields a null contactId.
        setOnClickListener(view -> {
            // An offline tap opens nothing but still sends the click tracking event below.
            if (NetworkUtils2.isConnected()) {
                boolean login = ServiceRegistry.getService(AccountService.class).isLogin();
                if (!login) {
                    if (mOnShowAddressListener != null) {
                        mOnShowAddressListener.onShowAddressDialog(null);
                    }
                } else {
                    // The popup is created on the first logged-in tap and reused for later taps
                    // and later setData calls.
                    if (mPopWindow == null) {
                        mPopWindow = new AddressPopup(getContext());
                    }

                    GoodsDelivery currentDelivery = goodsDetail.delivery;
                    String currentId = currentDelivery != null ? currentDelivery.contactId : null;
                    mPopWindow.show(currentId, mOnShowAddressListener);
                }
            }
            UTTrackHelper.sendUTClick(getContext(), "logistics_address", "1");
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Besides visibility, the height is forced to 0 with a zero minimum when hidden, or to
        // wrap_content with a 35dp minimum when shown, and setLayoutParams applies the change.
        if (visibility == View.GONE) {
            setMinimumHeight(0);
            layoutParams.height = 0;
        } else {
            setMinimumHeight(DensityUtils.dpToPx(35f));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
