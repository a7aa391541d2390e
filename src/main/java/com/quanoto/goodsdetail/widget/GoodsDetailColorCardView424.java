/*
 * Shows a product's color card: a main picture item at key 0, which may carry a 3D switch,
 * followed by a scrollable row of color items keyed 1 to n. setData rebuilds the row from paired
 * name and image arrays plus the carousel data, and on dynamic pages it skips the rebuild when the
 * input matches the previous call. All items share one selection held in mSelectColorPosition.
 * selectItemView moves that selection, scrolls the chosen item to the screen center, posts a
 * DXMessage with what 3 on the default EventBus tagged with the context's hash code, and records a
 * click. onColorScrolled(int) moves the selection without posting a message or tracking.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.panorama.DetailColorCard3DView;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;

import cardstate.ColorCard3DState;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class GoodsDetailColorCardView424 extends FrameLayout {
    /**
     * A static tag object applied to every instance created outside edit mode.
     */
    public static Object viewTag = "GoodsDetailColorCardView";
    private HorizontalScrollView mColorContainer;
    private LinearLayout mColorLayout;
    private FrameLayout mMainViewContainer;
    private GoodsDetailColorItemView424 mNormalMainView;
    /**
     * Key 0 is the main picture item and keys 1..n are the color items in display order;
     * LinkedHashMap keeps insertion order when iterating.
     */
    private Map<Integer, GoodsDetailColorItemView424> mAllColorItemViews;
    /**
     * The previous input seen by isSameData, used to detect a repeated setData call.
     */
    private ColorCardData mCurrentData;
    /**
     * Key of the selected item in mAllColorItemViews; it stays -1 until setData sets it from the
     * carousel data.
     */
    private int mSelectColorPosition = -1;

    public class ColorCardData {
        public String colorTitle;
        public JSONArray colorNames;
        public JSONArray colorImages;
        public JSONObject carouselData;

        public ColorCardData() {
        }
    }

    public GoodsDetailColorCardView424(Context context) {
        this(context, null);
    }

    public GoodsDetailColorCardView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailColorCardView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mAllColorItemViews = new LinkedHashMap();
        this.mCurrentData = new ColorCardData();
        // Inflation and tagging are skipped in the layout editor preview.
        if (!isInEditMode()) {
            initView();
            setTag(viewTag);
        }
    }

    /**
     * Returns true only for a non-empty title and non-empty name and image arrays of equal size.
     * For example, 3 names with 2 images gives false, and the card then shows only if a 3D
     * carousel exists.
     */
    private boolean hasColorList(String colorTitle, JSONArray colorNames, JSONArray colorImages) {
        boolean flag = true;
        if (TextUtils.isEmpty(colorTitle) || colorNames == null || colorNames.isEmpty() || colorImages == null || colorImages.isEmpty() || colorNames.size() != colorImages.size()) {
            flag = false;
        }
        return flag;
    }

    /**
     * Attaches to every item in the map, including the main picture at key 0. Clicking an item
     * that has a 360 view does not change the selection.
     */
    private void initClickListener() {
        for (Map.Entry<Integer, GoodsDetailColorItemView424> entry : this.mAllColorItemViews.entrySet()) {
            GoodsDetailColorItemView424 itemView = entry.getValue();
            itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    GoodsDetailColorItemView424 view = (GoodsDetailColorItemView424) v;
                    if (!view.has360()) {
                        selectItemView(view);
                    }
                }
            });
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.goods_detail_color_card_view424, this);
        this.mColorLayout = (LinearLayout) findViewById(R.id.color_layout_2);
        this.mColorContainer = (HorizontalScrollView) findViewById(R.id.color_container_2);
        this.mNormalMainView = (GoodsDetailColorItemView424) findViewById(R.id.normal_main_view);
        this.mMainViewContainer = (FrameLayout) findViewById(R.id.main_view_container);
        setClipChildren(false);
    }

    /**
     * Returns false outside dynamic pages, so those pages always rebuild. On dynamic pages it
     * compares all four values with the stored ones and then stores the new ones, so the next call
     * is compared against this call's input.
     */
    private boolean isSameData(String colorTitle, JSONArray colorNames, JSONArray colorImages, JSONObject carouselData) {
        boolean filterRepeatedData = GoodsDetailUtils.isDynamicPage(getContext());
        if (!filterRepeatedData) {
            return false;
        }
        boolean isSame = Objects.equals(colorTitle, this.mCurrentData.colorTitle) && Objects.equals(colorNames, this.mCurrentData.colorNames) && Objects.equals(colorImages, this.mCurrentData.colorImages) && Objects.equals(carouselData, this.mCurrentData.carouselData);
        this.mCurrentData.colorTitle = colorTitle;
        this.mCurrentData.colorNames = colorNames;
        this.mCurrentData.colorImages = colorImages;
        this.mCurrentData.carouselData = carouselData;
        return isSame;
    }

    private void onExposureDot(View itemView, int index) {
        // Exposure positions are one more than the item key: the main picture is "1" and the first
        // color is "2".
        String utPos = String.valueOf(index + 1);
        UTTrackHelper.exposeSimple(itemView, "colorcard", utPos, null);
    }

    // Scrolls the color list so that the given item sits in the middle of the screen.
    private void onColorScrolled(GoodsDetailColorItemView424 itemView) {
        if (itemView == null) {
            return;
        }
        HorizontalScrollView scrollView;
        if (this.mColorLayout.getParent() instanceof HorizontalScrollView) {
            scrollView = (HorizontalScrollView) this.mColorLayout.getParent();
        } else {
            return;
        }
        // For example, a screen of 1080 px and an item with left 800 and width 200 gives x = 900;
        // with scrollX 100 the row scrolls by 900 - 100 - 540 = 260. Because the center comes from
        // the screen width, the item lands mid-screen when the scroll view starts at the screen's
        // left edge.
        int center = DensityUtils.getScreenWidth() / 2;
        int x = (itemView.getMeasuredWidth() / 2) + itemView.getLeft();
        scrollView.scrollBy((x - scrollView.getScrollX()) - center, 0);
    }

    private void sendMainPicChangeEvent(boolean isThreeD) {
        DXMessage bbsMessage = new DXMessage();
        bbsMessage.mWhat = 10;
        bbsMessage.mArg2 = isThreeD;
        bbsMessage.hashCode = getContext().hashCode();
        EventBus.getDefault().post(bbsMessage);
    }

    private void reportProductPicExposure() {
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("product_pic").buildPosition("1").commit());
    }

    private void reportProductPicClick() {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("product_pic").buildPosition("1").commit());
    }

    /**
     * Returns no listener when there is no 3D view. With 3D, both choices select the main picture,
     * store the 3D mode flag for the activity, and record a click on either the 3D button or the
     * product picture.
     */
    private DetailColorCard3DView.ColorCard3DSelectListener get3DClickListener(boolean has3D) {
        if (!has3D) {
            return null;
        }
        return new DetailColorCard3DView.ColorCard3DSelectListener() {
            public void on3DSelected() {
                selectItemView(mNormalMainView);
                ColorCard3DState.set3DMode(ActivityUtils.getActivity(GoodsDetailColorCardView424.this.getContext()), true);
                report3DCardClick();
            }

            public void onNormalSelected() {
                selectItemView(mNormalMainView);
                ColorCard3DState.set3DMode(ActivityUtils.getActivity(GoodsDetailColorCardView424.this.getContext()), false);
                reportProductPicClick();
            }
        };
    }

    private void report3DCardExposure() {
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("color_3d_btn").buildPosition("1").commit());
    }

    private void report3DCardClick() {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("color_3d_btn").buildPosition("1").commit());
    }

    /**
     * Switches the main picture item at key 0 to its 3D style; does nothing until setData has
     * filled the map.
     */
    public void on3DSelected() {
        if (!this.mAllColorItemViews.isEmpty()) {
            this.mAllColorItemViews.get(0).card3DViewShow3DStyle();
        }
    }

    /**
     * The card exposure is registered on every call, before the repeat check. The card hides when
     * it has neither a valid color list nor a 3D carousel; otherwise the row, the map and the
     * selection are rebuilt.
     */
    public void setData(String colorTitle, JSONArray colorNames, JSONArray colorImages, JSONObject carouselData) {
        UTTrackHelper.exposeSimple(this, "colorcard", "colorcard", null);
        if (!isSameData(colorTitle, colorNames, colorImages, carouselData)) {
            boolean has3D;
            boolean hasColorList = hasColorList(colorTitle, colorNames, colorImages);
            JSONObject carousel3D = null;
            if (carouselData != null && carouselData.containsKey("carouselFor3DVO")) {
                carousel3D = carouselData.getJSONObject("carouselFor3DVO");
            }
            if (!(hasColorList || carousel3D != null)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                resetColorData();
                this.mAllColorItemViews.clear();
                if (carousel3D != null) {
                    has3D = true;
                } else {
                    has3D = false;
                }
                // getIntValue returns 0 for a missing key, so the main picture is selected by
                // default.
                this.mSelectColorPosition = carouselData != null ? carouselData.getIntValue("selectPosition") : 0;
                if (has3D) {
                    report3DCardExposure();
                    reportProductPicExposure();
                }
                // With only the 3D card and no color list, the main view fills the width.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mMainViewContainer.getLayoutParams();
                if (has3D && !hasColorList) {
                    // -1 is match-parent; the -2 below is wrap-content.
                    layoutParams.width = -1;
                    layoutParams.rightMargin = DensityUtils.dpToPx(12);
                } else {
                    layoutParams.width = -2;
                    layoutParams.rightMargin = DensityUtils.dpToPx(0);
                }
                this.mMainViewContainer.setLayoutParams(layoutParams);
                // The main picture uses the color title and position 0, and receives a 3D listener
                // only when a 3D carousel exists.
                this.mNormalMainView.setData(colorTitle, "", 0, has3D, hasColorList, get3DClickListener(has3D));
                this.mNormalMainView.setStatus(GoodsDetailColorItemView424.Status.SELECTED);
                this.mAllColorItemViews.put(0, this.mNormalMainView);
                onExposureDot(this.mNormalMainView, 0);
                if (hasColorList) {
                    Iterator<Object> iterator1 = colorNames.iterator();
                    Iterator<Object> iterator2 = colorImages.iterator();
                    int i = 0;
                    // Names and images are paired by order; the equal-size check in hasColorList
                    // makes both iterators run out together.
                    while (iterator1.hasNext() && iterator2.hasNext()) {
                        String name = iterator1.next().toString();
                        String image = iterator2.next().toString();
                        i++;
                        GoodsDetailColorItemView424 colorItemView = new GoodsDetailColorItemView424(getContext());
                        colorItemView.setData(name, image, i, false, true, null);
                        // The first color item has no left margin and later ones get a margin of
                        // 10.
                        if (i == 1) {
                            colorItemView.setLeftMargin(0);
                        } else {
                            colorItemView.setLeftMargin(10);
                        }
                        colorItemView.setStatus(GoodsDetailColorItemView424.Status.UNSELECTED);
                        this.mAllColorItemViews.put(i, colorItemView);
                        onExposureDot(colorItemView, i);
                        // -1 appends the view to the end of the row.
                        this.mColorLayout.addView(colorItemView, -1);
                    }
                    initClickListener();
                }
                // The main picture is unselected first because onColorScrolled unselects the old
                // key, which here already equals the target, and then selects the target. A key
                // missing from the map leaves no item selected.
                if (this.mSelectColorPosition != 0) {
                    this.mNormalMainView.setStatus(GoodsDetailColorItemView424.Status.UNSELECTED);
                    onColorScrolled(this.mSelectColorPosition);
                }
            }
        }
    }

    public void resetColorData() {
        this.mColorLayout.removeAllViews();
        this.mColorContainer.setVisibility(VISIBLE);
    }

    /**
     * Returns null for a key that is not in the map.
     */
    public GoodsDetailColorItemView424 getColorItem(int position) {
        return this.mAllColorItemViews.get(Integer.valueOf(position));
    }

    /**
     * Moves the highlight from the current key to the given position and scrolls to it. An unknown
     * position still unselects the current item but keeps the old key. Selecting key 0 switches
     * the main picture back to its normal style. Unlike selectItemView, this method posts no
     * message and records no click.
     */
    public void onColorScrolled(int position) {
        GoodsDetailColorItemView424 lastItemView = this.mAllColorItemViews.get(Integer.valueOf(this.mSelectColorPosition));
        if (lastItemView != null) {
            lastItemView.setStatus(GoodsDetailColorItemView424.Status.UNSELECTED);
        }
        GoodsDetailColorItemView424 itemView = this.mAllColorItemViews.get(Integer.valueOf(position));
        if (itemView != null) {
            onColorScrolled(itemView);
            itemView.setStatus(GoodsDetailColorItemView424.Status.SELECTED);
            this.mSelectColorPosition = position;
            if (this.mSelectColorPosition == 0) {
                itemView.card3DViewShowNormalStyle();
            }
        }
    }

    /**
     * Runs only when the item is not already selected. For example, choosing the item at key 2
     * posts what 3 with arg1 1 and arg2 true and records UT position "3"; choosing the main
     * picture posts arg1 0 and arg2 false.
     */
    public void selectItemView(GoodsDetailColorItemView424 itemView) {
        if (this.mSelectColorPosition != itemView.getPosition()) {
            GoodsDetailColorItemView424 lastItemView =
                    this.mAllColorItemViews.get(this.mSelectColorPosition);
            if (lastItemView != null) {
                lastItemView.setStatus(GoodsDetailColorItemView424.Status.UNSELECTED);
            }
            GoodsDetailColorItemView424 curItemView =
                    this.mAllColorItemViews.get(itemView.getPosition());
            if (curItemView != null) {
                onColorScrolled(curItemView);
                curItemView.setStatus(GoodsDetailColorItemView424.Status.SELECTED);
                this.mSelectColorPosition = itemView.getPosition();
            }
            // Position 0 is the main picture; color items start at 1.
            if (mSelectColorPosition == 0) {
                DXMessage msg = new DXMessage();
                msg.mWhat = 3;
                msg.mArg1 = 0;
                msg.mArg2 = false;
                msg.hashCode = getContext().hashCode();
                EventBus.getDefault().post(msg);
            } else {
                DXMessage msg = new DXMessage();
                msg.mWhat = 3;
                msg.mArg1 = mSelectColorPosition - 1;
                msg.mArg2 = true;
                msg.hashCode = getContext().hashCode();
                EventBus.getDefault().post(msg);
            }
            // The UT position is the key plus 1.
            String utPos = String.valueOf(mSelectColorPosition + 1);
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("colorcard").builderUTPosition(utPos).buildUTScm(null).commit());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
