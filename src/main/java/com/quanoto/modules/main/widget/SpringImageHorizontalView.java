/*
 * Renders one promotional module as a full-width large image above a horizontal list, and turns
 * clicks on either into page navigation plus tracking data. setData stores the module and its
 * display position, then updateView draws the image, the list and the separator in that order. A
 * large-image click or the list's "check all" goes to the CheckAllListener; an item click goes
 * through horizontalItemClick, which picks a handling branch from getQuanotoType() (10, 9 or 12),
 * opens a page with a refer JSON from buildReferJson, and calls trackEvent. buildJumpAttributeMap
 * and trackEvent both write into the static BaseDotBuilder.jumpAttributeMap, so whatever
 * setEventOpt and setPosition last stored is what a later click records.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.activity.model.ActivityImageModule;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.model.spring.SpringHorizontalBrand;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.main.model.spring.SpringHorizontalImage;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.spring.model.activity.ActivityBrandModule;
import com.quanoto.spring.model.spring.SpringHorizontalBase;
import com.quanoto.spring.model.spring.SpringTrackLocationInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows a large image above a horizontal list whose items depend on getQuanotoType(): 10 for brands,
 * 9 for goods, 12 for images. Clicks on the image, an item or "check all" open a page and fill
 * BaseDotBuilder.jumpAttributeMap for tracking.
 */
public class SpringImageHorizontalView extends LinearLayout {
    /**
     * Null means the view is hidden; when non-null it is cast to SpringHorizontalBase in
     * displayImage and trackEvent, so any module passed to setData must be of that type.
     */
    protected SpringItem mSpringModule;
    protected HorizontalListView mListView;
    protected View mSeparateLine;
    protected QuanotoImageView mLargeImage;
    /**
     * Recorded as tracking "ID", except when mDisplayPosition is 2, where "activityTabPage"
     * replaces it.
     */
    protected String mEventOpt;
    /**
     * Index of this view in its unit list; tracking "location" records it 1-based, so 0 becomes
     * "1".
     */
    protected int mPosition;
    /**
     * Stays -1 until setData runs; it is passed as pageType to buildReferJson and to the separator
     * helper, and the value 2 switches the tracking ID.
     */
    protected int mDisplayPosition = -1;
    protected CheckAllListener mCheckAllListener;

    /**
     * 点击查看全部监听器
     */
    public interface CheckAllListener {
        /**
         * 大图点击或者查看全部点击
         * @param isCheckAll 查看全部为true，大图为false
         */
        void onCheckAll(boolean isCheckAll);
    }

    public SpringImageHorizontalView(Context context) {
        this(context, null);
    }

    public SpringImageHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the constructor, so a subclass's getLayoutResId and bindView overrides
     * execute before that subclass's own field initializers have run.
     */
    public SpringImageHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Subclasses return another layout here; it must still contain every id that this class's
     * bindView looks up, or that subclass must override bindView too.
     */
    protected int getLayoutResId() {
        return R.layout.widget_image_horizontal_view;
    }

    protected void initView(Context context) {
        setOrientation(VERTICAL);
        // Passing this as root attaches the inflated views as children, which is what lets
        // bindView find them with findViewById.
        inflate(context, getLayoutResId(), this);
        bindView();
    }

    /**
     * findviewById
     */
    protected void bindView() {
        mSeparateLine = findViewById(R.id.separate_line);
        mLargeImage = (QuanotoImageView) findViewById(R.id.large_image);
        mListView = (HorizontalListView) findViewById(R.id.image_horizontal_list_view);
        // The large image reports false to the listener and tracks with position -1 and isCheckAll
        // true, a combination that trackEvent records as "picture".
        mLargeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckAllListener != null) {
                    mCheckAllListener.onCheckAll(false);
                }
                trackEvent(null, -1, true);
            }
        });
        // "Check all" clicks are tracked here, while item clicks are tracked inside
        // horizontalItemClick; with isCheckAll true and no listener set, only tracking happens.
        mListView.setOnItemClickListener((view, item, position, isCheckAll, index) -> {
            if (isCheckAll && mCheckAllListener != null) {
                mCheckAllListener.onCheckAll(true);
            } else if(!isCheckAll){
                horizontalItemClick(view, position, isCheckAll);
            }

            if (isCheckAll) {
                // Any position other than -1 is recorded as "all" by trackEvent.
                trackEvent(null, position, true);
            }
        });
    }

    /**
     * Fills the shared jump map before navigating, then branches on the type code; for any other
     * code only the map is filled. position indexes the module's item list, so it must be within
     * that list's bounds.
     */
    protected void horizontalItemClick(View view, int position, boolean isCheckAll) {
        if (mSpringModule != null) {
            buildJumpAttributeMap();
            switch (mSpringModule.getQuanotoType()) {
                case 10:
                    SpringHorizontalBrand springHorizontalBrand = (SpringHorizontalBrand) mSpringModule;
                    ActivityBrandModule activityBrandModule = springHorizontalBrand.getItemList().get(position);
                    String linkUrl = activityBrandModule.getLinkUrl();
                    // Brand target is chosen in order: linkUrl if present, otherwise brandUrl,
                    // otherwise BrandDetailActivity with the brand id and refer JSON.
                    if (TextUtils.isEmpty(linkUrl)) {
                        if (!TextUtils.isEmpty(activityBrandModule.getBrandUrl())) {
                            Router.with(getContext()).url(activityBrandModule.getBrandUrl()).start();
                        } else {
                            Intent intent = new Intent(getContext(), BrandDetailActivity.class);
                            // Item positions are 0-based but referPosition is 1-based: position 0
                            // becomes "1".
                            int itempositon = (position + 1);
                            String curIdentificationInfo = String.valueOf(itempositon);
                            String recIdentificationInfo = String.valueOf(activityBrandModule.getId());
                            String referJson = buildReferJson(mDisplayPosition, curIdentificationInfo, recIdentificationInfo, mSpringModule);
                            intent.putExtra("brandId", activityBrandModule.getId());
                            intent.putExtra("refer", referJson);
                            getContext().startActivity(intent);
                        }
                    } else {
                        Router.with(getContext()).url(linkUrl).start();
                    }
                    trackEvent(activityBrandModule, position, isCheckAll);
                    break;
                case 9:
                    startGoodsDetail(view, position, isCheckAll);
                    break;
                case 12:
                    SpringHorizontalImage springHorizontalImage = (SpringHorizontalImage) mSpringModule;
                    ActivityImageModule activityImageModule = springHorizontalImage.getItemList().get(position);
                    String linkeUrl1 = activityImageModule.getLinkUrl();
                    int itempositon = (position + 1);
                    String curIdentificationInfo = String.valueOf(itempositon);
                    // Image items pass no sub-module id, so buildReferJson leaves out
                    // referSubModuleID for them.
                    String referJson = buildReferJson(mDisplayPosition, curIdentificationInfo, null, mSpringModule);
                    Router.with(getContext())
                            .url(linkeUrl1)
                            .putExtra("refer", referJson)
                            .start();
                    trackEvent(activityImageModule, position, isCheckAll);
                    break;
            }
        }
    }

    /**
     * The width, height and video flag come from the clicked view only when it is a
     * SingleGoodsView; any other view passes 0, 0 and false.
     */
    protected void startGoodsDetail(View view, int position, boolean isCheckAll) {
        SpringHorizontalGoods springHorizontalGoods = (SpringHorizontalGoods) mSpringModule;
        ListSingleGoods listSingleGoods = springHorizontalGoods.getItemList().get(position);
        int itempositon = (position + 1);
        String curIdentificationInfo = String.valueOf(itempositon);
        String recIdentificationInfo = String.valueOf(listSingleGoods.getGoodsId());
        String referJson = buildReferJson(mDisplayPosition, curIdentificationInfo, recIdentificationInfo, mSpringModule);
        GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(),
                listSingleGoods.getSpecialGoodsType(),
                listSingleGoods.getGoodsId() + "",
                referJson,
                listSingleGoods.getImgUrl(),
                listSingleGoods.getTitle(),
                listSingleGoods.getCurrentPrice() + "",
                getGoodsViewWidth(view),
                getGoodsViewHeight(view),
                getShowVideoIcon(view));

        trackEvent(listSingleGoods, position, isCheckAll);
    }

    protected int getGoodsViewWidth(View view) {
        if (view instanceof SingleGoodsView) {
            SingleGoodsView singleGoodsView = (SingleGoodsView) view;
            return singleGoodsView.getSingleGoodsViewWidth();
        }
        return 0;
    }

    protected int getGoodsViewHeight(View view) {
        if (view instanceof SingleGoodsView) {
            SingleGoodsView singleGoodsView = (SingleGoodsView) view;
            return singleGoodsView.getSingleGoodsViewHeight();
        }
        return 0;
    }

    protected boolean getShowVideoIcon(View view) {
        if (view instanceof SingleGoodsView) {
            SingleGoodsView singleGoodsView = (SingleGoodsView) view;
            return singleGoodsView.isShowVideoIcon();
        }
        return false;
    }

    /**
     * Returns null when the module is null or not a SpringHorizontalBase, otherwise a JSON string
     * in which referSubModuleID, referReason and referZone appear only when non-empty. Example:
     * current "3" and sub-module "4521" give referPosition "3" and referSubModuleID "4521" next to
     * referType "activity2".
     */
    public static String buildReferJson(int pageType, String curIdentificationInfo, String recIdentificationInfo,
                                        SpringItem springModule) {
        String result = null;
        if(springModule == null || !(springModule instanceof SpringHorizontalBase))
            return result;

        SpringHorizontalBase springTool = (SpringHorizontalBase) springModule;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("referPage", HomeSectionAdapter.getReferPage(pageType));
            jsonObject.put("referType", "activity2");
            jsonObject.put("referPosition", curIdentificationInfo);
            jsonObject.put("referID", springTool.getModuleId());
            if(!TextUtils.isEmpty(recIdentificationInfo))
                jsonObject.put("referSubModuleID", recIdentificationInfo);

            String style = springTool.getRecReason();
            if (!TextUtils.isEmpty(style)) {
                jsonObject.put("referReason", style);
            }
            SpringTrackLocationInfo springTrackLocationInfo = springTool.getLocationInfo();
            if (springTrackLocationInfo != null) {
                if (!TextUtils.isEmpty(springTrackLocationInfo.getRecIdentificationInfo())) {
                    jsonObject.put("referZone", springTrackLocationInfo.getRecIdentificationInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        result = jsonObject.toString();
        return result;
    }

    /**
     * bind view
     */
    protected void updateView() {
        // Each step reads mSpringModule without a null check, which is why setData only calls this
        // for a non-null module.
        displayImage();
        displayHorizontalList();
        displaySeparateLine();
    }

    /**
     * 设置大图
     */
    protected void displayImage() {
        SpringHorizontalBase springHorizontalBase = (SpringHorizontalBase) mSpringModule;
        int imageType = springHorizontalBase.getImageType();

        int width = DensityUtils.getScreenWidth();
        // Default height is 0.703125 of screen width, so 1080 px gives 759; imageType 2 switches
        // to half the width, 540.
        int height = (int) (0.703125f * width);
        if (2 == imageType) {
            height = (int) (80f / 160f * width);
        }

        ViewGroup.LayoutParams layoutParams = mLargeImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        mLargeImage.setLayoutParams(layoutParams);

        String url = springHorizontalBase.getImageUrl();
        // The same width and height go to both the layout params and the load request, so the
        // loaded image is requested at the size it is shown.
        ImageLoadRequest request = new ImageLoadRequest().setSize(width, height);
        request.mImageView = mLargeImage;
        request.mImgUrl = url;
        ImageLoader.load(request);
    }

    /**
     * 设置横滑列表
     */
    protected void displayHorizontalList() {
        // Uses the same three type codes as horizontalItemClick and trackEvent; any other code
        // leaves the list's data as it was.
        switch (mSpringModule.getQuanotoType()) {
            case 10:
                SpringHorizontalBrand horizontalBrand = (SpringHorizontalBrand) mSpringModule;
                mListView.setData(horizontalBrand.getItemList(), ActivityBrandModule.class);
                break;
            case 9:
                SpringHorizontalGoods horizontalGoods = (SpringHorizontalGoods) mSpringModule;
                mListView.setData(horizontalGoods.getItemList(), ListSingleGoods.class);
                break;
            case 12:
                SpringHorizontalImage horizontalImage = (SpringHorizontalImage) mSpringModule;
                mListView.setData(horizontalImage.getItemList(), ActivityImageModule.class);
                break;
        }
    }

    /**
     * 设置分隔线
     */
    protected void displaySeparateLine() {
        // Runs on every setData, so a setDisplaySeparateLine call made earlier may be undone here
        // depending on what the helper sets.
        BannerStyleHelper.updateSeparator(mSeparateLine, mDisplayPosition, mSpringModule.getStyleType());
    }

    /**
     * trackEvent
     *@param model
     * @param positon 0-N
     * @param isCheckAll 是否查看全部
     */
    protected void trackEvent(SpringItem model, int positon, boolean isCheckAll) {
        String position;
        if (isCheckAll) {
            if (-1 == positon) {
                position = "picture";
            } else {
                position = "all";
            }
        } else {
            position = (positon + 1) + "";
        }

        BaseDotBuilder.jumpAttributeMap.put("ID", mEventOpt);
        if (2 == mDisplayPosition) {
            BaseDotBuilder.jumpAttributeMap.put("ID", "activityTabPage");
        }
        BaseDotBuilder.jumpAttributeMap.put("position", position);
        BaseDotBuilder.jumpAttributeMap.put("resId", mSpringModule.getBiMark());
        String linkUrl = ((SpringHorizontalBase) mSpringModule).getLinkUrl();
        int imageType = ((SpringHorizontalBase) mSpringModule).getImageType();
        // imageType 2, which also halves the large image height, selects the "2"-suffixed
        // Structure names below.
        boolean isVideoModel = (2 == imageType);
        BaseDotBuilder.jumpAttributeMap.put("EXT", linkUrl);
        SpringTrackLocationInfo locationInfo = ((SpringHorizontalBase) mSpringModule).getLocationInfo();
        // Without location info, "zone" is left holding whatever value the shared map already had.
        if(locationInfo != null) {
            BaseDotBuilder.jumpAttributeMap.put("zone", locationInfo.getDwIdentificationInfo());
        }

        switch (mSpringModule.getQuanotoType()) {
            case 10:
                BaseDotBuilder.jumpAttributeMap.put("Structure", isVideoModel ? "activityBrandList2" : "activityBrandList");
                break;
            case 9:
                BaseDotBuilder.jumpAttributeMap.put("Structure", isVideoModel ? "activityProductList2" : "activityProductList");
                break;
            case 12:
                BaseDotBuilder.jumpAttributeMap.put("Structure", isVideoModel ? "activityList2" : "activityList");
                break;
        }
    }

    /**
     * 设置数据
     * @param model springModule
     * @param position 展示页面位置
     */
    public void setData(SpringItem model, int position) {
        mSpringModule = model;
        mDisplayPosition = position;
        if (mSpringModule == null) {
            setVisibility(View.GONE);
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            updateView();
        }
    }

    /**
     * 设置运营位id
     */
    public void setEventOpt(String eventOpt) {
        mEventOpt = eventOpt;
    }

    /**
     * 设置单元列表中所处位置
     * @param position 0,1,2...
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 是否显示分隔线
     * @param displaySeparateLine 隐藏处理
     */
    public void setDisplaySeparateLine(boolean displaySeparateLine) {
        // Sets visibility directly, apart from the style-driven separator update in
        // displaySeparateLine.
        mSeparateLine.setVisibility(displaySeparateLine ? VISIBLE : GONE);
    }

    /**
     * 设置查看全部监听器
     *@param checkAllListener 点击大图与点击查看全部通用
     */
    public void setCheckAllListener(CheckAllListener checkAllListener) {
        mCheckAllListener = checkAllListener;
    }

    /**
     * Collects entries in a local map and then copies them in with putAll, overwriting any same
     * keys in the shared map; "zone" is put as null when there is no location info, and "trackid"
     * carries the recommend reason.
     */
    private void buildJumpAttributeMap(){
        if(mSpringModule != null && (mSpringModule instanceof SpringHorizontalBase)){
            SpringTrackLocationInfo locationInfo = ((SpringHorizontalBase) mSpringModule).getLocationInfo();
            Map<String, String> map = new HashMap<>();
            map.put("ID", mEventOpt);
            if (2 == mDisplayPosition) {
                map.put("ID", "activityTabPage");
            }
            map.put("zone", locationInfo != null ? locationInfo.getDwIdentificationInfo() : null);
            map.put("location", String.valueOf(mPosition + 1));

            map.put("EXT", ((SpringHorizontalBase) mSpringModule).getLinkUrl());
            map.put("trackid", ((SpringHorizontalBase)mSpringModule).getRecReason());
            BaseDotBuilder.jumpAttributeMap.putAll(map);
        }

    }
}
