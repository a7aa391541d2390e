/*
 * Renders one recommended shop as a list row and handles taps on it. The row shows the shop logo,
 * name, score, tag badges, up to eight goods and a follow button. bindVM stores the model, row
 * position and adapter context that every click handler later reads, so a row must be bound before
 * any tap or long press is handled. Tapping the logo or header opens the shop page. Tapping a
 * goods item opens that product with preload extras and tracking data. The follow button toggles
 * the follow state through async callbacks that update the model's flag and redraw the button. A
 * long press on the header or logo shows a cancel-follow overlay.
 */
package com.quanoto.modules.personalcenter.holder.shop;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.R;
import com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel;
import com.quanoto.modules.personalcenter.model.shop.ShopRecommendModel;
import com.quanoto.modules.personalcenter.widget.FocusedGoodsWidget;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.graphics.drawable.GradientDrawable;
import com.quanoto.modules.brick.banner.Banner.OnItemClickListener;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.NumberFormatUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import router.RouteRequest;
import router.RouterInitializer;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.component.CallbackHolder;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.personalcenter.util.FocusDotHelper;
import follow.ShopFocusEventHandler;
import java.util.Collections;
import app.ui.badge.TagViewFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ItemBinding(model = ShopRecommendModel.class)
public class ShopRecommendHolder extends BaseViewHolder<ShopRecommendModel> implements View.OnClickListener {
    private QuanotoImageView mLogo;
    private FlowLayout mIconContainer;
    private TextView mTitle;
    private TextView mDescription;
    /**
     * The goods strip. Its visibility also decides whether a long press may open the cancel-follow
     * overlay.
     */
    public FocusedGoodsWidget mGoodsList;
    private View mFocusContainer;
    private TextView mFocusLabel;
    private ImageView mFocusIcon;
    private TextView mCancelFocusBtn;
    /**
     * Looked up lazily the first time the overlay is shown, so it stays null until then.
     */
    private FrameLayout mCancelFocusContainer;
    private AdapterContext mAdapter;
    /**
     * Rebuilt on every bind with this shop's id. It is null before the first bind, so the follow
     * actions need a bound row.
     */
    private FocusDotHelper mFocusDotHelper;
    /**
     * Adapter position from the last bind. Tracking adds one to it, so row 0 reports location "1".
     */
    public int mPosition;
    public ShopRecommendModel mShopModel;

    static {
        ReportUtil.addClassCallTime(-1441536519);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Supplies the layout resource id used for this holder's rows.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-646994896);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return com.quanoto.modules.personalcenter.R.layout.pc_shop_module_recommend_shop_layout;
        }
    }

    /**
     * With a null view the constructor returns early and leaves every view field null. Otherwise
     * the row takes the full parent width and wraps its content height.
     */
    public ShopRecommendHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            return;
        }
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mLogo = itemView.findViewById(R.id.logo);
        LinearLayout header = itemView.findViewById(R.id.header);
        mTitle = itemView.findViewById(R.id.title);
        mDescription = itemView.findViewById(R.id.description);
        mIconContainer = itemView.findViewById(R.id.icon_container);
        mIconContainer.setIsHorizontalCenter(false);
        mGoodsList = itemView.findViewById(R.id.goods_list);
        // Index 8 is treated as the check-more button, because updateView passes at most eight
        // goods and enables that button only when more exist.
        mGoodsList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                FocusDotHelper.trackRecommend(mPosition, "猜你喜欢");
                List<ListSingleGoods> goodsList = mShopModel.getGoodsList();
                // The recommendation is tracked before this check, so a tap is recorded even when
                // the goods list is empty.
                if (CollectionUtils.isEmpty(goodsList)) {
                    return;
                }
                // Any position of 8 or more opens the whole shop instead of a single product.
                if (position >= 8) {
                    BaseDotBuilder.jumpAttributeMap.put("position", "all");
                    startShopActivity();
                } else {
                    ListSingleGoods goodsBody = goodsList.get(position);
                    if (goodsBody == null) {
                        return;
                    }
                    // The tracking position is 1-based, so a tap at position 0 records "商品-1".
                    BaseDotBuilder.jumpAttributeMap.put("position", "商品-" + (position + 1));
                    // The clicked view is cast to EightGoodsView so its configured image size can
                    // be passed to the product page as a preload hint.
                    EightGoodsView goodsView = (EightGoodsView) v;
                    RouteRequest routeBuilder = RouterInitializer.createRouter(getContext()).routeToPage("productPage");
                    routeBuilder.putExtra("goods_detail_preload_goods_type", goodsBody.getSpecialGoodsType());
                    routeBuilder.putExtra("goods_id", goodsBody.getGoodsId());
                    routeBuilder.putExtra("refer", goodsBody.getRecReason());
                    routeBuilder.putExtra("goods_detail_preload", true);
                    routeBuilder.putExtra("goods_price", goodsBody.getCurrentPrice());
                    routeBuilder.putExtra("goods_detail_preload_pic_url", goodsBody.getImgUrl());
                    routeBuilder.putExtra("goods_detail_preload_title", goodsBody.getTitle());
                    routeBuilder.putExtra("goods_width", goodsView.getConfig().imageWidth);
                    routeBuilder.putExtra("goods_height", goodsView.getConfig().imageHeight);
                    // mPosition + 1 + "" adds the numbers before turning the sum into a string, so
                    // mPosition 2 gives "3", not "21".
                    routeBuilder.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("you_may_also_like")
                            .builderUTPosition("-")
                            .buildPosition("商品-" + (position + 1))
                            .buildID("商品")
                            .buildNextId(goodsBody.getGoodsId() + "")
                            .buildZone("列表")
                            .buildLocation(mPosition + 1 + "").commit());
                    routeBuilder.start();
                }
            }
        });
        // The follow button is found inside its own layout. If that layout is missing,
        // findChildView returns null and the next line fails.
        mFocusContainer = findChildView(itemView, R.id.focus_button_layout, R.id.focus_button_container);
        mFocusLabel = mFocusContainer.findViewById(R.id.focus_label);
        mFocusIcon = mFocusContainer.findViewById(R.id.focus_icon);
        mFocusContainer.setOnClickListener(this);
        header.setOnClickListener(this);
        mLogo.setOnClickListener(this);
        // Both views get a fresh listener instance, and each instance reads the current goods-list
        // visibility when it fires.
        header.setOnLongClickListener(buildLongClickListener());
        mLogo.setOnLongClickListener(buildLongClickListener());
    }

    private View.OnLongClickListener buildLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed while goods are shown, so the
                // overlay only appears for rows without visible goods.
                if (mGoodsList != null && mGoodsList.getVisibility() == View.VISIBLE) {
                    return false;
                }
                showCancelFocusLabel();
                return true;
            }
        };
    }


    /**
     * Unfollows the bound shop by passing it as a one-element list. The click is tracked as soon
     * as the request is issued, before any result arrives.
     */
    private void cancelFocusShop() {
        final ShopFocusedModel shop = mShopModel.getShop();
        ShopFocusedHolder.cancelFocusShop(Collections.singletonList(shop), new CallbackHolder.Callback2<Void>() {
            @Override
            public void onFail(int errorCode, String message) {
                if (!ActivityUtils.isAlive(getContext())) {
                    return;
                }
                // Failures are silent when the server gives no message.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Clearing the model flag to 0 makes updateFocusStatus draw the not-followed style
                // and makes the next tap follow again.
                ToastUtils.show("取消成功");
                shop.setIsFocus(0);
                updateFocusStatus();
            }
        });
        mFocusDotHelper.trackClick("取消关注", null);
    }

    /**
     * Toggles the follow state: a flag of exactly 1 means followed, and any other value triggers a
     * follow request.
     */
    private void changeShopFocusStatus() {
        if (mShopModel == null || mShopModel.getShop() == null) {
            return;
        }
        sendAction(mAdapter, mPosition, 3);
        if (1 == mShopModel.getShop().getIsFocus()) {
            cancelFocusShop();
        } else {
            focusShop();
        }
    }

    private void focusShop() {
        if (mShopModel == null || mShopModel.getShop() == null) {
            return;
        }
        final ShopFocusedModel shop = mShopModel.getShop();
        // Shop id and supplier id are both sent as strings via String.valueOf.
        ShopFocusEventHandler.followShop(String.valueOf(mShopModel.getShop().getShopId()), String.valueOf(mShopModel.getShop().getQuanotoSupplierId()), new CallbackHolder.Callback2<Void>() {
            @Override
            public void onFail(int errorCode, String message) {
                if (!ActivityUtils.isAlive(getContext())) {
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Unlike the failure path, a success is ignored once the screen's activity is no
                // longer alive, so no toast or redraw occurs on a dead screen.
                if (!ActivityUtils.isAlive(getContext())) {
                    return;
                }
                ToastUtils.show("关注成功");
                shop.setIsFocus(1);
                updateFocusStatus();
            }
        });
        mFocusDotHelper.trackClick("关注", null);
    }

    /**
     * Hides the overlay only if it was ever created. Before the first long press there is nothing
     * to hide.
     */
    private void hideCancelFocusLabel() {
        if (mCancelFocusContainer == null) {
            return;
        }
        mCancelFocusContainer.setVisibility(View.GONE);
        mCancelFocusContainer.setOnClickListener(this);
    }

    @Override
    public void bindVM(ShopRecommendModel model, int pos, AdapterContext adapter) {
        // A null model is ignored, so the row keeps its previous state and bindings.
        if (model == null) {
            return;
        }
        mAdapter = adapter;
        mShopModel = model;
        mPosition = pos;
        updateView();
        initDotHelper();
    }

    /**
     * The map holds fixed zone and type values plus the current shop id, and FocusDotHelper
     * attaches it to the follow and unfollow click events.
     */
    private void initDotHelper() {
        mFocusDotHelper = new FocusDotHelper();
        Map<String, String> noticeZoneMap = new HashMap<>();
        noticeZoneMap.put("ID", "店铺");
        noticeZoneMap.put("nextId", mShopModel.getShop().getShopId() + "");
        noticeZoneMap.put("nextType", "shop");
        noticeZoneMap.put("zone", "列表");
        mFocusDotHelper.setParams(noticeZoneMap);
    }

    /**
     * Rebuilds the badge row from the shop's tag types, then adds the coupon badge when the coupon
     * flag is 1.
     */
    private void showShopIcon() {
        List<Integer> tagTypes = mShopModel.getShop().getTagType();
        // Skips the rebuild and hides the row when there are neither tag types nor a coupon flag.
        if (CollectionUtils.isEmpty(tagTypes) && 1 != mShopModel.getShop().getHasCouponTag()) {
            mIconContainer.setVisibility(View.GONE);
            return;
        }
        mIconContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(tagTypes)) {
            View view;
            for (Integer type : tagTypes) {
                // Null entries and types that the factory returns no view for are skipped. A list
                // like [null] with no coupon flag therefore ends with zero children.
                if (type == null) {
                    continue;
                }
                view = TagViewFactory.createTagView(getContext(), type, 0);
                if (view != null) {
                    mIconContainer.addView(view);
                }
            }
        }
        // 256 is the coupon tag type
        if (1 == mShopModel.getShop().getHasCouponTag()) {
            View view = TagViewFactory.createTagView(getContext(), 256, 0);
            if (view != null) {
                mIconContainer.addView(view);
            }
        }
        // Visibility is decided by what was actually added, not by the input list. This hides the
        // row in the all-null example above.
        if (mIconContainer.getChildCount() <= 0) {
            mIconContainer.setVisibility(View.GONE);
        } else {
            mIconContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws every part of the row from mShopModel. It also dismisses any open cancel overlay, so
     * a recycled row never shows a stale overlay.
     */
    private void updateView() {
        if (mShopModel == null) {
            mItemView.setVisibility(View.GONE);
            return;
        }
        if (mItemView.getVisibility() != View.VISIBLE) {
            mItemView.setVisibility(View.VISIBLE);
        }
        List<ListSingleGoods> goodsList = mShopModel.getGoodsList();
        if (CollectionUtils.isEmpty(goodsList)) {
            mGoodsList.setVisibility(View.GONE);
        } else {
            mGoodsList.setVisibility(View.VISIBLE);
            // With 12 goods the first 8 are shown plus a check-more button. With exactly 8, all
            // are shown and no button appears.
            if (8 < goodsList.size()) {
                mGoodsList.setShowCheckMoreBtn(true);
                //只展示8个商品
                mGoodsList.setData(goodsList.subList(0, 8));
            } else {
                mGoodsList.setShowCheckMoreBtn(false);
                mGoodsList.setData(goodsList);
            }
        }
        hideCancelFocusLabel();
        updateFocusStatus();
        showShopIcon();
        String score = NumberFormatUtils.formatNumber(mShopModel.getShop().getScore());
        // The formatted score is inserted into a string resource and parsed as HTML, so any markup
        // in that resource styles the text.
        Spanned spanned = Html.fromHtml(getContext().getResources().getString(R.string.shop_score, score));
        mDescription.setText(spanned);
        mTitle.setText(mShopModel.getShop().getShopName());
        // The logo is requested at 60dp square, matching its display size.
        ImageLoaderManager.displayImageSized(new ImageOptions2(mLogo, mShopModel.getShop().getLogoUrl()), DensityUtils.dp(60), DensityUtils.dp(60));
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int vId = v.getId();
        // The overlay container acts as a dismiss area. The cancel button inside it unfollows the
        // shop, then closes the overlay.
        if (vId == R.id.logo || vId == R.id.header) {
            startShopActivity();
        } else if (vId == R.id.cancel_focus_container) {
            hideCancelFocusLabel();
        } else if (vId == R.id.cancel_focus_button) {
            // This cancels the focus, since the overlay only exists to cancel, and then the
            // overlay is dismissed.
            cancelFocusShop();
            hideCancelFocusLabel();
        } else if (vId == R.id.focus_button_container) {
            changeShopFocusStatus();
        }
    }

    /**
     * Shows the overlay used to unfollow. The container and button are looked up under the root
     * view on first use, and the method stops quietly if either is missing.
     */
    public void showCancelFocusLabel() {
        if (mCancelFocusContainer == null) {
            mCancelFocusContainer = (FrameLayout) findChildView(mItemView, R.id.root, R.id.cancel_focus_container);
            if (mCancelFocusContainer == null) {
                return;
            }
            mCancelFocusContainer.setOnClickListener(this);
        }
        if (mCancelFocusContainer.getVisibility() != View.VISIBLE) {
            mCancelFocusContainer.setVisibility(View.VISIBLE);
        }
        if (mCancelFocusBtn == null) {
            mCancelFocusBtn = (TextView) findChildView(mItemView, R.id.root, R.id.cancel_focus_button);
            if (mCancelFocusBtn == null) {
                return;
            }
            mCancelFocusBtn.setOnClickListener(this);
        }
    }

    /**
     * Opens the shop page using the shop's URL. Before routing it records the recommendation and
     * attaches a tracking payload.
     */
    public void startShopActivity() {
        if (mShopModel == null || mShopModel.getShop() == null) {
            return;
        }
        FocusDotHelper.trackRecommend(mPosition, "猜你喜欢");
        // jumpAttributeMap is a static map shared across screens. Each jump overwrites "position"
        // with the value for the current target.
        BaseDotBuilder.jumpAttributeMap.put("position", "店铺");
        RouteRequest builder = RouterInitializer.createRouter(getContext()).withUrl(mShopModel.getShop().getShopUrl());
        builder.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildUTBlock("you_may_also_like")
                .builderUTPosition("-")
                .buildID("店铺")
                .buildZone("猜你喜欢")
                .buildNextType("shop")
                .buildNextUrl(mShopModel.getShop().getShopUrl())
                .buildLocation(mPosition + 1 + "")
                .buildPosition("店铺").commit());
        builder.start();
    }

    /**
     * Redraws the follow button from the model's flag. It runs on every bind and after each
     * successful follow change.
     */
    public void updateFocusStatus() {
        int radius = DensityUtils.dp(15);
        // Followed shops get a light grey fill with a matching border. Other shops get a white
        // fill with a grey border. Both use a 15dp corner radius and a 1dp stroke.
        if (1 == mShopModel.getShop().getIsFocus()) {
            mFocusContainer.setBackground(roundedBackground(radius, 0xFFF0F0F0, 0xFFF0F0F0, DensityUtils.dp(1)));
            mFocusLabel.setText(getContext().getString(R.string.shop_already_focused));
            mFocusIcon.setImageResource(R.drawable.pc_order_shop_right_arrow);
        } else {
            mFocusContainer.setBackground(roundedBackground(radius, 0xFFFFFFFF, 0xFF999999, DensityUtils.dp(1)));
            mFocusLabel.setText(getContext().getString(R.string.shop_focus));
            mFocusIcon.setImageResource(R.drawable.pc_order_shop_focus_icon);
        }
        // The same action code 3 is also sent when the button is tapped, so a successful toggle
        // sends it twice.
        sendAction(mAdapter, mPosition, 3);
    }

    /** The view childId inside the view parentId of root, or null when either is missing. */
    private static View findChildView(View root, int parentId, int childId) {
        View parent = root == null ? null : root.findViewById(parentId);
        return parent == null ? null : parent.findViewById(childId);
    }

    /** A rounded fill with a border, as the follow button shows it. */
    private static GradientDrawable roundedBackground(int radius, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
