/*
 * Renders one collected (favorited) goods item as a list row and turns taps on it into selection,
 * navigation, cart and uncollect actions. setData stores the model and updateView draws it: image
 * with labels, title, price, group price, promotion pills, an add-to-cart button and, for invalid
 * goods, a strip of similar goods. setEditStatus switches the row between browsing and
 * multi-select; in edit mode, taps toggle the model's selected flag and report it through
 * ActionCallback. A long press opens a cover with shop, brand and uncollect buttons; all of these
 * route through onClick by view id. The handlers read mGoodsModel without a null check, so setData
 * must have supplied a model first, and updateView rewrites several fields of that model in place.
 */
package com.quanoto.modules.personalcenter.collect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceNewView;
import com.quanoto.modules.brick.goods.model.DirectlyBelowTag;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click and long-click listener for its own children and tells them apart by
 * view id; hideCover is the CoverController hook used to dismiss the long-press cover.
 */
public class CollectedGoodsWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CoverController {

    /**
     * onSelectedChanged receives the new checked state after a toggle; onItemRemoved fires after a
     * successful uncollect of the still-bound goods, or when the collapse animation ends.
     */
    public interface ActionCallback {
        void onSelectedChanged(boolean isCheck);
        void onItemRemoved();
    }

    static {
        ReportUtil.addClassCallTime(179308345);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1426707756);
        ReportUtil.addClassCallTime(748421637);
    }

    /**
     * Computed once when the class loads; DP15 serves as both the label height and its corner
     * radius, and DP6 as the label's side padding.
     */
    private static final int DP6 = DensityUtils.dpToPx(6);
    private static final int DP15 = DensityUtils.dpToPx(15);

    private GoodsImageLabelNewView mGoodsImageLabel;
    private TextView mTitleTv;
    private TextView mPriceGroup;
    private FlowHorizontalLayout mLabelFl;
    private GoodsPriceNewView mPricePv;
    private ImageView mAddCart;
    private CheckBox mSelectedCheckBox;
    private View mActionContainer;
    /**
     * Null until setData. Only setEditStatus, switchSelectedStatus and updateView check for null;
     * every other handler dereferences it directly.
     */
    public CollectedGoodsModel mGoodsModel;
    /**
     * Zero-based adapter position; every tracking event reports mPosition + 1, so position 0 is
     * sent as "1".
     */
    private int mPosition;
    /**
     * When true, image taps toggle selection instead of opening details, long presses do nothing,
     * and the action container and similar strip stay hidden.
     */
    private boolean mEditStatus;
    public ActionCallback mActionCallback;
    /**
     * Inflated from its ViewStub the first time showSimilarGoods has at least two recommendations,
     * then reused; it stays null until then.
     */
    private CollectGoodsMoreSimilarWidget mMoreSimilarWidget;
    /**
     * Found or inflated on the first long press and then cached together with mGoShop and
     * mGoBrand.
     */
    private View mCoverContainer;
    private View mGoShop;
    private View mGoBrand;

    public void setActionCallback(ActionCallback actionCallback) {
        mActionCallback = actionCallback;
    }

    /**
     * All three constructors end in initView, so the children are inflated and wired however the
     * view is created.
     */
    public CollectedGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public CollectedGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectedGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the item layout directly into this layout, which lets the later findViewById calls
     * run on this view. The image container gets a rounded background with a 3dp radius.
     */
    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.personal_collect_goods_item_widget, this, true);
        int cornerDP = DensityUtils.floatDpToPx(3.0f);

        View imgContainer = findViewById(R.id.ll_collect_goods_img);
        imgContainer.setBackground(ViewUtils3.createRoundedBackground(0x05000000, 0, 0x05000000,
                new float[]{cornerDP, cornerDP, cornerDP, cornerDP}));
        imgContainer.setOnClickListener(this);

        mGoodsImageLabel = (GoodsImageLabelNewView) findViewById(R.id.personal_goods_img);
        mTitleTv = (TextView) findViewById(R.id.tv_collect_goods_title);
        mPricePv = (GoodsPriceNewView) findViewById(R.id.price_tv);
        mPriceGroup = (TextView) findViewById(R.id.price_group);
        mLabelFl = (FlowHorizontalLayout) findViewById(R.id.ll_collect_goods_label);
        TextView moreSimilar = (TextView) findViewById(R.id.tv_collect_goods_more_similar);
        mAddCart = (ImageView) findViewById(R.id.iv_collect_goods_add_cart);
        mActionContainer = findViewById(R.id.ll_collect_action_container);

        View imgBottom = findViewById(R.id.rl_collect_goods_bottom_img);
        // The image, its bottom area, the more-similar text and the cart button share onClick;
        // only the image and bottom area also get the long press.
        mGoodsImageLabel.setOnClickListener(this);
        imgBottom.setOnClickListener(this);
        moreSimilar.setOnClickListener(this);
        mAddCart.setOnClickListener(this);

        mGoodsImageLabel.setOnLongClickListener(this);
        imgBottom.setOnLongClickListener(this);

        mSelectedCheckBox = (CheckBox) findViewById(R.id.check_box_collect_select_goods);
        // The checkbox has its own handler, so tapping it toggles selection without going through
        // the id dispatch in onClick.
        mSelectedCheckBox.setOnClickListener(this::onCheckBoxClick);
    }

    /**
     * The flag is kept even without a model, so the next updateView applies it through
     * updateEditUI.
     */
    public void setEditStatus(boolean edit) {
        mEditStatus = edit;
        if (mGoodsModel == null) {
            return;
        }
        updateEditUI();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Passing null hides the whole row (see updateView) instead of clearing its children.
     */
    public void setData(CollectedGoodsModel goods) {
        mGoodsModel = goods;
        updateView();
    }

    private void onCheckBoxClick(View v) {
        switchSelectedStatus();
    }

    /**
     * Flips the model's flag first, then notifies the callback, then forces the box to match the
     * model. This last step matters in both paths: a tapped CheckBox has already toggled itself,
     * and an image tap in edit mode has not touched the box at all.
     */
    private void switchSelectedStatus() {
        if (mGoodsModel == null) return;
        boolean selected = mGoodsModel.getSelectedStatus();
        mGoodsModel.setSelectedStatus(!selected);
        if (mActionCallback != null) {
            mActionCallback.onSelectedChanged(!selected);
        }
        mSelectedCheckBox.setChecked(!selected);
    }

    /**
     * Redraws every child from mGoodsModel so a recycled row shows nothing left over from earlier
     * goods. Order matters here: hideCover removes any open long-press cover. updateData must run
     * before the validity check, because it may set the store status to 0.
     */
    private void updateView() {
        if (mGoodsModel == null) {
            setVisibility(GONE);
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        hideCover(false);
        updateData();
        // Goods that are not valid lose their price, show the similar strip when it is available,
        // and get a disabled cart button with the disabled icon.
        if (!checkGoodsIsValidate()) {
            mPricePv.setVisibility(GONE);
//            所有地区都显示找相似按钮
            showSimilarGoods();

            mAddCart.setEnabled(false);
            mAddCart.setImageResource(R.drawable.personal_btn_card_unable);
        } else {
            mPricePv.setVisibility(VISIBLE);
            hideSimilarGoods();
            mAddCart.setEnabled(true);
            mAddCart.setImageResource(R.drawable.personal_btn_card);

            // The member price is blanked on the model before it goes to the price view.
            if(!TextUtils.isEmpty(mGoodsModel.memberPriceStr)){
                mGoodsModel.memberPriceStr = "";
            }
            mPricePv.setPrice(mGoodsModel,1,DensityUtils.dpToPx(117));
        }

        // Runs after the validity branch because edit mode may hide again the action container and
        // similar strip that were just shown.
        updateEditUI();
        updateLabel();
        DirectlyBelowTag tag = mGoodsModel.getDirectlyBelowTag();
        if (tag != null && 6 == tag.getType()) {
            tag = null;
        }

        // The image is built at 105dp square with rounded top corners of 3dp, which match the
        // container's background radius.
        GoodsImageLabelBuilder single = new GoodsImageLabelBuilder(mGoodsModel, DensityUtils.dpToPx(105), DensityUtils.dpToPx(105));
        single.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL);
        single.setUpLeftType(GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE);
        single.showSoldOutCover = true;
        single.setDirectlyBelowTag(tag);
        single.enableUpLeftLabel();
        single.showTopRightLabel = true;
        single.enableBottomLabel();
        single.setTopLeftRadius(DensityUtils.floatDpToPx(3.0f));
        single.setTopRightRadius(DensityUtils.floatDpToPx(3.0f));

        mGoodsImageLabel.setData(single.build());
        mTitleTv.setText(mGoodsModel.getTitle());
        // The group-purchase line appears only when the model has a non-empty string, and is
        // hidden otherwise.
        String priceGroup = mGoodsModel.getGroupPurchasePrice();
        if (TextUtils.isEmpty(priceGroup)) {
            mPriceGroup.setVisibility(GONE);
        } else {
            mPriceGroup.setText(priceGroup);
            mPriceGroup.setVisibility(VISIBLE);
        }
        // The box follows the model's stored selection, so the checked state survives when the row
        // is rebound.
        mSelectedCheckBox.setChecked(mGoodsModel.getSelectedStatus());
    }

    /**
     * Mutates the shared model in place and clears or resets fields the image and price views
     * would otherwise render. When the invalid flag is 1, the store status is forced to 0, so
     * checkGoodsIsValidate and updateLabel both treat the goods as invalid.
     */
    private void updateData() {
        mGoodsModel.setPropertyShowType(0);
        mGoodsModel.setCommentCount(-1);
        mGoodsModel.setProductgrade(-1F);
        mGoodsModel.setCommentNumStr(null);
        mGoodsModel.setAttributeList(null);
        mGoodsModel.setIntroduce(null);
        mGoodsModel.setPriceHidden(1);
        mGoodsModel.setAveragePriceLable(null);
        mGoodsModel.setBenefitPoint(null);
        if (1 == mGoodsModel.getIfIsInvalid()) {
            mGoodsModel.setStoreStatus(0);
        }
    }

    /**
     * In edit mode, only the checkbox is visible. Outside it, valid goods get the action
     * container. Invalid goods get the similar strip when there are at least two recommendations,
     * and otherwise the action container with a disabled cart. For example, invalid goods with one
     * recommendation show no strip and a greyed-out cart.
     */
    private void updateEditUI() {
        mSelectedCheckBox.setVisibility(mEditStatus ? VISIBLE : GONE);
        if (mEditStatus) {
            hideActionContainer();
            hideSimilarGoods();
        } else {
            if (!checkGoodsIsValidate()) {
//                所有地区都显示找相似按钮
                showSimilarGoods();
                // Uses the same fewer-than-two rule as showSimilarGoods, so exactly one of the
                // strip and the action container ends up visible.
                if(CollectionUtils.isEmpty(mGoodsModel.getRecBasicGoodsInfos()) || mGoodsModel.getRecBasicGoodsInfos().size() < 2){
                    showActionContainer();
                }
            } else {
                hideSimilarGoods();
                showActionContainer();
            }
        }
    }

    /**
     * Only a store status of 1 counts as valid; a null model counts as invalid.
     */
    private boolean checkGoodsIsValidate() {
        return mGoodsModel != null && mGoodsModel.getStoreStatus() == 1;
    }

    /**
     * Clears the old pills first, because rows are rebound. INVISIBLE rather than GONE keeps the
     * label row's space, so the row height stays the same when there are no pills. Up to three
     * pills are added, in a fixed order: promotion reduce, reduced price, common promotion.
     */
    private void updateLabel() {
        mLabelFl.removeAllViews();
        List<String> labels;
        if (mGoodsModel.getStoreStatus() != 1) {
            mLabelFl.setVisibility(INVISIBLE);
        } else {
            labels = new ArrayList<>();
            if(!TextUtils.isEmpty(mGoodsModel.getPromotionReduceLabelStr())){
                labels.add(mGoodsModel.getPromotionReduceLabelStr());
            }
            if(!TextUtils.isEmpty(mGoodsModel.getReducePriceLabel())){
                labels.add(mGoodsModel.getReducePriceLabel());
            }
            if(!TextUtils.isEmpty(mGoodsModel.getCommonPromotionLabelStr())){
                labels.add(mGoodsModel.getCommonPromotionLabelStr());
            }

            if (CollectionUtils.isEmpty(labels)) {
                mLabelFl.setVisibility(INVISIBLE);
            } else {
                mLabelFl.setVisibility(VISIBLE);
                for (String label : labels) {
                    if (TextUtils.isEmpty(label)) {
                        continue;
                    }
                    TextView labelTv = createBenefitTextView(label);
                    mLabelFl.addView(labelTv);
                }
            }
        }
    }

    /**
     * The corner radius equals the 15dp height, which draws each label as a pill with 6dp
     * horizontal padding and 10dp text.
     */
    private TextView createBenefitTextView(String text) {
        float r = DP15;
        Drawable drawable = ViewUtils3.createRoundedBackground(0xFFFFF2F2, 0, 0xFFFFF2F2, new float[]{r, r, r, r});

        TextView labelTv = new TextView(getContext());
        labelTv.setTextColor(0xFFFF1E32);
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
        labelTv.setBackground(drawable);
        labelTv.setPadding(DP6, 0, DP6, 0);
        labelTv.setHeight(DP15);
        labelTv.setGravity(Gravity.CENTER);
        labelTv.setText(text);
        return labelTv;
    }

    /**
     * Even when called, it keeps the container hidden in edit mode, and it recomputes the cart's
     * enabled state and icon from validity every time.
     */
    private void showActionContainer() {
        mActionContainer.setVisibility(mEditStatus ? GONE : VISIBLE);
        mAddCart.setEnabled(checkGoodsIsValidate());
        mAddCart.setImageResource(checkGoodsIsValidate() ? R.drawable.personal_btn_card : R.drawable.personal_btn_card_unable);
    }

    private void hideActionContainer() {
        mActionContainer.setVisibility(GONE);
    }

    private void onSimilarGoodsClick(View v) {
        startSimilarGoodsActivity();
    }

    /**
     * With a null list or fewer than two recommended goods, the strip is hidden. The ViewStub can
     * be inflated only once, and after inflation it is gone from the hierarchy. That is why the
     * widget is cached, and why a null stub simply leaves the field null.
     */
    private void showSimilarGoods() {
        if (CollectionUtils.isEmpty(mGoodsModel.getRecBasicGoodsInfos()) || mGoodsModel.getRecBasicGoodsInfos().size() < 2) {
            hideSimilarGoods();
        } else {
            if (mMoreSimilarWidget == null) {
                ViewStub stub = (ViewStub) findViewById(R.id.preview_more_similar);
                if (stub != null) {
                    mMoreSimilarWidget = (CollectGoodsMoreSimilarWidget) stub.inflate();
                }

                if (mMoreSimilarWidget != null) {
                    mMoreSimilarWidget.setOnClickListener(this::onSimilarGoodsClick);
                }
            }

            if (mMoreSimilarWidget == null) {
                return;
            }

            // The strip takes the place of the pills and the action container, so both are hidden
            // before it is shown.
            mLabelFl.setVisibility(GONE);
            mActionContainer.setVisibility(GONE);
            mMoreSimilarWidget.setVisibility(VISIBLE);
            mMoreSimilarWidget.setData(mGoodsModel.getRecBasicGoodsInfos());
        }
    }

    private void hideSimilarGoods() {
        if (mMoreSimilarWidget == null) {
            return;
        }
        mMoreSimilarWidget.setVisibility(GONE);
    }

    /**
     * Sends the click event first, then hands a BuyBuilder holding the goods id, scene and a skip
     * action to SkuBuyHelper.prepareAndBuy.
     */
    private void addToCart() {
        TrackUtils.track(getContext(), new ClickAction()
                .startBuild()
                .buildUTBlock("favorites")
                .buildUTScm(mGoodsModel.utScm)
                .buildActionType("加入购物车")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("收藏夹商品")
                .buildContent(String.valueOf(mGoodsModel.getGoodsId()))
                .buildPosition(String.valueOf(mPosition + 1))
                .buildScm(mGoodsModel.scmInfo)
                .commit());

        BuyBuilder builder = new BuyBuilder();
        builder.context = getContext();
        builder.goodsId = String.valueOf(mGoodsModel.getGoodsId());
        builder.scene = 9;
        builder.action = new SkipAction().startBuild()
                        .buildID(String.valueOf(mGoodsModel.getGoodsId()))
                        .commit();
        SkuBuyHelper.prepareAndBuy(builder);

    }

    /**
     * Tracks the click, then opens the brand page by brandId with a skip action attached under the
     * tracking extra key. The cover hides the brand button when brandId is 0, so this runs only
     * for goods with a brand.
     */
    private void startBrandDetail() {
        TrackUtils.track(getContext(),  new ClickAction()
                .startBuild()
                .buildUTBlock("favorites")
                .buildActionType("进入品牌")
                .buildCurrentPage("favoritePage")
                .buildUTScm(mGoodsModel.utScm)
                .buildID("商品")
                .buildZone("收藏夹商品")
                .buildContent(String.valueOf(mGoodsModel.getGoodsId()))
                .buildPosition(String.valueOf(mPosition + 1))
                .buildScm(mGoodsModel.scmInfo)
                .commit());

        RouterBuilder intent = Router.with(getContext()).buildPage("brandPage");
        intent.putExtra("brandId", mGoodsModel.getBrandId());
        intent.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                .startBuild()
                .buildUTBlock("list")
                .buildScm(mGoodsModel.scmInfo)
                .buildUTScm(mGoodsModel.utScm)
                .builderUTPosition(String.valueOf(mPosition + 1))
                .buildID("品牌")
                .buildZone("列表")
                .buildNextId(String.valueOf(mGoodsModel.getBrandId()))
                .buildPosition(String.valueOf(mPosition + 1))
                .commit());

        intent.start();
    }

    /**
     * Tracks the delete click before the status request is sent, so the event is logged even if
     * the request later fails.
     */
    private void cancelCollect() {
        TrackUtils.track(getContext(), new ClickAction()
                .startBuild()
                .buildUTBlock("favorites")
                .buildUTScm(mGoodsModel.utScm)
                .builderUTPosition(String.valueOf(mPosition + 1))
                .buildActionType("删除")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("收藏夹商品")
                .buildContent(String.valueOf(mGoodsModel.getGoodsId()))
                .buildPosition(String.valueOf(mPosition + 1))
                .buildScm(mGoodsModel.scmInfo)
                .commit());

        // Passes status 0 for this goods id. On success, a toast is shown and, if the view still
        // shows these goods, the callback is told to remove the item.
        final CollectedGoodsModel cancelledGoods = mGoodsModel;
        CollectionApi.changeCollectStatus(mGoodsModel.getGoodsId(), 0, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(getResources().getString(R.string.cancel_success));
                if (mActionCallback != null && cancelledGoods == mGoodsModel) {
                    mActionCallback.onItemRemoved();
                }
            }

            @Override
            public void onFail(int n, String msg) {
                // A failure toast appears only when there is a message and the hosting activity is
                // still alive; otherwise a failure is silent.
                if (!TextUtils.isEmpty(msg) && ActivityUtils.isActivityAlive(getContext())) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Goods whose invalid flag is 1 open a web page built from their id, with no tracking. All
     * other goods send a skip event and open the product page. Their extras carry the id, price,
     * image, title and a 120dp size, along with a skip action.
     */
    private void startGoodsDetail() {
        if(mGoodsModel.getIfIsInvalid() == 1){
            Router.with(getContext()).buildUrl(String.format("https://m-goods.shop.example/invalid/goods.html?goodsId=%s", String.valueOf(mGoodsModel.getGoodsId())))
                .start();
        }else{
            TrackUtils.track(getContext(), new SkipAction()
                    .startBuild()
                    .buildUTBlock("favorites")
                    .buildPosition(String.valueOf(mPosition + 1))
                    .buildZone("收藏夹商品")
                    .buildActionType("跳转")
                    .commit());

            RouterBuilder intent = Router.with(getContext()).buildPage("productPage");
            intent.putExtra("goods_detail_preload_goods_type", mGoodsModel.getSpecialGoodsType());
            intent.putExtra("goods_id", mGoodsModel.getGoodsId());
            intent.putExtra("refer", mGoodsModel.getRecReason());
            intent.putExtra("goods_detail_preload", Boolean.TRUE);
            intent.putExtra("goods_price", mGoodsModel.getCurrentPrice());
            intent.putExtra("goods_detail_preload_pic_url", mGoodsModel.getImgUrl());
            intent.putExtra("goods_detail_preload_title", mGoodsModel.getTitle());
            intent.putExtra("goods_width", DensityUtils.dpToPx(120));
            intent.putExtra("goods_height", DensityUtils.dpToPx(120));
            intent.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                    .startBuild()
                    .buildUTBlock("list")
                    .buildUTScm(mGoodsModel.utScm)
                    .buildScm(mGoodsModel.scmInfo)
                    .builderUTPosition(String.valueOf(mPosition + 1))
                    .buildPosition(String.valueOf(mPosition + 1))
                    .buildID("商品")
                    .buildNextId(String.valueOf(mGoodsModel.getGoodsId()))
                    .buildZone("列表")
                    .commit());

            intent.start();
        }
    }

    /**
     * Opens the model's shop URL with a skip action attached. showActionLabel hides the shop
     * button when that URL is empty.
     */
    private void startShopDetail() {
        TrackUtils.track(getContext(), new ClickAction()
                .startBuild()
                .buildUTBlock("favorites")
                .buildUTScm(mGoodsModel.utScm)
                .buildActionType("进入店铺")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("收藏夹商品")
                .buildContent(String.valueOf(mGoodsModel.getGoodsId()))
                .buildPosition(String.valueOf(mPosition + 1))
                .buildScm(mGoodsModel.scmInfo)
                .commit());

        RouterBuilder intent = Router.with(getContext()).buildUrl(mGoodsModel.getShopUrl());
        intent.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                .startBuild()
                .buildUTBlock("list")
                .buildUTScm(mGoodsModel.utScm)
                .buildScm(mGoodsModel.scmInfo)
                .builderUTPosition(String.valueOf(mPosition + 1))
                .buildID("店铺")
                .buildZone("列表")
                .buildNextUrl(String.valueOf(mGoodsModel.getShopUrl()))
                .buildPosition(String.valueOf(mPosition + 1))
                .commit());
        intent.start();
    }


    /**
     * Tracks the click, then launches the similar-goods screen for this goods id with a skip
     * action. Both the more-similar text and the inflated strip lead here.
     */
    private void startSimilarGoodsActivity() {
        TrackUtils.track(getContext(), new ClickAction()
                .startBuild()
                .buildUTBlock("favorites")
                .buildUTScm(mGoodsModel.utScm)
                .builderUTPosition(String.valueOf(mPosition + 1))
                .buildActionType("找相似")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("收藏夹商品")
                .buildContent(String.valueOf(mGoodsModel.getGoodsId()))
                .buildPosition(String.valueOf(mPosition + 1))
                .buildScm(mGoodsModel.scmInfo)
                .commit());


        FootprintSimilarGoodsActivity.launchActivity(getContext(), String.valueOf(mGoodsModel.getGoodsId()),
                new SkipAction()
                        .startBuild()
                        .buildUTBlock("list")
                        .buildUTScm(mGoodsModel.utScm)
                        .buildScm(mGoodsModel.scmInfo)
                        .builderUTPosition(String.valueOf(mPosition + 1))
                        .buildID("商品")
                        .buildZone("列表")
                        .buildNextId(String.valueOf(mGoodsModel.getGoodsId()))
                        .buildPosition(String.valueOf(mPosition + 1))
                        .commit());
    }

    /**
     * Dispatches by view id. The image-area ids toggle selection in edit mode and otherwise open
     * details. After each cover button starts its action, the cover is hidden without animation,
     * and tapping the cover's background only hides it.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.personal_goods_img || id == R.id.tv_collect_goods_title
                || id == R.id.rl_collect_goods_bottom_img || id == R.id.ll_collect_goods_img) {
            if (mEditStatus) {
                switchSelectedStatus();
            } else {
                startGoodsDetail();
            }
        } else if (id == R.id.iv_collect_goods_add_cart) {
            addToCart();
        } else if (id == R.id.tv_collect_goods_more_similar) {
            startSimilarGoodsActivity();
        } else if (id == R.id.tv_collect_goods_go_shop) {
            startShopDetail();
            hideCover(false);
        } else if (id == R.id.tv_collect_goods_go_brand) {
            startBrandDetail();
            hideCover(false);
        } else if (id == R.id.tv_collect_goods_confirm_cancel) {
            cancelCollect();
            hideCover(false);
        } else if (id == R.id.ll_collect_goods_cover) {
            hideCover(false);
        }
    }

    /**
     * Returns true for every view, which consumes the long press so a click is not fired after it.
     * The cover is opened only outside edit mode.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == null) {
            return false;
        }
        int id = v.getId();
        if (id == R.id.personal_goods_img || id == R.id.tv_collect_goods_confirm_cancel || id == R.id.tv_collect_goods_title
                || id == R.id.rl_collect_goods_bottom_img || id == R.id.ll_collect_goods_img) {
            if (!mEditStatus) {
                showActionLabel();
            }
        }
        return true;
    }

    /**
     * Finds or inflates the cover once and wires its listeners. The shop and brand buttons are
     * re-evaluated on every show, because the row may have been rebound to other goods since the
     * last time.
     */
    private void showActionLabel() {
        if (mCoverContainer == null) {
            mCoverContainer = ViewUtils3.findViewByIdOrStub(this, R.id.vs_collect_goods_cover, R.id.ll_collect_goods_cover);
            if (mCoverContainer != null) {
                mCoverContainer.setOnClickListener(this);

                mGoShop = mCoverContainer.findViewById(R.id.tv_collect_goods_go_shop);
                // These lookups are dereferenced directly, so the cover layout has to contain the
                // shop, brand and confirm-cancel views.
                mGoShop.setOnClickListener(this);

                mGoBrand = mCoverContainer.findViewById(R.id.tv_collect_goods_go_brand);
                mGoBrand.setOnClickListener(this);

                mCoverContainer.findViewById(R.id.tv_collect_goods_confirm_cancel).setOnClickListener(this);
            }
        }

        if (mCoverContainer == null) {
            return;
        }

        if (mGoShop != null) {
            mGoShop.setVisibility(TextUtils.isEmpty(mGoodsModel.getShopUrl()) ? GONE : VISIBLE);
        }

        if (mGoBrand != null) {
            mGoBrand.setVisibility(0L == mGoodsModel.getBrandId() ? GONE : VISIBLE);
        }

        if (mCoverContainer.getVisibility() != VISIBLE) {
            mCoverContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing if the cover was never created or is already GONE. With anim, it hands the
     * cover to ViewUtils3.hideView with a 100 ms duration; without it, the cover goes GONE at
     * once.
     */
    @Override
    public void hideCover(boolean anim) {
        if (mCoverContainer != null && GONE != mCoverContainer.getVisibility()) {
            if (anim) {
                ViewUtils3.hideView(mCoverContainer, true, 100L);
            } else {
                mCoverContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * 将高度动画收缩到 0，结束时隐藏本 view，若数据已变化则恢复原高度
     */
    private void collapse() {
        final int initialHeight = getMeasuredHeight();
        // Saves the current model's hash in a tag at the start, so the end of the animation can
        // tell whether the row was rebound during the 300 ms.
        setTag(R.id.collect_action_id, mGoodsModel.hashCode());
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    Object action = getTag(R.id.collect_action_id);
                    // If the hash still matches, the row goes GONE. If the row now shows different
                    // goods, the starting height is restored, so the new item is not left
                    // collapsed.
                    if (action instanceof Integer && mGoodsModel.hashCode() == (int) action) {
                        setVisibility(View.GONE);
                    } else {
                        getLayoutParams().height = initialHeight;
                        requestLayout();
                    }
                } else {
                    // The height shrinks linearly with time; for example, with initialHeight 200
                    // and interpolatedTime 0.25, the height becomes 200 - 50 = 150.
                    getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fires when the animation ends, whichever branch ran at its final frame.
                if (mActionCallback != null) {
                    mActionCallback.onItemRemoved();
                }
            }
        });
        a.setDuration(300);
        a.setRepeatCount(0);
        startAnimation(a);
    }
}
