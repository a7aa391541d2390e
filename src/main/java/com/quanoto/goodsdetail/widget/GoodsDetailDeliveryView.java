/*
 * Shows a goods-detail delivery row made of three parts: a "warehouse 至 address" line, an optional
 * arrival note with a badge drawn from its tag, and a logistics timeline of up to four steps. The
 * timeline's icons and text columns are sized and placed by hand from the screen width and the
 * measured text. setData fills everything from a GoodsDetail and stores the two listeners that the
 * AddressPopup callbacks later use. Tapping the row opens the card picker for logged-out users or
 * a reusable AddressPopup for logged-in ones; a picked address is saved to preferences and passed
 * to the GoodsTrackListener. The setVisibility override collapses the row's height when it is
 * hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsTrackListener;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.utils.DisplayUtils;

import java.util.List;

public class GoodsDetailDeliveryView extends LinearLayout implements AddressPopup.AddressCallback {
    /**
     * Receives the loading show/hide requests that AddressPopup sends back through this view; it
     * stays null until setData has run with a delivery.
     */
    private GoodsDetailActionListener mOnActionListener;
    /**
     * Gets each chosen address through onSendAddress, which does nothing while this is null.
     */
    private GoodsTrackListener mOnRefreshListener;

    private View mContainer;
    private TextView mAddress;
    private TextView mNextDayArrive;

    /**
     * Row holding the step icons; setData recomputes its left margin and width so the icon centres
     * line up with the text columns.
     */
    private LinearLayout mLogisticsIvContainer;
    /**
     * Frame holding the four text columns; columns 2 and 3 are placed inside it with translationX
     * rather than by layout.
     */
    private FrameLayout mLogisticsTvContainer;
    private LinearLayout mLogisticsTvContainer1;
    private LinearLayout mLogisticsTvContainer2;
    private LinearLayout mLogisticsTvContainer3;
    private LinearLayout mLogisticsTvContainer4;

    private TextView mLogisticsTv1;
    private TextView mLogisticsTv2;
    private TextView mLogisticsTv3;
    private TextView mLogisticsTv4;

    private TextView mLogisticsSuffixTv1;
    private TextView mLogisticsSuffixTv2;
    private TextView mLogisticsSuffixTv3;
    private TextView mLogisticsSuffixTv4;

    private QuanotoImageView mLogisticsIv1;
    private QuanotoImageView mLogisticsIv2;
    private QuanotoImageView mLogisticsIv3;
    private QuanotoImageView mLogisticsIv4;

    /**
     * Hidden together with the third icon and column when the trace has exactly three items.
     */
    private View mLogisticsLine3;

    /**
     * Created on the first logged-in tap and reused afterwards; it is also dismissed after a
     * card-picker selection.
     */
    private AddressPopup mPopWindow;

    public GoodsDetailDeliveryView(Context context) {
        this(context, null);
    }

    public GoodsDetailDeliveryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before any findViewById below, and setting layout params here
     * gives setVisibility non-null params to change on its first call.
     */
    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_delivery_view, this);

        setOrientation(VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height taken from the
        // content.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setMinimumHeight(DisplayUtils.dp2px(50.0F));

        mContainer = findViewById(GoodsDetailResources.IdRes.delivery_container);
        mAddress = (TextView) findViewById(GoodsDetailResources.IdRes.address);
        mNextDayArrive = (TextView) findViewById(GoodsDetailResources.IdRes.next_day_arrive);

        mLogisticsIvContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.logistics_iv_container);
        mLogisticsTvContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.logistics_tv_container);

        mLogisticsTvContainer1 = (LinearLayout) findViewById(GoodsDetailResources.IdRes.logistics_tv_container1);
        mLogisticsTvContainer2 = (LinearLayout) findViewById(GoodsDetailResources.IdRes.logistics_tv_container2);
        mLogisticsTvContainer3 = (LinearLayout) findViewById(GoodsDetailResources.IdRes.logistics_tv_container3);
        mLogisticsTvContainer4 = (LinearLayout) findViewById(GoodsDetailResources.IdRes.logistics_tv_container4);

        mLogisticsTv1 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_tv1);
        mLogisticsTv2 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_tv2);
        mLogisticsTv3 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_tv3);
        mLogisticsTv4 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_tv4);

        mLogisticsSuffixTv1 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_suffix_tv1);
        mLogisticsSuffixTv2 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_suffix_tv2);
        mLogisticsSuffixTv3 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_suffix_tv3);
        mLogisticsSuffixTv4 = (TextView) findViewById(GoodsDetailResources.IdRes.logistics_suffix_tv4);

        mLogisticsIv1 = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.logistics_iv1);
        mLogisticsIv2 = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.logistics_iv2);
        mLogisticsIv3 = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.logistics_iv3);
        mLogisticsIv4 = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.logistics_iv4);

        mLogisticsLine3 = findViewById(GoodsDetailResources.IdRes.logistics_line3);
    }

    /**
     * Hides the row when there is no detail or no delivery, and returns before storing the
     * listeners, so earlier listeners stay in place. Otherwise it builds the address line, the
     * arrival note and the timeline, then rebinds the click handler to this goodsDetail.
     */
    public void setData(final GoodsDetail goodsDetail, final GoodsDetailActionListener actionListener, GoodsTrackListener refreshListener) {
        if (goodsDetail == null || goodsDetail.delivery == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        mOnActionListener = actionListener;
        mOnRefreshListener = refreshListener;

        final GoodsDelivery delivery = goodsDetail.delivery;
        StringBuilder builder = new StringBuilder();
        // An empty address becomes one space, so the prefix inserted below still has text after
        // it.
        if(StringUtils.isEmpty(delivery.getAddress())){
            builder.append(" ");
        }else {
            builder.append(delivery.getAddress());
        }

        // Both branches insert at index 0, so the warehouse ends up before the separator:
        // warehouse "W" and address "A" give "W 至 A", while no warehouse gives "至 A".
        if (StringUtils.isEmpty(goodsDetail.warehouse)) {
            builder.insert(0, "至 ");
        } else {
            builder.insert(0, " 至 ");
            builder.insert(0, goodsDetail.warehouse);
        }
        mAddress.setText(builder);

        // The note shows only when the desc is non-blank and the detail allows it; otherwise it is
        // removed from layout.
        if (StringUtils.isNotBlank(delivery.getDesc()) && goodsDetail.showDeliveryDesc) {
            mNextDayArrive.setVisibility(VISIBLE);
            mNextDayArrive.setText(getArriveStr(delivery.getDescTag(), delivery.getDesc()));
        } else {
            mNextDayArrive.setVisibility(GONE);
        }

        final List<GoodsDelivery.TraceItem> newTraceList = delivery.newTraceList;
        // Two or fewer items show no timeline at all. Three items fill columns 1, 2 and 4; four or
        // more fill columns 1 to 4 with the first four items, and later items are not shown.
        if (CollectionUtils.isEmpty(newTraceList) || newTraceList.size() <= 2) {
            mLogisticsIvContainer.setVisibility(GONE);
            mLogisticsTvContainer.setVisibility(GONE);
        } else {
            mLogisticsIvContainer.setVisibility(VISIBLE);
            mLogisticsTvContainer.setVisibility(VISIBLE);

            GoodsDelivery.TraceItem item = newTraceList.get(0);// First
            ImageLoader.load(new ImageRequestBuilder().target(mLogisticsIv1).url(item.icon).size(24, 24).circleCrop(true));
            mLogisticsTv1.setText(item.contentPrefix);
            // The combined prefix and suffix text is kept for measuring the column width below;
            // the two parts sit in separate TextViews so the suffix can be hidden on its own.
            String text1 = item.contentPrefix;
            if (StringUtils.isNotBlank(item.contentSuffix)) {
                mLogisticsSuffixTv1.setVisibility(VISIBLE);
                mLogisticsSuffixTv1.setText(item.contentSuffix);
                text1 += item.contentSuffix;
            } else {
                mLogisticsSuffixTv1.setVisibility(GONE);
            }
            setLogisticsTextColor(mLogisticsTv1, item.type);
            setLogisticsTextColor(mLogisticsSuffixTv1, item.type);

            item = newTraceList.get(1);// Second
            ImageLoader.load(new ImageRequestBuilder().target(mLogisticsIv2).url(item.icon).size(24, 24).circleCrop(true));
            mLogisticsTv2.setText(item.contentPrefix);
            String text2 = item.contentPrefix;
            if (StringUtils.isNotBlank(item.contentSuffix)) {
                mLogisticsSuffixTv2.setVisibility(VISIBLE);
                mLogisticsSuffixTv2.setText(item.contentSuffix);
                text2 += item.contentSuffix;
            } else {
                mLogisticsSuffixTv2.setVisibility(GONE);
            }
            setLogisticsTextColor(mLogisticsTv2, item.type);
            setLogisticsTextColor(mLogisticsSuffixTv2, item.type);

            // Stays null in the three-item case, which is how the width code below knows column 3
            // was not filled.
            String text3 = null;
            int size = newTraceList.size();
            if (size < 4) {
                mLogisticsIv3.setVisibility(GONE);
                mLogisticsLine3.setVisibility(GONE);
                mLogisticsTvContainer3.setVisibility(GONE);

                // With exactly three items, the third item goes to the last column, so the final
                // step always sits at the right end.
                item = newTraceList.get(2);// Fourth
            } else {
                mLogisticsIv3.setVisibility(VISIBLE);
                mLogisticsLine3.setVisibility(VISIBLE);
                mLogisticsTvContainer3.setVisibility(VISIBLE);

                item = newTraceList.get(2);// Third
                ImageLoader.load(new ImageRequestBuilder().target(mLogisticsIv3).url(item.icon).size(24, 24).circleCrop(true));
                mLogisticsTv3.setText(item.contentPrefix);
                text3 = item.contentPrefix;
                if (StringUtils.isNotBlank(item.contentSuffix)) {
                    mLogisticsSuffixTv3.setVisibility(VISIBLE);
                    mLogisticsSuffixTv3.setText(item.contentSuffix);
                    text3 += item.contentSuffix;
                } else {
                    mLogisticsSuffixTv3.setVisibility(GONE);
                }
                setLogisticsTextColor(mLogisticsTv3, item.type);
                setLogisticsTextColor(mLogisticsSuffixTv3, item.type);

                item = newTraceList.get(3);// Fourth
            }

            // Fills the last column from the item chosen above: index 2 for three items, index 3
            // otherwise.
            ImageLoader.load(new ImageRequestBuilder().target(mLogisticsIv4).url(item.icon).size(24, 24).circleCrop(true));
            mLogisticsTv4.setText(item.contentPrefix);
            String text4 = item.contentPrefix;
            if (StringUtils.isNotBlank(item.contentSuffix)) {
                mLogisticsSuffixTv4.setVisibility(VISIBLE);
                mLogisticsSuffixTv4.setText(item.contentSuffix);
                text4 += item.contentSuffix;
            } else {
                mLogisticsSuffixTv4.setVisibility(GONE);
            }
            setLogisticsTextColor(mLogisticsTv4, item.type);
            setLogisticsTextColor(mLogisticsSuffixTv4, item.type);

            // Gap kept to the right of the last column when computing the icon row's width.
            int shortItemWidth = DensityUtils.dp(15.0F);
            int margin;
            int longItemWidth;
            int screenWidth = DensityUtils.getScreenWidth();
            // Three items use a 65dp left margin and split the rest in three; four use 15dp and
            // split in four. For example, on a 1080px screen where dp(15) is 45, four items give
            // (1080-45)/4 = 258px as the widest a column may be.
            if (size < 4) {
                margin = DensityUtils.dp(65.0F);
                longItemWidth = (screenWidth - margin) / 3;
            } else {
                margin = DensityUtils.dp(15.0F);
                longItemWidth = (screenWidth - margin) / 4;
            }
            float leftMarginWidth = margin;
            float firstItemWidth = longItemWidth;
            float forthItemWidth = longItemWidth;
            float secondItemWidth = longItemWidth;
            float thirdItemWidth = longItemWidth;

            LayoutParams params = (LayoutParams) mLogisticsTvContainer.getLayoutParams();
            params.leftMargin = (int) leftMarginWidth;

            mLogisticsTvContainer.setLayoutParams(params);

            // Each column is as wide as its text but no wider than its share, so short labels get
            // no padding that would shift their centres.
            firstItemWidth = Math.min(firstItemWidth, mLogisticsTv1.getPaint().measureText(text1));
            ViewGroup.LayoutParams params1 = mLogisticsTvContainer1.getLayoutParams();
            params1.width = (int) firstItemWidth;
            mLogisticsTvContainer1.setLayoutParams(params1);

            forthItemWidth = Math.min(forthItemWidth, mLogisticsTv4.getPaint().measureText(text4));
            ViewGroup.LayoutParams params4 = mLogisticsTvContainer4.getLayoutParams();
            params4.width = (int) forthItemWidth;
            mLogisticsTvContainer4.setLayoutParams(params4);
            // The icon row spans from the first column's centre to the last column's centre, plus
            // 12dp on each side. Example with a 1080px screen, margin 45, dp(15)=45, dp(24)=72,
            // first text 150 and last text 200: width = 1080-45-45-75-100+72 = 887.
            int ivContainerWidth = (int) (DensityUtils.getScreenWidth() - leftMarginWidth - shortItemWidth - firstItemWidth / 2f - forthItemWidth / 2f + DensityUtils.dp(24.0F));

            LayoutParams params3 = (LayoutParams) mLogisticsIvContainer.getLayoutParams();
            // Starting 12dp, half a 24dp icon, left of the first column's centre puts the first
            // icon over that centre; in the example this is 45+75-36 = 84.
            params3.leftMargin = (int) (leftMarginWidth + firstItemWidth / 2f - DensityUtils.dp(12.0F));
            params3.width = ivContainerWidth;
            mLogisticsIvContainer.setLayoutParams(params3);

            if (size < 4) {
                // The distance between the first and last icon centres (row width minus one icon)
                // is cut into two gaps, and column 2 is moved so its centre lands one gap past
                // column 1's centre.
                int layoutWidth = (ivContainerWidth - DensityUtils.dp(24.0F)) / 2;
                secondItemWidth = Math.min(secondItemWidth, mLogisticsTv2.getPaint().measureText(text2));
                ViewGroup.LayoutParams params2 = mLogisticsTvContainer2.getLayoutParams();
                params2.width = (int) secondItemWidth;
                mLogisticsTvContainer2.setLayoutParams(params2);

                mLogisticsTvContainer2.setTranslationX(layoutWidth + firstItemWidth / 2f - secondItemWidth / 2f);
            } else {
                // With four items the centre-to-centre span is cut into three gaps. In the example
                // (887-72)/3 = 271, so column 2's centre goes to 75+271 and column 3's centre to
                // 75+542, measured from the frame's left.
                int layoutWidth = (ivContainerWidth - DensityUtils.dp(24.0F)) / 3;

                secondItemWidth = Math.min(secondItemWidth, mLogisticsTv2.getPaint().measureText(text2));
                ViewGroup.LayoutParams params2 = mLogisticsTvContainer2.getLayoutParams();
                params2.width = (int) secondItemWidth;
                mLogisticsTvContainer2.setLayoutParams(params2);
                mLogisticsTvContainer2.setTranslationX(firstItemWidth / 2f + layoutWidth - secondItemWidth / 2f);

                // Column 3 is sized and moved only when the third item was bound above.
                if (text3 != null) {
                    thirdItemWidth = Math.min(thirdItemWidth, mLogisticsTv3.getPaint().measureText(text3));
                    ViewGroup.LayoutParams params3_1 = mLogisticsTvContainer3.getLayoutParams();
                    params3_1.width = (int) thirdItemWidth;
                    mLogisticsTvContainer3.setLayoutParams(params3_1);
                    mLogisticsTvContainer3.setTranslationX(layoutWidth * 2 + firstItemWidth / 2f - thirdItemWidth / 2f);
                }
            }
        }

        // Rebound on every full setData so a tap uses the latest goodsDetail; an early return
        // leaves any earlier handler in place.
        mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailDeliveryView.this.onContainerClick(goodsDetail, v);
            }
        });
    }

    /**
     * Does nothing when offline. Logged-out users get the card picker; logged-in users get the
     * AddressPopup for the delivery's contactId, with this view as the callback. It reads
     * goodsDetail.delivery, which setData checked before binding the click.
     */
    final void onContainerClick(GoodsDetail goodsDetail, View v) {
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
     * Returns desc unchanged for a blank tag. Otherwise it builds "tag  desc" and covers the tag's
     * characters with a bitmap badge: "AB" and "xyz" give "AB  xyz", with the span over indices 0
     * to 2 and the two spaces left as a gap before the text.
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
     * Types 4 and 5 are drawn grey and every other type black; a null view is ignored.
     */
    private void setLogisticsTextColor(TextView textView, int type) {
        if (textView != null) {
            if (type == 4 || type == 5) {
                textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.grey_999999));
            } else {
                textView.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black));
            }
        }
    }

    /**
     * Besides hiding, shrinks the row to zero height with no minimum when GONE, and restores
     * wrap-content with the 50dp minimum otherwise, so the surrounding list keeps no empty space.
     * getLayoutParams is used without a null check, so params must already be set, as initView
     * does.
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
     * Called back by AddressPopup; forwards to the action listener with false, and does nothing
     * before setData stores one.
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

                @Override
                public void onAddressPicked(String province, String city, String district, String street, String lastName, String code, String villageCode, String streetCode) {
                    // Stores the choice in preferences before reporting it, then closes the popup
                    // if one was created.
                    PreferenceUtils.saveInt("defaultDistrict", 0);
                    PreferenceUtils.saveString("selected_address_code", code);
                    PreferenceUtils.saveString("address_street_code", streetCode);

                    // Passes code and streetCode as the first two arguments and empty strings for
                    // the other two.
                    onSendAddress(code, streetCode, "", "");

                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the popup created earlier at the bottom of the root view; does nothing if none exists
     * yet or the activity is gone.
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
     * Forwards the address to the refresh listener with a fixed third argument of 1.
     */
    @Override
    public void onSendAddress(String selectedAddress, String deliveryPhraseId, String selectedCode, String provinceCode) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.trackClick(selectedAddress, deliveryPhraseId, 1, selectedCode, provinceCode);
        }
    }
}
