/*
 * Shows one feed module as a banner image sized to the screen width at half its height, with a
 * horizontal list filled from the module's item list below it and a separator line. Data arrives
 * in postBindView, which reuses or parses the cell's model and passes it to setData; setData hides
 * the widget for a null model and otherwise runs updateView. Banner taps and the list's check-all
 * entry go to the listener installed in cellInited, while item taps go to horizontalItemClick.
 * mDisplayPosition, mEventOpt and mPosition must be set before a click, because they feed the
 * tracking map and the refer JSON.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.activity.model.ActivityBrandModule;
import com.quanoto.modules.activity.model.ActivityImageModule;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.main.model.spring.SpringHorizontalBase;
import com.quanoto.modules.main.model.spring.SpringHorizontalBrand;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.main.model.spring.SpringHorizontalImage;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.main.model.spring.SpringTrackLocationInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.nav.compat.router.RouterCompat;
import com.quanoto.nav.compat.router.RouterCompatRequest;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Tangram cell view with a full-width banner image above a horizontal list. The module's quanoto
 * type picks the list's content: 9 for goods, 10 for brands, 12 for images. Clicks write tracking
 * attributes into the shared static BaseDotBuilder.jumpAttributeMap before navigating.
 */
public class SpringImageHorizontalWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * Stays null until cellInited or setCheckAllListener runs, and while it is null, banner and
     * check-all taps are tracked but open nothing.
     */
    protected CheckAllListener mCheckAllListener;
    protected String mEventOpt;
    protected QuanotoImageView mLargeImage;
    protected HorizontalListView mListView;
    protected int mPosition;
    protected View mSeparateLine;
    protected SpringModule2 mSpringModule;

    /**
     * Stays -1 until setData runs. A value of 2 replaces the tracking "ID" with "activityTabPage",
     * and the value is also handed to HomeSectionAdapter.getReferPage and BannerStyleHelper.
     */
    protected int mDisplayPosition = -1;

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

    /**
     * Has to run after the layout is inflated in initView, or the findViewById lookups return null
     * and the listener calls below fail.
     */
    private void bindView() {
        this.mSeparateLine = findViewById(R.id.c94);
        this.mLargeImage = (QuanotoImageView) findViewById(R.id.c92);
        this.mListView = (HorizontalListView) findViewById(R.id.c93);
        this.mLargeImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Passing position -1 with checkAll true is the case that trackEvent reports as
                // "picture".
                SpringImageHorizontalWidget.this.trackEvent(null, -1, true);
                if (SpringImageHorizontalWidget.this.mCheckAllListener != null) {
                    SpringImageHorizontalWidget.this.mCheckAllListener.onCheckAll(view, false);
                }
            }
        });
        // A check-all tap is only tracked and then handed to mCheckAllListener. A normal tap goes
        // to horizontalItemClick, so that method is only ever reached here with checkAll false.
        this.mListView.setOnItemClickListener((view, item, index, checkAll, extra) -> {
            if (checkAll) {
                SpringImageHorizontalWidget.this.trackEvent(null, index, true);
            }
            if (checkAll && SpringImageHorizontalWidget.this.mCheckAllListener != null) {
                SpringImageHorizontalWidget.this.mCheckAllListener.onCheckAll(view, true);
            } else if (!checkAll) {
                SpringImageHorizontalWidget.this.horizontalItemClick(view, index, checkAll);
            }
        });
        // The default spacing decoration is dropped so that, for a HorizontalListNewView, the
        // shadow decoration added next is the only one applied.
        RecyclerView.ItemDecoration decoration = this.mListView.getDefaultItemDecoration();
        if (decoration != null) {
            this.mListView.removeItemDecoration(decoration);
        }
        if (this.mListView instanceof HorizontalListNewView) {
            ((HorizontalListNewView) this.mListView).addShadowItemDecoration();
            ((HorizontalListNewView) this.mListView).setDisplayGoodsType(3);
        }
    }

    /**
     * The values are collected in a local map and then merged with putAll, so they overwrite any
     * same-named keys left in the shared static map by earlier clicks. "zone" may be stored as
     * null, and "location" is one-based, so mPosition 0 becomes "1". Nothing is written unless the
     * model is a SpringHorizontalBase.
     */
    private void buildJumpAttributeMap() {
        if (mSpringModule != null && (mSpringModule instanceof SpringHorizontalBase)) {
            SpringTrackLocationInfo springTrackLocationInfo = ((SpringHorizontalBase)mSpringModule).getLocationInfo();
            HashMap hashMap = new HashMap();
            hashMap.put("ID", mEventOpt);
            hashMap.put("scm", ((SpringHorizontalBase)mSpringModule).getScmInfo());
            // Display position 2 overrides the event option set through setEventOpt.
            if (2 == mDisplayPosition) {
                hashMap.put("ID", "activityTabPage");
            }
            String dwIdentificationInfo = null;
            if (springTrackLocationInfo != null) {
                dwIdentificationInfo = springTrackLocationInfo.getDwIdentificationInfo();
            }
            hashMap.put("zone", dwIdentificationInfo);
            hashMap.put("location", String.valueOf(mPosition + 1));
            hashMap.put("EXT", ((SpringHorizontalBase)mSpringModule).getLinkUrl());
            hashMap.put("trackid", ((SpringHorizontalBase)mSpringModule).getRecReason());
            BaseDotBuilder.jumpAttributeMap.putAll(hashMap);
        }
    }

    /**
     * Returns null when the module is missing or is not a SpringHorizontalBase. Optional keys are
     * left out when their values are empty, and if a put throws, the exception is printed and the
     * fields added so far are still serialized. For example, position "3" with sub-module id "77"
     * gives referPosition "3" and referSubModuleID "77".
     */
    public static String buildReferJson(int displayPosition, String position, String subModuleId, SpringModule2 springModule) {
        String json = null;
        // The double negative reads as: the module is non-null and is a SpringHorizontalBase.
        if (!(springModule == null || !(springModule instanceof SpringHorizontalBase))) {
            SpringHorizontalBase springBase = (SpringHorizontalBase) springModule;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("referPage", HomeSectionAdapter.getReferPage(displayPosition));
                jsonObject.put("referType", "activity2");
                jsonObject.put("referPosition", position);
                jsonObject.put("referID", springBase.getModuleId());
                if (!TextUtils.isEmpty(subModuleId)) {
                    jsonObject.put("referSubModuleID", subModuleId);
                }
                String recReason = springBase.getRecReason();
                if (!TextUtils.isEmpty(recReason)) {
                    jsonObject.put("referReason", recReason);
                }
                SpringTrackLocationInfo locationInfo = springBase.getLocationInfo();
                if (!(locationInfo == null || TextUtils.isEmpty(locationInfo.getRecIdentificationInfo()))) {
                    jsonObject.put("referZone", locationInfo.getRecIdentificationInfo());
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            json = jsonObject.toString();
        }
        return json;
    }

    /**
     * Picks the item class from the quanoto type and casts the model unchecked, so the type value
     * has to match the model subclass. For any type other than 9, 10 or 12 the list keeps whatever
     * data it already had.
     */
    private void displayHorizontalList() {
        int type = mSpringModule.getQuanotoType();
        if (9 == type) {
            // The hide-extra-space flag is worked out only for goods and is set before setData
            // hands the items to the list.
            boolean hideExtraSpace = HorizontalListNewView.checkGoodsHideExtraSpace(((SpringHorizontalGoods) mSpringModule).getItemList());
            if (mListView instanceof HorizontalListNewView) {
                ((HorizontalListNewView) mListView).setGoodsHideExtraSpace(hideExtraSpace);
            }
        }
        switch (type) {
            case 9:
                mListView.setData(((SpringHorizontalGoods) mSpringModule).getItemList(), ListSingleGoods.class);
                return;
            case 10:
                mListView.setData(((SpringHorizontalBrand) mSpringModule).getItemList(), ActivityBrandModule.class);
                return;
            case 12:
                mListView.setData(((SpringHorizontalImage) mSpringModule).getItemList(), ActivityImageModule.class);
                return;
            default:
                return;
        }
    }

    /**
     * The height is half the screen width, so a 1080 px screen gives a 1080×540 banner. The image
     * request is resized to the same size.
     */
    private void displayImage() {
        int width = DensityUtils.getScreenWidth();
        int height = (int) (((float) width) * 0.5f);
        ViewGroup.LayoutParams params = mLargeImage.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }
        mLargeImage.setLayoutParams(params);
        String imgUrl = ((SpringHorizontalBase) mSpringModule).getImageUrl();
        ImageRequest imageRequest = new ImageRequest().resize(width, height);
        imageRequest.mImageView = mLargeImage;
        imageRequest.mImgUrl = imgUrl;
        ImageLoader.load(imageRequest);
    }

    private void displaySeparateLine() {
        // The separator's visibility and style depend on both the display position and the
        // module's style type.
        BannerStyleHelper.updateSeparator(mSeparateLine, mDisplayPosition, mSpringModule.getStyleType());
    }

    /**
     * Returns 0 for any item view that is not an EightGoodsNewView. The image size it reports, and
     * the video-icon flag below, are passed to preloadLaunchGoodsActivity.
     */
    private int getGoodsViewHeight(View view) {
        if (view instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) view).getConfig().imageHeight;
        }
        return 0;
    }

    private int getGoodsViewWidth(View view) {
        if (view instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) view).getConfig().imageWidth;
        }
        return 0;
    }

    private int getLayoutResId() {
        return R.layout.a0y;
    }

    private boolean getShowVideoIcon(View view) {
        if (view instanceof EightGoodsNewView) {
            return ((EightGoodsNewView) view).getConfig().showVideoIcon;
        }
        return false;
    }

    /**
     * The position is a zero-based index straight into the model's item list, and it is sent on as
     * position + 1. The attribute map is filled before navigating, and trackEvent then overwrites
     * some of its keys after the navigation call. For brands the link URL is tried first, then the
     * brand URL, and only when both are empty does BrandDetailActivity open with brandId and the
     * refer extra.
     */
    private void horizontalItemClick(View view, int position, boolean checkAll) {
        if (mSpringModule != null) {
            buildJumpAttributeMap();
            switch (mSpringModule.getQuanotoType()) {
                case 9:
                    startGoodsDetail(view, position, checkAll);
                    return;
                case 10:
                    ActivityBrandModule activityBrand = (ActivityBrandModule) ((SpringHorizontalBrand) mSpringModule).getItemList().get(position);
                    String brandLinkUrl = activityBrand.getLinkUrl();
                    if (TextUtils.isEmpty(brandLinkUrl)) {
                        if (!TextUtils.isEmpty(activityBrand.getBrandUrl())) {
                            Router.from(getContext()).url(activityBrand.getBrandUrl()).start();
                        } else {
                            Intent intent = new Intent(getContext(), BrandDetailActivity.class);
                            intent.putExtra("brandId", activityBrand.getId());
                            // For the first item (position 0), referPosition is "1" and
                            // referSubModuleID is the brand id as a string.
                            intent.putExtra("refer", buildReferJson(mDisplayPosition, String.valueOf(position + 1), String.valueOf(activityBrand.getId()), mSpringModule));
                            getContext().startActivity(intent);
                        }
                    } else {
                        Router.from(getContext()).url(brandLinkUrl).start();
                    }
                    trackEvent(activityBrand, position, checkAll);
                    return;
                case 12:
                    ActivityImageModule activityImage = (ActivityImageModule) ((SpringHorizontalImage) mSpringModule).getItemList().get(position);
                    ((RouterCompatRequest) RouterCompat.with(getContext()).url(activityImage.getLinkUrl())).refer(buildReferJson(mDisplayPosition, String.valueOf(position + 1), null, mSpringModule)).start();
                    trackEvent(activityImage, position, checkAll);
                    return;
                default:
                    return;
            }
        }
    }

    private void initView(Context context) {
        setOrientation(1);
        setBackgroundColor(-1);
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    private void startGoodsDetail(View view, int position, boolean checkAll) {
        // The goods id and the current price are turned into strings by concatenation before they
        // are handed to the preload launcher.
        ListSingleGoods listSingleGoods = (ListSingleGoods) ((SpringHorizontalGoods) mSpringModule).getItemList().get(position);
        GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), listSingleGoods.getSpecialGoodsType(), listSingleGoods.getGoodsId() + "", buildReferJson(mDisplayPosition, String.valueOf(position + 1), String.valueOf(listSingleGoods.getGoodsId()), mSpringModule), listSingleGoods.getImgUrl(), listSingleGoods.getTitle(), listSingleGoods.getCurrentPrice() + "", getGoodsViewWidth(view), getGoodsViewHeight(view), getShowVideoIcon(view));
        trackEvent(listSingleGoods, position, checkAll);
    }

    private void trackEvent(SpringModule2 module, int position, boolean checkAll) {
        // With checkAll, position -1 maps to "picture" and any other position maps to "all".
        // Without checkAll the value is one-based, so index 2 becomes "3".
        String positionStr = checkAll ? position == -1 ? "picture" : "all" : String.valueOf(position + 1);
        // The cast assumes mSpringModule is a SpringHorizontalBase. Keys are written straight into
        // the shared static map.
        BaseDotBuilder.jumpAttributeMap.put("scm", ((SpringHorizontalBase) mSpringModule).getScmInfo());
        BaseDotBuilder.jumpAttributeMap.put("ID", mEventOpt);
        if (2 == mDisplayPosition) {
            BaseDotBuilder.jumpAttributeMap.put("ID", "activityTabPage");
        }
        BaseDotBuilder.jumpAttributeMap.put("position", positionStr);
        BaseDotBuilder.jumpAttributeMap.put("resId", mSpringModule.getBiMark());
        BaseDotBuilder.jumpAttributeMap.put("EXT", ((SpringHorizontalBase) mSpringModule).getLinkUrl());
        SpringTrackLocationInfo locationInfo = ((SpringHorizontalBase) mSpringModule).getLocationInfo();
        // "zone" is written only when location info exists, so in that case an earlier "zone"
        // value stays in the shared map.
        if (locationInfo != null) {
            BaseDotBuilder.jumpAttributeMap.put("zone", locationInfo.getDwIdentificationInfo());
        }
        int type = mSpringModule.getQuanotoType();
        // "Structure" is set only for the three list types. For any other type the previous value
        // is left in place.
        switch (type) {
            case 9:
                BaseDotBuilder.jumpAttributeMap.put("Structure", "activityProductList2");
                return;
            case 10:
                BaseDotBuilder.jumpAttributeMap.put("Structure", "activityBrandList2");
                return;
            case 12:
                BaseDotBuilder.jumpAttributeMap.put("Structure", "activityList2");
                return;
            default:
                return;
        }
    }

    private void updateView() {
        // The image, list and separator are refreshed in this order from the model set in setData.
        displayImage();
        displayHorizontalList();
        displaySeparateLine();
    }

    /**
     * Both the banner tap and the check-all tap open the module's link URL. Models that are not
     * SpringHorizontalBase make the tap do nothing.
     */
    @Override
    public void cellInited(BaseCell baseCell) {
        setCheckAllListener(new SpringImageHorizontalWidget.CheckAllListener() {
            public void onCheckAll(View view, boolean showAllGoods) {
                if (SpringImageHorizontalWidget.this.mSpringModule instanceof SpringHorizontalBase) {
                    ((RouterCompatRequest) RouterCompat.with(SpringImageHorizontalWidget.this.getContext()).url(((SpringHorizontalBase) SpringImageHorizontalWidget.this.mSpringModule).getLinkUrl())).start();
                }
            }
        });
    }

    /**
     * Only DynamicCell is handled. A model already cached on the cell is reused; otherwise the
     * "viewCode" parameter, or "type" if that is empty, picks the model class parsed from the
     * cell's extras. The parsed result is stored back on the cell so later binds skip parsing, and
     * an unknown code stores null, which makes setData hide the widget. Display position is always
     * 1 here.
     */
    @Override
    public void postBindView(BaseCell baseCell) {
        SpringHorizontalBase base;
        if (baseCell instanceof DynamicCell) {
            DynamicCell cell = (DynamicCell) baseCell;
            if (cell.springModel instanceof SpringHorizontalBase) {
                setData((SpringHorizontalBase) cell.springModel, 1);
            } else {
                String quanotoType = baseCell.optStringParam("viewCode");
                if (TextUtils.isEmpty(quanotoType)) {
                    quanotoType = baseCell.optStringParam("type");
                }
                if (TextUtils.isEmpty(quanotoType)) {
                    // With no code available the method returns early, so neither setData nor
                    // exposure binding runs and the widget keeps its previous content.
                    return;
                }
                switch (quanotoType) {
                    case "022101":
                        base = JsonUtils.parseObject(baseCell.extras.toString(), SpringHorizontalGoods.class);
                        break;
                    case "022201":
                        base = JsonUtils.parseObject(baseCell.extras.toString(), SpringHorizontalBrand.class);
                        break;
                    case "022401":
                        base = JsonUtils.parseObject(baseCell.extras.toString(), SpringHorizontalImage.class);
                        break;
                    default:
                        base = null;
                        break;
                }
                cell.springModel = base;
                setData(base, 1);
            }
            // Runs after setData so that exposure tracking sees the newly set mSpringModule.
            SpringManager.ExposureTracker.bindExposure(this, mSpringModule, baseCell);
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
    }

    public void setCheckAllListener(CheckAllListener listener) {
        mCheckAllListener = listener;
    }

    /**
     * The model and display position are stored even when the model is null. A null model only
     * sets GONE and skips updateView, so the child views keep their old content.
     */
    public void setData(SpringModule2 springModule, int displayPosition) {
        mSpringModule = springModule;
        mDisplayPosition = displayPosition;
        if (mSpringModule == null) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        updateView();
    }

    public void setDisplaySeparateLine(boolean displaySeparateLine) {
        mSeparateLine.setVisibility(displaySeparateLine ? VISIBLE : GONE);
    }

    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }

    /**
     * Zero-based, and reported as position + 1 in the "location" attribute.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * The boolean is false when the banner is tapped and true when the list's check-all entry is
     * tapped.
     */
    public interface CheckAllListener {
        void onCheckAll(View view, boolean face);
    }
}
