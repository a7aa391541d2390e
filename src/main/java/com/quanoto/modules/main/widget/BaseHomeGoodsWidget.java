/*
 * Base home-page goods card that renders a GoodsV380Model and turns taps into navigation and
 * tracking. Subclasses supply the layout, find its child views in bindView, and may leave any of
 * them null, because every display step skips views that are absent. setData stores the model,
 * refreshes the tracking attributes and runs updateView, which hides any open cover and then fills
 * each view. A long click shows a lazily inflated cover with collect and not-interested actions,
 * and a click on the cover dispatches through onClick. mDotBuilder must be set before setData,
 * setDotID, setPosition or any click, because each of them writes tracking data into it.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.BorderDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.collection.CollectionService;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.spring.GoodsV380Model;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

/**
 * Registers itself as both click and long-click listener and tells views apart by identity in
 * onClick, so each bound view must be a distinct object.
 */
public abstract class BaseHomeGoodsWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CollectInterestCoverHost {

    protected View mGoodsInfoContainer;

    protected QuanotoImageView mGoodsImage;

    protected QuanotoImageView mRecommendImage;

    protected TextView mRecommendReason;

    protected TextView mTitle;

    protected TextView mPrice;

    protected TextView mColorDes;

    protected FlowLayout mLabelContainer;

    protected ImageView mSoldOut;

    protected View mSimilarBtn;

    protected View mRecommendContainer;

    /**
     * Replaced on every non-null setData; a null model leaves the previous one in place and only
     * hides the card.
     */
    protected GoodsV380Model mGoodsModel;

    /**
     * Null until the first long click inflates the cover from its stub; it is cached after that.
     */
    protected View mCollectInterestContainer;

    protected TextView mDescription;

    protected TextView mNotInterestedBtn;

    protected TextView mCollectLabel;

    protected BaseDotBuilder mDotBuilder;

    public BaseHomeGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public BaseHomeGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseHomeGoodsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Writes into the static jumpAttributeMap that all widgets share: it copies the common
     * attributes, then sets position and a Structure key built from the goods id. For example,
     * goods id 42 and position "product" give "productV2-42-product". Keys from earlier jumps that
     * are not overwritten stay in the map.
     */
    private void buildJumpAttribute(String position) {
        BaseDotBuilder.jumpAttributeMap.putAll(mDotBuilder.commAttributeMap);
        BaseDotBuilder.jumpAttributeMap.put("position", position);
        BaseDotBuilder.jumpAttributeMap.put("Structure", "productV2-" + mGoodsModel.getGoodsId() + "-" + position);
    }

    /**
     * Returns null for an empty keyword, so the caller can skip it. The label is inflated without
     * a parent and then passed to the changeSearchLabelParam hook before its text is set.
     */
    private TextView buildSearchLabel(final String keyword, final int position) {
        TextView searchLabelItem = null;
        if (!TextUtils.isEmpty(keyword)) {
            searchLabelItem = (TextView) LayoutInflater.from(getContext()).inflate(getSearchLabelResId(), null, false);
            changeSearchLabelParam(searchLabelItem);
            searchLabelItem.setText(keyword);
            // The lambda captures keyword and position when the label is built, so the search that
            // starts later records the index from that moment, not the current state.
            searchLabelItem.setOnClickListener(v -> {
                buildJumpAttribute("keyword-" + (position + 1));
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("key", keyword);
                getContext().startActivity(intent);
            });
        }
        return searchLabelItem;
    }

    /**
     * Clears the old labels first so that rebinding does not stack them. position rises only for
     * labels actually added, so keys ["a", "", "b"] produce labels tracked as keyword-1 and
     * keyword-2 with no gap.
     */
    private void displaySearchLabel() {
        if (mLabelContainer != null) {
            mLabelContainer.removeAllViews();
            List<String> searchKeys = mGoodsModel.getSearchKeys();
            if (!CollectionUtils.isEmpty(searchKeys)) {
                int position = 0;
                for (String keyword : searchKeys) {
                    TextView label = buildSearchLabel(keyword, position);
                    if (label != null) {
                        mLabelContainer.addView(label);
                        position++;
                    }
                }
            }
        }
    }

    /**
     * The removals in the else branch matter because commAttributeMap lives across setData calls.
     * Without them, zone and trackid from a previous model would stay attached to a model that has
     * no location info.
     */
    private void initDotBuilderParams() {
        mDotBuilder.commAttributeMap.put("resId", mGoodsModel.getBiMark());
        if (mGoodsModel.getLocationInfo() != null) {
            mDotBuilder.commAttributeMap.put("zone", mGoodsModel.getLocationInfo().getDwIdentificationInfo());
            mDotBuilder.commAttributeMap.put("trackid", mGoodsModel.getLocationInfo().getRecIdentificationInfo());
        } else {
            mDotBuilder.commAttributeMap.remove("zone");
            mDotBuilder.commAttributeMap.remove("trackid");
        }
    }

    /**
     * Runs from every constructor, before any subclass constructor body or field initializer.
     * Fields that bindView assigns must therefore not have initializers in the subclass, or those
     * initializers would overwrite them afterwards.
     */
    private void initView(Context context) {
        inflate(context, getLayoutId(), this);
        setOnLongClickListener(this);
        // Listeners are attached only after bindView, because before it mGoodsInfoContainer and
        // mSimilarBtn are still null.
        bindView();

        if (mGoodsInfoContainer != null) {
            mGoodsInfoContainer.setOnClickListener(this);
            mGoodsInfoContainer.setOnLongClickListener(this);
        }

        if (mSimilarBtn != null) {
            mSimilarBtn.setOnClickListener(this);
            mSimilarBtn.setOnLongClickListener(this);
        }
    }

    private void sendNotInterestedMsg() {
        InterestedEvent.sendGoodsNotInterestedMsg(mGoodsModel.getGoodsId());
    }

    /**
     * On the first call it looks up or inflates the cover through the subclass stub id, wires its
     * buttons and caches them. If no cover exists it returns before any tracking. Each call
     * re-applies the subclass hook and refreshes the collect label from the current islike value,
     * so the label matches the bound model.
     */
    private void showCollectInterestCover() {
        if (mCollectInterestContainer == null) {
            mCollectInterestContainer = ViewUtils3.findViewByIdOrStub(this, getCoverLayerStubId(), R.id.home_collect_interest_container);
            if (mCollectInterestContainer == null) {
                return;
            }
            mNotInterestedBtn = (TextView) mCollectInterestContainer.findViewById(R.id.home_not_interest);
            mCollectLabel = (TextView) mCollectInterestContainer.findViewById(R.id.home_collect);
            mCollectInterestContainer.setOnClickListener(this);
            mNotInterestedBtn.setOnClickListener(this);
            mCollectLabel.setOnClickListener(this);
        }
        updateCollectInterestCoverParam(mNotInterestedBtn, mCollectLabel);
        if (mCollectLabel != null && mGoodsModel != null) {
            if (mGoodsModel.getIslike() == 1) {
                mCollectLabel.setText(R.string.have_collected);
                mCollectLabel.setTextColor(getResources().getColor(R.color.gray_EE7286));
            } else {
                mCollectLabel.setText(R.string.collecte);
                mCollectLabel.setTextColor(getResources().getColor(R.color.text_color_white));
            }
        }
        // The visibility check avoids redundant state changes, but the exposure dot below still
        // fires on every long click, even when the cover is already showing.
        if (mCollectInterestContainer.getVisibility() != View.VISIBLE) {
            mCollectInterestContainer.setVisibility(View.VISIBLE);
        }
        mDotBuilder.attributeMap.put("Structure", "productV2-" + mGoodsModel.getGoodsId() + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "出现");
        mDotBuilder.responseDot("homePage", null);
    }

    /**
     * Either a zero stock status or a zero online status counts as sold out.
     */
    private boolean soldOut() {
        return mGoodsModel.getActualStorageStatus() == 0 || mGoodsModel.getOnlineStatus() == 0;
    }

    abstract void bindView();

    /**
     * Empty hook so subclasses can restyle each search label after inflation and before its text
     * is set.
     */
    protected void changeSearchLabelParam(TextView labelItem) {

    }

    /**
     * Flips islike (1 becomes 0, anything else becomes 1) and records the click with the matching
     * action type before the request is sent. The click is therefore tracked even if the request
     * fails.
     */
    protected void collected() {
        int toLike;
        if (mGoodsModel.getIslike() == 1) {
            toLike = 0;
        } else {
            toLike = 1;
        }
        mDotBuilder.attributeMap.put("Structure", "productV2-" + mGoodsModel.getGoodsId() + "-蒙层");
        String actionType = "收藏";
        if (mGoodsModel.getIslike() == 1) {
            actionType = "取消收藏";
        }
        mDotBuilder.attributeMap.put("actionType", actionType);
        mDotBuilder.clickDot("homePage", null);
        // The request captures the model bound now, so if setData swaps models while the request
        // is in flight, the success handler updates the original model and not the new one.
        final GoodsV380Model collectedModel = mGoodsModel;
        CollectionService.collectGoods(mGoodsModel.getGoodsId(), toLike, new ApiComponent.ApiCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // The model and the toast are updated only when the context is a BaseActivity that
                // is still alive. In any other context a successful request leaves islike
                // unchanged.
                if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isAlive()) {
                    collectedModel.setIslike(toLike);
                    if (1 == toLike) {
                        ToastUtils.show(getResources().getString(R.string.collect_goods_success));
                    } else {
                        ToastUtils.show(getResources().getString(R.string.cancel_collect_goods_success));
                    }
                }
            }
        });
    }

    /**
     * Hidden when there is no color description. Otherwise a bordered background is rebuilt on
     * every bind before the text is shown.
     */
    protected void displayColorDesc() {
        if (mColorDes != null) {
            if (TextUtils.isEmpty(mGoodsModel.getColorDesc())) {
                mColorDes.setVisibility(View.GONE);
            } else {
                mColorDes.setBackground(new BorderDrawable(Color.TRANSPARENT, 0xB2FFFFFF, getResources().getColor(R.color.text_color_gray), 1));
                mColorDes.setText(mGoodsModel.getColorDesc());
                mColorDes.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void displayComment() {
        if (mDescription != null) {
            mDescription.setText(mGoodsModel.getExcellentComment());
        }
    }

    /**
     * Requests the first image URL decoded at a 160 dp square, whatever size the view has.
     */
    protected void displayGoodsImage() {
        if (mGoodsImage != null) {
            ImageLoadRequest request = new ImageLoadRequest(mGoodsImage, getGoodsImageUrl());
            int imageWidth = DensityUtils.dpToPx(160);
            int imageHeight = DensityUtils.dpToPx(160);
            ImageLoader.loadImage(request, imageWidth, imageHeight);
        }
    }

    /**
     * Only sets flag visibility here; displayRecommendReason runs later in updateView and may hide
     * this same view again.
     */
    protected void displayNationalFlag() {
        if (mRecommendImage != null) {
            if (TextUtils.isEmpty(mGoodsModel.getFlagUrl())) {
                mRecommendImage.setVisibility(View.GONE);
            } else {
                mRecommendImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(new ImageLoadRequest(mRecommendImage, mGoodsModel.getFlagUrl()), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
            }
        }
    }

    /**
     * Without an average-price label this shows unit plus the formatted price. With one, it builds
     * unit + price + " | " + label and styles it by index. For a one-character unit and price
     * "12.50", '|' sits at index 7: [0,1) gets the small size, [1,7) the large size, [7,end) the
     * small size, and the colors split at 7 the same way. Only the first character of the unit
     * gets the small size.
     */
    protected void displayPrice() {
        if (mPrice != null) {
            String unit = getResources().getString(R.string.unit_of_monkey);
            String averagePriceLable = mGoodsModel.getAveragePriceLable();
            if (TextUtils.isEmpty(averagePriceLable)) {
                String priceStr = unit + StringUtils.formatPrice(mGoodsModel.getCurrentPrice());
                mPrice.setText(priceStr);
            } else {
                int firstTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_13sp);
                int secondTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_10sp);
                String priceStr = unit + StringUtils.formatPrice(mGoodsModel.getCurrentPrice()) + " | " + averagePriceLable;
                Spannable spannable = new SpannableString(priceStr);
                spannable.setSpan(new AbsoluteSizeSpan(secondTextSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(firstTextSize), 1, priceStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(secondTextSize), priceStr.indexOf('|'), priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(getMultiPriceColorRes())), 0, priceStr.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_gray)), priceStr.indexOf('|'), priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mPrice.setText(spannable);
            }
        }
    }

    /**
     * A non-empty recommendation description wins and hides the flag image. Otherwise the text is
     * the birth country, plus " " and the brand short title when both exist, or the brand name
     * when there is no country. For example, country "A" with short title "B" gives "A B", and no
     * country with brand "C" gives "C". With no text at all, the container becomes INVISIBLE, so
     * it still keeps its space.
     */
    protected void displayRecommendReason() {
        if (!TextUtils.isEmpty(mGoodsModel.getRecReasonDesc())) {
            if (mRecommendContainer != null) {
                mRecommendContainer.setVisibility(View.VISIBLE);
            }
            if (mRecommendImage != null) {
                mRecommendImage.setVisibility(View.GONE);
            }
            if (mRecommendReason != null) {
                mRecommendReason.setText(mGoodsModel.getRecReasonDesc());
            }
        } else {
            String recommendReason = mGoodsModel.getBirthCountry();
            if (TextUtils.isEmpty(recommendReason)) {
                recommendReason = mGoodsModel.getBrandName();
            } else if (!TextUtils.isEmpty(mGoodsModel.getBrandShortTitle())) {
                recommendReason = recommendReason + " " + mGoodsModel.getBrandShortTitle();
            }
            if (TextUtils.isEmpty(recommendReason)) {
                if (mRecommendContainer != null) {
                    mRecommendContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mRecommendContainer != null) {
                    mRecommendContainer.setVisibility(View.VISIBLE);
                }
                if (mRecommendReason != null) {
                    mRecommendReason.setText(recommendReason);
                }
            }
        }
    }

    protected void displaySoldImage() {
        if (mSoldOut != null) {
            mSoldOut.setVisibility(soldOut() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A non-empty goods-number label is put directly in front of the title with no separator.
     */
    protected void displayTitle() {
        if (mTitle != null) {
            String goodsNumLabel = mGoodsModel.getGoodsNumLabel();
            if (!TextUtils.isEmpty(goodsNumLabel)) {
                goodsNumLabel += mGoodsModel.getTitle();
                mTitle.setText(goodsNumLabel);
            } else {
                mTitle.setText(mGoodsModel.getTitle());
            }
        }
    }

    /**
     * Records the tracking click first and then posts the not-interested event keyed by goods id.
     * Removing the card is left to whoever handles that event.
     */
    protected void doNotInterested() {
        mDotBuilder.attributeMap.put("Structure", "productV2-" + mGoodsModel.getGoodsId() + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "不感兴趣");
        mDotBuilder.clickDot("homePage", null);
        sendNotInterestedMsg();
    }

    /**
     * Stub id used to inflate the cover on first use; if it resolves to nothing, the long-press
     * cover never appears.
     */
    abstract int getCoverLayerStubId();

    /**
     * Prefers the first app image URL, falls back to the first generic image URL, and returns null
     * when there is no model or both lists are empty or null.
     */
    protected String getGoodsImageUrl() {
        String imgUrl = null;
        if (null != mGoodsModel) {
            if (null != mGoodsModel.getAppImgUrlList() && 1 <= mGoodsModel.getAppImgUrlList().size()) {
                imgUrl = mGoodsModel.getAppImgUrlList().get(0);
            } else if (null != mGoodsModel.getImgUrlList() && 1 <= mGoodsModel.getImgUrlList().size()) {
                imgUrl = mGoodsModel.getImgUrlList().get(0);
            }
        }
        return imgUrl;
    }

    abstract int getLayoutId();

    protected int getMultiPriceColorRes() {
        return R.color.text_color_red_5;
    }

    protected int getSearchLabelResId() {
        return R.layout.goods_v380_label_item;
    }

    /**
     * Does nothing before the cover has first been inflated, so updateView can call it on every
     * bind.
     */
    @Override
    public void hideCollectInterestCover(boolean with_anim) {
        if (mCollectInterestContainer != null) {
            ViewUtils3.hideView(mCollectInterestContainer, with_anim);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Tapping the cover background only dismisses it. The not-interested and collect buttons
        // run their action first and then dismiss the cover without animation.
        if (mGoodsInfoContainer == view) {
            startGoodsDetailActivity();
        } else if (mCollectInterestContainer == view) {
            hideCollectInterestCover(false);
        } else if (mNotInterestedBtn == view) {
            doNotInterested();
            hideCollectInterestCover(false);
        } else if (mCollectLabel == view) {
            collected();
            hideCollectInterestCover(false);
        } else if (mSimilarBtn == view) {
            startSimilarGoodsActivity();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == null) {
            return false;
        }
        // Any long click on a registered view opens the cover. Returning true consumes the
        // gesture, so no regular click follows it.
        showCollectInterestCover();
        return true;
    }

    /**
     * A null model only hides the card and leaves the previous model and tracking attributes as
     * they were.
     */
    public void setData(GoodsV380Model model) {
        if (model == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mGoodsModel = model;
            initDotBuilderParams();
            updateView();
        }
    }

    /**
     * An empty id is ignored, so the earlier ID stays in the common attributes.
     */
    public void setDotID(final String id) {
        if (!TextUtils.isEmpty(id)) {
            mDotBuilder.commAttributeMap.put("ID", id);
        }
    }

    /**
     * Stored as a string under "location" and copied into jump attributes on the next navigation.
     */
    public void setPosition(final int pos) {
        mDotBuilder.commAttributeMap.put("location", String.valueOf(pos));
    }

    public void startGoodsDetailActivity() {
        buildJumpAttribute("product");
        // Fills the jump attributes first so that the detail launch is tracked as position
        // "product". It passes the image, title and price the card already has, along with the
        // ids.
        GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), mGoodsModel.getSpecialGoodsType(), String.valueOf(mGoodsModel.getGoodsId()), null,
                getGoodsImageUrl(), mGoodsModel.getTitle(), String.valueOf(mGoodsModel.getCurrentPrice()),
                0, 0);
    }

    protected void startSimilarGoodsActivity() {
        FootprintSimilarGoodsActivity.launchActivity(getContext(), String.valueOf(mGoodsModel.getGoodsId()));
    }

    /**
     * Empty hook that lets subclasses restyle the cover buttons each time the cover is shown.
     */
    protected void updateCollectInterestCoverParam(TextView mNotInterestedButton, TextView mCollectButton) {

    }

    /**
     * Hides the cover first so a cover left open for the previous model does not show over the new
     * one. displayNationalFlag must run before displayRecommendReason, because the latter can hide
     * the flag view.
     */
    protected void updateView() {
        hideCollectInterestCover(false);
        displayComment();
        displayColorDesc();
        displayTitle();
        displayPrice();
        displayGoodsImage();
        displayNationalFlag();
        displaySoldImage();
        displaySearchLabel();
        displayRecommendReason();
    }
}
