/*
 * Renders one home-feed goods card from a HomeGoods model and turns taps on it into navigation,
 * buying, sharing, collecting and tracking. setData stores the model and runs the display steps in
 * a fixed order, while setPosition, setDisplayPosition and setEventOpt supply the values the
 * tracking maps read at tap time. Direct taps go straight to onViewClick, but taps on the image
 * and info area pass through a 200 ms handler that tells a single tap from a double tap. A long
 * press on the image opens a bubble menu for share, collect or never-recommend. The collect state
 * is flipped locally at once and flipped back if the server call fails.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.bubblemenu.BubbleMenu;
import com.quanoto.base.ui.bubblemenu.OnBubbleItemClickListener;
import com.quanoto.base.ui.listener.OnViewClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.router.ActionRouter;
import com.quanoto.core.router.action.RouteAction;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.ApiCallback;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.newarch.request.BuyRequest;
import com.quanoto.modules.buy.newarch.request.BuyRequestSender;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeTrackUtils;
import com.quanoto.modules.main.model.spring.HomeEvaluation;
import com.quanoto.modules.main.model.spring.HomeGoods;
import com.quanoto.modules.net.NetUrls;
import com.quanoto.modules.share.newarch.ShareDialogBuilder;
import com.quanoto.modules.share.newarch.ShareUrlHelper;
import com.quanoto.modules.share.newarch.model.ShareMeta;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页单行商品view,里面包含了图片,商品,品牌等信息
 *
 */
public class HomeGoodsView extends RelativeLayout {
    /**
     * 表示收藏状态的图标
     */
    private static final int STAR_HOLLOW = R.drawable.i_like_hollow_icon;
    /**
     * Filled like icon; together with STAR_HOLLOW it is the only pair of backgrounds the like
     * image gets, chosen from getIslike() == 1 in displayGoodsInfo and swapped in collectGoods.
     */
    private static final int STAR_SOLID = R.drawable.i_like_solid_icon;
    /**
     * 多击事件
     */
    private View.OnClickListener mMultiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Counts taps within the window. Removing all pending messages before re-posting
            // restarts the 200 ms timer on every tap, so ClickHandler fires once, 200 ms after the
            // last tap, with the tapped view's id as msg.what. Two taps 150 ms apart leave
            // mClickNum at 2 and produce a single double-tap message.
            mClickNum++;
            mClickHandler.removeCallbacksAndMessages(null);
            mClickHandler.sendEmptyMessageDelayed(v.getId(), 200);
        }
    };
    /**
     * 长按事件
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Greys the image container foreground as press feedback, then builds a three-item
            // bubble menu whose collect label and icon follow the current like state: when
            // getIslike() is 1 the item offers cancel-collect instead of collect.
            goodsImageLayout.setForeground(new ColorDrawable(getResources().getColor(R.color.transparent_grap_light)));
            int style = mGoods.getIslike() == 1 ? R.string.bubble_cancel_collect : R.string.bubble_collect;
            int drawable = mGoods.getIslike() == 1 ? R.drawable.bubble_no_collect : R.drawable.bubble_collect;
            final BubbleMenu bubbleMenu = BubbleMenu.attachTo(v)
                    .addItem(getResources().getString(R.string.bubble_share), R.drawable.bubble_share, new OnBubbleItemClickListener() {
                        @Override
                        public void onItemClick() {
                            displaySharePopWindow();
                            // Each menu item reports twice: a TrackUtils event keyed by the page
                            // derived from mDisplayPosition with a one-based position, and a click
                            // dot built from buildTrackMap plus an actionType.
                            Map<String, String> statisticMap = new HashMap<>();
                            statisticMap.put("目标位置", String.valueOf(mPosition + 1));
                            statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                            TrackUtils.trackEvent(HomeTrackUtils.getTrackPage(mDisplayPosition), "商品大图点击", "长按分享", statisticMap);
                            Map<String, String> generalMap = buildTrackMap();
                            generalMap.put("actionType", "长按分享");
                            BaseDotBuilder builder = new BaseDotBuilder();
                            builder.attributeMap = generalMap;
                            builder.clickDot("homePage");
                        }
                    })
                    .addItem(getResources().getString(style), drawable, new OnBubbleItemClickListener() {
                        @Override
                        public void onItemClick() {
                            Map<String, String> statisticMap = new HashMap<>();
                            statisticMap.put("目标位置", String.valueOf(mPosition + 1));
                            statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                            TrackUtils.trackEvent(HomeTrackUtils.getTrackPage(mDisplayPosition), "商品大图点击", "长按收藏", statisticMap);
                            Map<String, String> generalMap = buildTrackMap();
                            // The actionType is chosen before collectGoods runs, because
                            // collectGoods flips getIslike() immediately; reading it afterwards
                            // would record the opposite action.
                            if (mGoods.getIslike() == 1) {
                                generalMap.put("actionType", "长按取消收藏");
                            } else {
                                generalMap.put("actionType", "长按收藏");
                            }
                            BaseDotBuilder builder = new BaseDotBuilder();
                            builder.attributeMap = generalMap;
                            builder.clickDot("homePage");
                            // Passing true lets a successful collect show the CollectSuccessPopup;
                            // the plain like button passes false.
                            collectGoods(true);
                        }
                    })
                    .addItem(getResources().getString(R.string.bubble_never_recom), R.drawable.bubble_never_recom, new OnBubbleItemClickListener() {
                        @Override
                        public void onItemClick() {
                            Map<String, String> statisticMap = new HashMap<>();
                            statisticMap.put("目标位置", String.valueOf(mPosition + 1));
                            statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                            TrackUtils.trackEvent(HomeTrackUtils.getTrackPage(mDisplayPosition), "商品大图点击", "不再推荐", statisticMap);
                            Map<String, String> generalMap = buildTrackMap();
                            generalMap.put("actionType", "不再推荐");
                            BaseDotBuilder builder = new BaseDotBuilder();
                            builder.attributeMap = generalMap;
                            builder.clickDot("homePage");

                            // The listener alone decides what never-recommend does; with none set
                            // the item only records the tracking above.
                            if (mOnNeverRecomClickListener != null) {
                                mOnNeverRecomClickListener.onNeverRecomClick();
                            }
                        }
                    });
            // 菜单未显示时加入根布局,已布局则直接显示,否则等布局完成后再显示
            if (!bubbleMenu.isShowing) {
                // The menu view is added to its root only when it has no parent, so reopening a
                // menu does not add the same view twice.
                if (bubbleMenu.menuView.getParent() == null) {
                    bubbleMenu.rootView.addView(bubbleMenu.menuView);
                }
                // showMenu runs at once if the menu view has already been laid out; otherwise a
                // one-shot layout listener waits for the first layout pass and removes itself
                // first, so later layouts do not reopen the menu.
                if (ViewCompat.isLaidOut(bubbleMenu.menuView)) {
                    bubbleMenu.showMenu();
                } else {
                    bubbleMenu.menuView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            view.removeOnLayoutChangeListener(this);
                            bubbleMenu.showMenu();
                        }
                    });
                }
            }
            // Returning true consumes the long press, so the multi-tap listener on the same
            // container does not also receive a click for it.
            return true;
        }
    };
    private QuanotoImageView mGoodsImage, mBrandLogo;
    private QuanotoImageView mNationalFlag;
    private TextView mGoodsTitle, mGoodsDescription;
    private TextView mCurrentPrice, mOriginalPrice, mWareHouse, mUserName, mCommentTxt, mCommentCount;
    private TextView mBrandName;
    private QuanotoImageView mAvatarImage;
    private LinearLayout mPriceContainer;
    private ImageView mLikeImage, mSoldOutImage;
    private View mCommentContainer;
    private View mSeparateLine;
    private TextView mCustomActivityLabel;
    private QuanotoImageView mImageLabel;
    private TextView mLeftBottomLabel;
    private TextView mPhoneOnlyLabel;
    /**
     * mPosition is the card's index; most tracking maps add one to it, while buildTrackMap and the
     * featured-comment event use it as is. mClickNum is shared between mMultiClickListener, which
     * increments it, and ClickHandler, which reads and resets it.
     */
    private int mPosition, mDisplayPosition, mClickNum;
    /**
     * Null until setData receives a non-null model; every display step and click path dereferences
     * it, so click handling assumes setData has run.
     */
    private HomeGoods mGoods;
    /**
     * Copied into the ID entry of the jump and track maps and into BuyRequest.eventOpt; it stays
     * null if setEventOpt is never called.
     */
    private String mEventOpt;
    /**
     * Image container that receives the multi-tap and long-press listeners and the grey foreground
     * set on long press.
     */
    private FrameLayout goodsImageLayout;
    private ClickHandler mClickHandler;
    private Context mContext;
    /**
     * Optional; consulted only by the never-recommend bubble item.
     */
    private OnNeverRecomClickListener mOnNeverRecomClickListener;

    public HomeGoodsView(Context context) {
        this(context, null);
    }

    public HomeGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so every instance inflates its layout and wires its
     * listeners once during construction.
     */
    public HomeGoodsView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        mContext = context;
        initView(context);
    }

    /**
     * Fills the static BaseDotBuilder.jumpAttributeMap, shared by every card, with this card's
     * jump context: a one-based location (mPosition 0 gives 1) and the recommendation reason as
     * trackid. onViewClick calls it first and then overwrites position and trackid per branch, so
     * the branch values win.
     */
    private Map<String, String> buildJumpAttribute() {
        Map<String, String> map = new HashMap<>();
        map.put("ID", mEventOpt);
        map.put("zone", "C");
        map.put("location", String.valueOf(mPosition + 1));
        map.put("Structure", "product");
        map.put("position", "1");
        map.put("trackid", mGoods.getRecReason());

        // putAll overwrites matching keys but leaves any other keys that earlier writers put in
        // the shared map.
        BaseDotBuilder.jumpAttributeMap.putAll(map);
        return map;
    }

    /**
     * 构建 refer json 数据
     */
    private String buildReferJson(String val) {
        // Builds the refer payload passed to detail, brand and comment screens; val names the kind
        // of target, such as product, brand or comment.
        JSONObject referObject = new JSONObject();
        try {
            referObject.put("referPage", "homePage");
            referObject.put("referZone", "C");
            referObject.put("referType", "product");
            referObject.put("referPosition", val);
            // referReason is omitted rather than written when the goods has no recommendation
            // reason.
            if (mGoods.getRecReason() != null) {
                referObject.put("referReason", mGoods.getRecReason());
            }
        } catch (Exception e) {
            // JSONObject.put can throw JSONException; it is only printed, and whatever keys were
            // already added are still returned.
            e.printStackTrace();
        }
        return referObject.toString();
    }

    /**
     * Attribute map for click dots. Unlike buildJumpAttribute, location is mPosition as is and
     * Structure carries the goods id, e.g. product-123. Callers add actionType before handing it
     * to BaseDotBuilder.
     */
    private Map<String, String> buildTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("ID", mEventOpt);
        map.put("zone", "C");
        map.put("location", String.valueOf(mPosition));
        map.put("Structure", "product-" + mGoods.getGoodsId());
        return map;
    }

    /**
     * Toggles the collect state with an optimistic update: the request asks for the opposite of
     * the current getIslike() (1 sends 0, anything else sends 1), and the icon, flag and like
     * count are flipped right after the call is issued, before any response arrives. popUpTip only
     * controls the success popup.
     */
    private void collectGoods(final boolean popUpTip) {
        (new CollectionApi()).updateLikeStatus(mGoods.getGoodsId(), mGoods.getIslike() == 1 ? 0 : 1, new ApiCallback<Object>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(mContext, msg);
                // On failure the server message is toasted and the same flip runs again, which
                // undoes the optimistic one. Example: liked with count 5 becomes 0 and 4 locally,
                // then a failure flips it back to 1 and 5.
                long likeCount = mGoods.getLikeCount();
                if (1 == mGoods.getIslike()) {
                    mLikeImage.setBackgroundResource(STAR_HOLLOW);
                    mGoods.setIslike(0);
                    // The count is clamped at zero, so unliking with a count of 0 keeps 0.
                    likeCount = likeCount - 1 >= 0 ? likeCount - 1 : 0;
                } else {
                    mLikeImage.setBackgroundResource(STAR_SOLID);
                    mGoods.setIslike(1);
                    likeCount = likeCount + 1;
                }
                mGoods.setLikeCount(likeCount);
            }

            @Override
            public void onSuccess(Object rstObject) {
                // Nothing is shown unless the context is a BaseActivity that is still alive, so a
                // response arriving after the screen is gone touches no UI.
                if (!(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isAlive()) {
                    return;
                }

                // getIslike() here is the already flipped value, so 1 means the request was a
                // collect; a successful un-collect shows nothing. A collect also posts a
                // QuanotoMessage on the application event bus.
                if (1 == mGoods.getIslike()) {
                    ToastUtils.showRes(mContext, R.string.collect_goods_success);

                    QuanotoMessage message = new QuanotoMessage();
                    message.mWhat = 6;
                    HTApplication.getEventBus().post(message);
                    try {
                        // The popup anchors to the parent view, so it is skipped for a detached
                        // card and for callers that passed false; any exception from showing it is
                        // logged and swallowed.
                        if (popUpTip && getParent() != null) {
                            new CollectSuccessPopup(mContext).showAtLocation((View) getParent(), Gravity.CENTER, 0, 0);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            }
        });
        // This optimistic flip runs after the request is started, which is why both callbacks see
        // the flipped state.
        long likeCount = mGoods.getLikeCount();
        if (1 == mGoods.getIslike()) {
            mLikeImage.setBackgroundResource(STAR_HOLLOW);
            mGoods.setIslike(0);
            likeCount = likeCount - 1 >= 0 ? likeCount - 1 : 0;
        } else {
            mLikeImage.setBackgroundResource(STAR_SOLID);
            mGoods.setIslike(1);
            likeCount = likeCount + 1;
        }
        mGoods.setLikeCount(likeCount);
    }

    /**
     * Shows the featured comment block only when the goods has a comment preview, and then hides
     * the subtitle, so comment and description are never shown together.
     */
    private void displayComment() {
        if (null == mGoods.getCommentPreview()) {
            mCommentContainer.setVisibility(View.GONE);
        } else {
            final HomeEvaluation homeEvaluation = mGoods.getCommentPreview();
            // Relies on running after displayGoodsInfo in updateView; in the reverse order
            // displayGoodsInfo would make the subtitle visible again beside the comment.
            mGoodsDescription.setVisibility(View.GONE);
            mCommentContainer.setVisibility(View.VISIBLE);
            ImageLoadRequest avatarRequest = new ImageLoadRequest();
            avatarRequest.url = homeEvaluation.getAvatarQuanoto();
            // The avatar is requested at 30 by 30 and drawn as a circle; the object returned by
            // resize is the one configured and loaded.
            ImageLoadRequest resizedAvatarRequest = avatarRequest.resize(30, 30);
            resizedAvatarRequest.imageView = mAvatarImage;
            resizedAvatarRequest.isCircle = true;
            ImageLoader.load(resizedAvatarRequest);
            mUserName.setText(homeEvaluation.getNicknameQuanoto());
            mCommentTxt.setText(homeEvaluation.getCommentContent());
        }
    }

    /**
     * Fills brand name, warehouse source, like icon and comment count. The subtitle is hidden when
     * empty and shown otherwise, so a second setData does not leave a previous subtitle visible.
     */
    private void displayGoodsInfo() {
        mBrandName.setText(mGoods.getBrandName());
        if (TextUtils.isEmpty(mGoods.getSubTitle())) {
            mGoodsDescription.setVisibility(View.GONE);
        } else {
            mGoodsDescription.setVisibility(View.VISIBLE);
            mGoodsDescription.setText(mGoods.getSubTitle());
        }
        mWareHouse.setText(mGoods.getSource());
        int likeStatus = mGoods.getIslike();
        mLikeImage.setBackgroundResource(1 == likeStatus ? STAR_SOLID : STAR_HOLLOW);
        // The count goes through StringUtils.formatCount and then the comment_count_format string
        // before display.
        mCommentCount.setText(getResources().getString(R.string.comment_count_format, StringUtils.formatCount(mGoods.getCommentCount())));
    }

    /**
     * Loads the brand logo at 40 by 40, a circular 15 by 15 flag, and the main image. The main
     * image uses the first app image URL, else the first generic image URL, else an empty URL, so
     * a load request for mGoodsImage is issued on every call.
     */
    private void displayImage() {
        ImageLoadRequest brandLogoRequest = new ImageLoadRequest();
        brandLogoRequest.url = mGoods.getBrandLogoUrl();
        ImageLoadRequest resizedLogoRequest = brandLogoRequest.resize(40, 40);
        resizedLogoRequest.imageView = mBrandLogo;
        ImageLoader.load(resizedLogoRequest);

        ImageLoadRequest flagRequest = new ImageLoadRequest();
        flagRequest.url = mGoods.getFlagUrl();
        flagRequest.isCircle = true;
        ImageLoadRequest resizedFlagRequest = flagRequest.resize(15, 15);
        resizedFlagRequest.imageView = mNationalFlag;
        ImageLoader.load(resizedFlagRequest);

        List<String> imgUrls = mGoods.getAppImgUrlList();
        if (null != imgUrls && 1 <= imgUrls.size()) {
            ImageLoadRequest goodsImageRequest = new ImageLoadRequest();
            goodsImageRequest.url = imgUrls.get(0);
            goodsImageRequest.imageView = mGoodsImage;
            ImageLoader.load(goodsImageRequest);
        } else {
            imgUrls = mGoods.getImgUrlList();
            if (null != imgUrls && 1 <= imgUrls.size()) {
                ImageLoadRequest goodsImageRequest = new ImageLoadRequest();
                goodsImageRequest.url = imgUrls.get(0);
                goodsImageRequest.imageView = mGoodsImage;
                ImageLoader.load(goodsImageRequest);
            } else {
                ImageLoadRequest goodsImageRequest = new ImageLoadRequest();
                goodsImageRequest.url = "";
                goodsImageRequest.imageView = mGoodsImage;
                ImageLoader.load(goodsImageRequest);
            }
        }
    }

    /**
     * Sold-out goods (storage status 0 or online status 0) show only the sold-out marker and hide
     * every other label. Otherwise the phone-only label follows its flag, an activity image label
     * takes precedence over the text activity label, and the corner label shows the storage label
     * or, when that is empty, the custom label.
     */
    private void displayLabel() {
        if (0 == mGoods.getActualStorageStatus() || 0 == mGoods.getOnlineStatus()) {
            mSoldOutImage.setVisibility(View.VISIBLE);
            mLeftBottomLabel.setVisibility(View.GONE);
            mPhoneOnlyLabel.setVisibility(View.GONE);
            mCustomActivityLabel.setVisibility(View.GONE);
            mImageLabel.setVisibility(View.GONE);
        } else {
            mSoldOutImage.setVisibility(View.GONE);

            mPhoneOnlyLabel.setVisibility(1 == mGoods.getIsAppPriceOnlyLabel() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(mGoods.getSingleActivityLabelUrl())) {
                ImageLoadRequest activityImageLabel = new ImageLoadRequest();
                activityImageLabel.url = mGoods.getSingleActivityLabelUrl();
                activityImageLabel.imageView = mImageLabel;
                ImageLoader.load(activityImageLabel);
                mImageLabel.setVisibility(VISIBLE);
                mLeftBottomLabel.setVisibility(GONE);
            } else if (TextUtils.isEmpty(mGoods.getActivityLabel())) {
                mLeftBottomLabel.setVisibility(View.GONE);
                mImageLabel.setVisibility(GONE);
            } else {
                mLeftBottomLabel.setVisibility(VISIBLE);
                mImageLabel.setVisibility(GONE);
                mLeftBottomLabel.setText(mGoods.getActivityLabel());
            }

            String goodsStorageLabel = !TextUtils.isEmpty(mGoods.getGoodsStorageLabel()) ? mGoods.getGoodsStorageLabel() : mGoods.getCustomLabel();
            if (TextUtils.isEmpty(goodsStorageLabel)) {
                mCustomActivityLabel.setVisibility(GONE);
            } else {
                mCustomActivityLabel.setVisibility(VISIBLE);
                // Labels of up to two characters get the 14sp size and longer ones 13sp; a
                // two-character label gets 14sp, a three-character one 13sp.
                if (goodsStorageLabel.length() <= 2) {
                    mCustomActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14sp));
                } else {
                    mCustomActivityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_13sp));
                }
                mCustomActivityLabel.setText(goodsStorageLabel);
            }
        }
    }

    /**
     * Sets the title and the price text, which has two layouts: current price plus an optional
     * struck-through market price, or current price joined to an average-price label. In both,
     * sold-out goods disable the price container and grey the text, and a disabled container no
     * longer delivers its buy tap.
     */
    private void displayPriceAndTitle() {
        String unit = getResources().getString(R.string.unit_of_monkey);
        String goodsNumLabel = mGoods.getGoodsNumLabel();
        if (!TextUtils.isEmpty(goodsNumLabel)) {
            // The label is substituted into n_goods_format and the raw title is appended before
            // Html.fromHtml, so markup inside the title is interpreted as HTML too.
            Spanned spanned = Html.fromHtml(String.format(getResources().getString(R.string.n_goods_format), goodsNumLabel) + mGoods.getTitle());
            mGoodsTitle.setText(spanned);
        } else {
            mGoodsTitle.setText(mGoods.getTitle());
        }

        String avgPriceTxt = mGoods.getAveragePriceLable();
        if (TextUtils.isEmpty(avgPriceTxt)) {
            // 当开关打开且市场价和当前价格不相等的时候显示市场价
            if (PreferenceUtils.getInt("market_price_switch", 0) == 1 && Float.compare(mGoods.getOriginalPrice(), mGoods.getCurrentPrice()) != 0) {
                // The market price appears only when the market_price_switch preference is 1 and
                // Float.compare finds the two prices different, e.g. 99 against 129 with the
                // switch on.
                mOriginalPrice.setVisibility(VISIBLE);
            } else {
                mOriginalPrice.setVisibility(View.GONE);
            }
            // The original-price text is set whether or not it is visible; its strike-through
            // comes from the paint flag set in initView.
            mOriginalPrice.setText(unit + StringUtils.formatPrice(mGoods.getOriginalPrice()));
            String currentPrice = unit + StringUtils.formatPrice(mGoods.getCurrentPrice());
            int currentPriceSize = getResources().getDimensionPixelSize(R.dimen.text_size_15sp);
            int unitSize = getResources().getDimensionPixelSize(R.dimen.text_size_12sp);
            SpannableString spannableString = new SpannableString(currentPrice);
            // The spans assume the unit string is one character: index 0 to 1 gets the 12sp size
            // and the rest 15sp.
            spannableString.setSpan(new AbsoluteSizeSpan(unitSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(currentPriceSize), 1, currentPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mCurrentPrice.setText(spannableString);
            if (0 == mGoods.getActualStorageStatus() || 0 == mGoods.getOnlineStatus()) {
                mPriceContainer.setEnabled(false);
                mPriceContainer.setBackgroundResource(R.drawable.goods_sold_out_bg);
                mOriginalPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
                mCurrentPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
            } else {
                mPriceContainer.setEnabled(true);
                mPriceContainer.setBackgroundResource(R.drawable.round_corner_red_border_1);
                mOriginalPrice.setTextColor(getResources().getColor(R.color.text_color_red_5));
                mCurrentPrice.setTextColor(getResources().getColor(R.color.text_color_red_5));
            }
        } else {
            // With an average-price label the market price is always hidden and both parts share
            // mCurrentPrice.
            mOriginalPrice.setVisibility(GONE);
            int priceSize = getResources().getDimensionPixelSize(R.dimen.text_size_15sp);
            int unitSize = getResources().getDimensionPixelSize(R.dimen.text_size_12sp);
            // The first '|' splits the spans. Example: a one-character unit, formatted price 128
            // and label L give unit + "128 | L"; '|' is at index 5, so [0,1) is 12sp, [1,5)
            // including the trailing space is 15sp, and [5,end) is 12sp.
            String fullPrice = unit + StringUtils.formatPrice(mGoods.getCurrentPrice()) + " | " + avgPriceTxt;
            SpannableString spannableString = new SpannableString(fullPrice);
            spannableString.setSpan(new AbsoluteSizeSpan(unitSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(priceSize), 1, fullPrice.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(unitSize), fullPrice.indexOf('|'), fullPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // For sold-out goods the grey comes from setTextColor; for goods in stock the red
            // comes from ForegroundColorSpan over the same two ranges instead.
            if (0 == mGoods.getActualStorageStatus() || 0 == mGoods.getOnlineStatus()) {
                mPriceContainer.setEnabled(false);
                mPriceContainer.setBackgroundResource(R.drawable.goods_sold_out_bg);
                mOriginalPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
                mCurrentPrice.setTextColor(getResources().getColor(R.color.text_color_gray_3));
                mCurrentPrice.setText(spannableString);
            } else {
                mPriceContainer.setEnabled(true);
                mPriceContainer.setBackgroundResource(R.drawable.round_corner_red_border_1);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red_5)), 0, fullPrice.indexOf('|'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red_5)), fullPrice.indexOf('|'), fullPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mCurrentPrice.setText(spannableString);
            }
        }
    }

    private void displaySeparateLine() {

    }

    /**
     * Opens the share dialog anchored on the parent view, with its content filled from mGoods when
     * the builder asks for it.
     */
    private void displaySharePopWindow() {
        new ShareDialogBuilder.Builder()
                .setShareMode(1, new ShareDialogBuilder.ShareContentCallback() {
                    @Override
                    public ShareMeta.BaseShareData fillShareData(ShareMeta.BaseShareData data) {
                        data.title = mGoods.getTitle();
                        // The link is the base URL plus /product/ plus the goods id plus .html, so
                        // goods 123 links to the base URL followed by /product/123.html.
                        data.linkUrl = NetUrls.getBaseUrl() + "/product/" + mGoods.getGoodsId() + ".html";
                        data.imageUrl = mGoods.getImgUrl();
                        data.style = 0;
                        data.friendDesc = mContext.getResources().getString(R.string.share_goods_friend);
                        data.circleDesc = mGoods.getTitle();
                        return data;
                    }

                    @Override
                    public ShareMeta.BaseShareData fillShareDesc(ShareMeta.BaseShareData data) {
                        // The description appends a short URL built from data.linkUrl, the link
                        // that fillShareData sets.
                        data.desc = mContext.getResources().getString(R.string.share_sina_text_2) + mGoods.getTitle() + " 围观猛戳这里: " + ShareUrlHelper.buildShortUrl(5, data.linkUrl);
                        return data;
                    }
                })
                .show(mContext, (View) getParent());
    }

    /**
     * Hands the buy flow to BuyRequestSender with this card's goods, id and eventOpt; a tap on the
     * price container leads here.
     */
    private void displaySkuPopWindow() {
        BuyRequest buyRequest = new BuyRequest().withContext(getContext());
        buyRequest.goodsId = String.valueOf(mGoods.getGoodsId());
        buyRequest.goods = mGoods;
        buyRequest.scene = 5;
        buyRequest.eventOpt = mEventOpt;
        BuyRequestSender.send(buyRequest);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        // The handler is created first because the multi-tap listener posts to it on every tap.
        mClickHandler = new ClickHandler(this);
        // Inflates into this view with attach true, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_home_goods_layout, this, true);
        //default bg color
        setBackgroundColor(getResources().getColor(android.R.color.white));

        OnViewClickListener viewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClicked(View v) {
                HomeGoodsView.this.onViewClick(v);
            }
        };

        // The main image is forced to a square as wide as the screen, e.g. 1080 by 1080 on a
        // 1080-pixel-wide screen.
        int imgSize = DensityUtils.getScreenWidth();

        mGoodsImage = (QuanotoImageView) findViewById(R.id.horizontal_goods_image);
        mGoodsImage.setLayoutParams(new FrameLayout.LayoutParams(imgSize, imgSize));
        mBrandLogo = (QuanotoImageView) findViewById(R.id.brand_logo);
        mBrandName = (TextView) findViewById(R.id.brand_name);
        mOriginalPrice = (TextView) findViewById(R.id.horizontal_goods_original_price);
        mCurrentPrice = (TextView) findViewById(R.id.horizontal_goods_current_price);
        Paint textPaint = mOriginalPrice.getPaint();
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags while striking through
        // the original price.
        textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mGoodsTitle = (TextView) findViewById(R.id.horizontal_goods_title);
        mGoodsDescription = (TextView) findViewById(R.id.goods_description);
        mNationalFlag = (QuanotoImageView) findViewById(R.id.national_flag_image);
        mWareHouse = (TextView) findViewById(R.id.ware_house_label);
        mLikeImage = (ImageView) findViewById(R.id.i_like_image);

        mSoldOutImage = (ImageView) findViewById(R.id.horizontal_goods_sold_out_image);
        mLeftBottomLabel = (TextView) findViewById(R.id.horizontal_goods_left_bottom_label);
        mPhoneOnlyLabel = (TextView) findViewById(R.id.phone_only_label);
        mCustomActivityLabel = (TextView) findViewById(R.id.horizontal_goods_custom_activity_label);
        mImageLabel = (QuanotoImageView) findViewById(R.id.large_image_label);

        mCommentCount = (TextView) findViewById(R.id.view_comment_btn);
        // These views go straight to onViewClick through viewClickListener, with no tap counting.
        mCommentCount.setOnClickListener(viewClickListener);
        mPriceContainer = (LinearLayout) findViewById(R.id.horizontal_goods_price_container);
        mPriceContainer.setOnClickListener(viewClickListener);
        ((LinearLayout) findViewById(R.id.i_like_container)).setOnClickListener(viewClickListener);
        ((LinearLayout) findViewById(R.id.share_container)).setOnClickListener(viewClickListener);

        mCommentContainer = findViewById(R.id.goods_large_comment_stub);
        mAvatarImage = (QuanotoImageView) mCommentContainer.findViewById(R.id.goods_large_avatar);
        mUserName = (TextView) mCommentContainer.findViewById(R.id.goods_large_nickname);
        mCommentTxt = (TextView) mCommentContainer.findViewById(R.id.goods_large_comment);
        mCommentContainer.setOnClickListener(viewClickListener);

        mSeparateLine = findViewById(R.id.separate_line);
        findViewById(R.id.brand_title_container).setOnClickListener(viewClickListener);
        ((LinearLayout) findViewById(R.id.goods_info_layout)).setOnClickListener(mMultiClickListener);
        goodsImageLayout = (FrameLayout) findViewById(R.id.horizontal_goods__image_container);
        // The image container and info layout take taps through the 200 ms multi-tap path instead;
        // only the image container also takes long presses.
        goodsImageLayout.setOnClickListener(mMultiClickListener);
        goodsImageLayout.setOnLongClickListener(mLongClickListener);
    }

    /**
     * Dispatches a tap by view id. buildJumpAttribute first refreshes the shared jump map, each
     * branch then navigates or acts and fills its tracking data, and one trackEvent at the end
     * reports action with statisticMap; branches that leave action null still reach it.
     */
    private void onViewClick(View v) {
        String action = null;
        buildJumpAttribute();
        Map<String, String> statisticMap = new HashMap<>();
        statisticMap.put("目标位置", String.valueOf(mPosition + 1));
        switch (v.getId()) {
            // Image container and info layout both arrive here from ClickHandler on a single tap
            // and open goods detail with a product refer payload.
            case R.id.horizontal_goods__image_container:
            case R.id.goods_info_layout:
                action = "点击";

                statisticMap.put("目标商品", String.valueOf(mGoods.getGoodsId()));
                BaseDotBuilder.jumpAttributeMap.put("position", "product");
                BaseDotBuilder.jumpAttributeMap.put("trackid", mGoods.getRecReason());
                GoodsDetailActivity.preloadLaunchGoodsActivity(mContext, mGoods.getSpecialGoodsType(), mGoods.getGoodsId() + "", buildReferJson("product"),
                        mGoods.getImgUrl(), mGoods.getTitle(), mGoods.getCurrentPrice() + "", 0, 0);
                break;
            case R.id.horizontal_goods_price_container:
                action = "购买浮层";

                statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                BaseDotBuilder.jumpAttributeMap.put("position", "toBuy");
                BaseDotBuilder.jumpAttributeMap.put("trackid", mGoods.getRecReason());
                displaySkuPopWindow();
                break;
            case R.id.share_container:
                action = "分享";

                statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                displaySharePopWindow();
                break;
            case R.id.brand_title_container:
                // A brand URL takes priority and is routed directly without setting action;
                // otherwise the brand detail screen opens with brandId and a brand refer payload.
                if (!StringUtils.isEmpty(mGoods.getBrandUrl())) {
                    ActionRouter.route(new RouteAction(mContext, mGoods.getBrandUrl()));
                } else {
                    action = "品牌介绍";

                    statisticMap.put("目标品牌", String.valueOf(mGoods.getBrandId()));
                    statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                    BaseDotBuilder.jumpAttributeMap.put("position", "brand");
                    BaseDotBuilder.jumpAttributeMap.put("trackid", mGoods.getRecReason());
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    intent.putExtra("brandId", mGoods.getBrandId());
                    intent.putExtra("refer", buildReferJson("brand"));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.view_comment_btn:
                action = "评价";

                statisticMap.put("目标商品", String.valueOf(mGoods.getGoodsId()));
                BaseDotBuilder.jumpAttributeMap.put("position", "comment");
                BaseDotBuilder.jumpAttributeMap.put("trackid", mGoods.getRecReason());
                Intent intent = new Intent(getContext(), CommentListActivity.class);
                intent.putExtra("spring_goods", mGoods);
                intent.putExtra("come_from", 1);
                intent.putExtra("refer", buildReferJson("comment"));
                mContext.startActivity(intent);
                break;
            case R.id.i_like_container:
                // The action name is taken before collectGoods flips the like state, so it names
                // the action actually requested.
                action = 1 == mGoods.getIslike() ? "取消收藏" : "收藏";

                statisticMap.put("商品", String.valueOf(mGoods.getGoodsId()));
                Map<String, String> map = buildTrackMap();
                map.put("actionType", action);
                BaseDotBuilder builder = new BaseDotBuilder();
                builder.attributeMap = map;
                builder.clickDot("homePage");
                collectGoods(false);
                break;
            // Featured comment taps open the comment list at that comment when getLinkSwitch() is
            // true; otherwise they replay a tap on the image container, which runs its own
            // tracking, and then an extra featured-comment event is sent here.
            case R.id.goods_large_comment_stub:
                HomeEvaluation homeEvaluation = mGoods.getCommentPreview();
                if (null == homeEvaluation) {
                    // Returns before the final tracking when there is no comment preview.
                    return;
                }

                if (homeEvaluation.getLinkSwitch()) {
                    startCommentActivity(homeEvaluation.getGoodsCommentId());
                    BaseDotBuilder.jumpAttributeMap.put("position", "gComment");
                    BaseDotBuilder.jumpAttributeMap.put("trackid", mGoods.getRecReason());
                } else {
                    // The replayed tap goes through onViewClick again, so buildJumpAttribute and
                    // the goods-detail tracking run for it as well.
                    onViewClick(findViewById(R.id.horizontal_goods__image_container));
                }
                String page = HomeTrackUtils.getTrackPage(mDisplayPosition);
                Map<String, String> tmpMap = new HashMap<>();
                tmpMap.put("目标商品", String.valueOf(mGoods.getGoodsId()));
                tmpMap.put("目标位置", String.valueOf(mPosition));
                TrackUtils.trackEvent(page, "商品大图点击", "精华评价", tmpMap);
                break;
            default:
                break;
        }

        TrackUtils.trackEvent(HomeTrackUtils.getTrackPage(mDisplayPosition), "商品大图点击", action, statisticMap);
    }

    /**
     * Opens the comment list focused on commentId with the goods model and come_from 1; unlike the
     * comment-count path, no refer payload is added.
     */
    private void startCommentActivity(String commentId) {
        Intent intent = new Intent(mContext, CommentListActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("spring_goods", mGoods);
        intent.putExtra("come_from", 1);
        mContext.startActivity(intent);
    }

    /**
     * Runs the display steps in this order on each setData; displayComment must follow
     * displayGoodsInfo because both write the subtitle's visibility.
     */
    private void updateView() {
        displayImage();
        displayPriceAndTitle();
        displayGoodsInfo();
        displayLabel();
        displayComment();
        displaySeparateLine();
    }

    /**
     * Reports a double-tap collect only when the goods is not yet liked, matching ClickHandler,
     * which sends a collect request only in that case.
     */
    public void doubleClickTrack() {
        if (mGoods.getIslike() != 1) {
            Map<String, String> statisticsMap = new HashMap<>();
            statisticsMap.put("目标位置", String.valueOf(mPosition + 1));
            statisticsMap.put("商品", String.valueOf(mGoods.getGoodsId()));
            TrackUtils.trackEvent(HomeTrackUtils.getTrackPage(mDisplayPosition), "商品大图点击", "双击收藏", statisticsMap);
            Map<String, String> map = buildTrackMap();
            map.put("actionType", "双击收藏");
            BaseDotBuilder builder = new BaseDotBuilder();
            builder.attributeMap = map;
            builder.clickDot("homePage");
        }
    }

    /**
     * 设置数据
     */
    public void setData(HomeGoods goods) {
        // A null model is ignored, keeping the previous data and views.
        if (null != goods) {
            mGoods = goods;
            updateView();
        }
    }

    /**
     * Page index passed to HomeTrackUtils.getTrackPage for every track event from this card.
     */
    public void setDisplayPosition(int displayPosition) {
        mDisplayPosition = displayPosition;
    }

    /**
     * 设置是否显示分界线
     */
    public void setDisplaySeparateLine(boolean display) {
        // false makes the line INVISIBLE, keeping its space, rather than GONE.
        mSeparateLine.setVisibility(1 == (display ? 1 : 0) ? View.VISIBLE : View.INVISIBLE);
    }

    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }

    public void setNeverRecomClickListener(OnNeverRecomClickListener mOnNeverRecomClickListener) {
        this.mOnNeverRecomClickListener = mOnNeverRecomClickListener;
    }

    /**
     * Read at tap time by the tracking and jump maps, so the value current at the moment of the
     * tap is the one reported.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Resolves taps collected by mMultiClickListener once the 200 ms window closes. It holds the
     * view through a WeakReference, so a delayed message cannot keep a discarded view reachable;
     * if the view is gone the message is dropped.
     */
    private static final class ClickHandler extends Handler {
        WeakReference<HomeGoodsView> viewRef;

        ClickHandler(HomeGoodsView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeGoodsView view = viewRef.get();
            if (view == null) {
                return;
            }
            // One tap replays the tap on the view whose id was posted as msg.what.
            if (view.mClickNum == 1) {
                view.onViewClick(view.findViewById(msg.what));
            } else if (view.mClickNum > 1) {
                view.doubleClickTrack();
                if (view.mGoods.getIslike() == 0) {
                    view.collectGoods(true);
                } else if (view.getParent() != null) {
                    try {
                        new CollectSuccessPopup(view.mContext).showAtLocation((View) view.getParent(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The counter resets after every message so the next tap starts a new window.
            view.mClickNum = 0;
        }
    }

    /**
     * Listener for never recommend
     */
    public interface OnNeverRecomClickListener {
        /**
         * Called when the never-recommend bubble item is chosen, after its tracking has been sent.
         */
        void onNeverRecomClick();
    }
}
