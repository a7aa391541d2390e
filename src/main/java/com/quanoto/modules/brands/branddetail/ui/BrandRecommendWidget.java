/*
 * Builds a vertical list of up to three recommended brands, each showing its logo, name, country
 * and three goods, ending with a footer, and reports clicks and exposures to the statistics
 * tracker. setData creates each item through createRecommend and keeps the first three as
 * containers, each tagged with its brand id. exposeDot is meant to be called repeatedly: it
 * measures how long each container's top edge stays on screen and, when the container leaves, dot
 * sends one exposure event per goods item along with a per-slot counter. setRefer must come before
 * setData, because the refer strings for the goods are built from mBrandId and mSrId while the
 * items are created.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import android.view.Gravity;
import android.util.TypedValue;

public class BrandRecommendWidget extends LinearLayout {
    /**
     * Extra statistics parameters from the caller, copied into each item's click parameters.
     */
    private Map<String, String> mMap;
    private List<BrandRecommend> mRecommendList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Start time in milliseconds of the current on-screen span of container 1, 2 or 3; zero means
     * the container is not being timed.
     */
    private long mDuration1 = 0;
    private long mDuration2 = 0;
    private long mDuration3 = 0;
    /**
     * How many exposure dots each slot has sent; the first one marks its events with exTag.
     */
    private int mDotNum1 = 0;
    private int mDotNum2 = 0;
    private int mDotNum3 = 0;
    /**
     * Screen height read in setData and used by exposeDot as the lower edge of the visible area.
     */
    private int mScreenHeight;
    private long mBrandId;
    private String mSrId;
    private TextView mHasShowAll;
    private View mNoGoodsView;
    private View mBrandContainer1;
    private View mBrandContainer2;
    private View mBrandContainer3;

    /** Builds and adds a recommended brand item; needs a brand and at least three goods, else returns null. */
    private View createRecommend(final BrandRecommend recommend, final int index) {
        // Fewer than three goods, or no brand, skips the item; the caller then stores null for
        // that slot and exposeDot ignores it.
        if (recommend == null || recommend.getGoodsList() == null || recommend.getGoodsList().size() <= 2 || recommend.getBrand() == null) {
            return null;
        }
        // One map per item, shared by its goods and brand listeners. The caller's map is added
        // after the target brand, so the same key in it replaces that entry.
        final Map<String, String> params = new HashMap<>();
        params.put("目标品牌", String.valueOf(recommend.getBrand().getBrandId()));
        if (this.mMap != null) {
            params.putAll(this.mMap);
        }
        View convertView = this.mInflater.inflate(R.layout.brand_recommend_item, null);
        QuanotoImageView logo = (QuanotoImageView) convertView.findViewById(R.id.recommend_item_logo);
        TextView name = (TextView) convertView.findViewById(R.id.recommend_item_name);
        TextView category = (TextView) convertView.findViewById(R.id.recommend_item_category);
        QuanotoImageView flag = (QuanotoImageView) convertView.findViewById(R.id.albums_detial_goods_img);
        SingleGoodsView goods1 = (SingleGoodsView) convertView.findViewById(R.id.recommend_item_goods1);
        SingleGoodsView goods2 = (SingleGoodsView) convertView.findViewById(R.id.recommend_item_goods2);
        SingleGoodsView goods3 = (SingleGoodsView) convertView.findViewById(R.id.recommend_item_goods3);
        ImageRequest request = new ImageRequest();
        request.imageUrl = recommend.getBrand().getBrandLogoUrl();
        request.mQuanotoImageView = logo;
        ImageLoader.load(request.resize(40, 40));
        if (StringUtils.isNotBlank(recommend.getBrand().getFlagImage())) {
            ImageRequest flagRequest = new ImageRequest();
            flagRequest.imageUrl = recommend.getBrand().getFlagImage();
            flagRequest.mQuanotoImageView = flag;
            ImageLoader.load(flagRequest.resize(16, 16));
        }
        category.setText(recommend.getBrand().getCountryName());
        name.setText(recommend.getBrand().getBrandName());
        BaseSingleGoodsView.SingleGoodsClickListener singleGoodsClickListener = new BaseSingleGoodsView.SingleGoodsClickListener() {
            @Override
            public final void singleGoodsOnClickCallBack(long goodsId, int goodsIndex) {
                // The goods id stays in the shared map afterwards, so a later brand click on this
                // item also reports the last tapped goods.
                params.put("目标商品", String.valueOf(goodsId));
                StatisticsTracker.trackEvent("品牌介绍页", "品牌推荐", "商品" + index + "-" + goodsIndex, params);
                if (BaseDotBuilder.jumpAttributeMap != null) {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "推荐品牌");
                    BaseDotBuilder.jumpAttributeMap.put("position", "商品-" + goodsIndex);
                    BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(index));
                    // goodsIndex is 1-based (1, 2, 3 as given to setData below), so goods 2 reads
                    // the track id of list entry 1; the size check keeps the lookup in range.
                    if (goodsIndex > 0 && recommend.getGoodsList().size() >= goodsIndex) {
                        BaseDotBuilder.jumpAttributeMap.put("trackid", recommend.getGoodsList().get(goodsIndex - 1).getRecReason());
                    }
                }
            }
        };
        goods1.setSingleGoodsType(2);
        goods2.setSingleGoodsType(2);
        goods3.setSingleGoodsType(2);
        // Splits the screen width into three columns. Example: if dpToPx(40) is 120 and dpToPx(10)
        // is 30 on a 1080-pixel-wide screen, each image is (1080 - 120) / 3 - 30 = 290 pixels
        // square.
        int imgWidth = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40)) / 3) - DensityUtils.dpToPx(10);
        int imgHeight = imgWidth;
        goods1.setData(recommend.getGoodsList().get(0), 1, singleGoodsClickListener, imgWidth, imgHeight);
        goods2.setData(recommend.getGoodsList().get(1), 2, singleGoodsClickListener, imgWidth, imgHeight);
        goods3.setData(recommend.getGoodsList().get(2), 3, singleGoodsClickListener, imgWidth, imgHeight);
        goods1.setRefer(getRefer(1));
        goods2.setRefer(getRefer(2));
        goods3.setRefer(getRefer(3));
        convertView.findViewById(R.id.recommend_item_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A brand URL takes precedence: it is opened and the method returns without
                // setting jump attributes or tracking the event.
                if (!StringUtils.isEmpty(recommend.getBrand().getBrandUrl())) {
                    ActivityUtils.startActivityByUrl(mContext, recommend.getBrand().getBrandUrl());
                    return;
                }
                if (BaseDotBuilder.jumpAttributeMap != null) {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "推荐品牌");
                    BaseDotBuilder.jumpAttributeMap.put("position", "品牌");
                    BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(index));
                }
                Intent intent = new Intent(mContext, BrandDetailActivity.class);
                intent.putExtra("brandId", recommend.getBrand().getBrandId());
                mContext.startActivity(intent);
                StatisticsTracker.trackEvent("品牌介绍页", "品牌推荐", "品牌" + index, params);
            }
        });
        addView(convertView);
        // The brand id stored as the tag is read back by exposeDot and passed to dot as nextId.
        convertView.setTag(recommend.getBrand().getBrandId());
        return convertView;
    }

    /** Sends one exposure dot per goods item of the recommendation at position num (1-based). */
    private void dot(int num, long exTime, Object nextId) {
        try {
            // num is 1-based, so zero, negative values or a number past the end of the list send
            // nothing.
            if (this.mRecommendList == null || this.mRecommendList.size() < num || num <= 0) {
                return;
            }
            List<? extends ListSingleGoods> list = this.mRecommendList.get(num - 1).getGoodsList();
            if (list == null || list.size() == 0) {
                return;
            }
            // The slot counter rises once per call, before the loop, so all goods events from one
            // exposure share the same exNum. Example: the second time slot 2 leaves the screen,
            // each of its events carries exNum 2 and no exTag.
            switch (num) {
                case 1:
                    this.mDotNum1++;
                    break;
                case 2:
                    this.mDotNum2++;
                    break;
                case 3:
                    this.mDotNum3++;
                    break;
            }
            for (int i = 0; i < list.size(); i++) {
                BaseDotBuilder dotBuilder = new BaseDotBuilder();
                dotBuilder.attributeMap.put("ID", String.valueOf(this.mBrandId));
                // nextId is the container's tag, the recommended brand's id set in
                // createRecommend, while ID is this page's brand from setRefer.
                dotBuilder.attributeMap.put("nextId", nextId.toString());
                dotBuilder.attributeMap.put("zone", "推荐品牌");
                dotBuilder.attributeMap.put("location", String.valueOf(num));
                dotBuilder.attributeMap.put("exTime", String.valueOf(exTime));
                dotBuilder.attributeMap.put("position", "商品-" + (i + 1));
                dotBuilder.attributeMap.put("trackid", list.get(i).getRecReason());
                switch (num) {
                    case 1:
                        if (this.mDotNum1 == 1) {
                            dotBuilder.attributeMap.put("exTag", "1");
                        }
                        dotBuilder.attributeMap.put("exNum", String.valueOf(this.mDotNum1));
                        break;
                    case 2:
                        if (this.mDotNum2 == 1) {
                            dotBuilder.attributeMap.put("exTag", "1");
                        }
                        dotBuilder.attributeMap.put("exNum", String.valueOf(this.mDotNum2));
                        break;
                    case 3:
                        if (this.mDotNum3 == 1) {
                            dotBuilder.attributeMap.put("exTag", "1");
                        }
                        dotBuilder.attributeMap.put("exNum", String.valueOf(this.mDotNum3));
                        break;
                }
                dotBuilder.exposureDot("brandPage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRefer(int index) {
        // Returns null if building the JSON fails; srId is included only when it is not blank.
        String refer = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("referPage", "brandPage");
            jsonObject.put("referId", String.valueOf(this.mBrandId));
            // referPosition is the goods position, 1 to 3, within the item.
            jsonObject.put("referPosition", index);
            if (StringUtils.isNotBlank(this.mSrId)) {
                jsonObject.put("srId", this.mSrId);
            }
            jsonObject.put("referType", "brand");
            refer = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refer;
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflating into this widget attaches the layout's views as its first children, ahead of
        // the items and footer that setData appends.
        this.mInflater = LayoutInflater.from(this.mContext);
        setOrientation(LinearLayout.VERTICAL);
        this.mInflater.inflate(R.layout.brand_recommend_widget, this);
        this.mNoGoodsView = findViewById(R.id.brand_recommend_no_goods);
    }

    /**
     * Each constructor goes through initView, so the inflater and the no-goods view exist before
     * any setter is used.
     */
    public BrandRecommendWidget(Context context) {
        super(context);
        initView(context);
    }

    public BrandRecommendWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrandRecommendWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setRefer(long brandId, String srId) {
        this.mBrandId = brandId;
        this.mSrId = srId;
    }

    /** Starts timing containers that come on screen and sends the exposure dot when they leave it. */
    public void exposeDot() {
        // One array is reused for all three lookups; index 1 holds the top edge in screen pixels.
        int[] location = new int[2];
        if (this.mBrandContainer1 != null) {
            this.mBrandContainer1.getLocationOnScreen(location);
            // Only the top edge is checked. A container counts as off screen when its top is below
            // the screen height or above the screen.
            if (location[1] > this.mScreenHeight || location[1] < 0) {
                // Leaving the screen after a timed span sends the dot with the elapsed time and
                // resets the start. Example: on screen from 1000 ms and off at 4500 ms gives
                // exTime 3500. If no span was being timed, nothing is sent.
                if (this.mDuration1 > 0) {
                    dot(1, System.currentTimeMillis() - this.mDuration1, this.mBrandContainer1.getTag());
                    this.mDuration1 = 0;
                }
            } else if (this.mDuration1 == 0) {
                // Visible and not yet timed: record the start; later calls while it stays visible
                // keep this first start time.
                this.mDuration1 = System.currentTimeMillis();
            }
        }
        // The same check and timing for the second and third containers.
        if (this.mBrandContainer2 != null) {
            this.mBrandContainer2.getLocationOnScreen(location);
            if (location[1] > this.mScreenHeight || location[1] < 0) {
                if (this.mDuration2 > 0) {
                    dot(2, System.currentTimeMillis() - this.mDuration2, this.mBrandContainer2.getTag());
                    this.mDuration2 = 0;
                }
            } else if (this.mDuration2 == 0) {
                this.mDuration2 = System.currentTimeMillis();
            }
        }
        if (this.mBrandContainer3 != null) {
            this.mBrandContainer3.getLocationOnScreen(location);
            if (location[1] > this.mScreenHeight || location[1] < 0) {
                if (this.mDuration3 > 0) {
                    dot(3, System.currentTimeMillis() - this.mDuration3, this.mBrandContainer3.getTag());
                    this.mDuration3 = 0;
                }
            } else if (this.mDuration3 == 0) {
                this.mDuration3 = System.currentTimeMillis();
            }
        }
    }

    public void setData(List<BrandRecommend> list, Map<String, String> map) {
        this.mRecommendList = list;
        this.mMap = map;
        // Cached here, so exposeDot uses the screen height from the last setData call.
        this.mScreenHeight = DensityUtils.getScreenHeight();
        // A null or empty list hides the section's line and title, but the footer below is still
        // added.
        if (this.mRecommendList == null || this.mRecommendList.size() <= 0) {
            findViewById(R.id.brand_recommend_line).setVisibility(View.GONE);
            findViewById(R.id.brand_recommend_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.brand_recommend_line).setVisibility(View.VISIBLE);
            findViewById(R.id.brand_recommend_title).setVisibility(View.VISIBLE);
            int mNum = 0;
            // At most three items are created; the default branch handles the third. Slots follow
            // list positions, so an invalid first entry leaves container 1 null while container 2
            // still reports location 2.
            while (mNum < this.mRecommendList.size() && mNum < 3) {
                switch (mNum) {
                    case 0:
                        this.mBrandContainer1 = createRecommend(this.mRecommendList.get(0), 1);
                        break;
                    case 1:
                        this.mBrandContainer2 = createRecommend(this.mRecommendList.get(1), 2);
                        break;
                    default:
                        this.mBrandContainer3 = createRecommend(this.mRecommendList.get(2), 3);
                        break;
                }
                mNum++;
            }
        }
        // Added on every call after the items, centred at wrap-content size (-2 is WRAP_CONTENT,
        // 17 is Gravity.CENTER).
        this.mHasShowAll = new TextView(this.mContext);
        this.mHasShowAll.setTextColor(this.mContext.getResources().getColor(R.color.text_color_gray));
        this.mHasShowAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        this.mHasShowAll.setText(this.mContext.getResources().getString(R.string.has_display_all_content));
        int padding = DensityUtils.dpToPx(15);
        this.mHasShowAll.setPadding(padding, padding, padding, padding);
        this.mHasShowAll.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.drawable.load_gray_quanoto);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.mHasShowAll.setCompoundDrawablePadding(DensityUtils.dpToPx(5));
        this.mHasShowAll.setCompoundDrawables(drawable, null, null, null);
        LayoutParams mLayoutParams = new LayoutParams(-2, -2);
        mLayoutParams.gravity = 17;
        addView(this.mHasShowAll, mLayoutParams);
    }

    public void showNoGoods(boolean display) {
        this.mNoGoodsView.setVisibility(display ? View.VISIBLE : View.GONE);
        // Showing the no-goods view hides the second line and the footer.
        if (display) {
            findViewById(R.id.brand_recommend_line2).setVisibility(View.GONE);
            if (this.mHasShowAll != null) {
                this.mHasShowAll.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // Hiding it shows the footer again only when there are no recommendations; otherwise the
        // footer keeps its current state.
        if (this.mHasShowAll != null && (this.mRecommendList == null || this.mRecommendList.size() == 0)) {
            this.mHasShowAll.setVisibility(View.VISIBLE);
        }
    }
}
