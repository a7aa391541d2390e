/*
 * Binds a Tangram cell to a header image sized from the screen width and a horizontal list below
 * it, and turns taps into page navigation plus click-tracking fields. postBindView takes the model
 * already stored on the cell, or parses cell.extras by its viewCode or cellType string. setData
 * stores the model, and updateView draws the image, then the list, then the separator. Header and
 * list taps pass through buildJumpAttributeMap and trackEvent, which write into the static
 * BaseDotBuilder.jumpAttributeMap shared by every instance. The code here only adds or overwrites
 * keys there and never removes any. buildReferJson and getReferPage are static and need no widget
 * instance.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.activity.model.ActivityBrandModule;
import com.quanoto.modules.activity.model.ActivityImageModule;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.SpringHorizontalBase;
import com.quanoto.modules.main.model.spring.SpringHorizontalBrand;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.main.model.spring.SpringHorizontalImage;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.main.model.spring.SpringTrackLocationInfo;
import com.quanoto.modules.main.widget.HorizontalListNewView;
import com.quanoto.modules.main.widget.HorizontalListView;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tangram cell view with a large header image above a horizontal list. getQuanotoType() picks the
 * list kind: 9 is goods, 10 is brands, 12 is images. Clicks open pages through Router and write
 * tracking fields into the shared static BaseDotBuilder.jumpAttributeMap.
 */
public class SpringImageHorizontalWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * These values feed getReferPage and the separator style, and ACTIVITY_TAB also changes the ID
     * in buildJumpAttributeMap; postBindView always passes HOME.
     */
    public static final int DISPLAY_POSITION_HOME = 1;
    public static final int DISPLAY_POSITION_ACTIVITY_TAB = 2;
    public static final int DISPLAY_POSITION_ACTIVITY_DETAIL = 3;
    public static final int DISPLAY_POSITION_HOME_NORMAL = 4;

    protected QuanotoImageView mLargeImage;
    protected HorizontalListView mListView;
    protected View mSeparateLine;
    /**
     * Null means the widget is hidden. Its runtime class must match getQuanotoType() for the casts
     * in the display and click code.
     */
    protected SpringItem mSpringModule;
    /**
     * Stays -1 until setData runs.
     */
    protected int mDisplayPosition = -1;
    protected CheckAllListener mCheckAllListener;
    /**
     * Zero-based and 0 by default; buildJumpAttributeMap writes it one-based, so 0 becomes
     * location "1".
     */
    protected int mPosition;
    /**
     * Becomes the first "ID" in buildJumpAttributeMap. On item clicks, trackEvent overwrites it
     * later.
     */
    protected String mEventOpt;

    static {
        ReportUtil.addClassCallTime(1173661402);
        ReportUtil.addClassCallTime(507218651);
    }

    /**
     * Each constructor calls initView, so the child views and their listeners exist as soon as
     * construction ends.
     */
    public SpringImageHorizontalWidget(Context context) {
        super(context);
        initView(context);
    }

    public SpringImageHorizontalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpringImageHorizontalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setCheckAllListener((view, onLargeImage) -> {
            if (mSpringModule instanceof SpringHorizontalBase) {
                String linkUrl = ((SpringHorizontalBase) mSpringModule).getLinkUrl();
                Router.with(getContext()).url(linkUrl).start();
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            if (mListView != null) {
                // The cell's position is handed to the list before any data is bound.
                mListView.setParentPosition(CellModelParser.getCellPosition(cell));
            }
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof SpringHorizontalBase) {
                setData((SpringHorizontalBase) dynamicCell.model, DISPLAY_POSITION_HOME);
                if (mListView != null) {
                    mListView.setBizName(((SpringHorizontalBase) dynamicCell.model).bizName);
                    mListView.setTrackZone(cell.optStringParam("trackZone"));
                }
            } else {
                // viewCode takes precedence over cellType. If both are empty, the method returns
                // before setData and exposure binding, so the view keeps its previous model and
                // visibility.
                String simpleType = cell.optStringParam("viewCode");
                if (TextUtils.isEmpty(simpleType)) {
                    simpleType = cell.optStringParam("cellType");
                }
                if (TextUtils.isEmpty(simpleType)) {
                    return;
                }
                SpringHorizontalBase springHorizontal;
                // "022401" parses an image list, "022101" a goods list and "022201" a brand list.
                // Any other code yields null, and setData then hides the widget.
                if ("022401".equals(simpleType)) {
                    springHorizontal = JsonUtils.parseObject(cell.extras.toString(), SpringHorizontalImage.class);
                } else if ("022101".equals(simpleType)) {
                    springHorizontal = JsonUtils.parseObject(cell.extras.toString(), SpringHorizontalGoods.class);
                } else if ("022201".equals(simpleType)) {
                    springHorizontal = JsonUtils.parseObject(cell.extras.toString(), SpringHorizontalBrand.class);
                } else {
                    springHorizontal = null;
                }
                // Caching the parsed model on the cell sends the next bind down the instanceof
                // branch without parsing again.
                dynamicCell.model = springHorizontal;
                // dynamicCell.model is the same reference as springHorizontal, so this also guards
                // the dereference below.
                if (mListView != null && dynamicCell.model != null) {
                    mListView.setBizName(springHorizontal.bizName);
                    mListView.setTrackZone(cell.optStringParam("trackZone"));
                }
                setData(springHorizontal, DISPLAY_POSITION_HOME);
            }
            // Exposure is bound in both branches, including when the parsed model is null.
            ExposureManager.Companion.bindExposure(this, cell);
            // List exposure is tracked only when the host context is a MainActivity.
            if (getContext() instanceof MainActivity) {
                ExposureTracker.INSTANCE.trackListExposure(((MainActivity) getContext()).getCurrentFragment(), mListView, this);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    private void initView(Context context) {
        // The layout is inflated with this view as its root before bindView runs, because bindView
        // looks up the inflated ids.
        setOrientation(VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    private int getLayoutResId() {
        return AppResources.LayoutRes.image_horizontal_widget;
    }

    private void bindView() {
        mSeparateLine = findViewById(AppResources.IdRes.separate_line_new);
        mLargeImage = (QuanotoImageView) findViewById(AppResources.IdRes.large_image_new);
        mListView = (HorizontalListView) findViewById(AppResources.IdRes.image_horizontal_list_view_new);

        mLargeImage.setOnClickListener(this::onLargeImageClicked);
        // onLargeImage true marks the list's "all" entry: it is tracked and then handed to the
        // check-all listener. If no listener is set, only the tracking happens. Ordinary items go
        // to horizontalItemClick.
        mListView.setOnItemClickListener((view, data, position, onLargeImage, id) -> {
            if (onLargeImage) {
                // 点击查看全部
                trackEvent(null, position, true);
            }
            if (onLargeImage && mCheckAllListener != null) {
                mCheckAllListener.onCheckAll(view, true);
            } else if (!onLargeImage) {
                horizontalItemClick(view, position, onLargeImage);
            }
        });
        // The list's default decoration is removed. A HorizontalListNewView then gets a shadow
        // decoration and goods display type 3 instead.
        RecyclerView.ItemDecoration deco = mListView.getDefaultItemDecoration();
        if (deco != null) {
            mListView.removeItemDecoration(deco);
        }
        if (mListView instanceof HorizontalListNewView) {
            ((HorizontalListNewView) mListView).addShadowItemDecoration();
            ((HorizontalListNewView) mListView).setDisplayGoodsType(3);
        }
    }

    /**
     * Position -1 makes trackEvent record "picture". The listener then gets onLargeImage false.
     */
    final void onLargeImageClicked(View v) {
        trackEvent(null, -1, true);
        if (mCheckAllListener != null) {
            mCheckAllListener.onCheckAll(v, false);
        }
    }

    /**
     * Position must lie within the item list, and the model's runtime class must match its
     * quanotoType for the casts below.
     */
    private void horizontalItemClick(View view, int position, boolean onLargeImage) {
        // With no model, nothing is tracked or opened.
        if (mSpringModule == null) {
            return;
        }
        // The base fields are written before navigation, and in each case trackEvent writes its
        // fields after Router start.
        buildJumpAttributeMap();
        switch (mSpringModule.getQuanotoType()) {
            case 9:
                startGoodsDetail(view, position, onLargeImage);
                break;
            case 10:
                List<ActivityBrandModule> bItemList = ((SpringHorizontalBrand) mSpringModule).getItemList();
                ActivityBrandModule item = bItemList.get(position);
                String brandLinkUrl = item.getLinkUrl();
                // Links are tried in order: linkUrl, then brandUrl, then the "brandPage" page with
                // the brand id as extra.
                if (TextUtils.isEmpty(brandLinkUrl)) {
                    if(!TextUtils.isEmpty(item.getBrandUrl()))
                        Router.with(getContext()).url(item.getBrandUrl()).start();
                    else
                        Router.with(getContext()).page("brandPage").putExtra("brandId", item.getId()).start();

                } else {
                    Router.with(getContext()).url(brandLinkUrl).start();
                }
                trackEvent(item, position, onLargeImage);
                break;
            case 12:
                List<ActivityImageModule> iItemList = ((SpringHorizontalImage) mSpringModule).getItemList();
                ActivityImageModule imageModule = iItemList.get(position);
                String toUrl = imageModule.getLinkUrl();
                    // The link url goes to Router exactly as it is, even when empty.
                    Router.with(getContext()).url(toUrl).start();
                trackEvent(imageModule, position, onLargeImage);
                break;
            // Other types still get the base map written by buildJumpAttributeMap, but no
            // navigation and no trackEvent.
            default:
                break;
        }
    }

    /**
     * The instanceof check also rejects null. Fields are collected in a local map and then copied
     * with putAll, so only these seven keys in the shared map are overwritten. Example: with
     * mEventOpt "x" and ACTIVITY_TAB, ID ends as "activityTabPage". zone is null when there is no
     * location info.
     */
    private void buildJumpAttributeMap() {
        if (mSpringModule != null && mSpringModule instanceof SpringHorizontalBase) {
            SpringTrackLocationInfo locat=((SpringHorizontalBase) mSpringModule).getLocationInfo();
            Map<String, String> jumpAttributeMap = new HashMap<>();

            jumpAttributeMap.put("ID", mEventOpt);
            jumpAttributeMap.put("scm", ((SpringHorizontalBase) mSpringModule).getScmInfo());
            if (DISPLAY_POSITION_ACTIVITY_TAB == mDisplayPosition) {
                jumpAttributeMap.put("ID", "activityTabPage");
            }
            jumpAttributeMap.put("zone", locat!=null?locat.getDwIdentificationInfo():null);
            jumpAttributeMap.put("location", String.valueOf(mPosition + 1));
            jumpAttributeMap.put("EXT", ((SpringHorizontalBase) mSpringModule).getLinkUrl());
            jumpAttributeMap.put("trackid",((SpringHorizontalBase) mSpringModule).getRecReason());
            BaseDotBuilder.jumpAttributeMap.putAll(jumpAttributeMap);
        }
    }

    /**
     * The goods id goes as a String, together with the item's image, title and price, a preload
     * flag, and the tapped view's image size. The size is 0×0 when the view is not an
     * EightGoodsNewView.
     */
    private void startGoodsDetail(View view, int position, boolean onLargeImage) {
        List<ListSingleGoods> gItemList = ((SpringHorizontalGoods) mSpringModule).getItemList();
        ListSingleGoods item = gItemList.get(position);
        Router.with(getContext()).page("productPage").putExtra("goods_id",String.valueOf(item.getGoodsId())).putExtra("goods_detail_preload_pic_url", item.getImgUrl())
                .putExtra("goods_detail_preload_title", item.getTitle())
                .putExtra("goods_price", item.getCurrentPrice())
                .putExtra("goods_detail_preload", true)
                .putExtra("goods_width", getGoodsViewWidth(view))
                .putExtra("goods_height", getGoodsViewHeight(view)).start();
        trackEvent(item, position, onLargeImage);
    }

    /**
     * The position label is computed from onLargeImage and position: (false, 2) gives "3", (true,
     * -1) gives "picture", and (true, 4) gives "all". mSpringModule must be non-null and a
     * SpringHorizontalBase for the calls below.
     */
    private void trackEvent(SpringItem item, int position, boolean onLargeImage) {
        final int POSITION_LARGE = -1;
        boolean isClickLargeImage = POSITION_LARGE == position;
        String positionStr = onLargeImage ? (isClickLargeImage ? "picture" : "all") : String.valueOf(position + 1);
        // scm comes from the goods field scmInfo or from SpringModule.getScmInfo(). A null item
        // takes the module scm only for a header tap, so an "all" tap keeps whatever scm the map
        // already holds.
        if (item != null) {
            if (item instanceof ListSingleGoods) {
                ListSingleGoods lg = (ListSingleGoods) item;
                BaseDotBuilder.jumpAttributeMap.put("scm", lg.scmInfo);
            } else if (item instanceof SpringModule) {
                SpringModule springModule = (SpringModule) item;
                BaseDotBuilder.jumpAttributeMap.put("scm", springModule.getScmInfo());
            }
        } else {
            if (isClickLargeImage) {
                BaseDotBuilder.jumpAttributeMap.put("scm", ((SpringHorizontalBase) mSpringModule).getScmInfo());
            }
        }
        // ID is always overwritten here, replacing the mEventOpt or "activityTabPage" value set in
        // buildJumpAttributeMap.
        BaseDotBuilder.jumpAttributeMap.put("ID", "tab1-推荐");
        BaseDotBuilder.jumpAttributeMap.put("position",positionStr);
        BaseDotBuilder.jumpAttributeMap.put("resId",mSpringModule.getBiMark());
        String linkUrl=((SpringHorizontalBase) mSpringModule).getLinkUrl();
        BaseDotBuilder.jumpAttributeMap.put("EXT",linkUrl);
        // zone becomes bizName, replacing the location-based zone from buildJumpAttributeMap.
        BaseDotBuilder.jumpAttributeMap.put("zone", ((SpringHorizontalBase) mSpringModule).bizName);
        switch (mSpringModule.getQuanotoType()) {
            case 9:
                BaseDotBuilder.jumpAttributeMap.put("Structure","activityProductList2");
                break;
            case 10:
                BaseDotBuilder.jumpAttributeMap.put("Structure","activityBrandList2");
                break;
            case 12:
                BaseDotBuilder.jumpAttributeMap.put("Structure","activityList2");
                break;
            // For any other type, the map keeps its previous Structure value.
            default:
                break;
        }
    }

    /**
     * Returns the configured image width of an EightGoodsNewView, or 0 for any other view.
     */
    private int getGoodsViewWidth(View view) {
        if (view instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) view).getConfig().getImageWidth();
        }
        return 0;
    }

    private int getGoodsViewHeight(View view) {
        if (view instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) view).getConfig().imageHeight;
        }
        return 0;
    }

    /**
     * Reads showVideoIcon from an EightGoodsNewView config and returns false for any other view.
     */
    private boolean getShowVideoIcon(View view) {
        if (view instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) view).getConfig().showVideoIcon;
        }
        return false;
    }

    /**
     * The header spans the screen width at half that height, so 1080 px gives 1080×540. The image
     * request is resized to the same size.
     */
    private void displayImage() {
        int viewWidth = DensityUtils.getScreenWidth();
        int viewHeight = (int) (viewWidth * 0.5f);
        ViewGroup.LayoutParams layoutParams = mLargeImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
        }
        mLargeImage.setLayoutParams(layoutParams);
        String url = ((SpringHorizontalBase) mSpringModule).getImageUrl();
        ImageLoader.load(new ImageRequestBuilder().resize(viewWidth, viewHeight).setImageView(mLargeImage).setImageUrl(url));
    }

    /**
     * For goods, the extra-space flag is computed from the items and set before the list receives
     * them.
     */
    private void displayHorizontalList() {
        int quanotoType = mSpringModule.getQuanotoType();

        if (quanotoType == 9) {
            List<ListSingleGoods> list = ((SpringHorizontalGoods) mSpringModule).getItemList();
            boolean hideSpace = HorizontalListNewView.checkGoodsHideExtraSpace(list);
            if (mListView instanceof HorizontalListNewView) {
                ((HorizontalListNewView) mListView).setGoodsHideExtraSpace(hideSpace);
            }
        }

        switch (quanotoType) {
            case 9:
                List<ListSingleGoods> lList = ((SpringHorizontalGoods) mSpringModule).getItemList();
                mListView.setData(lList, ListSingleGoods.class);
                break;
            case 10:
                List<ActivityBrandModule> bList = ((SpringHorizontalBrand) mSpringModule).getItemList();
                mListView.setData(bList, ActivityBrandModule.class);
                break;
            case 12:
                List<ActivityImageModule> iList = ((SpringHorizontalImage) mSpringModule).getItemList();
                mListView.setData(iList, ActivityImageModule.class);
                break;
            // For an unknown type the list is left as it is and keeps its earlier data.
            default:
                break;
        }
    }

    private void displaySeparateLine() {
        // The separator style depends on both the stored display position and the model's
        // styleType.
        BannerStyleHelper.updateSeparator(mSeparateLine, mDisplayPosition, mSpringModule.getStyleType());
    }

    private void updateView() {
        displayImage();
        displayHorizontalList();
        displaySeparateLine();
    }

    /**
     * The display position is stored before updateView because displaySeparateLine reads it. A
     * null model makes the widget GONE without redrawing. A non-null model makes it visible and
     * redraws all three parts.
     */
    public void setData(SpringItem springModule, int displayPosition) {
        mSpringModule = springModule;
        mDisplayPosition = displayPosition;
        if (mSpringModule == null) {
            setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            updateView();
        }
    }

    public void setCheckAllListener(CheckAllListener listener) {
        mCheckAllListener = listener;
    }

    /**
     * Feeds the "location" field written in buildJumpAttributeMap.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }

    /**
     * Returns null for a null model or one that is not a SpringHorizontalBase. Page, fixed type
     * "activity2", position and module id are always put, while sub id, reason and zone are added
     * only when non-empty. originStr 3 gives referPage "activityDetailPage". If a put throws, the
     * exception is printed and the partly filled JSON is still returned.
     */
    public static String buildReferJson(int originStr, String position, String subId, SpringItem mSpringModule) {
        if (mSpringModule == null || !(mSpringModule instanceof SpringHorizontalBase)) {
            return null;
        }
        SpringHorizontalBase springHorizontal = (SpringHorizontalBase) mSpringModule;
        JSONObject referObject = new JSONObject();
        try {
            String referPage = getReferPage(originStr);
            String referType = "activity2";
            String referPosition = position;
            String referId = springHorizontal.getModuleId();
            referObject.put("referPage", referPage);
            referObject.put("referType", referType);
            referObject.put("referPosition", referPosition);
            referObject.put("referID", referId);
            if (!TextUtils.isEmpty(subId)) {
                referObject.put("referSubModuleID", subId);
            }
            String recReason = springHorizontal.getRecReason();
            if (!TextUtils.isEmpty(recReason)) {
                referObject.put("referReason", recReason);
            }
            SpringTrackLocationInfo locationInfo = springHorizontal.getLocationInfo();
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getRecIdentificationInfo())) {
                referObject.put("referZone", locationInfo.getRecIdentificationInfo());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return referObject.toString();

    }

    /**
     * Any value outside 1 to 4 (for example -1) falls back to "homePage", the same as HOME.
     */
    public static String getReferPage(int displayPosition){
        switch (displayPosition) {
            case SpringImageHorizontalWidget.DISPLAY_POSITION_ACTIVITY_DETAIL:
                return "activityDetailPage";
            case SpringImageHorizontalWidget.DISPLAY_POSITION_ACTIVITY_TAB:
                return "activityTabPage";
            case SpringImageHorizontalWidget.DISPLAY_POSITION_HOME:
                return "homePage";
            case SpringImageHorizontalWidget.DISPLAY_POSITION_HOME_NORMAL:
                return "homeIndexPage";
            default:
                return"homePage";
        }
    }

    /**
     * onLargeImage is true for the list's "all" entry and false for a header image tap.
     */
    public interface CheckAllListener {
        void onCheckAll(View v, boolean onLargeImage);
    }
}
