/*
 * Renders one brand row of a search result: header, logo, flag, name, origin text, follower and
 * goods counts, tag pills, coupon chips and a horizontal strip of the brand's goods. setData fills
 * these from a StrollBrandItem, or blanks the brand part when the item has no brand info. It hands
 * the goods list to a BrandGoodsAdapter that is created on the first bind and reused after that.
 * onMeasure then hides tag pills that do not fit beside the name. A tap on the row goes through
 * jumpToBrand, which opens the brand page by URL or by id and attaches tracking data when the host
 * is a SearchCategoryActivity.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.SearchCategoryActivity;
import com.quanoto.modules.search.holder.brand.BrandGoodsViewHolder;
import com.quanoto.modules.search.holder.brand.EnterBrandViewHolder;
import com.quanoto.modules.search.model.brand.BasicBrandInfo;
import com.quanoto.modules.search.model.brand.ExtendTagVo;
import com.quanoto.modules.search.model.brand.SearchEnterBrandItem;
import com.quanoto.modules.search.model.brand.StrollBrandItem;
import com.quanoto.modules.search.widget.eight.SearchEightGoodsView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.image2.ImageLoaderManager;

import router.RouterInitializer;

/**
 * 搜索结果页的品牌item
 */
public class SearchBrandLayout extends LinearLayout {
    private TextView mSearchBrandTitle;//通栏
    private ImageView mSearchBrandArrow;//指向品牌主页的箭头
    private QuanotoImageView mSearchBrandIcon;//品牌logo
    private TextView mSearchBrandName;//品牌名称
    private QuanotoImageView mSearchBrandCountry;//原产地logo
    private TextView mSearchBrandCountryDesc;//原产地描述
    private RecyclerView mSearchBrandHorRv;//品牌商品list
    private View mSearchBrandBottomLine;//底部的线
    private TextView mSearchBrandNum;//品牌商品数量

    private BrandGoodsAdapter mGoodsAdapter;//底部的商品list的adapter
    private FlowLayout mSearchBrandCouponView;//展示优惠券的容器
    private LinearLayout mSearchBrandPoint;//标签View的容器
    private LinearLayout mSearchBrandNameCon;//品牌名字的容器

    /**
     * Kept from the last setData so jumpToBrand and the adapter can read the current row.
     */
    private StrollBrandItem mStrollBrandItem;//一行数据
    /**
     * Starts at 0 and is compared on each bind, so the goods strip is rewound only when the row
     * shows a different brand.
     */
    private long mLastBrandID;//上一次的品牌id

    public SearchBrandLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_search_brand, this);
        mSearchBrandTitle = (TextView) findViewById(R.id.search_brand_title);
        mSearchBrandIcon = (QuanotoImageView) findViewById(R.id.search_brand_icon);
        mSearchBrandArrow = (ImageView) findViewById(R.id.search_brand_iv_arrow);
        mSearchBrandName = (TextView) findViewById(R.id.search_brand_name);
        mSearchBrandPoint = (LinearLayout) findViewById(R.id.search_brand_point);
        mSearchBrandCountry = (QuanotoImageView) findViewById(R.id.search_brand_country);
        mSearchBrandCountryDesc = (TextView) findViewById(R.id.search_brand_country_desc);
        mSearchBrandCouponView = (FlowLayout) findViewById(R.id.search_brand_coupon_view);
        mSearchBrandHorRv = (RecyclerView) findViewById(R.id.search_brand_hor_rv);
        mSearchBrandBottomLine = findViewById(R.id.search_brand_bottom_line);
        mSearchBrandNum = (TextView) findViewById(R.id.search_brand_num);
        mSearchBrandNameCon = (LinearLayout) findViewById(R.id.search_brand_name_con);
    }

    public SearchBrandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBrandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setData(StrollBrandItem strollBrandItem,int position){
        // With totalCount 0, the last-row check in the three-argument form compares position to
        // -1, so the bottom line stays visible.
        setData(strollBrandItem,position,0);
    }

    /**
     * 展示优惠券View
     */
    public void showBrandCouponView(List<ExtendTagVo> couponTips){
        // Null or empty hides the container. Otherwise old chips are removed first, so rebinding
        // does not stack them.
        if(couponTips == null || couponTips.size() == 0){
            mSearchBrandCouponView.setVisibility(GONE);
        }else{
            mSearchBrandCouponView.removeAllViews();
            mSearchBrandCouponView.setVisibility(VISIBLE);

            mSearchBrandCouponView.setIsHorizontalCenter(false);
            int size = couponTips.size();
            for (int i = 0; i < size; i++) {
                // Inflating with the container as parent, without attaching, keeps the item
                // layout's own params for the FlowLayout.
                TextView couponView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_brand_coupon,mSearchBrandCouponView,false);
                couponView.setText(couponTips.get(i).getTagName());
                mSearchBrandCouponView.addView(couponView);
            }
        }
    }

    public void setData(StrollBrandItem strollBrandItem,final int position,int totalCount){
        if(strollBrandItem == null){
            return;
        }
        // The divider is hidden only on the last row and the title header is shown only on the
        // first.
        mSearchBrandBottomLine.setVisibility(position == totalCount - 1 ? GONE : VISIBLE);
        mStrollBrandItem = strollBrandItem;
        mSearchBrandTitle.setVisibility(position == 0 ? VISIBLE : GONE);
        final BasicBrandInfo basicBrandInfo = strollBrandItem.getBrandInfo();
        if(basicBrandInfo != null) {
            // On click the listener reads the captured item again and uses the position from this
            // bind.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(strollBrandItem != null && strollBrandItem.getBrandInfo() != null) {
                        jumpToBrand(strollBrandItem.getBrandInfo().getBrandPageUrl(), strollBrandItem.getBrandInfo().getId(), position);
                    }
                }
            });
            mSearchBrandIcon.setVisibility(VISIBLE);
            // The logo loads at 50 scaled units with 4dp rounded corners; the flag loads at 17.
            ImageLoaderManager.displayImageSized(new ImageOptions2(mSearchBrandIcon, basicBrandInfo.getLogoUrl()).setCornerRadius(DensityUtils.dpToPx(4)), DensityUtils.scaleInt(50), DensityUtils.scaleInt(50));
            ImageLoaderManager.displayImageSized(new ImageOptions2(mSearchBrandCountry, basicBrandInfo.getFlagImage()), DensityUtils.scaleInt(17), DensityUtils.scaleInt(17));

            mSearchBrandName.setText(basicBrandInfo.getName());
            String countryText = basicBrandInfo.getProductionPlace();
            // The sell point is joined to the origin with " · " only when it has characters.
            if (!StringHelper.isEmptyChars(basicBrandInfo.getSellPoint())) {
                countryText += " · " + basicBrandInfo.getSellPoint();
            }
            String brandNumText = "";
            int focusCount = basicBrandInfo.getFocusCount();
            // Counts up to 9999 show as plain numbers; larger counts switch to a ten-thousand
            // format built from tenths.
            if (focusCount <= 9999) {
                brandNumText = getContext().getString(R.string.brand_focus_num, focusCount);
            } else {
                // Multiples of 1000: 11000 → 11 → 1.1, 20000 → 2.0. Others round up one tenth:
                // 12345 → (12345+1000)/1000 = 13 → 1.3. From here focusCount holds tenths, still
                // positive, so the checks below keep working.
                if (focusCount % 1000 == 0) {
                    focusCount = focusCount / 1000;
                } else {
                    focusCount = (focusCount + 1000) / 1000;
                }
                brandNumText = getContext().getString(R.string.brand_focus_num_10thousand, (float) focusCount / 10);
            }

            int onlineGoodsCount = basicBrandInfo.getOnlineGoodsCount();
            String goodsNumText = "";
            if (onlineGoodsCount <= 9999) {
                goodsNumText = getContext().getString(R.string.product_brand_num, onlineGoodsCount);
            } else {
                // Same rounding as the follower count: 25000 → 25 → 2.5, and 25001 → 26 → 2.6.
                if (onlineGoodsCount % 1000 == 0) {
                    onlineGoodsCount = onlineGoodsCount / 1000;
                } else {
                    onlineGoodsCount = (onlineGoodsCount + 1000) / 1000;
                }
                goodsNumText = getContext().getString(R.string.product_home_brand_num10thousand, (float) onlineGoodsCount / 10);
            }

            // Both positive joins the two texts with " | ". Only goods positive shows the goods
            // text. Both zero or below clears the text. Only followers positive keeps the follower
            // text alone.
            if (focusCount > 0 && onlineGoodsCount > 0) {
                brandNumText = brandNumText + " | " + goodsNumText;
            } else if (focusCount <= 0 && onlineGoodsCount > 0) {
                brandNumText = goodsNumText;
            } else if (focusCount <= 0 && onlineGoodsCount <= 0) {
                brandNumText = "";
            }
            mSearchBrandCountryDesc.setText(countryText);
            mSearchBrandNum.setText(brandNumText);

            // Tags are rebuilt from scratch on each bind, so pills hidden by an earlier onMeasure
            // are replaced with fresh visible ones.
            if(ListUtils.isEmptyCollection(basicBrandInfo.getHeadRightTags())){
                mSearchBrandPoint.setVisibility(GONE);
            }else{
                mSearchBrandPoint.removeAllViews();
                mSearchBrandPoint.setVisibility(VISIBLE);
                for (ExtendTagVo extendTagVo : basicBrandInfo.getHeadRightTags()) {
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_brand_point,mSearchBrandPoint,false);
                    textView.setText(extendTagVo.getTagName());
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DensityUtils.scaleInt(5);
                    textView.setLayoutParams(layoutParams);
                    // Tag type 2 gets the red background; any other type gets blue.
                    if(extendTagVo.getTagType() == 2){
                        //标志
                        textView.setBackgroundResource(R.drawable.search_brand_point_bg_red);
                    }else{
                        textView.setBackgroundResource(R.drawable.search_brand_point_bg_blue);
                    }
                    mSearchBrandPoint.addView(textView);
                }
            }

            showBrandCouponView(basicBrandInfo.getCouponTips());
        } else {
            // Without brand info the row is not clickable, the icon keeps its space but is
            // invisible, and texts, tags and coupons are cleared.
            setOnClickListener(null);
            mSearchBrandIcon.setVisibility(INVISIBLE);
            mSearchBrandName.setText("");
            mSearchBrandCountryDesc.setText("");
            mSearchBrandNum.setText("");
            mSearchBrandPoint.setVisibility(GONE);
            showBrandCouponView(null);
        }

        List datas = strollBrandItem.getGoodsItems();
        // With at least 8 goods and brand info, the strip shows the first 8 plus one entry item
        // linking to the brand page, 9 items in all. Fewer goods are shown as they are, with no
        // entry item.
        if (!ListUtils.isEmptyCollection(datas) && datas.size() >=8 && basicBrandInfo != null) {
            // Copied into a new list so that adding the entry item does not write into the item's
            // own goods list through the subList view.
            datas = new ArrayList(datas.subList(0,8));
            SearchEnterBrandItem item = new SearchEnterBrandItem();
            item.setBrandPageUrl(basicBrandInfo.getBrandPageUrl());
            item.setId(basicBrandInfo.getId());
            // The entry item carries the row position for its click tracking.
            item.setPositionForClickDot(position);
            datas.add(item);
        }

        //设置商品
        if(mGoodsAdapter == null){
            // Runs on the first bind only. The layout manager, decoration and adapter are set up
            // once, since adding a decoration on every bind would stack the offsets.
            mGoodsAdapter = new BrandGoodsAdapter(getContext(),datas);
            mSearchBrandHorRv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));

            mSearchBrandHorRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // First card gets 15 left and 10 right; last card gets 15 right; the others
                    // get 10 right, all in scaled units. A single card counts as first.
                    int pos = parent.getChildAdapterPosition(view);
                    if(pos == 0) {
                        outRect.left = DensityUtils.scaleInt(15);
                        outRect.right = DensityUtils.scaleInt(10);
                    }else if(pos == parent.getAdapter().getItemCount() -1){
                        outRect.right = DensityUtils.scaleInt(15);
                    }else{
                        outRect.right = DensityUtils.scaleInt(10);
                    }
                }
            });
            mSearchBrandHorRv.setAdapter(mGoodsAdapter);
        }else{
            // Later binds swap the adapter's items and refresh the whole strip.
            mGoodsAdapter.setItems(datas,true);
            mGoodsAdapter.notifyDataSetChanged();
        }

        // Rows without brand info leave mLastBrandID unchanged and do not rewind the strip.
        if(strollBrandItem.getBrandInfo() != null && mLastBrandID != strollBrandItem.getBrandInfo().getId()){
            mSearchBrandHorRv.scrollToPosition(0);
            mLastBrandID = strollBrandItem.getBrandInfo().getId();
        }

        if (basicBrandInfo != null) {
            // Brand id and position are stored for goods holders created after this; holders
            // already created keep the values they got at creation.
            mGoodsAdapter.setBrandIdAndPosition(String.valueOf(basicBrandInfo.getId()),position);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after the normal measure pass, so the name container and the name text already
        // have measured widths.
        int nameWidth = mSearchBrandNameCon.getMeasuredWidth();//名字的container
        int nameTitleWidth = mSearchBrandName.getMeasuredWidth();//名字的text

        //名字后面还剩余的空间
        int canUseWidth = nameWidth - nameTitleWidth;
        // Pills are checked in order, and each reserves its width plus 10 scaled units. A pill
        // that would overflow the remaining width is hidden, but later, smaller pills may still
        // fit. With 100 free, pills of 40 and 50 give 40+10=50, which fits, then 50+50+10=110,
        // which hides the second.
        int childCount = mSearchBrandPoint.getChildCount();
        int totalWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = mSearchBrandPoint.getChildAt(i);
            measureChild(childView,widthMeasureSpec,heightMeasureSpec);
            if(childView.getMeasuredWidth() +totalWidth +DensityUtils.scaleInt(10) > canUseWidth){
                //超过剩余的宽度则隐藏
                childView.setVisibility(View.GONE);
            }else{
                totalWidth += childView.getMeasuredWidth() + DensityUtils.scaleInt(10);
            }
        }
    }

    private void jumpToBrand(String url,long brandId,int position){
        BaseAction skipAction = null;
        // Tracking data is built only when the context is a SearchCategoryActivity; otherwise a
        // null action is still passed as the extra.
        if(getContext() instanceof SearchCategoryActivity){
            SearchCategoryActivity activity = (SearchCategoryActivity) getContext();
            skipAction = new SkipAction().startBuild()
                    .buildTrackid(activity.getSrid())
                    .buildID(activity.getStatisticPageID())
                    .buildZone("逛品牌")
                    .buildPosition(String.valueOf(position))
                    .buildStructure("品牌-"+mStrollBrandItem.getBrandInfo().getId()+"-picture")
                    .buildUTBlock("browsebrands")
                    .builderUTPosition(position + 1 + "")
                    .commit();
        }
        // A non-empty page URL wins; otherwise the named brand page opens with the numeric brand
        // id.
        if(!StringHelper.isEmptyChars(url)){

            RouterInitializer.createRouter(getContext()).url(url)
                    .putExtra("com_quanoto_modules_track_skip_action",skipAction)
                    .start();
        }
        else{
            RouterInitializer.createRouter(getContext()).page("brandPage")
                    .putExtra("brandId",brandId)
                    .putExtra("com_quanoto_modules_track_skip_action",skipAction)
                    .start();
        }
    }

    /**
     * Inner class, so holder creation can check the row's mStrollBrandItem.
     */
    public class BrandGoodsAdapter extends BaseRvAdapter{
        public String brandId; //品牌id
        public String position; //品牌所在位置

        public BrandGoodsAdapter(Context context,List<? extends BaseItem > baseItems){
            super(context,baseItems);
        }

        public void setBrandIdAndPosition(String id,int position){
            brandId = id;
            // Position is kept as text, the form in which it is handed to goods holders.
            this.position = String.valueOf(position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder;
            // The goods view type builds a SearchEightGoodsView holder; every other type gets the
            // brand entry card.
            if (viewType == 201904082) {//品牌商品
                BrandGoodsViewHolder viewHolder = new BrandGoodsViewHolder(new SearchEightGoodsView(context));
                baseViewHolder = viewHolder;
                // Tracking fields are copied only once a row has been bound.
                if (mStrollBrandItem != null){
                    viewHolder.trackPosition = position;
                    viewHolder.brandName = brandId;
                }
            } else {//品牌入口
                baseViewHolder = new EnterBrandViewHolder(View.inflate(context, R.layout.item_enter_brand_view_holder, null));
            }
            return baseViewHolder;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both creation hooks lead to the same factory.
            return onCreateViewHolder2(parent, viewType);
        }
    }
}
