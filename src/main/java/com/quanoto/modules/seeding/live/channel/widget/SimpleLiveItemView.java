/*
 * Binds one live-room entry of a feed to a card: a cover image or video on top, the host's
 * portrait and name, a live, preview or replay badge with a count or start time, a title and first
 * tag, up to two goods thumbnails with prices, and either a benefit banner or a coupon label. A
 * host calls setData, which caches the model, room id and position that the click, follow and
 * tracking methods read later. Video is lent in through addPlayerView, which reparents the player
 * into the video container and starts it only when isSupportPlay allows. setData detaches that
 * player again on rebind, and window attach and detach start and stop the SVGA animation in the
 * favor layout.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelGoodsView;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.model.LiveRoomInfoModel;
import com.quanoto.modules.seeding.live.follow.FollowClickListener;
import com.quanoto.modules.seeding.live.follow.FollowTipsHelper;
import com.quanoto.modules.seeding.live.interfaces.LivePlayerHost;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsPriceSpanBuilder;
import com.quanoto.modules.seeding.live.play.model.Coupon;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackReporter;
import com.quanoto.seeding.R;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.player.play.PlayerEventTracker;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeRelativeLayout;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.svga.SVGAImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Acts as the LivePlayerHost for its card, so a player coordinator can ask whether it holds the
 * player and whether it may play; it is also its own attach-state listener and follow-click
 * listener.
 */
public class SimpleLiveItemView extends ShapeFrameLayout implements View.OnAttachStateChangeListener, FollowClickListener, LivePlayerHost {
    static {
        ReportUtil.addClassCallTime(811792135);
        ReportUtil.addClassCallTime(2123110918);
        ReportUtil.addClassCallTime(-394243664);
        ReportUtil.addClassCallTime(-1859085092);
    }

    private BaseRvAdapter mAdapter;
    /**
     * Player lent in by addPlayerView; it is stored even when the early return there skips
     * attaching it, and setData stops it and removes it from the video container when rebinding.
     */
    private KLPlayerView mKLPlayerView;

    private QuanotoImageView mLiveChannelItemTopBeautyImg;
    private ShapeLinearLayout mLiveChannelItemContainer;
    private FrameLayout mLiveChannelItemVideoContainer;
    private QuanotoImageView mLiveChannelItemTopCoverImg;

    private SeedingPortraitView mLiveChannelItemUserPortrait;
    private SeedingUsernameView mLiveChannelItemUserName;
    private TextView mLiveChannelItemInfoNum;
    private QuanotoImageView mLiveChannelItemInfoStatus;
    private ShapeTextView mLiveChannelItemTag;
    private TextView mLiveChannelItemTitle;
    private LinearLayout mLiveChannelItemFavorLayout;
    private SVGAImageView mLiveChannelItemFavorLove;

    private LinearLayout mLiveChannelItemGoods;
    private ShapeFrameLayout mLiveChannelItemGoods1;
    private ShapeFrameLayout mLiveChannelItemGoods2;
    private QuanotoImageView mLiveChannelItemGoodImage1;
    private QuanotoImageView mLiveChannelItemGoodImage2;
    private TextView mLiveChannelItemGoodPrice1;
    private TextView mLiveChannelItemGoodPrice2;
    private ShapeRelativeLayout mLiveChannelItemGoodsNumSrl;
    private TextView mLiveChannelItemGoodsNumTv;
    private QuanotoImageView mLiveChannelItemBenefit;
    private FrameLayout mLiveChannelItemCouponLayout;
    private TextView mLiveChannelItemCouponValue;
    private View mLiveChannelItemCouponLayout2;

    private LinearLayout mLiveChannelItemBottomInfoLayout;
    private SeedingUserInfo mUserInfo;
    private LiveChannelModel mLiveChannelModel;
    private FollowTipsHelper mTipsHelper;
    /**
     * Derives live, preview and replay state and the play URL from the bound model; setData
     * rebinds it and addPlayerView refreshes it before deciding whether to play.
     */
    private LiveStatusDataHelper mLiveStatusDataHelper;
    /**
     * Card width: screen width less 20dp, computed once when the class loads. On a 1080px-wide
     * screen at density 3 this is 1080 - 60 = 1020px.
     */
    private static final int WIDTH = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20);
    /**
     * Fixed card height of 253dp, which is 759px at density 3; used for this view, the inner
     * container and the cover image request.
     */
    private static final int mHeight = DensityUtils.dpToPx(253);
    /**
     * Room id of the bound model, read when building the room-detail route on click.
     */
    private long mRoomId;
    /**
     * Position taken from the model, reported in click and page-jump tracking and returned by
     * getExposurePosition.
     */
    private int mDotPosition;

    public SimpleLiveItemView(Context context) {
        super(context);
        init();
    }

    public SimpleLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and looks up each child once; the other methods assume
     * these lookups succeeded, so the layout must keep these ids and view types.
     */
    private void init() {
        inflate(getContext(), R.layout.simple_live_item_view, this);
        mLiveChannelItemTopBeautyImg = (QuanotoImageView) findViewById(R.id.live_channel_item_top_beauty_img);
        mLiveChannelItemContainer = (ShapeLinearLayout) findViewById(R.id.live_channel_item_container);
        mLiveChannelItemVideoContainer = (FrameLayout) findViewById(R.id.live_channel_item_video_container);
        mLiveChannelItemTopCoverImg = (QuanotoImageView) findViewById(R.id.live_channel_item_top_cover_img);

        mLiveChannelItemUserPortrait = (SeedingPortraitView) findViewById(R.id.live_channel_item_user_portrait);
        mLiveChannelItemUserName = (SeedingUsernameView) findViewById(R.id.live_channel_item_user_name);
        mLiveChannelItemInfoNum = (TextView) findViewById(R.id.live_channel_item_info_num);
        mLiveChannelItemInfoStatus = (QuanotoImageView) findViewById(R.id.live_channel_item_info_status);
        mLiveChannelItemBottomInfoLayout = (LinearLayout) findViewById(R.id.live_channel_item_bottom_info_layout);
        mLiveChannelItemTag = (ShapeTextView) findViewById(R.id.live_channel_item_tag);
        mLiveChannelItemTitle = (TextView) findViewById(R.id.live_channel_item_title);
        mLiveChannelItemFavorLayout = (LinearLayout) findViewById(R.id.live_channel_item_favor_layout);
        mLiveChannelItemFavorLove = (SVGAImageView) findViewById(R.id.live_channel_item_favor_love);

        mLiveChannelItemGoods = (LinearLayout) findViewById(R.id.live_channel_item_goods);
        mLiveChannelItemGoods1 = (ShapeFrameLayout) findViewById(R.id.live_channel_item_goods_1);
        mLiveChannelItemGoods2 = (ShapeFrameLayout) findViewById(R.id.live_channel_item_goods_2);
        mLiveChannelItemGoodImage1 = (QuanotoImageView) findViewById(R.id.live_channel_item_goods_image_1);
        mLiveChannelItemGoodImage2 = (QuanotoImageView) findViewById(R.id.live_channel_item_goods_image_2);
        mLiveChannelItemGoodPrice1 = (TextView) findViewById(R.id.live_channel_item_goods_price_1);
        mLiveChannelItemGoodPrice2 = (TextView) findViewById(R.id.live_channel_item_goods_price_2);
        mLiveChannelItemGoodsNumSrl = (ShapeRelativeLayout) findViewById(R.id.live_channel_item_goods_num_srl);
        mLiveChannelItemGoodsNumTv = (TextView) findViewById(R.id.live_channel_item_goods_num_tv);
        mLiveChannelItemBenefit = (QuanotoImageView) findViewById(R.id.live_channel_item_benefit);
        mLiveChannelItemCouponLayout = (FrameLayout) findViewById(R.id.live_channel_item_coupon_layout);
        mLiveChannelItemCouponValue = (TextView) findViewById(R.id.live_channel_item_coupon_value);
        mLiveChannelItemCouponLayout2 = findViewById(R.id.live_channel_item_coupon_layout2);
        // Adds a faint drop shadow to the name text only when the username view's inner child is a
        // TextView, so a different inner view is skipped instead of failing the cast.
        if (mLiveChannelItemUserName.findViewById(R.id.tv_seeding_username) instanceof TextView) {
            ((TextView) mLiveChannelItemUserName.findViewById(R.id.tv_seeding_username)).setShadowLayer(2.0f, 0f, 1.0f, 0x30000000);
        }

        mLiveChannelItemUserPortrait.setClickable(false);
        mLiveChannelItemUserName.setClickable(false);
        // Zero fade so a new cover replaces the old one at once instead of fading in when the card
        // is rebound.
        mLiveChannelItemTopCoverImg.getHierarchy().setFadeDuration(0);

        mTipsHelper = new FollowTipsHelper(getContext());
        mLiveStatusDataHelper = new LiveStatusDataHelper(getContext());

        // Taps on the bottom info strip go through performClick, so they end in onItemClick just
        // like a tap anywhere else on the card.
        mLiveChannelItemBottomInfoLayout.setOnClickListener(this::onBottomInfoLayoutClick);
        setOnClickListener(this::onItemClick);
        // Registers itself so the favor animation follows window attach and detach.
        addOnAttachStateChangeListener(this);
    }

    final void onBottomInfoLayoutClick(View v) {
        performClick();
    }

    /**
     * Opens the room detail page for mRoomId, carrying a page-jump tracking action with zone,
     * position and scm plus a source code from getSource. Does nothing until setData has bound a
     * non-null model.
     */
    final void onItemClick(View view) {

        if (mLiveChannelModel != null) {
            ActivityRouter.from(getContext())
                    .url("http://zone.mall.example/live/roomDetail/" + mRoomId + ".html")
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildZone(getZone())
                            .buildActionType("page")
                            .buildPosition(String.valueOf(mDotPosition))
                            .buildScm(mLiveChannelModel.getScmInfo())
                            .commit())
                    .putExtra("source", getSource())
                    .start();
        }
    }

    /**
     * The model is stored before it is checked, so after a null model clicks and follow tracking
     * do nothing. A model missing its source info or room info hides the whole card and returns
     * before any child is touched. The tracked position comes from the model's dot position.
     */
    public void setData(LiveChannelModel liveChannelModel, int pos) {
        mLiveChannelModel = liveChannelModel;
        if (liveChannelModel == null || liveChannelModel.getLiveSourceInfo() == null || liveChannelModel.getLiveRoomInfoView() == null) {
            setVisibility(GONE);
            return;
        }

        mDotPosition = liveChannelModel.getDotPosition();
        // Restores visibility for a reused card that an earlier invalid model hid.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        mRoomId = liveChannelModel.getLiveSourceInfo().getRoomId();
        // The helper must be rebound before setLiveInfo, at the end of this method, reads
        // isForeshow and isPlayback.
        mLiveStatusDataHelper.bindModel(liveChannelModel);

        // A recycled card may still hold the player from its previous binding; it is detached and
        // stopped so the old room's video is not left over the new room. addPlayerView attaches it
        // again if this card should play.
        if (mKLPlayerView != null && mLiveChannelItemVideoContainer.indexOfChild(mKLPlayerView) != -1) {
            ((ViewGroup) mKLPlayerView.getParent()).removeView(mKLPlayerView);
            mKLPlayerView.stop();
        }
        // The goods column appears only when the goods view exists and has at least one item; the
        // title then gets a 190dp max width instead of 260dp to leave room for it.
        if (liveChannelModel.getLiveRoomInfoView().getLiveChannelGoodsView() != null && !CollectionUtils.isEmpty(liveChannelModel.getLiveRoomInfoView().getLiveChannelGoodsView().getGoodsInfoList())) {
            mLiveChannelItemTitle.setMaxWidth(DensityUtils.dpToPx(190));
            LiveChannelGoodsView liveChannelGoodsView = liveChannelModel.getLiveRoomInfoView().getLiveChannelGoodsView();
            mLiveChannelItemGoods.setVisibility(VISIBLE);
            // Count text is the goods count plus the suffix for items, so 12 shows as 12件商品; it
            // comes from getGoodsCount, not from the list size.
            mLiveChannelItemGoodsNumTv.setText(liveChannelGoodsView.getGoodsCount() + "件商品");
            // The first slot shows only when its image URL is non-empty, and its price line only
            // when the price string is not blank.
            if (!StringUtils.isEmpty(liveChannelGoodsView.getGoodsInfoList().get(0).getImgUrl())) {
                mLiveChannelItemGoods1.setVisibility(VISIBLE);
                ImageRequest imageRequest = new ImageRequest(mLiveChannelItemGoodImage1, liveChannelGoodsView.getGoodsInfoList().get(0).getImgUrl());
                imageRequest.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(3)));
                imageRequest.setPlaceholder(R.drawable.shape_corner_3dp_occupy_bg);
                imageRequest.setFailureImage(R.drawable.shape_corner_3dp_occupy_bg);
                // Decoded at 90dp square, the same size as the second slot.
                ImageLoader2.load(imageRequest, DensityUtils.dpToPx(90), DensityUtils.dpToPx(90));
                if (StringUtils.isNotBlank(liveChannelGoodsView.getGoodsInfoList().get(0).getGoodsPriceInfo().getStringPrice())) {
                    // Price text is the currency unit string followed by the price with a leading
                    // space, styled by GoodsPriceSpanBuilder.
                    SpannableStringBuilder spannableStringBuilder = GoodsPriceSpanBuilder.buildPriceSpan(9, 11, getContext().getString(R.string.unit_of_monkey), " " + liveChannelGoodsView.getGoodsInfoList().get(0).getGoodsPriceInfo().getStringPrice());
                    mLiveChannelItemGoodPrice1.setVisibility(VISIBLE);
                    mLiveChannelItemGoodPrice1.setText(spannableStringBuilder);
                } else {
                    mLiveChannelItemGoodPrice1.setVisibility(GONE);
                }
            } else {
                mLiveChannelItemGoods1.setVisibility(GONE);
            }
            // The second slot needs at least two items and a non-empty image URL on the second
            // one; a one-item list shows only the first slot.
            if (liveChannelModel.getLiveRoomInfoView().getLiveChannelGoodsView().getGoodsInfoList().size() > 1 && !StringUtils.isEmpty(liveChannelGoodsView.getGoodsInfoList().get(1).getImgUrl())) {
                mLiveChannelItemGoods2.setVisibility(VISIBLE);
                ImageRequest imageRequest = new ImageRequest(mLiveChannelItemGoodImage2, liveChannelGoodsView.getGoodsInfoList().get(1).getImgUrl());
                imageRequest.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(3)));
                imageRequest.setPlaceholder(R.drawable.shape_corner_3dp_occupy_bg);
                imageRequest.setFailureImage(R.drawable.shape_corner_3dp_occupy_bg);
                ImageLoader2.load(imageRequest, DensityUtils.dpToPx(90), DensityUtils.dpToPx(90));
                if (StringUtils.isNotBlank(liveChannelGoodsView.getGoodsInfoList().get(1).getGoodsPriceInfo().getStringPrice())) {
                    SpannableStringBuilder spannableStringBuilder = GoodsPriceSpanBuilder.buildPriceSpan(9, 11, getContext().getString(R.string.unit_of_monkey), " " + liveChannelGoodsView.getGoodsInfoList().get(1).getGoodsPriceInfo().getStringPrice());
                    mLiveChannelItemGoodPrice2.setVisibility(VISIBLE);
                    mLiveChannelItemGoodPrice2.setText(spannableStringBuilder);
                } else {
                    mLiveChannelItemGoodPrice2.setVisibility(GONE);
                }
                // With two thumbnails the goods-count block fills its parent in both directions
                // (-1 is MATCH_PARENT); with one it gets a fixed 50dp height instead.
                mLiveChannelItemGoodsNumSrl.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            } else {
                mLiveChannelItemGoods2.setVisibility(GONE);
                mLiveChannelItemGoodsNumSrl.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(50)));
            }
        } else {
            mLiveChannelItemGoods.setVisibility(GONE);
            mLiveChannelItemTitle.setMaxWidth(DensityUtils.dpToPx(260));
        }

        // Prefers the room's top cover image and falls back to the live source cover when that is
        // empty.
        String coverUrl = StringUtils.isEmpty(liveChannelModel.getLiveRoomInfoView().getTopCoverImg()) ?
                liveChannelModel.getLiveSourceInfo().getLiveCover() : liveChannelModel.getLiveRoomInfoView().getTopCoverImg();
        // Needs layout params already set by the parent, since getLayoutParams returns null before
        // that; the height is forced to 253dp on each bind.
        getLayoutParams().height = mHeight;
        mLiveChannelItemTopBeautyImg.setVisibility(GONE);
        mLiveChannelItemContainer.setLayoutParams(new FrameLayout.LayoutParams(WIDTH, mHeight));
        // Resets the container's mask to the transparent color on every bind.
        mLiveChannelItemContainer.getMaskHelper().setMaskColor(getResources().getColor(R.color.transparent));
        ImageRequest imageRequest = new ImageRequest(mLiveChannelItemTopCoverImg, coverUrl);
        // Cover shape follows the goods column: without it the cover spans the full width with all
        // corners rounded 9dp; with it the cover is 102dp narrower, e.g. 1020 - 306 = 714px at
        // density 3, and only the first and last corner-radius entries get 9dp.
        if (mLiveChannelItemGoods.getVisibility() == GONE) {
            imageRequest.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(9)));
            imageRequest.setPlaceholder(R.drawable.shape_corner_9dp_occupy_bg);
            imageRequest.setFailureImage(R.drawable.shape_corner_9dp_occupy_bg);
            ImageLoader2.load(imageRequest, WIDTH, mHeight);
        } else {
            imageRequest.setCornerRadii(new float[]{DensityUtils.dpToPx(9), 0, 0, DensityUtils.dpToPx(9)});
            imageRequest.setPlaceholder(R.drawable.shape_left_corner_9dp_occupy_bg);
            imageRequest.setFailureImage(R.drawable.shape_left_corner_9dp_occupy_bg);
            ImageLoader2.load(imageRequest, (WIDTH - DensityUtils.dpToPx(102)), mHeight);
        }

        // A null user hides both portrait and name.
        mUserInfo = liveChannelModel.getUserInfo();
        setUserInfo(mUserInfo);
        if (StringUtils.isEmpty(liveChannelModel.getLiveRoomInfoView().getLiveTitle())) {
            mLiveChannelItemTitle.setVisibility(GONE);
        } else {
            mLiveChannelItemTitle.setText(liveChannelModel.getLiveRoomInfoView().getLiveTitle());
            mLiveChannelItemTitle.setVisibility(VISIBLE);
        }

        // Only the first tag is shown; an empty tag list hides the tag view.
        if (!CollectionUtils.isEmpty(liveChannelModel.getLiveRoomInfoView().getLiveTags())) {
            mLiveChannelItemTag.setVisibility(VISIBLE);
            mLiveChannelItemTag.setText(liveChannelModel.getLiveRoomInfoView().getLiveTags().get(0));
        } else {
            mLiveChannelItemTag.setVisibility(GONE);
        }

        // A non-empty benefit image URL wins over the coupon: the banner is loaded at 173x37dp and
        // the coupon layout is hidden even if coupon data exists.
        if (!StringUtils.isEmpty(liveChannelModel.getLiveRoomInfoView().getLiveBenefit())) {
            mLiveChannelItemBenefit.setVisibility(VISIBLE);
            ImageLoader2.load(new ImageRequest(mLiveChannelItemBenefit, liveChannelModel.getLiveRoomInfoView().getLiveBenefit()),
                    DensityUtils.dpToPx(173), DensityUtils.dpToPx(37));
            mLiveChannelItemCouponLayout.setVisibility(GONE);
            // The second coupon view is only touched while the goods column is visible; with goods
            // hidden it keeps whatever visibility it had.
            if (mLiveChannelItemGoods.getVisibility() == VISIBLE) {
                mLiveChannelItemCouponLayout2.setVisibility(View.VISIBLE);
            }
        } else {
            mLiveChannelItemBenefit.setVisibility(GONE);
            // A coupon shows only when coupon info exists and its type is at most 7.
            if (liveChannelModel.getLiveRoomInfoView().getCouponInfo() != null && liveChannelModel.getLiveRoomInfoView().getCouponInfo().couponType <= 7) {
                mLiveChannelItemCouponLayout.setVisibility(VISIBLE);
                setCoupon(liveChannelModel.getLiveRoomInfoView().getCouponInfo());
                if (mLiveChannelItemGoods.getVisibility() == VISIBLE) {
                    mLiveChannelItemCouponLayout2.setVisibility(View.VISIBLE);
                }
            } else {
                // With no benefit and no qualifying coupon the coupon label is hidden, and the
                // second coupon view too while goods show.
                mLiveChannelItemCouponLayout.setVisibility(GONE);
                if (mLiveChannelItemGoods.getVisibility() == VISIBLE) {
                    mLiveChannelItemCouponLayout2.setVisibility(GONE);
                }
            }
        }

        // The status badge and count are set last, after the status helper was rebound above.
        setLiveInfo(liveChannelModel.getLiveRoomInfoView(), liveChannelModel.getLiveSourceInfo().getLiveStartTime());
    }

    /**
     * Both views get a skip action carrying the user's open id and jump URL, with different zone
     * labels so avatar and nickname taps report separately. A shop value of 1 marks the user
     * verified on the portrait and as a shop on the name.
     */
    private void setUserInfo(SeedingUserInfo user) {
        if (user == null) {
            mLiveChannelItemUserPortrait.setVisibility(View.GONE);
            mLiveChannelItemUserName.setVisibility(View.GONE);
        } else {
            mLiveChannelItemUserPortrait.setVisibility(View.VISIBLE);
            mLiveChannelItemUserName.setVisibility(View.VISIBLE);
            mLiveChannelItemUserPortrait.setPortraitViewInfo(new SeedingPortraitView.PortraitViewInfo()
                    .setVerified(user.getShop() == 1)
                    .setPortraitUrl(user.getProfilePhoto())
                    .setPortraitSize(DensityUtils.dpToPx(20))
                    .setBordered(false)
                    .setVerifyIconSize(DensityUtils.dpToPx(10))
                    .setAction(new SkipAction().startBuild()
                            .buildZone("头像")
                            .buildNextId(user.getOpenId())
                            .buildNextUrl(user.getJumpUrl())
                            .commit()));
            mLiveChannelItemUserName.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo()
                    .setShop(user.getShop() == 1)
                    .setDisplayName(user.getNickName())
                    .setBadgeType(user.getVipType())
                    .setMaxWidth(DensityUtils.dpToPx(125))
                    .setHighlight(false)
                    .setTrackAction(new SkipAction().startBuild()
                            .buildZone("昵称")
                            .buildNextId(user.getOpenId())
                            .buildNextUrl(user.getJumpUrl())
                            .commit()));
        }
    }

    /**
     * Picks one of three badge states in order: preview first, then replay, and live as the
     * fallback. The count's left padding clears the badge plus 6dp, so a 54dp badge gets 60dp and
     * the 66dp live badge gets 72dp. Only the live state shows the favor layout.
     */
    private void setLiveInfo(LiveRoomInfoModel groupInfoModel, long liveStartTime) {
        if (mLiveStatusDataHelper.isForeshow()) {
            mLiveChannelItemInfoStatus.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(54), DensityUtils.dpToPx(21)));
            mLiveChannelItemInfoStatus.setImageResource(R.drawable.live_channel_foreshow_icon);
            mLiveChannelItemInfoNum.setPadding(DensityUtils.dpToPx(60), DensityUtils.dpToPx(2.5f), 0, DensityUtils.dpToPx(2));
            // Preview shows the start time instead of a count; TimeUtils2 gets prefixes for today
            // and tomorrow and three date patterns, the last of which adds month and day.
            mLiveChannelItemInfoNum.setText(TimeUtils2.formatDayRelativeParts(liveStartTime, new String[]{"今天 ", "明天 "}, new String[]{"HH:mm", "HH:mm", "M月d日 HH:mm"}, new String[0]));
            mLiveChannelItemFavorLayout.setVisibility(View.GONE);
        } else if (mLiveStatusDataHelper.isPlayback()) {
            mLiveChannelItemInfoStatus.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(54), DensityUtils.dpToPx(21)));
            mLiveChannelItemInfoStatus.setImageResource(R.drawable.live_channel_playback_icon);
            // Replay count followed by the suffix for watched.
            mLiveChannelItemInfoNum.setText(groupInfoModel.getPlayCountStr() + "看过");
            mLiveChannelItemInfoNum.setPadding(DensityUtils.dpToPx(60), DensityUtils.dpToPx(2.5f), 0, DensityUtils.dpToPx(2));
            mLiveChannelItemFavorLayout.setVisibility(View.GONE);
        } else {
            mLiveChannelItemInfoStatus.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(66), DensityUtils.dpToPx(21)));
            // Uses the room's living GIF URL when present, otherwise a bundled live icon.
            if (!StringUtils.isEmpty(groupInfoModel.getLivingGifUrl())) {
                String livingGifUrl = groupInfoModel.getLivingGifUrl();
                ImageLoader2.load(new ImageRequest(mLiveChannelItemInfoStatus, livingGifUrl), DensityUtils.dpToPx(66), DensityUtils.dpToPx(21));
            } else {
                ImageLoader.loadResource(R.drawable.live_channel_living_icon, mLiveChannelItemInfoStatus);
            }
            mLiveChannelItemInfoNum.setPadding(DensityUtils.dpToPx(72), DensityUtils.dpToPx(2.5f), 0, DensityUtils.dpToPx(2));
            // Live count followed by the suffix for watching.
            mLiveChannelItemInfoNum.setText(groupInfoModel.getPlayCountStr() + "观看");
            mLiveChannelItemFavorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prints whole amounts without a decimal part: 10.0 truncates to 10 with no remainder and
     * prints 10, while 5.5 leaves 0.5 and goes through StringUtils.formatDecimal. A null coupon
     * leaves the previous label text in place.
     */
    private void setCoupon(Coupon coupon) {
        if (coupon != null) {
            SpannableStringBuilder sb = null;
            double couponAmout = coupon.couponAmout;
            int intCouponAmout = (int) couponAmout;
            String couponAmpountStr;
            if (couponAmout - intCouponAmout > 0) {
                couponAmpountStr = StringUtils.formatDecimal(couponAmout);
            } else {
                couponAmpountStr = Integer.toString(intCouponAmout);
            }
            // Type 4 puts the amount before the 折 suffix; any other type puts the currency unit
            // before the amount. Both end with the 专享券 label.
            if (coupon.couponType == 4) {
                sb = GoodsPriceSpanBuilder.buildCouponSpan(18, 10, couponAmpountStr, "折", " 专享券");
            } else {
                sb = GoodsPriceSpanBuilder.buildCouponSpan(10, 18, getContext().getString(R.string.unit_of_monkey), couponAmpountStr, " 专享券");
            }
            mLiveChannelItemCouponValue.setText(sb);
        }
    }

    /**
     * Stores the player before any check, so hasPlayerView and setData see the latest one. Nothing
     * more happens if the player is null or no model is bound yet.
     */
    @Override
    public void addPlayerView(KLPlayerView playerView, boolean requestAudioFocus, PlayerStateListener playerStateListener) {
        mKLPlayerView = playerView;
        if (mKLPlayerView == null || mLiveChannelModel == null) {
            return;
        }

        // Moves the player from wherever it sits into this card's video container at index 0,
        // behind the container's other children; a player already in the container stays where it
        // is.
        if (mKLPlayerView.getParent() != mLiveChannelItemVideoContainer) {
            if (mKLPlayerView.getParent() != null) {
                ((ViewGroup) mKLPlayerView.getParent()).removeView(mKLPlayerView);
            }
            mLiveChannelItemVideoContainer.addView(mKLPlayerView, 0);
        }

        // Listeners from a previous host are dropped first so its events stop reaching a card that
        // no longer holds the player; then the caller's listener and this card's tracking listener
        // are added.
        mKLPlayerView.clearOnPlayerStateListener();
        if (playerStateListener != null) {
            mKLPlayerView.addOnPlayerStateListener(playerStateListener);
        }

        // Each callback forwards to a matching PlayerEventTracker call; only onRenderedFirstFrame
        // changes views.
        mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onRenderedFirstFrame(int mediaType, int key) {
                // Put the cover back beneath the player once the first frame is shown
                if (mLiveChannelItemTopCoverImg.getParent() != null) {
                    ((ViewGroup) mLiveChannelItemTopCoverImg.getParent()).removeView(mLiveChannelItemTopCoverImg);
                }
                // Adding the cover at index 0 with match-parent size pushes the player, also added
                // at index 0, up to index 1, so the player draws above the cover.
                mLiveChannelItemVideoContainer.addView(mLiveChannelItemTopCoverImg, 0, new FrameLayout.LayoutParams(-1, -1));
            }

            @Override
            public void onPlayedFirstTime(int milliSeconds, int key, long source) {
                PlayerEventTracker.trackPlayedFirstTimeWithKey();
            }

            @Override
            public void onPlayedFirstTime(long milliSeconds) {
                PlayerEventTracker.trackPlayedFirstTime();
            }

            @Override
            public void onStart() {
                PlayerEventTracker.trackStart();
            }

            @Override
            public void onPause() {
                PlayerEventTracker.trackPause();
            }

            @Override
            public void onPlaying(long cur_time, long total_time) {
                PlayerEventTracker.trackPlaying();
            }


            @Override
            public void onBuffering(boolean buffer, long percent) {
                PlayerEventTracker.trackBuffering();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int key, float whRatio) {
                PlayerEventTracker.trackVideoSizeChanged();
            }

            @Override
            public void onError(int errorCode) {
                PlayerEventTracker.trackError();
            }

            @Override
            public void onError(int errorCode, String message) {
                PlayerEventTracker.trackErrorMessage();
            }

            @Override
            public void onRelease() {
                PlayerEventTracker.trackRelease();
            }

            @Override
            public void onStop(boolean completed) {
                PlayerEventTracker.trackStop();
            }
        });
        // Refreshes status before isSupportPlay and getPlayUrl read it.
        mLiveStatusDataHelper.updateStatus();
        if (isSupportPlay()) {
            // isSupportPlay has already required a non-empty URL and the player is non-null here,
            // so getPlayerConfigByUrl does not return null on this path.
            mKLPlayerView.setPlayerConfig(getPlayerConfigByUrl(mKLPlayerView, mLiveStatusDataHelper.getPlayUrl()));
            mKLPlayerView.setTag(R.id.is_live, mLiveStatusDataHelper.isLive());
            mKLPlayerView.start();
        } else {
            // Replay rooms, a missing URL or no Wi-Fi leave the player stopped.
            mKLPlayerView.stop();
        }
    }

    @Override
    public boolean hasPlayerView(KLPlayerView playerView) {
        // True only when the given player is a direct child of this card's video container.
        return mLiveChannelItemVideoContainer != null && playerView != null && mLiveChannelItemVideoContainer.indexOfChild(playerView) != -1;
    }

    @Override
    public boolean isSupportPlay() {
        // Autoplay is limited to non-replay rooms that have a play URL, and only while on Wi-Fi.
        return !mLiveStatusDataHelper.isPlayback() && !StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl()) && NetworkUtils.isWifiConnected();
    }

    /**
     * A player without a config gets a new one that loops, is muted at volume 0, takes over the
     * surface texture and uses aspect ratio 2; a player that already has one keeps its settings
     * and only swaps in the new source. Returns null for a null player or an empty url.
     */
    private PlayerConfig getPlayerConfigByUrl(KLPlayerView player, String url) {
        PlayerConfig config = null;
        if (player != null && !StringUtils.isEmpty(url)) {
            PlayerSource source = new PlayerSource(0, url);
            if (player.getPlayerConfig() == null) {
                config = new PlayerConfig(source)
                        .setTakeOverSurfaceTexture(true)
                        .setLoop(true)
                        .setAspectRatio(2);
                config.setVolume(0f);
            } else {
                config = player.getPlayerConfig()
                        .setKLPlayerSource(source);
            }
        }
        return config;
    }

    @Override
    public void onFollow() {
        if (mLiveChannelModel != null) {
            TrackReporter.report(getContext(), new ClickAction().startBuild()
                    .buildActionType("预告直播的加关注按钮点击")
                    .buildZone(getZone())
                    .buildPosition("" + mDotPosition)
                    .buildScm(mLiveChannelModel.getScmInfo())
                    .commit());
        }
    }

    /**
     * Restarts the favor animation when the card returns to a window, but only if it is shown and
     * not already running.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        if (mLiveChannelItemFavorLove.isShown() && !mLiveChannelItemFavorLove.isAnimating()) {
            mLiveChannelItemFavorLove.startAnimation();
        }
    }

    /**
     * Stops a running animation when the card leaves the window, under the same shown check.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mLiveChannelItemFavorLove.isShown() && mLiveChannelItemFavorLove.isAnimating()) {
            mLiveChannelItemFavorLove.stopAnimation();
        }
    }

    public int getExposurePosition() {
        return mDotPosition;
    }

    public String getPlayStatusText() {
        return mLiveStatusDataHelper == null ? "" : mLiveStatusDataHelper.getPlayStatusText();
    }

    /**
     * Maps the page name to a zone label: liveChannelPage gives the live-feed label, livePlanPage
     * the preview-feed label, and any other name or no model gives an empty string.
     */
    public String getZone() {
        return mLiveChannelModel == null ? "" : "liveChannelPage".equals(mLiveChannelModel.getPageName()) ? "直播feed流" : "livePlanPage".equals(mLiveChannelModel.getPageName()) ? "预告feed" : "";
    }

    /**
     * Same page-name mapping as getZone, giving the block names live_feed_stream and teaser_feed.
     */
    public String getUTBlock() {
        return mLiveChannelModel == null ? "" : "liveChannelPage".equals(mLiveChannelModel.getPageName()) ? "live_feed_stream" : "livePlanPage".equals(mLiveChannelModel.getPageName()) ? "teaser_feed" : "";
    }


    /**
     * Same mapping again for the source extra, but it defaults to 1, so only livePlanPage yields
     * 2.
     */
    public String getSource() {
        return mLiveChannelModel == null ? "1" : "liveChannelPage".equals(mLiveChannelModel.getPageName()) ? "1" : "livePlanPage".equals(mLiveChannelModel.getPageName()) ? "2" : "1";
    }
}
