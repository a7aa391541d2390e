/*
 * Renders one recommended brand card on the home feed, filling a logo, name, description, follow
 * toggle and a horizontal goods list from the model passed to setData. setData stores the model,
 * seeds the common tracking attributes in mDotBuilder, then redraws each part through updateView.
 * setPosition and setEventOpt add context that tracking and refer data read later. Taps on the
 * brand area (and, for quanotoType 54, on goods or the show-more tile) copy attributes into the
 * class-wide jump map before navigating. The follow button toggles follow state over the network,
 * after a login if needed. A long press lazily shows a cover that offers a not-interested action.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.recyclerview.LinearDividerItemDecoration;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.model.InterestedEvent;
import com.quanoto.modules.main.model.spring.BrandRecommendV380Model;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

import org.json.JSONObject;

public class HomeRecommendBrandWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CollectInterestCover {
    /**
     * Request code passed to login and checked again in its result callback, so only this login's
     * success triggers the follow.
     */
    private static final int REQUEST_LOGIN = 2;
    /**
     * Icons that updateBrandFollowStatus swaps between the followed and unfollowed states.
     */
    private static final int HAVE_FOCUSED_ICON = R.drawable.asu;
    private static final int NOT_FOCUSED_ICON = R.drawable.avc;

    /**
     * Null until setData runs, and most update and click paths read it directly, so setData must
     * come before the card is shown or tapped.
     */
    protected BrandRecommendV380Model mBrandModel;
    /**
     * Card position set by setPosition. It is sent unchanged in refer JSON and click tracking, but
     * reduced by one in the jump attributes.
     */
    protected int mPosition;
    /**
     * Its commAttributeMap is copied into the class-wide jump map on every navigation, and its
     * attributeMap carries the cover exposure dot.
     */
    protected BaseDotBuilder mDotBuilder;
    protected View mSeparateLine;
    protected HorizontalListNewView mListView;
    protected QuanotoImageView mBrandLogo;
    protected TextView mBrandTitle;
    protected TextView mBrandDescription;
    protected View mBrandInfoContent;
    protected View mFocusContainer;
    protected TextView mFocusedLabel;
    protected ImageView mFocusedIcon;

    // 蒙层
    protected View mCollectInterestContainer;
    /**
     * The cover and its buttons stay null until the first long press inflates them in
     * showCollectInterestCover.
     */
    protected View mNotInterestedBtn;
    protected View mCollectedBtn;

    public HomeRecommendBrandWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeRecommendBrandWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeRecommendBrandWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so overrides of getLayoutResId and bindView execute before any
     * subclass field initializers and must not rely on subclass state.
     */
    private void initView(Context context) {
        mDotBuilder = new BaseDotBuilder();
        setBackgroundColor(Color.WHITE);
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    /**
     * Overridable so subclasses can inflate a different layout, as long as it holds the ids that
     * bindView looks up.
     */
    protected int getLayoutResId() {
        return R.layout.z5;
    }

    protected void bindView() {
        mSeparateLine = findViewById(R.id.c2l);
        mListView = findViewById(R.id.c2k);
        // Swaps the list's default decoration for a colored divider with 15/10/15 dp offsets.
        // Removing the default first keeps the two from both applying offsets.
        LinearDividerItemDecoration recyclerDividers = LinearDividerItemDecoration.createDefault(getContext(), 0);
        recyclerDividers.setOffsets(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15));
        recyclerDividers.setDividerColor(getResources().getColor(R.color.pl));
        recyclerDividers.useColorDivider();
        RecyclerView.ItemDecoration defaultItemDecoration = mListView.getDefaultItemDecoration();
        if (null != defaultItemDecoration) {
            mListView.removeItemDecoration(defaultItemDecoration);
        }
        mListView.addItemDecoration(recyclerDividers);
        mBrandLogo = findViewById(R.id.c2d);
        mBrandTitle = findViewById(R.id.c2i);
        mBrandDescription = findViewById(R.id.c2j);
        mFocusContainer = findViewById(R.id.c2e);
        mFocusedLabel = findViewById(R.id.c2g);
        mFocusedIcon = findViewById(R.id.c2f);
        mBrandInfoContent = findViewById(R.id.c2c);
        mBrandInfoContent.setOnClickListener(this);
        mFocusContainer.setOnClickListener(this);
        this.setOnLongClickListener(this);
        mFocusContainer.setOnLongClickListener(this);
        mBrandInfoContent.setOnLongClickListener(this);
        // Long presses on list items open the same cover as a long press on the card. Item taps
        // reach itemClick with the show-more flag and sub-position.
        mListView.setOnItemLongClickListener((v, position) -> HomeRecommendBrandWidget.this.onLongClick(v));
        mListView.setOnItemClickListener((v, model, position, isShowMore, subPosition) ->
                HomeRecommendBrandWidget.this.itemClick(v, position, isShowMore, subPosition));
        mListView.setDisplayGoodsType(2);
    }

    public void setData(BrandRecommendV380Model brandModel) {
        mBrandModel = brandModel;
        initDotBuilderParams();
        updateView();
    }

    /**
     * Zone and trackid are only added when location info exists, so keys from a previous model can
     * remain in the map after rebinding to a model without it.
     */
    protected void initDotBuilderParams() {
        mDotBuilder.commAttributeMap.put("resId", mBrandModel.getBiMark());
        if (null != mBrandModel.getLocationInfo()) {
            mDotBuilder.commAttributeMap.put("zone", "首页C区-全部");
            mDotBuilder.commAttributeMap.put("trackid", mBrandModel.getLocationInfo().getRecIdentificationInfo());
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 手动设置event eventOpt
     */
    public void setEventOpt(String eventOpt) {
        // Empty values are ignored, so an ID set earlier stays in place.
        if (!TextUtils.isEmpty(eventOpt)) {
            mDotBuilder.commAttributeMap.put("ID", eventOpt);
        }
    }

    public void updateSeparatorLine() {
        BannerStyleHelper.updateSeparator(mSeparateLine, 1, mBrandModel.getStyleType());
    }

    protected void updateBrandDescription() {
        // A recommendation reason takes priority. Otherwise the fallback string is filled with the
        // birth country and the follow count as formatted by StringUtils.formatCount.
        if (!TextUtils.isEmpty(mBrandModel.getRecReasonDesc())) {
            mBrandDescription.setText(mBrandModel.getRecReasonDesc());
            return;
        }
        String formatBrandNum = StringUtils.formatCount(mBrandModel.getBrandFoucsNum());
        mBrandDescription.setText(getResources().getString(R.string.a0z,
                mBrandModel.getBirthCountry(), formatBrandNum));
    }

    protected void updateBrandTitle() {
        mBrandTitle.setText(mBrandModel.getName());
    }

    protected void updateBrandFollowStatus() {
        // Only the value 1 counts as followed. Any other value shows the unfollowed icon together
        // with the follow label.
        if (1 == mBrandModel.getIsFocus()) {//已关注状态
            mFocusedIcon.setImageResource(HAVE_FOCUSED_ICON);
            mFocusedLabel.setVisibility(View.GONE);
            mFocusContainer.setBackgroundResource(R.drawable.uz);
        } else {
            mFocusedIcon.setImageResource(NOT_FOCUSED_ICON);
            mFocusedLabel.setText(R.string.da);
            mFocusedLabel.setVisibility(View.VISIBLE);
            mFocusContainer.setBackgroundResource(R.drawable.v8);
        }
    }

    protected void updateGoodsList() {
        // The extra-space flag is computed from the same goods list and set before the data, so
        // the item views lay out with it already applied.
        boolean hideGoodsExtraSpace = HorizontalListNewView.checkGoodsHideExtraSpace(mBrandModel.getGoodsItemList());
        mListView.setGoodsHideExtraSpace(hideGoodsExtraSpace);
        mListView.setData(mBrandModel.getGoodsItemList(), ListSingleGoods.class);
    }

    protected void updateBrandLogo() {
        // The logo loads as a 39 dp square with 4 dp corners; at 3x density that is 117 by 117 px
        // with a 12 px radius.
        int cornerRadius = DensityUtils.dpToPx(4);
        ImageRequest imageRequest = new ImageRequest(mBrandLogo, mBrandModel.getLogoUrl());
        imageRequest.cornerRadius = cornerRadius;
        int widthDp = DensityUtils.dpToPx(39);
        int heightDp = DensityUtils.dpToPx(39);
        ImageLoader.load(imageRequest, widthDp, heightDp);
    }

    protected void updateView() {
        updateBrandLogo();
        updateGoodsList();
        updateBrandTitle();
        updateSeparatorLine();
        updateBrandDescription();
        updateBrandFollowStatus();
        // Dismisses any cover left open for the previous model when the card is rebound.
        hideCollectInterestCover(false);
    }

    //接口回调
    protected void itemClick(View view, int position, boolean isShowMore, int subPosition) {
        // Only quanotoType 54 reacts to item taps. Any other type ignores them, including the
        // show-more tile.
        int quanotoType = mBrandModel.getQuanotoType();
        if (54 != quanotoType) {
            return;
        }

        // The show-more tile opens the brand page with event option "all" instead of a goods
        // detail.
        if (isShowMore) {
            startBrandDetailActivity("all");
            return;
        }

        if (null == mBrandModel || CollectionUtils.isEmpty(mBrandModel.getGoodsItemList())) {
            return;
        }
        List<ListSingleGoods> mGoods = mBrandModel.getGoodsItemList();
        // The position must index a non-null goods item. For example, position 0 sets eventOpt
        // "1", Structure brandV2-<id>-1 and referPosition "brand1".
        if (position >= 0 && position < mGoods.size()) {
            if (mGoods.get(position) != null) {
                buildJumpAttribute(String.valueOf(position + 1));
                ListSingleGoods mdl = mGoods.get(position);
                // Launch size and video flag come from whichever goods view type was tapped. Other
                // view types set the jump attributes but open nothing.
                if (view instanceof EightGoodsNewView) {
                    EightGoodsNewView viewItem = (EightGoodsNewView) view;
                    boolean hasVideo = viewItem.getConfig().showVideoIcon;
                    GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), mdl.getSpecialGoodsType(), "" + mdl.getGoodsId(),
                            buildReferJson("brand" + (position + 1), String.valueOf(mdl.getGoodsId())), mdl.getImgUrl(), mdl.getTitle(), "" + mdl.getCurrentPrice(), viewItem.getConfig().imageWidth, viewItem.getConfig().imageHeight, hasVideo);
                } else if (view instanceof SingleGoodsView) {
                    SingleGoodsView singleGoodsView = (SingleGoodsView) view;
                    boolean hasVideo = singleGoodsView.isShowVideoIcon();
                    GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), mdl.getSpecialGoodsType(), "" + mdl.getGoodsId(),
                            buildReferJson("brand" + (position + 1), String.valueOf(mdl.getGoodsId())), mdl.getImgUrl(), mdl.getTitle(), "" + mdl.getCurrentPrice(),
                            singleGoodsView.getSingleGoodsViewWidth(), singleGoodsView.getSingleGoodsViewHeight(), hasVideo);
                }
            }
        }

    }

    /**
     * Builds the refer payload passed to goods detail. Sub-module ID, position and reason are only
     * included when non-empty, and the zone and type are fixed.
     */
    protected String buildReferJson(String referPostion, String referId) {
        JSONObject refer = new JSONObject();
        String refPage = HomeSectionAdapter.getReferPage(1);
        try {
            refer.put("referPage", refPage);
            refer.put("referZone", "C");
            refer.put("referType", "brand");
            refer.put("referLocation", mPosition);
            refer.put("referID", mBrandModel.getId());
            if (!TextUtils.isEmpty(referId)) {
                refer.put("referSubModuleID", referId);
            }
            if (!TextUtils.isEmpty(referPostion)) {
                refer.put("referPosition", referPostion);
            }
            String refReason = mBrandModel.getRecReason();
            if (!TextUtils.isEmpty(refReason)) {
                refer.put("referReason", refReason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refer.toString();
    }

    protected void focusedBrand() {
        // Without a network the user only gets a toast, and no login or request starts.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getContext(), R.string.ab_, 0);
            return;
        }
        // A logged-in user follows at once. Otherwise login runs first, and its callback continues
        // only on success.
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            doFocusedBrand();
        } else {
            int code = REQUEST_LOGIN;
            ServiceRegistry.getService(AccountService.class).login(getContext(), "home_refresh", code,
                    (int requestCode, int resultCode, Intent data) -> {
                        // -1 is Activity.RESULT_OK, so cancelling or failing the login leaves the
                        // follow state untouched.
                        if (-1 == resultCode && REQUEST_LOGIN == requestCode) {
                            doFocusedBrand();
                        }
                    });
        }
    }

    protected void doFocusedBrand() {
        BrandFocusRequest brandFocusRequest = new BrandFocusRequest();
        int status = mBrandModel.getIsFocus();
        // Requests the opposite of the current state: followed (1) sends an unfollow, and any
        // other value sends a follow.
        final int actionType = (status == 1) ? 0 : 1;
        final String actionTypeDesc = (status == 1) ? "品牌取消关注" : "品牌关注";

        TrackUtils.track(getContext(), new ClickAction()
                .startBuild()
                .buildZone("首页C区-全部")
                .buildActionType(actionTypeDesc)
                .buildScm(mBrandModel.getScmInfo())
                .buildPosition(String.valueOf(mPosition))
                .buildCurrentPage("homePage")
                .commit());
        // Captured so the success callback updates the model the request was made for, even if
        // setData replaces mBrandModel meanwhile.
        final BrandRecommendV380Model brandModel = mBrandModel;
        brandFocusRequest.setFollowed(String.valueOf(brandModel.getId()), actionType == 1, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onFailure(int failCode, String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                // Flips the local state and count instead of refetching. For example, unfollowed
                // with 120 followers becomes followed with 121 and shows a toast, while
                // unfollowing at 121 gives 120 with no toast.
                int titleInfo = brandModel.getIsFocus();
                int brandNum = brandModel.getBrandFoucsNum();
                if (1 == titleInfo) {//已关注状态
                    titleInfo = 0;//取消关注
                    brandNum = brandNum - 1;
                } else {
                    titleInfo = 1;
                    brandNum = brandNum + 1;
                    String message = getResources().getString(R.string.ib);
                    ToastUtils.show(message);
                }
                brandModel.setIsFocus(titleInfo);
                brandModel.setBrandFoucsNum(brandNum);
                // Redraws only if the card still shows that model; otherwise the change would land
                // on another brand's views.
                if (brandModel == mBrandModel) {
                    updateBrandDescription();
                    updateBrandFollowStatus();
                }
            }
        });
    }

    protected void startBrandDetailActivity(String eventOpt) {
        // Jump attributes must be written before Router opens the URL, so the target page can read
        // them.
        buildJumpAttribute(eventOpt);
        Router.with(getContext()).open(mBrandModel.getBrandUrl());
    }

    protected void buildJumpAttribute(String eventOpt) {
        if (null == mBrandModel) {
            return;
        }
        // The jump map is reached through the class, so it is shared by every card; each jump
        // overwrites keys from earlier jumps. For example, mPosition 3 and eventOpt "brand" give
        // position "2" and Structure brandV2-<id>-brand.
        BaseDotBuilder.jumpAttributeMap.putAll(mDotBuilder.commAttributeMap);
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mPosition - 1));
        if (null != mBrandModel) {
            BaseDotBuilder.jumpAttributeMap.put("scm", mBrandModel.getScmInfo());
        }
        String structure = "brandV2-" + mBrandModel.getId() + "-" + eventOpt;
        BaseDotBuilder.jumpAttributeMap.put("Structure", structure);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Dispatches by view identity. The collected button is hidden and has no listener, so only
        // the four views checked here react.
        if (v == mFocusContainer) {
            focusedBrand();
            return;
        }

        if (v == mCollectInterestContainer) {
            hideCollectInterestCover(false);
            return;
        }
        if (v == mNotInterestedBtn) {
            notInterest();
            return;
        }
        if (v == mBrandInfoContent) {
            startBrandDetailActivity("brand");
            return;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view == null) {
            return false;
        }
        showCollectInterestCover();
        return true;
    }

    protected int getCoverStubId() {
        return R.id.c2m;
    }

    protected void showCollectInterestCover() {
        if (null == mCollectInterestContainer) {
            // Finds the cover by id or inflates its stub. If neither exists, it returns quietly
            // and tries again on the next long press.
            mCollectInterestContainer = ViewUtils3.findViewByIdOrStub(this, getCoverStubId(), R.id.bzl);
            if (null == mCollectInterestContainer) {
                return;
            }
            mNotInterestedBtn = mCollectInterestContainer.findViewById(R.id.bzm);
            mCollectedBtn = mCollectInterestContainer.findViewById(R.id.bzn);
            mCollectedBtn.setVisibility(View.GONE);
            mCollectInterestContainer.setOnClickListener(this);
            mNotInterestedBtn.setOnClickListener(this);
        }
        // Runs on every show, so an override of updateCollectInterestCoverParam can restyle the
        // button each time.
        updateCollectInterestCoverParam((TextView) mNotInterestedBtn);
        if (mCollectInterestContainer.getVisibility() != View.VISIBLE) {
            mCollectInterestContainer.setVisibility(View.VISIBLE);
        }

        // Sends an exposure dot each time the cover is shown, not only when it is first inflated.
        String structure = "brandV2-" + mBrandModel.getId() + "-蒙层";
        mDotBuilder.attributeMap.put("Structure", structure);
        mDotBuilder.attributeMap.put("actionType", "出现");
        mDotBuilder.responseDot("homePage", null);
    }

    protected void updateCollectInterestCoverParam(TextView notInterestBtn) {
        if (null == notInterestBtn) {
            return;
        }
        notInterestBtn.setTextColor(getResources().getColor(R.color.fh));
    }

    protected void notInterest() {
        // Tracks the click, then sends the brand id through InterestedEvent. This method does not
        // hide the cover or the card itself.
        TrackUtils.track(getContext(), new ClickAction().startBuild()
                .buildZone("首页C区-全部")
                .buildActionType("品牌不感兴趣")
                .buildScm(mBrandModel.getScmInfo())
                .buildCurrentPage("homePage")
                .buildPosition(String.valueOf(mPosition))
                .commit());
        InterestedEvent.sendBrandNotInterestedMsg(mBrandModel.getId());
    }

    //override CollectInterestCover
    @Override
    public void hideCollectInterestCover(boolean now) {
        // Also runs from updateView before any cover exists, so the container may be null here.
        ViewUtils3.hideView(mCollectInterestContainer, now);
    }
}
