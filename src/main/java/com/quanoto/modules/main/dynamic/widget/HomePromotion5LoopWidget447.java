/*
 * Renders a promotional strip: a background image with an auto-scrolling looping pager of cards,
 * each showing an image and a price, filled from a Tangram cell's extras. postBindView hands the
 * extras to setData, which feeds the moduleList array to LoopAdapter and shows the widget and
 * starts scrolling only when at least five modules exist; updateView then sizes the background,
 * moves the pager and wires tracking and the widget-level link. LoopAdapter builds one
 * RFrameLayout per module tagged with its index, and transformPage uses those tags and the
 * adapter's page width to tilt, slide and fade each card by its place among five equal slots.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.LoopPagerAdapter;
import com.bradelor.shape.NAutoScrollLoopViewPager;
import com.bradelor.shape.NShapeFrameLayout;
import com.bradelor.shape.NShapeLinearLayout;
import com.bradelor.shape.RFrameLayout;
import com.bradelor.shape.ShapeDrawable2;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.manager.ImageLoadHelper;
import com.quanoto.modules.main.widget.AutoScrollBanner;
import router.RouteRequest;
import router.RouterInitializer;
import trackinfo.TrackInfoBinder;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePromotion5LoopWidget447 extends FrameLayout implements AutoScrollBanner, ITangramViewLifeCycle {
    /**
     * Static, so every instance shares these two offsets and each initView overwrites them;
     * transformPage uses transX1 as the shift at the outer slot edges and transX2 at the inner
     * ones.
     */
    private static int transX1;
    private static int transX2;
    private QuanotoImageView bgImg;
    /**
     * Card size in pixels, set once in initView and read by LoopAdapter when it builds each page.
     */
    public int cardHeight;
    public int cardWidth;
    private LoopAdapter mAdapter;
    /**
     * Default background size in pixels; mHeight is the fallback height when templateHeight is
     * missing or not positive.
     */
    private int mHeight;
    private NAutoScrollLoopViewPager mViewPager;
    private int mWidth;

    static {
        ReportUtil.addClassCallTime(1652339682);
        ReportUtil.addClassCallTime(1738637925);
        ReportUtil.addClassCallTime(507218651);
        ReportUtil.addClassCallTime(-44335711);
    }

    public HomePromotion5LoopWidget447(Context context) {
        super(context);
        initView();
    }

    public HomePromotion5LoopWidget447(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePromotion5LoopWidget447(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inner class so its pages can read the widget's cardWidth and cardHeight; modules is assigned
     * directly by setData and may be null, which gives a real count of zero.
     */
    public class LoopAdapter extends LoopPagerAdapter {
        public JSONArray modules;
        public Context context;

        public LoopAdapter(Context context) {
            this.context = context;
        }

        @Override
        public float getPageWidth(int position) {
            // Every branch returns 0.2f, so each page takes a fifth of the pager width and five
            // cards show at once; transformPage takes this value as the width of one slot.
            int index = toRealPosition(position);
            if (index == 0) {
                return 0.2f;
            } else if (index == 1) {
                return 0.2f;
            } else if (index == 2) {
                return 0.2f;
            } else if (index == 3) {
                return 0.2f;
            } else {
                return 0.20f;
            }
        }

        @Override
        public int getRealCount() {
            return modules != null ? modules.length() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            super.getItemPosition(object);
            // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so a new moduleList from setData is not shown with old cards.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateRealItem(ViewGroup container, int position) {

            final JSONObject data = getItemData(position);
            // A missing or non-object entry still gets an RFrameLayout tagged with its index,
            // because transformPage throws for any other view type and needs the tag to place the
            // page.
            if (data == null) {
                final RFrameLayout holder = new RFrameLayout(context);
                final TextView tv = new TextView(context);
                tv.setText("null");
                holder.addView(tv);
                holder.setTag(R.id.pos_in_parent, position);
                container.addView(holder);
                return holder;
            }
            // Parsed once per page and captured by the click listener below.
            final TrackInfo trackInfo = JsonUtils.parseObject(data.optString("trackInfo"), TrackInfo.class);

            RFrameLayout parent = new RFrameLayout(context);
            container.addView(parent);
            parent.setOnClickListener((View v) -> {
                openGoodsLink(trackInfo, data, v);
            });

            NShapeFrameLayout itemView = new NShapeFrameLayout(context);


            ///背景
            ShapeDrawable2 shapeBuilder = new ShapeDrawable2();
            shapeBuilder.setColor(Color.WHITE);
            shapeBuilder.setCornerRadius(20);
            itemView.setShapeDrawable(shapeBuilder);

            // The white rounded card is cardWidth by cardHeight (73 by 86 ap); its children are
            // placed inside it by top margin.
            LayoutParams itemParam = new LayoutParams(cardWidth, cardHeight);
            parent.addView(itemView, itemParam);


            ///商品图
            QuanotoImageView goodsImg = new QuanotoImageView(context);
            ImageLoadHelper.loadImage(goodsImg, data.optString("goodsImg"), -1, -1);
            // The 49 ap image starts 9 ap from the top and so ends at 58 ap, leaving an 8 ap gap
            // above the price pill at 66 ap.
            LayoutParams goodsParam = new LayoutParams(DXScreenTool.ap2px(getContext(), 49), DXScreenTool.ap2px(getContext(), 49));
            goodsParam.gravity = Gravity.CENTER_HORIZONTAL;
            goodsParam.topMargin = DXScreenTool.ap2px(getContext(), 9);
            itemView.addView(goodsImg, goodsParam);

            ///价格背景
            NShapeLinearLayout priceLayout = new NShapeLinearLayout(context);
            priceLayout.setPadding(10, 0, 10, 0);
            priceLayout.setGravity(Gravity.CENTER);
            ShapeDrawable2 priceBuilder = new ShapeDrawable2();
            priceBuilder.setCornerRadius(20);

            priceBuilder.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//设置渐变方向
            priceBuilder.setColors(new int[]{Color.parseColor("#FB6D76"), Color.parseColor("#F3957C")});
            priceLayout.setShapeDrawable(priceBuilder);

            // A 52 by 15 ap pill with a left-to-right gradient; its padding is in raw pixels while
            // its size scales through ap2px.
            LayoutParams priceparam = new LayoutParams(DXScreenTool.ap2px(getContext(), 52), DXScreenTool.ap2px(getContext(), 15));
            priceparam.gravity = Gravity.CENTER_HORIZONTAL;
            priceparam.topMargin = DXScreenTool.ap2px(getContext(), 66);
            itemView.addView(priceLayout, priceparam);

            ///价格信息
            TextView tvprice = new TextView(context);
            tvprice.setText("¥");
            tvprice.setTextColor(Color.WHITE);
            tvprice.setTypeface(Typeface.DEFAULT_BOLD);
            // The size is given in pixels via ap2px, so the text scales with the card dimensions
            // and not with the system font scale.
            tvprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 11));
            LinearLayout.LayoutParams price1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            priceLayout.addView(tvprice, price1);

            TextView tvpriceNum = new TextView(context);
            tvpriceNum.setTextColor(Color.WHITE);
            tvpriceNum.setText(data.optString("price"));
            tvpriceNum.setSingleLine(true);
            tvpriceNum.setTypeface(Typeface.DEFAULT_BOLD);
            tvpriceNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 11));

            LinearLayout.LayoutParams price2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            priceLayout.addView(tvpriceNum, price2);

            parent.setTag(data.optString("price"));
            // The keyed tag holds the index that transformPage reads for unmeasured pages; the
            // unkeyed tag set just above holds the price string.
            parent.setTag(R.id.pos_in_parent, position);
            return parent;
        }

        /**
         * Records the click on the tapped page first, then opens the module's link with a
         * SkipAction filled from the same trackInfo attached as an extra.
         */
        private void openGoodsLink(TrackInfo trackInfo, JSONObject jsonObject, View view) {
            DynamicTrackHelper.trackClick(view, trackInfo);
            SkipAction skipAction = new SkipAction();
            TrackInfoBinder.fillSkipAction(skipAction, trackInfo);
            RouteRequest request = RouterInitializer.createRouter(context).url(jsonObject.optString("link"));
            request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            request.start();
        }

        @Override
        public void destroyRealItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateRealItem added to the container and
            // returned.
            container.removeView((View) object);
        }

        /**
         * Returns null for a null array, an out-of-range index or an entry that is not a JSON
         * object.
         */
        public JSONObject getItemData(int position) {
            if (modules != null && (position >= 0 && position < modules.length())) {
                return modules.optJSONObject(position);
            }
            return null;
        }
    }

    /**
     * ViewPager passes position as the page's left edge relative to the pager, in pager widths, so
     * with w = 0.2 the code splits (-w, 5w] into six bands; each band interpolates linearly from
     * its start state to its end state, and a position outside (-w, 5w] leaves the view's alpha,
     * rotation and translation as last set.
     */
    private void transformPage(View view, float position) {
        ViewPager parent = mViewPager;
        LoopAdapter adapter = this.mAdapter;
        // Nothing is transformed until both the pager and its adapter exist.
        if (parent == null || adapter == null) {
            return;
        }
        float width = adapter.getPageWidth(0);
        if (view instanceof RFrameLayout) {
            RFrameLayout frameLayout = (RFrameLayout) view;
            Object tag = frameLayout.getTag(R.id.pos_in_parent);
            // A page not measured yet gets its position from its index tag instead: offset from
            // the current real item, wrapped by the real count, times w. With six modules, current
            // real item 4 and tag 1, 1 - 4 = -3 wraps to 3, giving 0.6, which falls in the (2w,
            // 3w] band.
            if (view.getMeasuredWidth() == 0) {
                int posIndex = 0;
                if (tag instanceof Integer) {
                    posIndex = (int) ((Integer) tag);
                }
                int currentIndex = adapter.toRealPosition(parent.getCurrentItem());
                int realCount = adapter.getRealCount();
                int current = posIndex - currentIndex;
                current = current < 0 ? current + realCount : current;
                position = width * current;
            }

            // Page leaving at the left: alpha rises from 0 at -w to 1 at 0 while the angle stays
            // 30 and the shift stays transX1.
            if (position > -width && position <= 0) {
                ///第一张卡片由站立状态变成旋转
                float alphaRation = (position + width) / width;
                float alphaValue = 0 + 1.0f * alphaRation;
                frameLayout.setAlpha(alphaValue);
                frameLayout.setRotate(1, 0, 30);
                frameLayout.setTranslate(transX1, 0);
            } else if (position > 0 && position <= width) {
                ///第一张到第二张切换阶段
                float scaleRation = (position - 0) / width;
                float start = 30;
                float end = 20;
                float value = start + (end - start) * scaleRation;
                frameLayout.setAlpha(1.0f);
                frameLayout.setRotate(1, 0, value);
                frameLayout.setTranslate((int) (transX1 + scaleRation * (transX2 - transX1)), 0);
            } else if (position > width && position <= 2 * width) {
                ///第二张卡片由旋转状态变成站立状态
                float scaleRation = (position - width) / width;
                float start = 20;
                float end = 0;
                float value = start + (end - start) * scaleRation;
                frameLayout.setAlpha(1.0f);
                frameLayout.setRotate(1, 0, value);
                frameLayout.setTranslate((int) (transX2 + scaleRation * (0 - transX2)), 0);
            } else if (position > 2 * width && position <= 3 * width) {
                ///第二张站立状态-------变为水平状态一闪而过
                float scaleRation = (position - 2 * width) / width;
                float start = 0;
                float end = -20;
                float value = start + (end - start) * scaleRation;
                frameLayout.setAlpha(1.0f);
                frameLayout.setRotate(2, 0, value);
                frameLayout.setTranslate((int) (0 + scaleRation * (-transX2 - 0)), 0);
            } else if (position > 3 * width && position <= 4 * width) {
                ///第三张水平状态-------变为旋转状态一闪而过
                float scaleRation = (position - 3 * width) / width;
                float start = -20;
                float end = -30;
                float value = start + (end - start) * scaleRation;
                frameLayout.setAlpha(1.0f);
                frameLayout.setRotate(2, 0, value);
                frameLayout.setTranslate((int) (-transX2 + scaleRation * (-transX1 + transX2)), 0);
            } else if (position > 4 * width && position <= 5 * width) {
                ///第三张旋转状态渐隐
                float scaleRation = (position - 4 * width) / width;
                float alphaValue = 1.0f - scaleRation;
                frameLayout.setAlpha(alphaValue);
                frameLayout.setRotate(2, 0, -30);
                frameLayout.setTranslate(-transX1, 0);
            }
        } else {
            // Every page the adapter creates is an RFrameLayout, so any other view reaching the
            // transformer fails here.
            throw new RuntimeException("transformPage not RFrameLayout");
        }
    }

    private void initView() {
        // Offsets of 19 and 7 ap, written to the shared static fields.
        transX1 = DXScreenTool.ap2px(getContext(), 10 + 9);
        transX2 = DXScreenTool.ap2px(getContext(), 0 + 7);

        // Background 351 by 200 ap; each card 73 by 86 ap.
        mWidth = DXScreenTool.ap2px(getContext(), 351);
        mHeight = DXScreenTool.ap2px(getContext(), 200);
        cardWidth = DXScreenTool.ap2px(getContext(), 73);
        cardHeight = DXScreenTool.ap2px(getContext(), 86);


        bgImg = new QuanotoImageView(getContext());
        LayoutParams paramsBg = new LayoutParams(mWidth, mHeight);
        addView(bgImg, paramsBg);

        mViewPager = new NAutoScrollLoopViewPager(getContext());
        mViewPager.setInterval(3000);
        mAdapter = new LoopAdapter(getContext());
        // The pager is 365 ap wide with a -7 ap left margin, so it overhangs the 351 ap background
        // by 7 ap on each side; its top margin 200 - 86 - 9 = 105 ap puts its bottom 9 ap above
        // the background's bottom until updateView recomputes it.
        LayoutParams params = new LayoutParams(DXScreenTool.ap2px(getContext(), 365), cardHeight);
        params.leftMargin = -DXScreenTool.ap2px(getContext(), 7);
        params.topMargin = mHeight - cardHeight - DXScreenTool.ap2px(getContext(), 9);
        addView(mViewPager, params);
        mViewPager.setLoopAdapter(mAdapter);

        mViewPager.setDirection(0);
        // false keeps ViewPager's normal child drawing order; each scroll step runs transformPage
        // on every attached page.
        mViewPager.setPageTransformer(false, (View view, float v) -> {
            transformPage(view, v);
        });
    }

    private void setData(JSONObject jsonObject) {
        // A missing moduleList leaves modules null, so the pager has no pages and the widget is
        // hidden below.
        JSONArray jsonArray = jsonObject.optJSONArray("moduleList");
        mAdapter.modules = jsonArray;
        // Notified before the size check, so the pager reflects the new array even when the widget
        // ends up hidden.
        mViewPager.notifyDataSetChanged();
        // Five modules fill the five slots; with fewer the widget is hidden and updateView is
        // skipped, so background, its height and the widget-level click keep what the last shown
        // binding set.
        if (jsonArray != null && jsonArray.length() >= 5) {
            setVisibility(VISIBLE);
            mViewPager.setAutoScrollEnable(true);
            mViewPager.startAutoScroll();
            updateView(jsonObject);
        } else {
            setVisibility(GONE);
        }
    }

    private void updateView(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // templateHeight is read in ap and optInt gives 0 when it is absent, so a missing or
        // non-positive value falls back to mHeight; a value of 180 makes the background ap2px(180)
        // tall.
        int height = jsonObject.optInt("templateHeight");
        if (height <= 0) {
            height = mHeight;
        } else {
            height = DXScreenTool.ap2px(getContext(), height);
        }
        // The existing layout params are changed in place, and the bitmap is requested at mWidth
        // by this same height.
        bgImg.getLayoutParams().height = height;
        ImageLoadHelper.loadImage(bgImg, jsonObject.optString("bgImg"), mWidth, height);

        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) lp;
            // Keeps the cards 10 ap above the new bottom edge; a 180 ap height gives 180 - 86 - 10
            // = 84 ap.
            param.topMargin = height - cardHeight - DXScreenTool.ap2px(getContext(), 10);
        }

        // Exposure and the widget-level click use the template's own trackInfo and link; a tap on
        // a card is taken by that card's own click listener instead.
        TrackInfo trackInfo = JsonUtils.parseObject(jsonObject.optString("trackInfo"), TrackInfo.class);
        DynamicTrackHelper.bindExposure(this, trackInfo);
        setOnClickListener((View v) -> {
            onCardClick(trackInfo, jsonObject, v);
        });
    }

    /**
     * Fills the SkipAction, records the click against the whole widget, then opens the template's
     * link with that action attached as an extra.
     */
    private void onCardClick(TrackInfo trackInfo, JSONObject jsonObject, View view) {
        SkipAction skipAction = new SkipAction();
        TrackInfoBinder.fillSkipAction(skipAction, trackInfo);
        //全埋点
        DynamicTrackHelper.trackClick(this, trackInfo);
        RouteRequest request = RouterInitializer.createRouter(getContext()).url(jsonObject.optString("link"));
        request.putExtra("com_quanoto_modules_track_skip_action", skipAction);
        request.start();
    }


    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Only non-null extras are bound; with a null cell or null extras the widget keeps its
        // previous state.
        if (cell != null && cell.extras != null) {
            setData(cell.extras);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }


    /**
     * Both scroll controls forward to the pager whenever it exists.
     */
    @Override
    public void startAutoScroll() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.startAutoScroll();
    }

    @Override
    public void stopAutoScroll() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.stopAutoScroll();

    }
}
