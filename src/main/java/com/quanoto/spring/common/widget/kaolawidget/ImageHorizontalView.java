/*
 * Shows one activity block, a full-width header image over a horizontal list, filled from the
 * QuanotoItem given to setData, and turns taps on either into navigation plus tracking events.
 * setData stores the item, and updateContent then picks the list mode, the list height and the
 * header image from the item's type: type 3 is read as an ActivityModule and type 6 as an
 * ActivitySpecial. Taps reach onItemClicked, which opens a screen, a link or a coupon popup, and
 * reportItemClick, which picks a tracking method from the item type and from displayPosition. Set
 * displayPosition and targetUrl before taps happen, since reporting reads them at click time.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.QuanotoSubItem;
import com.quanoto.spring.model.activity.ActivityBrandItem;
import com.quanoto.spring.model.activity.ActivityCouponItem;
import com.quanoto.spring.model.activity.ActivityImageItem;
import com.quanoto.spring.model.activity.ActivityModule;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ImageHorizontalView extends LinearLayout {
    private QuanotoImageView largeImage;
    private QuanotoItem data;
    private HorizontalListView listView;
    /**
     * Chooses the tracking path in reportItemClick for module data. A value of 1 goes to
     * reportModuleClick, and 2 or 3 go to reportModuleTab. Any other value, including the -1 set
     * in the constructor, sends no module event.
     */
    private int displayPosition;
    /**
     * Used as the event action only when displayPosition is 3, in reportModuleTab.
     */
    private String targetUrl;
    /**
     * Kept so onDetachedFromWindow can dismiss the last popup shown; each coupon tap replaces it
     * with a new one.
     */
    private CouponPopup couponPopup;
    /**
     * Constructor context, used to start activities, open links and build the coupon popup.
     */
    private Context context;
    /**
     * Notified before reporting when the header image or the list's check-all entry is tapped; it
     * may be null.
     */
    OnCheckAllListener checkAllListener;

    public ImageHorizontalView(Context context) {
        this(context, null);
    }

    public ImageHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageHorizontalView(final Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        displayPosition = -1;
        this.context = context;
        // Inflation runs here so that largeImage and listView exist before setData or any click.
        initView(context);
    }

    public interface OnCheckAllListener {
        void onCheckAll(View view);
    }

    public void setCheckAllListener(OnCheckAllListener listener) {
        checkAllListener = listener;
    }

    /**
     * item must be non-null, because updateContent reads its type at once; later clicks are also
     * matched against it.
     */
    public void setData(QuanotoItem item) {
        data = item;
        updateContent();
    }

    public void setDisplayPosition(int position) {
        displayPosition = position;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the separate_line view in the
     * inflated layout.
     */
    public void setDisplaySeparateLine(int visibility) {
        View view = findViewById(R.id.separate_line);
        view.setVisibility(visibility);
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    private void updateContent() {
        SessionState.setInitialized(false);
        // Defaults to 3, so an item of any other type gets the goods list height and leaves the
        // list contents unchanged.
        int displayItem = 3;
        String imgURL = null;
        switch (data.getQuanotoItemType()) {
            case 3: {
                ActivityModule module = (ActivityModule) data;
                imgURL = module.getImageUrl();
                // For modules, the module type is both the list mode and the height key that
                // applyListLayout reads (3 to 6).
                displayItem = module.getModuleType();
                listView.setItems(displayItem, module.getItemList());
                break;
            }
            case 6: {
                ActivitySpecial special = (ActivitySpecial) data;
                imgURL = special.getImageUrl();
                // Activity type 3 with fewer than 8 sub-items hides the check-all entry: 5 items
                // hide it, while 8 or more show it. All other specials show it.
                if (3 == special.getActivityType() && special.getItemList().size() < 8) {
                    listView.setDisplayCheckAll(false);
                    displayItem = 3;
                    listView.setItems(displayItem, special.getItemList());
                } else {
                    listView.setDisplayCheckAll(true);
                    // Activity type 2 also hands the items to setGoodsItems with mode 2, and
                    // setItems still runs afterwards with mode 3.
                    if (2 == special.getActivityType()) {
                        listView.setGoodsItems(2, special.getItemList());
                    }
                    displayItem = 3;
                    listView.setItems(displayItem, special.getItemList());
                }
                break;
            }
            default:
                break;
        }
        // Runs for every item type, so the list height follows displayItem even when the list
        // itself was not refilled.
        applyListLayout(displayItem);
        int imageWidth = DensityUtils.getScreenWidth();
        // The header height is 13/16 of the screen width, truncated: a 1080 px screen gives 1080 *
        // 13 / 16 = 877.5, so 877 px. For an unknown item type imgURL stays null.
        int imageHeight = (int) ((float) imageWidth * 13f / 16f);
        QuanotoImageLoader.displayThumbnail(imgURL, imageWidth, imageHeight, false, largeImage);
    }

    /**
     * Replaces the list's layout params with a full-width box. Its height is the dimension picked
     * by displayItem, and its top margin is horizontal_list_margin_top. Values other than 3 to 6
     * fall back to the goods height.
     */
    private void applyListLayout(int displayItem) {
        int listHeight;
        switch (displayItem) {
            case 3:
                listHeight = getResources().getDimensionPixelSize(
                        R.dimen.horizontal_goods_height);
                break;
            case 4:
                listHeight = getResources().getDimensionPixelSize(
                        R.dimen.horizontal_brand_height);
                break;
            case 5:
                listHeight = getResources().getDimensionPixelSize(
                        R.dimen.horizontal_coupon_height);
                break;
            case 6:
                listHeight = getResources().getDimensionPixelSize(
                        R.dimen.horizontal_image_height);
                break;
            default:
                listHeight = getResources().getDimensionPixelSize(
                        R.dimen.horizontal_goods_height);
                break;
        }
        int marginTop = getResources()
                .getDimensionPixelOffset(R.dimen.horizontal_list_margin_top);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, listHeight);
        lp.setMargins(0, marginTop, 0, 0);
        listView.setLayoutParams(lp);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.white));
        // Inflated with attachToRoot true, so the layout's views become children of this vertical
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.spring_image_horizontal_view, this, true);
        largeImage = (QuanotoImageView) findViewById(R.id.large_image);
        listView = (HorizontalListView) findViewById(R.id.image_horizontal_list_view);
        // Same 13:16 sizing as updateContent, so the header holds its space before any image has
        // loaded.
        int screenWidth = DensityUtils.getScreenWidth();
        float aspectRatio = 13f / 16f;
        int imageHeight = (int) ((float) screenWidth * aspectRatio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, imageHeight);
        largeImage.setLayoutParams(lp);
        // Clicking the large image is reported as position -1
        largeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != checkAllListener) {
                    checkAllListener.onCheckAll(view);
                }
                // Passing true together with -1 makes the report methods treat this as the large
                // image, so no sub-item id is attached.
                reportItemClick(null, -1, true);
            }
        });
        listView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isCheckAll) {
                // Check-all taps carry no sub-item. They skip navigation, notify the listener, and
                // report with a null item.
                if (isCheckAll) {
                    if (null != checkAllListener) {
                        checkAllListener.onCheckAll(view);
                    }
                    reportItemClick(null, position, true);
                } else {
                    // A regular item tap; position indexes the current data's item list.
                    onItemClicked(view, position, false);
                }
            }
        });
    }

    /**
     * Does nothing before setData. position must be a valid index into the item list, or get
     * throws. Each branch that reads a sub-item reports it after navigating, including module
     * types that have no navigation case.
     */
    private void onItemClicked(View view, int position, boolean isCheckAll) {
        if (null != data) {
            switch (data.getQuanotoItemType()) {
                case 3: {
                    ActivityModule module = (ActivityModule) data;
                    String linkURL = null;
                    // The cast in each module-type case below must match the sub-item class that
                    // the module holds, or it throws ClassCastException.
                    QuanotoSubItem item = (QuanotoSubItem) module.getItemList().get(position);
                    switch (module.getModuleType()) {
                        case 3: {
                            SpringGoods goods = (SpringGoods) item;
                            Intent goodsDetailIntent = new Intent(context,
                                    GoodsDetailActivity.class);
                            goodsDetailIntent.putExtra("goods_id", ""
                                    + goods.getGoodsId());
                            context.startActivity(goodsDetailIntent);
                            break;
                        }
                        case 4: {
                            ActivityBrandItem brand = (ActivityBrandItem) item;
                            Intent intent = new Intent(context, BrandActivity.class);
                            intent.putExtra("brand_id", brand.getId());
                            // FLAG_ACTIVITY_NEW_TASK is set only for the brand screen; the goods
                            // screen is started from the plain context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        }
                        case 5: {
                            ActivityCouponItem coupon = (ActivityCouponItem) item;
                            showCouponPopup(coupon);
                            break;
                        }
                        case 6: {
                            ActivityImageItem image = (ActivityImageItem) item;
                            linkURL = image.getLinkUrl();
                            LinkUtil.openLink(context, linkURL);
                            break;
                        }
                    }
                    reportItemClick(item, position, isCheckAll);
                    break;
                }
                case 6: {
                    ActivitySpecial special = (ActivitySpecial) data;
                    String linkURL = special.getLinkUrl();
                    QuanotoSubItem item = (QuanotoSubItem) special.getItemList().get(position);
                    // Only sub-items whose own type is 1 open goods detail; other sub-items are
                    // only reported.
                    if (item.getQuanotoItemType() == 1) {
                        SpringGoods goods = (SpringGoods) item;
                        Intent goodsDetailIntent = new Intent(context,
                                GoodsDetailActivity.class);
                        goodsDetailIntent.putExtra("goods_id", ""
                                + goods.getGoodsId());
                        context.startActivity(goodsDetailIntent);
                    }
                    reportItemClick(item, position, isCheckAll);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * item is null for header-image and check-all taps. Special data passes the item on only when
     * it is a SpringGoods, so reportSpecialClick never casts.
     */
    private void reportItemClick(QuanotoSubItem item, int position, boolean isCheckAll) {
        if (null == data) {
            return;
        }
        switch (data.getQuanotoItemType()) {
            case 3: {
                switch (displayPosition) {
                    case 1:
                        reportModuleClick((ActivityModule) data, item, position, isCheckAll);
                        break;
                    case 2:
                    case 3:
                        reportModuleTab((ActivityModule) data, item, position, isCheckAll);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 6: {
                reportSpecialClick((ActivitySpecial) data,
                        item instanceof SpringGoods ? (SpringGoods) item : null, position, isCheckAll);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reached only from module type 5 items, so data is an ActivityModule here, and its module id
     * is passed as the popup's source. The popup is anchored to this view's parent at bottom
     * center.
     */
    private void showCouponPopup(ActivityCouponItem item) {
        String sourceUrl = ((ActivityModule) data).getModuleId();
        couponPopup = new CouponPopup(context, item, sourceUrl);
        couponPopup.showAtLocation((View) getParent(), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a label suffix and a parameter map, then tracks one event under the home-page
     * category. Position -1 marks the header image and sets haveTarget false, so no sub-item id is
     * added. Names: a header tap gives "大图-", check-all gives "all-", and an item at position 2
     * gives "3", so the label ends in "活动结构2-3".
     */
    private void reportModuleClick(ActivityModule module, QuanotoSubItem item, int position,
                                   boolean isCheckAll) {
        boolean isLargeImage = false;
        boolean haveTarget = true;
        if (-1 == position) {
            isLargeImage = true;
        }
        if (isLargeImage) {
            haveTarget = false;
        }
        String name = null;
        if (isCheckAll) {
            name = isLargeImage ? "大图-" : "all-";
        } else {
            name = (position + 1) + "";
        }
        if (null != module) {
            Map<String, String> pValues = new HashMap<String, String>();
            String firstParams = module.getLinkUrl();
            // Each module type stores the module's link URL under its own key. It adds the tapped
            // sub-item id under "目标小图" only for a plain item tap. Module types outside 3 to 6
            // leave the map empty, but the event is still sent.
            switch (module.getModuleType()) {
                case 3: {
                    pValues.put("目标商品", firstParams);
                    if (haveTarget && !isCheckAll) {
                        SpringGoods goods = (SpringGoods) item;
                        pValues.put("目标小图", goods.getGoodsId() + "");
                    }
                    break;
                }
                case 4: {
                    pValues.put("目标品牌", firstParams);
                    if (haveTarget && !isCheckAll) {
                        ActivityBrandItem brand = (ActivityBrandItem) item;
                        pValues.put("目标小图", brand.getId() + "");
                    }
                    break;
                }
                case 5: {
                    pValues.put("目标优惠券", firstParams);
                    if (haveTarget && !isCheckAll) {
                        ActivityCouponItem coupon = (ActivityCouponItem) item;
                        pValues.put("目标小图", coupon.getModuleItemId() + "");
                    }
                    break;
                }
                case 6: {
                    pValues.put("目标活动", firstParams);
                    if (haveTarget && !isCheckAll) {
                        ActivityImageItem image = (ActivityImageItem) item;
                        pValues.put("目标小图", image.getModuleItemId() + "");
                    }
                    break;
                }
            }
            SessionState.trackEventWithParams("首页",
                    "活动大图滑动点击", "活动结构2-"
                            + name, pValues);
        }
    }

    /**
     * Uses the same naming as reportModuleClick without the trailing dash: position 0 gives "1",
     * and the header gives "大图". Only activity type 4 sends an event; other types build the map
     * and drop it.
     */
    private void reportSpecialClick(ActivitySpecial special, SpringGoods goods, int position,
                                    boolean isCheckAll) {
        boolean isLargeImage = false;
        boolean haveTarget = true;
        if (-1 == position) {
            isLargeImage = true;
        }
        if (isLargeImage) {
            haveTarget = false;
        }
        String name = null;
        if (isCheckAll) {
            name = isLargeImage ? "大图" : "all";
        } else {
            name = (position + 1) + "";
        }
        if (null != special) {
            Map<String, String> pValues = new HashMap<String, String>();
            // goods is read only for a regular goods item click, since it is null for the large
            // image, for check-all and for other sub-items.
            if (haveTarget && !isCheckAll && null != goods) {
                pValues.put("目标小图", goods.getGoodsId() + "");
            }
            switch (special.getActivityType()) {
                case 4: {
                    SessionState.trackEventWithParams("活动落地页",
                            "全球特卖", "全球特卖2-" + name,
                            pValues);
                    break;
                }
            }
        }
    }

    /**
     * Tracks module taps on the tab page (displayPosition 2) or the landing page (3). The label
     * joins the type key, the name and the module link URL, with no separator before the URL.
     * Module type 3, position 1 and link U give "目标商品-2U"; a check-all tap gives "目标商品-all-U".
     */
    private void reportModuleTab(ActivityModule module, QuanotoSubItem item, int position,
                                 boolean isCheckAll) {
        if (null != module) {
            boolean isLargeImage = false;
            boolean haveTarget = true;
            if (-1 == position) {
                isLargeImage = true;
            }
            if (isLargeImage) {
                haveTarget = false;
            }
            String label = null;
            String name = null;
            if (isCheckAll) {
                name = isLargeImage ? "大图-" : "all-";
            } else {
                name = (position + 1) + "";
            }
            Map<String, String> pValues = new HashMap<String, String>();
            // Module types outside 3 to 6 leave label null, which string concatenation writes as
            // "null".
            switch (module.getModuleType()) {
                case 3: {
                    label = "目标商品";
                    if (haveTarget && !isCheckAll) {
                        SpringGoods goods = (SpringGoods) item;
                        pValues.put("目标小图", goods.getGoodsId() + "");
                    }
                    break;
                }
                case 4: {
                    label = "目标品牌";
                    if (haveTarget && !isCheckAll) {
                        ActivityBrandItem brand = (ActivityBrandItem) item;
                        pValues.put("目标小图", brand.getId() + "");
                    }
                    break;
                }
                case 5: {
                    label = "目标优惠券";
                    if (haveTarget && !isCheckAll) {
                        ActivityCouponItem coupon = (ActivityCouponItem) item;
                        pValues.put("目标小图", coupon.getModuleItemId() + "");
                    }
                    break;
                }
                case 6: {
                    label = "目标活动";
                    if (haveTarget && !isCheckAll) {
                        ActivityImageItem image = (ActivityImageItem) item;
                        pValues.put("目标小图", image.getModuleItemId() + "");
                    }
                    break;
                }
            }
            String categoryPages = module.getLinkUrl();
            if (2 == displayPosition) {
                SessionState.trackEventWithParams("活动tab页", "活动",
                        label + "-" + name + categoryPages,
                        pValues);
                // Only the tab-page path passes the module link URL to SessionState.setSecret.
                SessionState.setSecret(categoryPages);
            } else if (3 == displayPosition) {
                SessionState.trackEventWithParams("活动落地页",
                        targetUrl, label + "-" + name + categoryPages,
                        pValues);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps a coupon popup from staying on screen after this view leaves its
        // window.
        if (null != couponPopup && couponPopup.isShowing()) {
            couponPopup.dismiss();
        }
    }
}
