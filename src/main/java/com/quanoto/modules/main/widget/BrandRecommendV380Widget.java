/*
 * Shows one recommended brand on the home feed as a card with a logo, title, description, follow
 * toggle and a horizontal goods list, all filled from a BrandRecommendV380Model. setData stores
 * the model, fills the common tracking attributes in mDotBuilder and then refreshes each sub-view.
 * Taps are routed to the brand URL, to a goods detail page, to a follow/unfollow request that
 * first asks for login when needed, or to a cover overlay; long presses on the card, its header,
 * the follow button or a goods item open that cover, which offers "not interested". Before each
 * navigation the widget's common attributes are merged into the static
 * BaseDotBuilder.jumpAttributeMap. setDisplayPosition and setPosition should come before setData
 * and clicks, because the separator style and the refer JSON read those values. Subclasses can
 * swap the layout, the cover stub and the cover text through the protected overrides.
 */
package com.quanoto.modules.main.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.router.action.ActionDispatcher;
import com.quanoto.router.action.handler.OpenUrlAction;
import com.quanoto.base.ui.recyclerview.SpaceItemDecoration;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.modules.account.LoginLauncher;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brands.branddetail.BrandFocusApi;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.ReferPageController;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.spring.BrandRecommendV380Model;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页品牌推荐模块
 */
public class BrandRecommendV380Widget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CollectInterestCoverable {
    /** 已关注标签Icon */
    private static final int HAVE_FOCUSED_ICON = R.drawable.ic_focused_icon;

    /** 未关注标签Icon */
    private static final int NOT_FOCUSED_ICON = R.drawable.ic_plus_icon;

    /** 登录请求码 */
    private static final int REQUEST_LOGIN = 2;

    /** 分割线 */
    protected View mSeparateLine;

    /** 品牌商品列表 */
    protected HorizontalListView mListView;

    /** 品牌标题 */
    protected TextView mBrandTitle;

    /** 品牌描述 */
    protected TextView mBrandDescription;

    /** 品牌Logo */
    protected QuanotoImageView mBrandLogo;

    /** 关注按钮容器 */
    protected View mFocusContainer;

    /** 品牌信息区域 */
    protected View mBrandInfoContent;

    /** 关注标签 */
    protected TextView mFocusedLabel;

    /** 关注标签Icon */
    protected ImageView mFocusedIcon;

    /** 品牌数据Model */
    protected BrandRecommendV380Model mBrandModel;

    /** 模块所在位置 */
    protected int mPosition;

    /** 显示位置 */
    protected int mDisplayPosition;

    /** 数据打点参数 */
    protected BaseDotBuilder mDotBuilder;

    /** 收藏和不感兴趣View容器 */
    protected View mCollectInterestContainer;

    /** 不感兴趣 */
    protected View mNotInterestedBtn;

    /** 收藏 */
    protected View mCollectedBtn;

    /**
     * Passes null attributes down the chain, so inflation and binding only ever happen in the
     * three-argument constructor.
     */
    public BrandRecommendV380Widget(Context context) {
        this(context, null);
    }

    public BrandRecommendV380Widget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the constructor, so the overridable getLayoutResId and bindView execute
     * before any subclass field initialisers have run.
     */
    public BrandRecommendV380Widget(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        initView(context);
    }

    //region UI
    private void initView(Context context) {
        // Created before any setter can be called, so setPosition and setEventOpt always have a
        // builder to write their attributes into.
        mDotBuilder = new BaseDotBuilder();
        // Inflates with this widget as the parent and attaches the result, so bindView can find
        // the children directly with findViewById.
        View.inflate(context, getLayoutResId(), this);
        bindView();
    }

    protected void bindView() {
        mSeparateLine = findViewById(R.id.brand_recommend_separate_line);
        mListView = findViewById(R.id.brand_horizontal_list_view);
        SpaceItemDecoration decoration = new SpaceItemDecoration(getContext());
        decoration.setSpacing(DensityUtils.dpToPx(15),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(15));
        decoration.spaceColor = getResources().getColor(R.color.white);
        decoration.divider = null;
        // The list's default decoration is removed first, leaving only the white spacing
        // decoration, so spacing is not applied twice.
        RecyclerView.ItemDecoration originalDecoration = mListView.getDefaultItemDecoration();
        if (null != originalDecoration) {
            mListView.removeItemDecoration(originalDecoration);
        }
        mListView.addItemDecoration(decoration);

        mBrandLogo = findViewById(R.id.brand_logo);
        mBrandTitle = findViewById(R.id.brand_title);
        mBrandDescription = findViewById(R.id.brand_description);
        mFocusContainer = findViewById(R.id.brand_follow_container);
        mFocusedLabel = findViewById(R.id.brand_follow_label);
        mFocusedIcon = findViewById(R.id.brand_follow_icon);
        mBrandInfoContent = findViewById(R.id.brand_content);
        mBrandInfoContent.setOnClickListener(this);
        mFocusContainer.setOnClickListener(this);
        setOnLongClickListener(this);
        mFocusContainer.setOnLongClickListener(this);
        mBrandInfoContent.setOnLongClickListener(this);
        // A long press on any goods item opens the same cover as a long press on the card itself.
        mListView.setOnItemLongClickListener((v, innerPosition) -> onLongClick(v));

        mListView.setOnItemClickListener((view, item, position, isViewAll, innerPosition) ->
                itemClick(view, item, position, isViewAll, innerPosition));
    }

    /**
     * 标题更新
     */
    protected void updateBrandTitle() {
        mBrandTitle.setText(mBrandModel.getName());
    }

    /**
     * 商品数据更新
     */
    protected void updateGoodsList() {
        mListView.setData(mBrandModel.getGoodsItemList(), ListSingleGoods.class);
    }

    /**
     * 品牌Logo更新
     */
    protected void updateBrandLogo() {
        // Width and height are both 48dp in pixels, so the logo is requested as a square.
        int width = DensityUtils.dpToPx(48);
        int height = width;
        ImageLoader.bindImage(new ImageLoadRequest(mBrandLogo, mBrandModel.getLogoUrl()),
                width,  height);
    }

    /**
     * 描述文本更新
     */
    protected void updateBrandDescription() {
        // The recommendation reason takes priority; only when it is empty is the text built from
        // birth country and formatted follower count, which is why a successful follow toggle
        // calls this method again.
        if (!TextUtils.isEmpty(mBrandModel.getRecReasonDesc())) {
            mBrandDescription.setText(mBrandModel.getRecReasonDesc());
        } else {
            String followNum = StringUtils.formatNumber(mBrandModel.getBrandFoucsNum());
            String description = getResources().getString(R.string.home_brand_description_format, mBrandModel.getBirthCountry(), followNum);
            mBrandDescription.setText(description);
        }
    }

    /**
     * 关注按钮状态更新
     */
    protected void updateBrandFollowStatus() {
        int topDistance = getContext().getResources().getDimensionPixelOffset(R.dimen.focused_icon_padding);
        mFocusedLabel.setCompoundDrawablePadding(topDistance);
        // Only the value 1 counts as followed; any other value shows the plus icon and the add
        // label.
        if (1 == mBrandModel.getIsFocus()) {
            mFocusedIcon.setImageResource(HAVE_FOCUSED_ICON);
            mFocusedLabel.setText(R.string.has_attention);
        } else {
            mFocusedIcon.setImageResource(NOT_FOCUSED_ICON);
            mFocusedLabel.setText(R.string.add_attention_label);
        }
    }
    //endregion

    //region EventOpt
    /**
     * 商品列表点击响应
     */
    protected void itemClick(View view, SpringItem item, int position, boolean isViewAll, int innerPosition) {
        // Clicks on goods and on "view all" are ignored unless the model's quanoto type is 54.
        if (54 != mBrandModel.getQuanotoType()) {
            return;
        }
        //查看更多
        if (isViewAll) {
            // "all" becomes both the position attribute and the last part of Structure.
            startBrandDetailActivity("all");

        } else { //商品
            if (mBrandModel == null || CollectionUtils.isEmpty(mBrandModel.getGoodsItemList())) {
                return;
            }
            List<ListSingleGoods> goodsItemList = mBrandModel.getGoodsItemList();
            // Out-of-range positions and null entries are ignored, so a click on a stale index
            // launches nothing.
            if (position < 0 || position >= goodsItemList.size() || goodsItemList.get(position) == null) {
                return;
            }
            // Tracking positions are 1-based: the item at index 0 is recorded as "1" and its refer
            // position as "brand1".
            buildJumpAttribute(String.valueOf(position + 1));
            ListSingleGoods singleGoods = goodsItemList.get(position);
            // Only these two view types launch a detail page; for each one the size and the
            // video-icon flag are read from the tapped view and passed on with the goods image,
            // title and price. Any other view type does nothing.
            if (view instanceof EightGoodsNewView) {
                EightGoodsNewView singleGoodsView = (EightGoodsNewView) view;
                boolean showVideoIcon = singleGoodsView.getConfig().showVideoIcon;
                GoodsDetailActivity.preloadLaunchGoodsActivity(
                        getContext(), singleGoods.getSpecialGoodsType(),
                        singleGoods.getGoodsId() + "",
                        buildReferJson("brand" + (position + 1), String.valueOf(singleGoods.getGoodsId())),
                        singleGoods.getImgUrl(), singleGoods.getTitle(),
                        singleGoods.getCurrentPrice() + "",
                        singleGoodsView.getConfig().goodsViewWidth, singleGoodsView.getConfig().goodsViewHeight, showVideoIcon);
            } else if (view instanceof SingleGoodsView) {
                SingleGoodsView singleGoodsView = (SingleGoodsView) view;
                boolean showVideoIcon = singleGoodsView.isShowVideoIcon();
                GoodsDetailActivity.preloadLaunchGoodsActivity(
                        getContext(), singleGoods.getSpecialGoodsType(),
                        singleGoods.getGoodsId() + "",
                        buildReferJson("brand" + (position + 1), String.valueOf(singleGoods.getGoodsId())),
                        singleGoods.getImgUrl(), singleGoods.getTitle(),
                        singleGoods.getCurrentPrice() + "",
                        singleGoodsView.getSingleGoodsViewWidth(),
                        singleGoodsView.getSingleGoodsViewHeight(), showVideoIcon);
            }
        }

    }


    /**
     * 品牌详情
     */
    protected void startBrandDetailActivity(String position) {
        // Jump attributes are written before dispatching, so the shared jump map holds this
        // click's values when the URL action runs.
        buildJumpAttribute(position);
        ActionDispatcher.dispatch(new OpenUrlAction(getContext(), mBrandModel.getBrandUrl()));
    }
    //endregion

    //region ReferOpt
    /**
     * 创建跳转参数打点参数列表
     */
    protected void buildJumpAttribute(String position) {
        // The jump map is static and shared across widgets; putAll only merges, so keys that this
        // call does not set keep their earlier values. With model id 88 and position "3",
        // Structure becomes "brandV2-88-3".
        BaseDotBuilder.jumpAttributeMap.putAll(mDotBuilder.commAttributeMap);
        BaseDotBuilder.jumpAttributeMap.put("position", position);
        BaseDotBuilder.jumpAttributeMap.put("Structure", "brandV2-" + mBrandModel.getId() + "-" + position);
    }

    /**
     * 构建Refer参数json
     */
    protected String buildReferJson(String position, String subModuleId) {
        JSONObject jsonKey = new JSONObject();
        // The refer page comes from mDisplayPosition as it is at click time, not from its value
        // when setData ran.
        String referPage = ReferPageController.getReferPage(mDisplayPosition);
        try {
            jsonKey.put("referPage", referPage);
            jsonKey.put("referZone", "C");
            jsonKey.put("referType", "brand");
            jsonKey.put("referLocation", mPosition);
            jsonKey.put("referID", mBrandModel.getId());
            // The optional keys are left out entirely when empty, rather than written as empty
            // strings.
            if (!TextUtils.isEmpty(subModuleId)) {
                jsonKey.put("referSubModuleID", subModuleId);
            }
            if (!TextUtils.isEmpty(position)) {
                jsonKey.put("referPosition", position);
            }
            String recReason = mBrandModel.getRecReason();
            if (!TextUtils.isEmpty(recReason)) {
                jsonKey.put("referReason", recReason);
            }
        } catch (Exception e) {
            // On a JSON error the keys already added are kept, and the partial object is still
            // returned.
            e.printStackTrace();
        }
        return jsonKey.toString();
    }
    //endregion

    //region FocusBrand
    /**
     * 检查登录后进行关注、取消操作
     */
    protected void focusedBrand() {
        // The network check comes first, so an offline user gets a toast and is never sent to the
        // login screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getContext(), R.string.no_network_toast, Toast.LENGTH_SHORT);
            return;
        }
        if (!LoginHelper.isLogin()) {
            // When the user is logged out, the toggle waits until the login activity returns
            // RESULT_OK with request code 2; a cancelled login leaves the follow state unchanged.
            LoginLauncher.launchLogin(getContext(), "home_refresh", REQUEST_LOGIN, new ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (Activity.RESULT_OK == resultCode && REQUEST_LOGIN == requestCode) {
                        doFocusedBrand();
                    }
                }
            });
        } else {
            doFocusedBrand();
        }
    }

    /**
     * 执行关注、取消关注操作
     */
    protected void doFocusedBrand() {
        BrandFocusApi restApi = new BrandFocusApi();
        // The request asks for the opposite of the current state: 1 becomes 0 (unfollow), and any
        // other value becomes 1 (follow).
        int focusStatus = 1 == mBrandModel.getIsFocus() ? 0 : 1;
        String actionType = 1 == mBrandModel.getIsFocus() ? "取消关注" : "关注";
        // The click dot is sent before the request, so it is recorded even when the request fails.
        mDotBuilder.attributeMap.put("actionType", actionType);
        mDotBuilder.clickDot("homePage", null);
        restApi.focusBrand(mBrandModel.getId(), focusStatus, new ApiComponent.ApiCallback() {
            @Override
            public final void onSuccess(Object result) {
                // The state is read again when the callback runs and then flipped; for example,
                // following with 120 followers gives isFocus 1 and a count of 121. Only a new
                // follow shows a toast.
                int isFocus = mBrandModel.getIsFocus();
                int brandFocusNumData = mBrandModel.getBrandFoucsNum();
                int brandFocusNum = brandFocusNumData;
                if (1 == isFocus) {
                    isFocus = 0;
                    brandFocusNum -= 1;
                } else {
                    isFocus = 1;
                    brandFocusNum += 1;
                    String toastStr = getResources().getString(R.string.brand_focus_success);
                    ToastUtils.showToast(toastStr);
                }
                mBrandModel.setIsFocus(isFocus);
                mBrandModel.setBrandFoucsNum(brandFocusNum);
                updateBrandDescription();
                updateBrandFollowStatus();
            }

            // On failure the model and the views keep their old state.
            @Override
            public final void onFail(int code, String msg) {
                //NO OPT
            }
        });
    }
    //endregion

    //region InterestedOpt
    /**
     * 显示长按后弹出的收藏感兴趣视图
     */
    protected void showCollectInterestCover() {
        // The cover is inflated lazily from the stub given by getCoverStubId on the first long
        // press. If neither the stub nor the container is found, nothing is shown and no dot is
        // sent.
        if (null == mCollectInterestContainer) {
            mCollectInterestContainer = ViewUtils3.findViewByIdOrStub(this, getCoverStubId(), R.id.home_collect_interest_container);
            if (null == mCollectInterestContainer) {
                return;
            }

            mNotInterestedBtn = mCollectInterestContainer.findViewById(R.id.home_not_interest);
            mCollectedBtn = mCollectInterestContainer.findViewById(R.id.home_collect);
            // Collecting is hidden, so "not interested" is the only action on this cover.
            mCollectedBtn.setVisibility(View.GONE);
            // A tap on the cover background hides the cover again through onClick.
            mCollectInterestContainer.setOnClickListener(this);
            mNotInterestedBtn.setOnClickListener(this);
        }
        // Runs on every show, not just the first inflation, so subclass overrides can restyle the
        // label each time.
        updateCollectInterestCoverParam((TextView) mNotInterestedBtn);
        if (View.VISIBLE != mCollectInterestContainer.getVisibility()) {
            mCollectInterestContainer.setVisibility(View.VISIBLE);
        }
        //发送曝光打点
        mDotBuilder.attributeMap.put("Structure", "brandV2-" + mBrandModel.getId() + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "出现");
        mDotBuilder.responseDot("homePage", null);

    }

    /**
     * 执行不感兴趣操作
     */
    protected void notInterest() {
        //发送点击打点
        mDotBuilder.attributeMap.put("Structure", "brandV2-" + mBrandModel.getId() + "-蒙层");
        mDotBuilder.attributeMap.put("actionType", "不感兴趣");
        mDotBuilder.clickDot("homePage", null);
        // Only the brand id is sent out; the cover and the widget are not hidden here.
        InterestedEvent.sendBrandNotInterestedMsg(mBrandModel.getId());
    }
    //endregion

    //region Listener
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields; taps on other views do nothing.
        if (null == v) {
            return;
        }
        if (v == mFocusContainer) {
            focusedBrand();
        } else if (v == mCollectInterestContainer) {
            hideCollectInterestCover(false);
        } else if (v == mNotInterestedBtn) {
            notInterest();
        }  else if (v == mBrandInfoContent) {
            startBrandDetailActivity("brand");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Any non-null view opens the cover and consumes the long press.
        if (null == v) {
            return false;
        }
        showCollectInterestCover();
        return true;
    }
    //endregion

    //region Data
    /**
     * 统一的数据填充接口
     */
    public void setData(BrandRecommendV380Model brandRecommendV380Model) {
        // The model must be set before the other two calls, since both read it.
        mBrandModel = brandRecommendV380Model;
        initDotBuilderParams();
        updateView();
    }

    /**
     * 数据更新
     */
    protected void updateView() {
        // updateSeparatorLine reads mDisplayPosition, so it uses the display position set before
        // this call.
        updateBrandLogo();
        updateGoodsList();
        updateBrandTitle();
        updateSeparatorLine();

        updateBrandDescription();
        updateBrandFollowStatus();
    }

    /**
     * 初始化通用的打点信息
     */
    protected void initDotBuilderParams() {
        //resId
        mDotBuilder.commAttributeMap.put("resId", mBrandModel.getBiMark());
        //zone
        if (mBrandModel.getLocationInfo() != null) {
            mDotBuilder.commAttributeMap.put("zone", mBrandModel.getLocationInfo().getDwIdentificationInfo());
            mDotBuilder.commAttributeMap.put("trackid", mBrandModel.getLocationInfo().getRecIdentificationInfo());
        } else {
            // Removing the keys when location info is missing stops zone and trackid from a
            // previous model leaking when the widget is reused.
            mDotBuilder.commAttributeMap.remove("zone");
            mDotBuilder.commAttributeMap.remove("trackid");
        }
    }
    //endregion

    //region Compatible
    /**
     * 设置数据源的位置
     */
    public void setPosition(int position) {
        // The location is stored 1-based, so 0 gives "1". mPosition is kept as given and is
        // used as referLocation.
        mPosition = position;
        mDotBuilder.commAttributeMap.put("location", String.valueOf(position + 1));
    }

    /**
     * 设置打点ID
     */
    public void setEventOpt(String eventOpt) {
        // An empty value is ignored, so the previous ID stays in the common attributes.
        if (!TextUtils.isEmpty(eventOpt)) {
            mDotBuilder.commAttributeMap.put("ID", eventOpt);
        }

    }

    /**
     * 设置显示位置
     */
    public void setDisplayPosition(int displayPosition) {
        // Only stored here; the separator picks it up on the next setData, and refer JSON reads it
        // on the next goods click.
        mDisplayPosition = displayPosition;
    }

    @Override
    public void hideCollectInterestCover(boolean resetPosition) {
        // The container stays null until the first long press; onClick passes false for
        // resetPosition.
        ViewUtils3.hideView(mCollectInterestContainer, resetPosition);
    }

    public void updateSeparatorLine() {
        // The separator depends on both the display position and the model's style type.
        BannerStyleHelper.updateSeparator(mSeparateLine, mDisplayPosition, mBrandModel.getStyleType());
    }

    /**
     * 更新蒙层参数，供子类重写
     */
    protected void updateCollectInterestCoverParam(TextView notInterest) {
        //子类重写
    }
    //endregion

    //region ExtraCompatible
    /**
     * 获取蒙层ViewStub的Id值
     */
    protected int getCoverStubId() {
        // Override point for subclasses that use a different cover stub; it is read on the first
        // long press.
        return R.id.album_v380_action_stub;
    }
    //endregion

    /**
     * 获取布局Id
     */
    protected int getLayoutResId() {
        // Called from the constructor, so an override must not depend on the subclass's own
        // fields.
        return R.layout.brand_recommend_v380_widget;
    }
}
