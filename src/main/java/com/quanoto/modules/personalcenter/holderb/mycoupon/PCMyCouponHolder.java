/*
 * Binds the personal-centre coupon block: a horizontal RecyclerView whose adapter shows goods
 * entries with MyHolder1 and one trailing look-more entry with MyHolderLookMore, spaced by
 * MyItemDecoration. bindVM rebuilds the adapter list on each bind and hands the fragment's holder
 * action to the adapter, so child holders can report taps through sendAction with the ACTION_
 * codes. It also registers the list for exposure tracking. Each goods holder fills a picture, tags
 * and a styled price. A tap routes to the product page and reports click and exposure events, all
 * with 1-based positions.
 */
package com.quanoto.modules.personalcenter.holderb.mycoupon;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.base.app.BaseApp;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailNavigator;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.PersonalCenterFragment;
import com.quanoto.modules.personalcenter.model.PersonalCenterMyCouponModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.TrackHelper2;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.shape.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = PersonalCenterMyCouponModel.class)
public class PCMyCouponHolder extends BaseViewHolder<PersonalCenterMyCouponModel> {
    /**
     * Action codes passed to sendAction, so the holder action can tell an item tap from a tap on
     * its cart icon.
     */
    public final static int ACTION_MYCOUPON_ITEM_CLICK = 1;
    public static final int ACTION_MYCOUPON_ADDCART_CLICK = 2;
    /**
     * Zone name used in skip, click and exposure tracking for every entry of this block.
     */
    private final static String MYCOUPON_ZONE = "优惠动态";
    private MultiTypeAdapter mRvAdapter;
    RecyclerView mRecyclerView;

    public PCMyCouponHolder(View itemView) {
        super(itemView);
        // Registers the two child holder classes whose @ItemBinding models are Item and
        // ItemLookMore, the two entry types bindVM puts in the list.
        HolderTypeRegistry typeRegistry = new HolderTypeRegistry()
                .register(MyHolder1.class)
                .register(MyHolderLookMore.class);
        mRvAdapter = new MultiTypeAdapter(typeRegistry);
        mRecyclerView = (RecyclerView) itemView.findViewById(AppResources.id.mycoupon_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Decoration and adapter are set once here and bindVM only replaces the data, so repeated
        // binds do not stack decorations.
        mRecyclerView.addItemDecoration(new MyItemDecoration());
        mRecyclerView.setAdapter(mRvAdapter);
    }

    @Override
    public void bindVM(PersonalCenterMyCouponModel personalCenterMyCouponModel, int i, AdapterContext adapterContext) {
        // A fresh list on each bind: the model's items, if any, then always one look-more entry.
        // The list is therefore never empty, and look-more takes the end offset in
        // MyItemDecoration.
        List<Object> objects = new ArrayList<>();
        List<PersonalCenterMyCouponModel.Item> items = personalCenterMyCouponModel.mItems;
        if (CollectionUtils.isNotEmpty(items)) {
            objects.addAll(items);
        }
        objects.add(new PersonalCenterMyCouponModel.ItemLookMore());
        mRvAdapter.setData(objects);
        // The holder action comes only from a PersonalCenterFragment listener. With any other
        // listener, the adapter keeps whatever action it had before.
        if (adapterContext.getItemListener() instanceof Fragment && adapterContext.getItemListener() instanceof
                PersonalCenterFragment) {
            mRvAdapter.setHolderAction(((PersonalCenterFragment) adapterContext.getItemListener()).mHolderAction);
        }
        // Exposure tracking is registered for any Fragment listener, a wider check than the one
        // above.
        if (((adapterContext.getItemListener()) instanceof Fragment)) {
            ExposureTracker.track((((Fragment) (adapterContext.getItemListener()))), mRecyclerView);
        }
    }

    /**
     * Layout id for the outer block that holds the mycoupon_rv list.
     */
    public static class LayouyId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return AppResources.layout.personal_center_recycler_item_mycoupon;
        }
    }

    @ItemBinding(model = PersonalCenterMyCouponModel.Item.class)
    public static class MyHolder1 extends BaseViewHolder<PersonalCenterMyCouponModel.Item> {
        QuanotoImageView mIvProductImg;
        TextView mTvTitle;
        TextView mTvPrice;
        ImageView mIvAddcart;
        ShapeTextView mTvPromotion;
        /**
         * Square size in pixels, used as the decode size for the product picture.
         */
        private int productWidth;
        private String mScmInfo;

        public MyHolder1(View mItemView) {
            super(mItemView);
            mIvProductImg = (QuanotoImageView) mItemView.findViewById(AppResources.id.iv_product_img);
            mTvTitle = (TextView) mItemView.findViewById(AppResources.id.tv_title);
            mTvPrice = (TextView) mItemView.findViewById(AppResources.id.tv_price);
            mIvAddcart = (ImageView) mItemView.findViewById(AppResources.id.iv_addcart);
            mTvPromotion = (ShapeTextView) mItemView.findViewById(AppResources.id.tv_product_promotion);
            productWidth = DensityUtils.dpToPxF(99);
            mScmInfo = PersonalCenterConfigMgr.getScmInfo();
        }

        @Override
        public void bindVM(PersonalCenterMyCouponModel.Item item, final int i, final AdapterContext adapterContext) {
            // A null item binds nothing, so a reused holder keeps the picture, text and listeners
            // of its previous item.
            if (item != null) {
                // Exposure is reported with the 1-based position and the item's utScm.
                TrackHelper2.trackExposure(itemView, "discount-dynamic", String.valueOf(i + 1), item.utScm);
                ImageLoader.load(new ImageRequest().imageUrl(item.imageUrl).into(mIvProductImg), productWidth, productWidth);
                // Both tags fall back to fixed default labels when they are blank.
                if (StringUtils.isBlank(item.recTag)) {
                    mTvPromotion.setText("为你推荐");
                } else {
                    mTvPromotion.setText(item.recTag);
                }
                if (StringUtils.isBlank(item.promotionTag)) {
                    mTvTitle.setText("活动中");
                } else {
                    mTvTitle.setText(item.promotionTag);
                }
                // priceString returns null for an empty price, and setText(null) leaves the price
                // view with no text.
                mTvPrice.setText(priceString(item.stringPrice));
                // New listeners are made on each bind and capture this item and i, so taps report
                // the position as it was at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder action is told first, then the product page opens, then the
                        // click is tracked. All three use the same 1-based position.
                        sendAction(adapterContext, i, ACTION_MYCOUPON_ITEM_CLICK);
                        // goodsId + "" turns the id into a string for the route parameter. The
                        // skip action carries position, scm, block, utScm and zone under the track
                        // skip key.
                        Router.with(mItemView.getContext())
                                .path("productPage")
                                .put("goods_id", item.goodsId + "")
                                .put("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                        .buildPosition(String.valueOf(i + 1))
                                        .buildScm(item.scm)
                                        .buildUTBlock("discount-dynamic")
                                        .buildUTScm(item.utScm)
                                        .builderUTPosition(String.valueOf(i + 1))
                                        .buildZone(MYCOUPON_ZONE)
                                        .commit())
                                .start();
                        TrackHelper.trackClick(mItemView.getContext(),
                                new UTClickAction().startBuild()
                                        .buildUTBlock("discount-dynamic")
                                        .buildUTScm(item.utScm)
                                        .builderUTPosition(String.valueOf(i + 1))
                                        .commit());
                    }
                });
                // The cart icon has its own listener, so a tap on it is handled here and not by
                // the item's listener. It reports ACTION_MYCOUPON_ADDCART_CLICK, tracks a cart
                // click, then opens the goods detail through the registered navigator with the
                // goods id.
                mIvAddcart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendAction(adapterContext, i, ACTION_MYCOUPON_ADDCART_CLICK);
                        TrackHelper.trackClick(mItemView.getContext(), new ClickAction().startBuild()
                                .buildActionType("加入购物车")
                                .buildZone(MYCOUPON_ZONE)
                                .buildPosition(String.valueOf(i + 1))
                                .buildScm(item.scm)
                                .commit());
                        ServiceRegistry.getService(GoodsDetailNavigator.class).openGoodsDetail(mItemView.getContext(),
                                item.goodsId + "",
                                20,
                                new SkipAction().startBuild().buildID(item.goodsId + "").commit());
                    }
                });
            }
        }

        @Override
        protected ExposureTrack bindExposureTrack(PersonalCenterMyCouponModel.Item item, int i,
                                                  ExposureTrack exposureTrack) {
            // A null item defers to the base class. Otherwise the passed track is replaced by a
            // new one holding a single entry with the 1-based position, the zone and the item's
            // scm.
            if (item == null) {
                return super.bindExposureTrack(item, i, exposureTrack);
            }
            exposureTrack = new ExposureTrack();
            exposureTrack.setAction("exposure");
            exposureTrack.setActionType("曝光");
            exposureTrack.setType("personalPage");
            List<ExposureItem> list = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.position = (i + 1) + "";
            exposureItem.Zone = MYCOUPON_ZONE;
            exposureItem.scm = item.scm;
            list.add(exposureItem);
            exposureTrack.setExContent(list);
            return exposureTrack;
        }

        /**
         * Builds the currency symbol plus the price, with the symbol at 10sp and the price at
         * 14sp. Example: "12.50" gives "¥12.50", length 6, so the symbol span covers 0 to 1 and
         * the price span covers 1 to 6.
         */
        private SpannableStringBuilder priceString(String price) {
            if (TextUtils.isEmpty("¥") || TextUtils.isEmpty(price))
                return null;
            DisplayMetrics dm = BaseApp.sApplication.getResources().getDisplayMetrics();
            // AbsoluteSizeSpan is built with dip false, so its sizes are raw pixels. The sp values
            // are converted with the display metrics first and truncated to int.
            int symbolSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, dm);
            int priceSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm);

            String priceStr = String.format("%s%s", "¥", price);
            int symbolLen = "¥".length();
            int len = priceStr.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(priceStr);
            ssb.setSpan(new AbsoluteSizeSpan(symbolSize, false), 0, symbolLen, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(priceSize, false), symbolLen, len, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        /**
         * Layout id for one goods entry.
         */
        public static class _InnerLayout implements BaseViewHolder.LayoutIdProvider {

            @Override
            public int get() {
                return AppResources.layout.personal_center_recycler_item_coupon_item;
            }
        }

    }

    @ItemBinding(model = PersonalCenterMyCouponModel.ItemLookMore.class)
    public static class MyHolderLookMore extends BaseViewHolder<PersonalCenterMyCouponModel.ItemLookMore> {


        public MyHolderLookMore(View mItemView) {
            super(mItemView);
        }

        @Override
        public void bindVM(PersonalCenterMyCouponModel.ItemLookMore itemLookMore, int i,
                           AdapterContext adapterContext) {

        }

        @Override
        protected ExposureTrack bindExposureTrack(PersonalCenterMyCouponModel.ItemLookMore itemLookMore,
                                                  int i, ExposureTrack adapterContext) {
            // Same shape as the goods exposure, but scm comes from PersonalCenterConfigMgr, since
            // nothing is read from the look-more model.
            if (itemLookMore == null) {
                return super.bindExposureTrack(itemLookMore, i, adapterContext);
            }
            adapterContext = new ExposureTrack();
            adapterContext.setAction("exposure");
            adapterContext.setActionType("曝光");
            adapterContext.setType("personalPage");
            List<ExposureItem> list = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.position = (i + 1) + "";
            exposureItem.Zone = MYCOUPON_ZONE;
            exposureItem.scm = PersonalCenterConfigMgr.getScmInfo();
            list.add(exposureItem);
            adapterContext.setExContent(list);
            return adapterContext;
        }

        /**
         * Layout id for the trailing look-more entry.
         */
        public static class _InnerLayout implements BaseViewHolder.LayoutIdProvider {

            @Override
            public int get() {
                return AppResources.layout.personal_center_recycler_item_coupon_more_item;
            }
        }

    }

    /**
     * Horizontal spacing: 12dp before the first entry, 12dp after the last, and 6dp after every
     * other entry. With four entries (three goods and look-more), entry 0 gets left 12dp and right
     * 6dp, entries 1 and 2 get right 6dp, and entry 3 gets right 12dp.
     */
    public static class MyItemDecoration extends RecyclerView.ItemDecoration {
        private int itemGap;
        private int edgeStartOffset;
        private int edgeEndOffset;

        public MyItemDecoration() {
            itemGap = DensityUtils.dpToPx(6);//6dp
            edgeStartOffset = DensityUtils.dpToPx(12);
            edgeEndOffset = DensityUtils.dpToPxF(12);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The last index comes from the state's item count, which counts entries not yet laid
            // out, so the end offset lands on the true last entry.
            int totalCount = state.getItemCount();
            int adapterPosition = totalCount - 1;
            int position = parent.getChildLayoutPosition(view);
            // A view being removed can report NO_POSITION. In that case outRect keeps the zero
            // offsets set by the base call.
            if (position == RecyclerView.NO_POSITION) return;
            // Position 0 is checked first, so a list of one item gets the start offset and the
            // end offset.
            if (position == 0) {
                outRect.left = edgeStartOffset;
                outRect.right = position == adapterPosition ? edgeEndOffset : itemGap;
                return;
            }
            if (position == adapterPosition) {
                outRect.left = 0;
                outRect.right = edgeEndOffset;
                return;
            }
            outRect.left = 0;
            outRect.right = itemGap;
        }
    }
}
