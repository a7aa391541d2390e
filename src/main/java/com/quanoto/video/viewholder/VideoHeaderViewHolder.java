/*
 * Shows a product's video header inside a RecyclerView: a video area sized to the screen width,
 * the product title, an author credit line and a price block. bindVM stores the goods detail and
 * SKU model, wires the video control view and player listeners, then calls bindPrice to fill
 * either a deposit or a normal price layout, each inflated lazily from a ViewStub. While the item
 * view is attached to a window the holder is registered on the default EventBus. SKU change
 * messages make it fetch an updated GoodsDetail through GoodsDetailNetManager and rebind only the
 * price block.
 */
package com.quanoto.video.viewholder;

import app.startup.SafeRunner;
import app.sku.SkuBuyLayerHelper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import task.DelayedTask;

import goodsdetail.GoodsDetailNetManager;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.StringHelper;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.model.UrlConfigItem;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.video.VideoContentActivity;
import com.quanoto.video.VideoContentFragment;
import com.quanoto.modules.video.models.VideoHeaderModelItem;
import com.quanoto.video.widget.VideoContentVideoControlView;
import com.bradelor.player.KLPlayerView;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import task.TaskExecutor;

import com.bradelor.player.play.PlayerStateListener;

@ItemBinding(model = VideoHeaderModelItem.class)
public class VideoHeaderViewHolder extends CommViewHolder<VideoHeaderModelItem> {

    /**
     * Looked up once in the constructor; the price views are not held here because their ViewStubs
     * have not been inflated yet.
     */
    View videoViewContainer;
    KLPlayerView videoPlayer;
    VideoContentVideoControlView videoControlView;
    QuanotoImageView posterImageView;
    TextView descTextView;
    View closeView;

    @Keep
    public static final class _InnerType implements ValueGetter {

        @Override
        public int get() {
            return R.layout.item_video_header;
        }
    }
    /**
     * Both stay null until bindPrice inflates the matching stub, and after that they are only
     * shown or hidden, so a recycled holder can switch between deposit and normal pricing.
     */
    View mNormalPriceContainer;
    View mDepositPriceContainer;
    private TextView mLikeAuthName;
    private View mLikeContainer;
    private View.OnAttachStateChangeListener mOnAttachStateChangeListener;
    public VideoHeaderViewHolder(View itemView) {
        super(itemView);
        videoViewContainer = itemView.findViewById(R.id.video_view_container);
        videoPlayer = itemView.findViewById(R.id.video_player_view);
        videoControlView = itemView.findViewById(R.id.video_control_view);
        posterImageView = itemView.findViewById(R.id.poster_image_view);
        descTextView = itemView.findViewById(R.id.desc_text_view);
        // Ties the EventBus subscription to window attachment so a detached, recycled holder gets
        // no messages; the isRegistered checks matter because greenrobot EventBus throws when the
        // same subscriber is registered twice.
        mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(VideoHeaderViewHolder.this)) {
                    EventBus.getDefault().register(VideoHeaderViewHolder.this);
                }
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(VideoHeaderViewHolder.this)) {
                    EventBus.getDefault().unregister(VideoHeaderViewHolder.this);
                }
            }
        };
        itemView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
        mLikeContainer = itemView.findViewById(R.id.fl_like);
        mLikeAuthName = itemView.findViewById(R.id.tv_like_auth_name);
    }

    /**
     * Does nothing until mLastGoodsDetail is set by bindVM or an SKU callback; isDepositGoods()
     * picks the deposit layout, otherwise the normal layout with optional new-user or VIP pricing.
     */
    private void bindPrice() {
        if (mLastGoodsDetail == null) {
            return;
        }
        boolean isDepositGoods = mLastGoodsDetail.isDepositGoods();
        boolean isQuanotoNewUser = mLastGoodsDetail.showNewUser();
        boolean isVipGoods = mLastGoodsDetail.showMember();
        if (isDepositGoods) {
            if (mNormalPriceContainer != null) {
                mNormalPriceContainer.setVisibility(View.GONE);
            }
            // The stub can be found by id only until it is inflated, because inflation replaces it
            // in the hierarchy; later calls take the else branch, which relies on this holder
            // having stored the container on an earlier call.
            if (itemView.findViewById(R.id.detail_deposit_price_stub) != null) {
                ViewStub viewStub = itemView.findViewById(R.id.detail_deposit_price_stub);
                mDepositPriceContainer = viewStub.inflate();
            } else {
                mDepositPriceContainer.setVisibility(View.VISIBLE);
            }
            TextView priceDescText = itemView.findViewById(R.id.tv_title_price);
            TextView priceTv = itemView.findViewById(R.id.tv_deposit_price);
            TextView suffixTv = itemView.findViewById(R.id.tv_deposit_suffix_price);
            TextView feeTv = itemView.findViewById(R.id.tv_tax_and_delivery);
            View depositLayout = itemView.findViewById(R.id.detail_layout_deposit);
            TextView depositRuleTv = itemView.findViewById(R.id.tv_rule_description);
            TextView depositDescTv = itemView.findViewById(R.id.tv_deposit_description);
            DepositPreSale depositPreSale = mLastGoodsDetail.depositPreSale;
            // With an empty priceTitle the title view keeps whatever text it already had, either
            // from the layout or from an earlier bind.
            if (StringHelper.isNotEmpty(depositPreSale.priceTitle)) {
                priceDescText.setText(depositPreSale.priceTitle);
            }
            priceTv.setText(depositPreSale.handPrice);
            if (StringHelper.isNotEmpty(depositPreSale.handPriceSuffix)) {
                suffixTv.setVisibility(View.VISIBLE);
                suffixTv.setText(depositPreSale.handPriceSuffix);
            } else {
                suffixTv.setVisibility(View.GONE);
            }
            if (StringHelper.isNotEmpty(depositPreSale.taxAndDeliveryDesc)) {
                feeTv.setVisibility(View.VISIBLE);
                feeTv.setText(depositPreSale.taxAndDeliveryDesc);
            } else {
                feeTv.setVisibility(View.GONE);
            }
            // The rule link controls both the label and the click; the listener is cleared when
            // there is no link so a recycled row can't open a link left over from an earlier
            // product.
            if (StringHelper.isNotEmpty(depositPreSale.ruleLink)) {
                depositRuleTv.setVisibility(View.VISIBLE);
                if (StringHelper.isNotEmpty(depositPreSale.ruleDescription)) {
                    depositRuleTv.setText(depositPreSale.ruleDescription);
                }
                // The lambda captures this bind's depositPreSale, so a tap opens the link that was
                // current when the listener was set.
                depositLayout.setOnClickListener(v ->
                        RouterInitializer.createRouter(getContext()).url(depositPreSale.ruleLink).open());
            } else {
                depositRuleTv.setVisibility(View.GONE);
                depositLayout.setOnClickListener(null);
            }
            depositDescTv.setText(depositPreSale.processDescription);
        } else {
            if (mDepositPriceContainer != null) {
                mDepositPriceContainer.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.detail_normal_price_stub) != null) {
                ViewStub viewStub = itemView.findViewById(R.id.detail_normal_price_stub);
                mNormalPriceContainer = viewStub.inflate();
            } else {
                mNormalPriceContainer.setVisibility(View.VISIBLE);
            }
            TextView tvTag = itemView.findViewById(R.id.tv_tag);
            TextView tvSuffixPrice = itemView.findViewById(R.id.tv_suffix_price);
            TextView tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            TextView tvPrice = itemView.findViewById(R.id.tv_price);
            TextView tvNot4Sale = itemView.findViewById(R.id.tv_not_sale);
            TextView tvQuanotoPrice = itemView.findViewById(R.id.quanoto_price);
            // Resets every optional price view to its default before the branches below, so
            // nothing from an earlier bind lingers; each branch then shows only the views that
            // apply.
            tvTag.setVisibility(View.GONE);
            tvOldPrice.setVisibility(View.VISIBLE);
            tvSuffixPrice.setVisibility(View.GONE);
            tvNot4Sale.setVisibility(View.GONE);
            tvQuanotoPrice.setVisibility(View.GONE);
            // A preformatted stringPrice wins: it is shown at 21dip with the old price hidden;
            // otherwise currentPrice is formatted by formatFloatTrimmed2 and shown at 27dip, with
            // the suffix and the not-for-sale marker where they apply.
            if (StringHelper.isNotEmpty(mLastGoodsDetail.stringPrice)) {
                tvOldPrice.setVisibility(View.GONE);
                tvPrice.setText(mLastGoodsDetail.stringPrice);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                tvSuffixPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setText(StringHelper.formatFloatTrimmed2(mLastGoodsDetail.currentPrice));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                if (StringHelper.isNotEmpty(mLastGoodsDetail.priceSuffix)) {
                    tvSuffixPrice.setText(mLastGoodsDetail.priceSuffix);
                    tvSuffixPrice.setVisibility(View.VISIBLE);
                }
                Not4SaleGoodsItem not4SaleGoodsItem = mLastGoodsDetail.not4SaleGoodsItem;
                // The marker appears only when the item exists and its flag equals exactly 1; any
                // other value leaves it hidden.
                if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
                    tvNot4Sale.setVisibility(View.VISIBLE);
                }
            }
            // Because this is an if/else-if, new-user pricing overrides VIP pricing when both
            // flags are set, and either one overwrites the price text set just above.
            if (isQuanotoNewUser) {
                if (StringHelper.isNotEmpty(mLastGoodsDetail.newUserView.priceTag)) {
                    tvTag.setText(mLastGoodsDetail.newUserView.priceTag);
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
                tvOldPrice.setVisibility(View.GONE);
                // The string from the server is used when present; otherwise the text is the
                // currency character resource followed by the formatted numeric new-user price.
                tvPrice.setText(StringHelper.isNotEmpty(mLastGoodsDetail.newUserView.stringNewUserPrice) ?
                        mLastGoodsDetail.newUserView.stringNewUserPrice :
                        StringHelper.getStringRes(R.string.price_character)
                                + StringHelper.formatFloatTrimmed2(mLastGoodsDetail.newUserView.newUserPrice));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                if (StringHelper.isNotEmpty(mLastGoodsDetail.newUserView.priceSuffix)) {
                    tvSuffixPrice.setText(mLastGoodsDetail.newUserView.priceSuffix);
                    tvSuffixPrice.setVisibility(View.VISIBLE);
                }
                // The second line shows the reference price after a fixed label through the %s
                // placeholder, using the same string-or-formatted-number fallback as the main
                // price.
                tvQuanotoPrice.setText(String.format("考拉价 %s", StringHelper.isNotEmpty(mLastGoodsDetail.newUserView.stringQuanotoPrice) ?
                        mLastGoodsDetail.newUserView.stringQuanotoPrice :
                        StringHelper.getStringRes(R.string.price_character)
                                + StringHelper.formatFloatTrimmed2(mLastGoodsDetail.newUserView.quanotoPrice)));
                tvQuanotoPrice.setVisibility(View.VISIBLE);
            } else if (isVipGoods) {
                if (StringHelper.isNotEmpty(mLastGoodsDetail.appGoodsDetailVipInfo.vipPriceText)) {
                    tvTag.setText(mLastGoodsDetail.appGoodsDetailVipInfo.vipPriceText);
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
                tvOldPrice.setVisibility(View.GONE);
                tvPrice.setText(StringHelper.isNotEmpty(mLastGoodsDetail.appGoodsDetailVipInfo.stringVipPrice) ?
                        mLastGoodsDetail.appGoodsDetailVipInfo.stringVipPrice :
                        StringHelper.getStringRes(R.string.price_character)
                                + StringHelper.formatFloatTrimmed2(mLastGoodsDetail.appGoodsDetailVipInfo.vipPrice));
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
                // When ifHasMorePrice is true a fixed one-word suffix is added to the VIP price,
                // so the price reads as a lower bound.
                if (mLastGoodsDetail.appGoodsDetailVipInfo.ifHasMorePrice) {
                    tvSuffixPrice.setText("起");
                    tvSuffixPrice.setVisibility(View.VISIBLE);
                }
                tvQuanotoPrice.setText(String.format("考拉价 %s", StringHelper.isNotEmpty(mLastGoodsDetail.appGoodsDetailVipInfo.stringQuanotoPrice) ?
                        mLastGoodsDetail.appGoodsDetailVipInfo.stringQuanotoPrice :
                        StringHelper.getStringRes(R.string.price_character)
                                + StringHelper.formatFloatTrimmed2(mLastGoodsDetail.appGoodsDetailVipInfo.quanotoPrice)));
                tvQuanotoPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaced by bindVM and by each successful network callback in onEventMainThread; bindPrice
     * always reads from this field.
     */
    GoodsDetail mLastGoodsDetail;
    /**
     * Replaced by bindVM and by the result of merging a SkuReturn in message case 122.
     */
    SkuDataModel mSkuDataModel;
    @Override
    public void bindVM(VideoHeaderModelItem modelItem, int position, CommAdapterHost adapterHost) {
        // A null model or goods detail returns early, leaving the views as an earlier bind set
        // them.
        if (modelItem == null || modelItem.mGoodsDetail == null) {
            return;
        }
        mLastGoodsDetail = modelItem.mGoodsDetail;
        mSkuDataModel = modelItem.mSkuDataModel;

        // Setting the height to the screen width makes the video area square, before the no-video
        // branch may shrink it.
        ViewGroup.LayoutParams layoutParams = videoViewContainer.getLayoutParams();
        layoutParams.height = DensityUtils.getScreenWidth();

        videoViewContainer.setLayoutParams(layoutParams);
        // The control view is bound to the player before it gets a URL, so setData has a player to
        // drive.
        videoControlView.bindVideoPlayerView(videoPlayer);
        videoControlView.setOnControlListener(new VideoContentVideoControlView.OnControlListener() {
        });

        if (StringHelper.isNotEmpty(modelItem.mGoodsDetail.title)) {
            descTextView.setText(modelItem.mGoodsDetail.title);
            descTextView.setVisibility(View.VISIBLE);
        } else {
            descTextView.setVisibility(View.GONE);
        }

        UrlConfigItem urlConfig = modelItem.mGoodsDetail.urlConfig;
        // With a video URL the controls and the optional "@name" credit line are shown; without
        // one the area is cut to 70dp, the controls are hidden, and the title becomes INVISIBLE,
        // so it keeps its space instead of collapsing.
        if (urlConfig != null && StringHelper.isNotEmpty(urlConfig.videoUrl)) {
            videoControlView.setVisibility(View.VISIBLE);
            videoControlView.setData(modelItem.mGoodsDetail.urlConfig.videoUrl);
            if (StringHelper.isNotEmpty(modelItem.mGoodsDetail.urlConfig.likeAuthName)) {
                mLikeAuthName.setText("@" + modelItem.mGoodsDetail.urlConfig.likeAuthName);
                mLikeContainer.setVisibility(View.VISIBLE);
            } else {
                mLikeContainer.setVisibility(View.GONE);
            }
        } else {
            layoutParams.height = DensityUtils.dpToPx(70);
            videoControlView.setVisibility(View.GONE);
            descTextView.setVisibility(View.INVISIBLE);
        }

        videoControlView.setIsHeaderArea(true);
        // Records the player position when a seek starts; the stop handler runs an empty block.
        videoControlView.onSeekListener = new VideoContentVideoControlView.OnSeekListener() {
            public long lastPosition = 0L;
            @Override
            public void onSeekStart() {
                SafeRunner.runSafely(() -> {
                    if (videoPlayer != null) {
                        lastPosition = videoPlayer.getCurrentPosition();
                    }
                });
            }

            @Override
            public void onSeekStop() {
                SafeRunner.runSafely(() -> {
                });
            }
        };
        // These flags record whether the latest play or pause came from a tap; the player state
        // listener below clears them.
        videoControlView.onPlayClickActionListener = new VideoContentVideoControlView.OnPlayClickActionListener() {
            @Override
            public void onPlayClick(boolean isPlay) {
                if (isPlay) {
                    isClickTriggerPlay = true;
                } else {
                    isClickTriggerPause = true;
                }
            }
        };
        videoPlayer.addOnPlayerStateListener(new PlayerStateListener() {
            public long lastPosition;

            @Override
            public void onStart() {
                // The delayed task runs about 200 ms after onStart, so lastPosition first holds
                // the position read just below and is then reset to 0; only the tap-triggered
                // branch also clears isClickTriggerPlay.
                TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
                    if (!isClickTriggerPlay) {
                        lastPosition = 0L;
                    } else {
                        lastPosition = 0L;
                        isClickTriggerPlay = false;
                    }
                }, null), 200L);
                if (videoPlayer != null) {
                    lastPosition = videoPlayer.getCurrentPosition();
                }
            }

            @Override
            public void onPause() {
                // Clears the tap-pause flag and the stored position 200 ms after a pause.
                TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
                    SafeRunner.runSafely(() -> {
                        lastPosition = 0L;
                        isClickTriggerPause = false;
                    });
                }, null), 200L);
            }

            @Override
            public void onStop(boolean isPlayBack) {
                // The position is reset only for stops reported with isPlayBack true.
                if (isPlayBack) {
                    SafeRunner.runSafely(() -> {
                        lastPosition = 0L;
                    });
                }
            }
        });
        // The price is bound after the video setup, and bindPrice works from the mLastGoodsDetail
        // stored at the top of this method.
        bindPrice();
        // Autoplay starts only when the host is a VideoContentActivity with isNeedAutoPlayWhen4G
        // set; any other host waits for a tap.
        if (getActivity() instanceof VideoContentActivity) {
            if (((VideoContentActivity) this.getActivity()).isNeedAutoPlayWhen4G) {
                videoControlView.playVideo(true);
            }
        }
        // When playback completes, the list is scrolled from the header on to the content below
        // it.
        videoControlView.setOnPlayCompletedListener(new VideoContentVideoControlView.OnPlayCompletedListener() {
            @Override
            public void onPlayCompleted() {
                scrollToContentArea(videoControlView);
            }
        });
        getStatusBarHeight(getActivity());
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Set in onPlayClick and cleared by the delayed tasks in the player state listener.
     */
    boolean isClickTriggerPlay = false;
    boolean isClickTriggerPause = false;



    /**
     * With greenrobot EventBus the onEventMainThread method name makes delivery happen on the main
     * thread, so the view updates in the callbacks below run there.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            // mObj is cast to SkuDataModel; it is applied only when its goodsId matches the shown
            // goods, so messages for other products are ignored. On success the new detail
            // replaces mLastGoodsDetail and the price is rebound; on failure the old price stays.
            case 118:
                {
                    SkuDataModel skuDataModel = (SkuDataModel) message.mObj;
                    if (skuDataModel != null && mLastGoodsDetail != null && mLastGoodsDetail.goodsId == skuDataModel.goodsId) {
                        GoodsDetailNetManager.applySkuDataModel(skuDataModel, null, new CallbackHolder.Callback2<GoodsDetail>(){
                            @Override
                            public void onSuccess(GoodsDetail detail) {
                                mLastGoodsDetail = detail;
                                bindPrice();
                            }
                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
                    }
                }
                break;

            // mObj is a SkuReturn merged into the current mSkuDataModel, and the result is stored
            // before the goodsId check; after that the flow matches case 118.
            case 122:
                {
                    SkuReturn skuReturn = (SkuReturn) message.mObj;
                    SkuDataModel myDataModel = SkuBuyLayerHelper.applySkuReturn(getContext(), mSkuDataModel, skuReturn);
                    mSkuDataModel = myDataModel;
                    if (mSkuDataModel != null && mLastGoodsDetail != null && mLastGoodsDetail.goodsId == mSkuDataModel.goodsId) {
                        GoodsDetailNetManager.applySkuDataModel(mSkuDataModel, null, new CallbackHolder.Callback2<GoodsDetail>(){
                            @Override
                            public void onSuccess(GoodsDetail detail) {
                                mLastGoodsDetail = detail;
                                bindPrice();
                            }
                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the RecyclerView, either the view itself or a parent found by getParentListContainer,
     * and scrolls only when the page state is 1, 2 or 3; other states leave the list where it is.
     */
    public static void scrollToContentArea(View view) {
        SafeRunner.runSafely(() -> {
            RecyclerView listView;
            if (view instanceof RecyclerView) {
                listView = (RecyclerView) view;
            } else {
                listView = (RecyclerView) VideoContentVideoControlView.getParentListContainer(view);
            }
            if (VideoContentFragment.sPageState == 1 || VideoContentFragment.sPageState == 2 || VideoContentFragment.sPageState == 3) {
                // Scroll past the header when most of it is still visible, otherwise past the next item
                if (listView.getChildAt(0).getTop() > -0.33 * listView.getChildAt(0).getMeasuredHeight()) {
                    // Example: child height 900px and top -200px passes the test (-200 > -297); if
                    // 100dp is 300px the scroll is 900 - 200 - 300 = 400px, which brings the
                    // header's bottom to 100dp below the list top.
                    listView.smoothScrollBy(0, listView.getChildAt(0).getMeasuredHeight() + listView.getChildAt(0).getTop() - DensityUtils.dpToPx(100));
                } else if (listView.getChildCount() > 1) {
                    // Otherwise the second child's bottom edge is brought to 100dp below the list
                    // top; a list with one child is not scrolled.
                    listView.smoothScrollBy(0, listView.getChildAt(1).getTop() + listView.getChildAt(1).getMeasuredHeight() - DensityUtils.dpToPx(100));
                }
            }
        });

    }
}
