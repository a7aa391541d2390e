/*
 * Fills one recommended-brand row with the brand's logo, name, follower count, tag badges, a
 * follow button and a strip of up to eight goods with a "see all" entry. bindVM stores the model,
 * position and adapter in fields and then refreshes the views and the tracking helper. The click
 * handlers registered in initView read those same fields later, so they depend on an earlier bind.
 * A logo or header click opens the brand URL, and a goods click routes to the product page with
 * preload extras and skip-tracking data. A follow click sends the opposite follow state, and only
 * after a successful reply does it flip the model's isFocus and redraw the button.
 */
package com.quanoto.modules.personalcenter.holder.brand;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusedModel;
import com.quanoto.modules.personalcenter.model.brand.BrandRecommendModel;
import com.quanoto.modules.personalcenter.widget.FocusedGoodsWidget;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.personalcenter.util.FocusDotHelper;
import app.ui.badge.TagViewFactory;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.banner.Banner.OnItemClickListener;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ItemBinding(model = BrandRecommendModel.class)
public class BrandRecommendHolder extends BaseViewHolder<BrandRecommendModel> implements View.OnClickListener {

    private QuanotoImageView mLogo;

    private TextView mTitle;

    private TextView mDescription;

    private TextView mFocusLabel;

    private ImageView mFocusIcon;

    /**
     * Goods strip. It is hidden by updateView when the brand has no goods, and its item clicks
     * carry the tapped index.
     */
    private FocusedGoodsWidget mGoodsList;

    private View mFocusContainer;

    private LinearLayout mIconContainer;

    /**
     * Rebuilt on every bind, so its tracking parameters always carry the currently bound brand's
     * id.
     */
    private FocusDotHelper mFocusDotHelper;

    /**
     * Set only by bindVM with a non-null model. Every view refresh and click handler reads the
     * brand through this field.
     */
    public BrandRecommendModel mBrandModel;

    /**
     * Passed back to sendAction after a successful follow toggle, together with mPosition.
     */
    public AdapterContext mAdapter;
    /**
     * Zero-based adapter position. Tracking reports it as a one-based location, so position 0 is
     * sent as "1".
     */
    public int mPosition;

    static {
        ReportUtil.addClassCallTime(-835993687);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public BrandRecommendHolder(View view) {
        super(view);

        if (view == null) {
            return;
        }

        initView(view);
    }

    private void initView(View view) {
        // Forces the row to fill the list width and wrap its height, whatever the layout file
        // declares.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        mLogo = (QuanotoImageView) view.findViewById(R.id.xd);
        LinearLayout brandHeader = (LinearLayout) view.findViewById(R.id.x0);

        mTitle = (TextView) view.findViewById(R.id.yz);
        mDescription = (TextView) view.findViewById(R.id.uj);
        mIconContainer = (LinearLayout) view.findViewById(R.id.wz);

        mGoodsList = (FocusedGoodsWidget) view.findViewById(R.id.wl);
        mGoodsList.setVisibility(View.VISIBLE);
        mGoodsList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is tracked before any early return, so even clicks on an empty list
                // are recorded.
                FocusDotHelper.trackPosition(mPosition, "猜你喜欢");
                List<ListSingleGoods> goodsList = mBrandModel.getGoodsList();
                if (CollectionUtils.isEmpty(goodsList)) {
                    return;
                }
                // 点击:查看全部
                if (position >= 8) {
                    BaseDotBuilder.jumpAttributeMap.put("position", "all");
                    startbrandActivity();
                    return;
                }

                ListSingleGoods goods = goodsList.get(position);
                if (goods == null) {
                    return;
                }
                // Labels are one-based: tapping index 2 records "商品-3".
                BaseDotBuilder.jumpAttributeMap.put("position", "商品-" + (position + 1));
                String utScm = goods.utScm;
                // The clicked view is cast to EightGoodsView so its configured image size can be
                // passed as goods_width and goods_height.
                EightGoodsView mEightGoodsView = (EightGoodsView) view;
                RouterBuilder request = Router.with(getContext()).page("productPage");
                request.put("goods_detail_preload_goods_type", goods.getSpecialGoodsType());
                request.put("goods_id", goods.getGoodsId());
                request.put("refer", goods.getRecReason());
                request.put("goods_detail_preload", Boolean.TRUE);
                request.put("goods_price", goods.getCurrentPrice());
                request.put("goods_detail_preload_pic_url", goods.getImgUrl());
                request.put("goods_detail_preload_title", goods.getTitle());
                request.put("goods_width", mEightGoodsView.getConfig().imageWidth);
                request.put("goods_height", mEightGoodsView.getConfig().imageHeight);
                // The skip action describes the jump for tracking: goods id as next id, one-based
                // goods position, and one-based row location from mPosition.
                request.put("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild().buildUTBlock("you_may_also_like")
                        .buildUTScm(utScm).builderUTPosition("-")
                        .buildNextId(String.valueOf(goods.getGoodsId())).buildZone("猜你喜欢")
                        .buildPosition("商品-" + (position + 1)).buildLocation(String.valueOf(mPosition + 1))
                        .buildID("品牌").commit());
                request.start();
            }
        });
        mFocusContainer = ViewUtils3.findViewByIdOrStub(view, R.id.wg, R.id.b38);
        mFocusLabel = (TextView) mFocusContainer.findViewById(R.id.b3t);
        mFocusIcon = (ImageView) mFocusContainer.findViewById(R.id.b3s);

        // All three views share this holder as their listener, and onClick tells them apart by
        // view id.
        mFocusContainer.setOnClickListener(this);
        brandHeader.setOnClickListener(this);
        mLogo.setOnClickListener(this);
    }

    private void updateView() {
        // Without a bound model in the base holder, the whole row is hidden. A non-null model
        // makes it visible again if an earlier bind had hidden it.
        if (getT() == null) {
            mItemView.setVisibility(View.GONE);
            return;
        }

        if (mItemView.getVisibility() != View.VISIBLE) {
            mItemView.setVisibility(View.VISIBLE);
        }

        updateFocusStatus();
        displayIconList();

        List<ListSingleGoods> goodsList = mBrandModel.getGoodsList();
        if (CollectionUtils.isEmpty(goodsList)) {
            mGoodsList.setVisibility(View.GONE);
        } else {
            mGoodsList.setVisibility(View.VISIBLE);
            // Ten goods show the first eight plus the check-more button. Exactly eight show all
            // eight with no button. subList returns a view backed by the model's list, not a copy.
            if (8 < goodsList.size()) {
                mGoodsList.setShowCheckMoreBtn(true);
                List<ListSingleGoods> list = goodsList.subList(0, 8);
                mGoodsList.setData(list);
            } else {
                mGoodsList.setShowCheckMoreBtn(false);
                mGoodsList.setData(goodsList);
            }
        }

        // The follower count is formatted by StringUtils.formatCount and then placed into string
        // resource f0 as its format argument.
        String focusCount = StringUtils.formatCount(mBrandModel.getBrand().getFocusCount());
        mDescription.setText(getContext().getResources().getString(R.string.f0, focusCount));
        mTitle.setText(mBrandModel.getBrand().getName());
        ImageRequest imageTarget = new ImageRequest(mLogo, mBrandModel.getBrand().getLogoUrl());
        // The logo is requested at a 60dp square, converted to pixels.
        ImageLoader.load(imageTarget, DensityUtils.dp2px(60), DensityUtils.dp2px(60));
    }

    private void displayIconList() {
        List<BrandFocusedModel.TagItem> tagItemList = mBrandModel.getBrand().getTagItems();
        // The badge row is hidden only when there are no tags and the coupon flag is not 1. Either
        // one alone is enough to try showing it.
        if (CollectionUtils.isEmpty(tagItemList) && 1 != mBrandModel.getBrand().getHasCouponTag()) {
            mIconContainer.setVisibility(View.GONE);
            return;
        }

        // Holders are reused, so badges from the previously bound brand must be removed before new
        // ones are added.
        mIconContainer.removeAllViews();
        if (!CollectionUtils.isEmpty(tagItemList)) {
            // At most the first two tags become badges. Null entries are skipped, and so are tags
            // for which the factory returns no view.
            if (tagItemList.size() > 0 && tagItemList.get(0) != null) {
                View tagView = TagViewFactory.createTagView(getContext(), tagItemList.get(0).getTagType(), tagItemList.get(0).getCount());
                if (tagView != null) {
                    mIconContainer.addView(tagView);
                }
            }

            if (tagItemList.size() > 1 && tagItemList.get(1) != null) {
                View tagView = TagViewFactory.createTagView(getContext(), tagItemList.get(1).getTagType(), tagItemList.get(1).getCount());
                if (tagView != null) {
                    mIconContainer.addView(tagView);
                }
            }
        }

        // A coupon flag of 1 appends one more badge, built with type 256 and count 0, after the
        // tag badges.
        if (1 == mBrandModel.getBrand().getHasCouponTag()) {
            View tagView = TagViewFactory.createTagView(getContext(), 256, 0);
            if (tagView != null) {
                mIconContainer.addView(tagView);
            }
        }

        // Visibility follows the badges actually added. For example, a tag list holding only nulls
        // and no coupon flag leaves zero children, so the row hides.
        if (mIconContainer.getChildCount() <= 0) {
            mIconContainer.setVisibility(View.GONE);
        } else {
            mIconContainer.setVisibility(View.VISIBLE);
        }
    }

    private void focus() {
        // The requested state is the inverse of the current one: isFocus 1 sends false (unfollow),
        // and any other value sends true (follow).
        BrandFocusRequest.setFollowed(String.valueOf(mBrandModel.getBrand().getId()), 1 != mBrandModel.getBrand().getIsFocus(), new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Both callbacks do nothing if the user is not logged in at the time of the reply.
                if (!LoginUtils.isLogin(getContext())) {
                    return;
                }
                // The adapter is notified with action code 3 before the local flag flips.
                sendAction(mAdapter, mPosition, 3);
                if (1 == mBrandModel.getBrand().getIsFocus()) {
                    ToastUtils.show("取消成功");
                    mBrandModel.getBrand().setIsFocus(0);
                } else {
                    ToastUtils.show("关注成功");
                    mBrandModel.getBrand().setIsFocus(1);
                }
                // The button is redrawn from the updated flag so its label, icon and background
                // match the new state.
                updateFocusStatus();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!LoginUtils.isLogin(getContext())) {
                    return;
                }
                // A failure leaves the model unchanged and shows the server's message only when it
                // is non-empty.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        });

        // The tracking label is chosen from the isFocus value read at this point, after the
        // request has been issued.
        if (1 == mBrandModel.getBrand().getIsFocus()) {
            mFocusDotHelper.track("取消关注", null);
        } else {
            mFocusDotHelper.track("关注", null);
        }
    }

    /**
     * Requires mBrandModel to be set already, because the brand id goes into the nextId parameter.
     */
    private void initDotHelper() {
        mFocusDotHelper = new FocusDotHelper();
        Map<String, String> args = new HashMap<>();
        args.put("ID", "品牌");
        args.put("nextId", String.valueOf(mBrandModel.getBrand().getId()));
        args.put("nextType", "shop");
        args.put("zone", "列表");
        mFocusDotHelper.setParams(args);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the logo and header ids open the brand page, id b38 toggles
        // following, and other ids do nothing.
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.xd || id == R.id.x0) {
            startbrandActivity();
        } else if (id == R.id.b38) {
            focus();
        }
    }

    /**
     * Public because the goods strip's check-more item also calls it. It tracks the row position
     * and then routes to the brand's own URL.
     */
    public void startbrandActivity() {
        FocusDotHelper.trackPosition(mPosition, "猜你喜欢");
        Router.with(getContext()).url(mBrandModel.getBrand().getBrandUrl()).start();
    }

    /**
     * Redraws the follow button from isFocus using a 15dp corner radius and a 1dp border. Followed
     * uses one color for both fill and border. Unfollowed uses a white fill with a different
     * border color.
     */
    public void updateFocusStatus() {
        int radius = DensityUtils.dp2px(15);

        if (1 == mBrandModel.getBrand().getIsFocus()) {
            mFocusContainer.setBackground(new RoundRectDrawable(radius, 0xfff0f0f0, 0xfff0f0f0, DensityUtils.dp2px(1)));
            mFocusLabel.setText(getContext().getString(R.string.a86));
            mFocusIcon.setImageResource(R.drawable.awg);
        } else {
            mFocusContainer.setBackground(new RoundRectDrawable(radius, 0xFFFFFFFF, 0xff999999, DensityUtils.dp2px(1)));
            mFocusLabel.setText(getContext().getString(R.string.a85));
            mFocusIcon.setImageResource(R.drawable.awe);
        }
    }

    @Override
    public void bindVM(BrandRecommendModel t, int position, AdapterContext adapter) {
        // A null model returns before touching any field, so the row keeps its previous brand,
        // position and views.
        if (t == null) {
            return;
        }
        // The fields are assigned first because updateView and initDotHelper read them.
        this.mAdapter = adapter;
        this.mPosition = position;
        this.mBrandModel = t;
        updateView();
        initDotHelper();
    }


    /**
     * Supplies the layout resource that this holder's row is built from.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1835421568);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.home_brand_recommend_item;
        }
    }

}
