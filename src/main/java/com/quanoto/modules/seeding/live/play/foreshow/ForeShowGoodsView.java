/*
 * Shows a goods panel: either a recycler list of goods rows, coupon rows and a banner, or an intro
 * card when there is nothing to list, with an optional membership banner above. setData stores the
 * caller's input model and binds the CouponExchangeRequest presenter to the private callback. It
 * then renders any preloaded purchase model at once and asks the presenter for fresh data;
 * refreshData asks again later. Every result, preloaded or loaded, goes through the callback's
 * onSuccess. That method rebuilds the row list, sizes and wires the banner, and stamps room and
 * coupon ids onto goods and coupon rows before handing them to the list.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsRecycleView;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.intro.LiveIntroContentView;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.common.utils.UiUtil;
import com.alibaba.fastjson.JSON;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.play.goodslist.CouponExchangeRequest;
import com.quanoto.modules.seeding.live.play.goodslist.LivePlayListCallback;
import fragment.TrackablePage;

import java.util.ArrayList;
import java.util.List;

public class ForeShowGoodsView extends LinearLayout {
    /**
     * Intro card width: 345 dp converted to pixels once, when the class loads. With no rows, the
     * banner is never wider than this.
     */
    public static final int INTRO_WIDTH;
    public GoodsRecycleView mGoodsRecycleView;
    public LinearLayout mGoodsRecycleLayout;
    public LiveIntroContentView mForeShowIntroView;
    public TextView mGoodsNo;
    /**
     * Intro content kept from the input model; a later setData replaces it only when the new input
     * carries one.
     */
    private IntroData mIntroData;
    /**
     * Preloaded purchase result taken from the input model. It stays set, so later setData calls
     * render it again before loading.
     */
    private LivePurchaseInfoModel mLivePurchaseInfoModel;
    public FrameLayout mVip;
    public QuanotoImageView mVipIv;
    public TextView mVipText;
    public TextView mVipButtonText;
    public LivePlayListCallback mPListCallback;
    public GoodsPopupInputModel mGoodsPopupInputModel;
    /**
     * Copied from the input model in setData and written onto goods and coupon rows when the input
     * is of type 0.
     */
    public String couponSecurityId;
    public TrackablePage mDotContext;

    static {
        ReportUtil.addClassCallTime(-269571687);
        INTRO_WIDTH = DensityUtils.dpToPx(345.0f);
    }

    public ForeShowGoodsView(Context context) {
        super(context);
        init();
    }

    public ForeShowGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeShowGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after field initializers, so mICallback already exists here. mPresenter has no
     * initializer at its declaration, so this assignment is not overwritten.
     */
    private void init() {
        this.inflate(getContext(), R.layout.cart_ultron_fragment, this);
        mVip = findViewById(R.id.left_tag);
        mVipIv = findViewById(R.id.view_pager_3);
        mVipText = findViewById(R.id.left_text);
        mVipButtonText = findViewById(R.id.left_tag_container);
        mGoodsRecycleLayout = findViewById(R.id.left_icon);
        mGoodsRecycleView = findViewById(R.id.left_colon);
        mGoodsNo = findViewById(R.id.lc);
        mForeShowIntroView = findViewById(R.id.lb);
        mPresenter = new CouponExchangeRequest();

    }


    /**
     * Receives results from the presenter; setData also calls onSuccess directly with a preloaded
     * model.
     */
    private CouponExchangeRequest.Callback mICallback = new CouponExchangeRequest.Callback() {
        @Override
        public void onSuccess(final LivePurchaseInfoModel model, boolean top) {
            // Rows start as a copy of the model's type list, so the appends below do not extend
            // the model's own list.
            List<BaseModel> data = new ArrayList<>(model.mTypeList);
            // A valid banner is appended after the type rows and counts as data. A banner alone
            // therefore still shows the list rather than the intro.
            if (model.bannerInfo != null && model.bannerInfo.isValid()) {
                data.add(model.bannerInfo);
            }
            if (model.vipCardEntrance != null && model.vipCardEntrance.isValid()) {
                mVip.setVisibility(View.VISIBLE);
                // The banner fills the view width less 8 dp. With no rows it is capped at
                // INTRO_WIDTH to match the intro card.
                int width = ForeShowGoodsView.this.getWidth() - DensityUtils.dpToPx(8.0f);
                if (data.size() == 0 && INTRO_WIDTH < width) {
                    width = INTRO_WIDTH;
                }
                // banner image keeps a 718:84 aspect ratio
                int height = width * 84 / 718;
                // The height above uses integer math and truncates, e.g. a 1000 px width gives
                // 1000*84/718 = 116 px.
                ViewGroup.LayoutParams params = mVipIv.getLayoutParams();
                params.height = height;
                params.width = width;
                mVipIv.setLayoutParams(params);
                String vipJumpUrl = null;
                // A blank imgUrl selects the composite banner: baseImgUrl as background, plus
                // button text, HTML benefit text and newJumpUrl. Otherwise imgUrl is a full image
                // that uses jumpUrl and hides both text views.
                if (!StringUtils.isNotBlank(model.vipCardEntrance.imgUrl)) {
                    ImageLoader2.load(new ImageRequest(mVipIv, model.vipCardEntrance.baseImgUrl), width, height);
                    mVipButtonText.setText(model.vipCardEntrance.buttonText);

                    // With no benefit items, the text view keeps its earlier text but is still
                    // made visible below.
                    if (!CollectionUtils.isEmpty(model.vipCardEntrance.benefit)) {
                        StringBuilder vipTexts = new StringBuilder();
                        for (int i = 0; i < model.vipCardEntrance.benefit.size(); i++) {
                            LivePurchaseInfoModel.VipCardEntrance.BenefitItem item = model.vipCardEntrance.benefit.get(i);
                            // Each benefit becomes a colored font span, wrapped in bold when
                            // flagged. Spans are joined with no separator into one line of text.
                            if (item.bold) {
                                vipTexts.append("<b><font color='").append(item.color).append("'>")
                                        .append(item.text).append("</font></b>");
                            } else {
                                vipTexts.append("<font color='").append(item.color).append("'>")
                                        .append(item.text).append("</font>");
                            }
                        }
                        mVipText.setText(Html.fromHtml(vipTexts.toString()));
                    }
                    vipJumpUrl = model.vipCardEntrance.newJumpUrl;
                    mVipText.setVisibility(View.VISIBLE);
                    mVipButtonText.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader2.load(new ImageRequest(mVipIv, model.vipCardEntrance.imgUrl), width, height);
                    vipJumpUrl = model.vipCardEntrance.jumpUrl;
                    mVipText.setVisibility(View.GONE);
                    mVipButtonText.setVisibility(View.GONE);
                }
                // Copied into a final local so the click lambda can capture the chosen URL.
                final String jumpUrl = vipJumpUrl;
                mVipIv.setOnClickListener(v -> {
                    // Clicks do nothing when no URL was chosen.
                    if (StringUtils.isBlank(jumpUrl)) {
                        return;
                    }
                    // Repeated quick taps are dropped. Otherwise the card-bind host, path and
                    // parsed JSON parameters are dispatched first. The router then opens the URL
                    // with a skip action tagged with block vipresource and the entrance's scm.
                    if (!UiUtil.isFastClick()) {
                        CertDispatchManager.dispatch(new CertDispatch(model.vipCardEntrance.cardBindHost, model.vipCardEntrance.cardBindPath, JSON.parseObject(model.vipCardEntrance.cardBindParam)), null);
                        RouterBuilder request = Router.with(getContext()).url(jumpUrl);
                        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("vipresource").buildUTScm(model.vipCardEntrance.utScm).commit());
                        request.start();
                    }
                });

            } else {
                mVip.setVisibility(View.GONE);
            }
            // No rows at all falls back to the intro card. showIntro does nothing if there is no
            // intro data or the card is already visible.
            if (data.size() == 0) {
                showIntro();
            } else {
                mForeShowIntroView.setVisibility(View.GONE);
                mGoodsRecycleLayout.setVisibility(View.VISIBLE);
                // A goods count of zero shows the empty label and adds no footer; otherwise a
                // LoadCompletedModel row is appended as the last item. Rows can exist with a zero
                // count, e.g. only a banner.
                if ((model.goodsNum == 0)) {
                    mGoodsNo.setVisibility(View.VISIBLE);
                } else {
                    data.add(new LivePurchaseInfoModel.LoadCompletedModel());
                    mGoodsNo.setVisibility(View.GONE);
                }
                // Null rows are skipped here but stay in the list passed on.
                for (BaseModel baseModel : data) {
                    if (baseModel == null) {
                        continue;
                    }
                    if (baseModel instanceof LivePurchaseInfoModel.GoodsItem) {
                        // Only type-0 inputs stamp the room id and coupon security id onto goods
                        // rows. The id must be a numeric string because Long.parseLong is used,
                        // and a null couponSecurityId leaves the row's own value in place.
                        if (mGoodsPopupInputModel != null&&mGoodsPopupInputModel.getType() == 0) {
                            if (!StringUtils.isEmpty(mGoodsPopupInputModel.getId())) {
                                ((LivePurchaseInfoModel.GoodsItem) baseModel).roomId = Long.parseLong(mGoodsPopupInputModel.getId());
                            }
                            if (couponSecurityId != null) {
                                ((LivePurchaseInfoModel.GoodsItem) baseModel).couponSecurityId = couponSecurityId;
                            }
                        }
                    } else if (baseModel instanceof LivePurchaseInfoModel.CouponItem) {
                        // Coupon rows get the same stamping as goods rows.
                        if (mGoodsPopupInputModel != null && mGoodsPopupInputModel.getType() == 0) {
                            if (!StringUtils.isEmpty(mGoodsPopupInputModel.getId())) {
                                ((LivePurchaseInfoModel.CouponItem) baseModel).roomId = Long.parseLong(mGoodsPopupInputModel.getId());
                            }
                            if (couponSecurityId != null) {
                                ((LivePurchaseInfoModel.CouponItem) baseModel).couponSecurityId = couponSecurityId;
                            }
                        }
                    }
                }
                // The caller's top flag is passed through unchanged; setData passes true for the
                // preloaded render.
                mGoodsRecycleView.setData(mGoodsPopupInputModel, mPListCallback, mDotContext, null, data, top);

            }
        }

        @Override
        public void onError(int code, String message) {
            // Any non-blank message is toasted. Only code -1 also falls back to the intro card;
            // other codes leave the current content as it is.
            if (StringUtils.isNotBlank(message)) {
                ToastUtils.show(message);
            }
            if (code == -1) {
                showIntro();
            }
        }

        // No work is done when a request completes.
        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private CouponExchangeRequest mPresenter;

    /**
     * Requests data again with false, where setData's first request passes true. setData must have
     * run first so the presenter is bound.
     */
    public void refreshData() {
        mPresenter.loadData(false);
    }


    /**
     * A null input returns at once and keeps all earlier state.
     */
    public void setData(GoodsPopupInputModel goodsPopupInputModel, LivePlayListCallback livePlayListCallback, TrackablePage dotContext) {
        if (goodsPopupInputModel == null) {
            return;
        }
        this.mGoodsPopupInputModel = goodsPopupInputModel;
        this.mPListCallback = livePlayListCallback;
        this.mDotContext = dotContext;
        couponSecurityId = goodsPopupInputModel.getCouponSecurityId();
        // The preloaded model is cleared on the input so it is taken from there only once, but it
        // is kept in mLivePurchaseInfoModel.
        if (mGoodsPopupInputModel.getDefaultPurchaseInfoModel() != null) {
            mLivePurchaseInfoModel = mGoodsPopupInputModel.getDefaultPurchaseInfoModel();
            mGoodsPopupInputModel.setDefaultPurchaseInfoModel(null);
        }

        if (mGoodsPopupInputModel.getIntroData() != null) {
            mIntroData = mGoodsPopupInputModel.getIntroData();
        }
        // Binding comes before the loads below, so the presenter knows the input and callback.
        mPresenter.bind(mGoodsPopupInputModel, mICallback, 0);

        // A preloaded model is prepared and rendered immediately as a top result, so rows appear
        // before the load completes. Without one, the intro shows until data arrives.
        if (mLivePurchaseInfoModel != null) {

            CouponExchangeRequest.prepareData(mLivePurchaseInfoModel, 0, 0);
            mICallback.onSuccess(mLivePurchaseInfoModel, true);
        } else {
            showIntro();
        }
        // Fresh data is requested every time, even after a preloaded render.
        mPresenter.loadData(true);
    }

    public void showIntro() {
        // The visibility check keeps the intro from being added twice when showIntro runs again,
        // e.g. on a -1 error after an empty result.
        if (mIntroData != null && mForeShowIntroView.getVisibility() != View.VISIBLE) {
            mForeShowIntroView.addIntro(mIntroData);
            mForeShowIntroView.setVisibility(View.VISIBLE);
            mGoodsRecycleLayout.setVisibility(View.GONE);
        }
    }
}
