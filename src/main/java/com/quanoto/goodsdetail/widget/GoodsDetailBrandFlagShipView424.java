/*
 * Shows the brand flagship store card on the goods detail page: the shop logo and name, a row of
 * tags, and a horizontal list of recommended goods ending in a "see more" tile. setData drives
 * everything: it stores the goods id and shop model, builds the list items, creates the adapter on
 * the first call and reuses it, then rebuilds the tag row and reports exposure. A tap on the
 * header, the go container or the see-more tile records a UT click and opens the shop URL through
 * the router, passing a SkipAction extra. Per-goods click and exposure actions come from
 * mOnTrackListener, which each list item carries. Hiding the view also collapses its height to
 * zero.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.ui.recyclerview.WrapContentLinearLayoutManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.ShopTagItem;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.item.holder.SeeMoreHolder;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.goods.track.GoodsActionBuilder;

import app.image2.ImageLoaderManager;

import goods.recommend.RecommendSingleGoodsViewHolder;

import dc.LinkItem;
import dc.RecommendItem;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsDetailBrandFlagShipView424  extends LinearLayout implements View.OnClickListener  {

    /**
     * This is assigned only by a setData call that has a non-null popShop. The click handlers read
     * its shopUrl and utScm, so such a call must happen before any tap is handled.
     */
    private GoodsPopShopModel mPopShopModel;
    /**
     * This is the id of the goods on this page. Exposure actions use it as the source id when they
     * point to a recommended goods.
     */
    private long mGoodsId;
    private LinearLayout mTopLl;
    private QuanotoImageView mPopImageIv;
    private TextView mNameTv;
    private FlowHorizontalLayout mTagContainer;
    private RecyclerView mRecyclerView;
    private FrameLayout mOuterContainer;
    private LinearLayout mGoContainer;
    private View mRecommendView;

    public GoodsDetailBrandFlagShipView424(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandFlagShipView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBrandFlagShipView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.bqn, this);
        // The params are set after inflating so that setVisibility always has a params object to
        // change.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopLl= (LinearLayout)findViewById(R.id.cjk);
        mPopImageIv = (QuanotoImageView) findViewById(R.id.c6c);
        mGoContainer = (LinearLayout) findViewById(R.id.aga);
        mNameTv = (TextView) findViewById(R.id.c6d);
        mOuterContainer = (FrameLayout) findViewById(R.id.b30);
        mTagContainer = (FlowHorizontalLayout) findViewById(R.id.c6e);
        mRecommendView = findViewById(R.id.c6k);
        mRecyclerView = (RecyclerView) findViewById(R.id.c6l);

        mTopLl.setOnClickListener(this);
        mGoContainer.setOnClickListener(this);

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext(), mRecyclerView);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list scrolls horizontally and keeps its layout manager and decoration for the life
        // of the view.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(10, 10));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header row and the go container share one path: a UT click with block and position
        // both "brandflagshipstore", then navigation to the shop page.
        if (id == R.id.aga||id==R.id.cjk) {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("brandflagshipstore")
                    .builderUTPosition("brandflagshipstore").buildUTScm(mPopShopModel.utScm).commit());
            // The SkipAction is attached as an extra under a fixed key, and its block, position
            // and scm match the click that was just tracked.
            RouterInitializer.createRouter(getContext()).url(mPopShopModel.shopUrl).
                    putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("brandflagshipstore").
                    builderUTPosition("brandflagshipstore").buildUTScm(mPopShopModel.utScm).commit()).start();
        }
    }

    /**
     * Builds the actions for each recommended goods. Positions are 0-based when they arrive but
     * 1-based in tracking, so position 0 becomes "1" in the click action and "商品-1" in the
     * exposure action. The exposure action also records this page's goods id as the source and the
     * target goods id and URL as the next page.
     */
    private GoodsActionBuilder mOnTrackListener = new GoodsActionBuilder() {
        @Override
        public BaseAction buildClickAction(ListSingleGoods item, int position) {
            return new UTClickAction().startBuild().buildUTBlock("brandflagshipstore")
                    .builderUTPosition(String.valueOf(position + 1)).buildUTScm(item.utScm).commit();
        }

        @Override
        public BaseAction buildExposureAction(ListSingleGoods item, int position) {
            return new SkipAction().startBuild().buildID(String.valueOf(mGoodsId))
                    .buildNextId(String.valueOf(item.getGoodsId()))
                    .buildZone("品牌旗舰店")
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(item.getGoodsId()))
                    .buildNextType("productPage")
                    .buildPosition("商品-" + (position + 1))
                    .buildStructure("旗舰店商品")
                    .buildReason(item.getRecReason())
                    .buildScm(item.scmInfo).buildUTBlock("brandflagshipstore")
                    .builderUTPosition((position + 1) + "").buildUTScm(item.utScm)
                    .commit();
        }
    };
    private List<RecommendSingleGoods> mListSingleGoods;
    private BrickAdapter mAdapter;
    /**
     * If goodsDetail or its popShop is null, the view is hidden and the method returns before any
     * field is touched, so the earlier shop model and list stay in place.
     */
    public void setData(GoodsDetail goodsDetail, List<RecommendSingleGoods> listSingleGoods) {
        if (goodsDetail == null || goodsDetail.popShop == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mGoodsId = goodsDetail.goodsId;
        mPopShopModel =  goodsDetail.popShop;
        mListSingleGoods = listSingleGoods;

        // The capacity of 9 covers at most eight goods plus the see-more tile.
        List dataList = new ArrayList<>(9);
        if(ListUtils.isNotEmpty(listSingleGoods)){
            int index=0;

            // at most 8 goods, followed by a "see more" item
            List<RecommendSingleGoods> listSingleGoods2 = listSingleGoods.size() > 8 ? listSingleGoods.subList(0, 8) : listSingleGoods;
            // subList is a view of the caller's list. For example, 12 goods give 8 items plus the
            // tile (9 entries), and 3 goods give 4 entries.
            Iterator iterator = listSingleGoods2.iterator();

            while (iterator.hasNext()) {
                RecommendSingleGoods goods =(RecommendSingleGoods) iterator.next();
                // Each goods is wrapped in a RecommendItem with itemType 4. Its badge holds the
                // tracking builder, name holds the UT block, imageUrl holds the 1-based position
                // as text, and jumpUrl holds the goods utScm.
                RecommendItem item = new RecommendItem();
                item.id = goodsDetail.goodsId;
                item.recommendGoods = goods;
                item.itemType = 4;
                item.badge = mOnTrackListener;
                item.name = "brandflagshipstore";
                // The pre-increment makes the first item "1", the same numbering the tracking
                // builder uses.
                item.imageUrl = String.valueOf(++index);
                item.jumpUrl = goods.utScm;
                dataList.add(item);
            }
            // The see-more tile is added only when there is at least one goods. Its iconUrl
            // carries the block name and its linkUrl carries "seeall".
            LinkItem seeMoreItem = new LinkItem();
            seeMoreItem.sortOrder = RecommendSingleGoodsView.DEFAULT_IMAGE_LEN;
            seeMoreItem.title = "查看全部";
            seeMoreItem.subtitle = "See More";
            seeMoreItem.iconUrl = "brandflagshipstore";
            seeMoreItem.linkUrl = "seeall";
            dataList.add(seeMoreItem);


            // The adapter and its listener are created once. Later calls only replace the items.
            // Because the listener reads mPopShopModel at tap time, it always opens the most
            // recently set shop.
            if (mAdapter == null) {
                mAdapter = new BrickAdapter(new DefaultViewHolderRegistry()
                        .register(RecommendSingleGoodsViewHolder.class)
                        .register(SeeMoreHolder.class));
                mAdapter.itemListener = new ViewActionListener() {
                    @Override
                    public void onAfterAction(CommViewHolder viewHolder, int position, int method) {
                        // Only the see-more tile is handled here. Taps on goods items do nothing
                        // in this listener.
                        if(viewHolder instanceof SeeMoreHolder){
                            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("brandflagshipstore")
                                    .builderUTPosition("seeall").commit());
                            RouterInitializer.createRouter(getContext()).url(mPopShopModel.shopUrl).
                                    putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("brandflagshipstore").
                                            builderUTPosition("seeall").commit()).start();
                        }

                    }

                    @Override
                    public void onBindAction(CommViewHolder viewHolder, int position) {

                    }
                };
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.replaceItems(dataList);

            // The recommendation section follows the goods list alone. When the list is null or
            // empty, only it is hidden and the shop header still shows.
            mRecommendView.setVisibility(VISIBLE);
        }else{
            mRecommendView.setVisibility(GONE);
        }





        // Rounds all four corners of the 50 by 50 logo with a 4dp radius.
        int rradius = DensityUtils.dpToPx(4);
        RoundingParams roundingParams = RoundingParams
                .fromCornersRadii(rradius, rradius, rradius, rradius);
        ImageOptions2 imageOptions = new ImageOptions2().setDraweeView(mPopImageIv).setUrl(mPopShopModel.shopLogo).setSize(50, 50).setRoundingParams(roundingParams);
        ImageLoaderManager.displayImage(imageOptions);

        mNameTv.setText(mPopShopModel.shopName);
        // The tags are cleared on each call so that a repeat setData does not stack new tags on
        // old ones.
        mTagContainer.removeAllViews();
        if (ListUtils.isNotEmpty(mPopShopModel.shopTagList)) {
            for (int index = 0; index < mPopShopModel.shopTagList.size(); ++index) {
                ShopTagItem tag = mPopShopModel.shopTagList.get(index);
                // Null entries are skipped but the index still advances. Only the entry at index 0
                // can get the rounded background, so if that entry is null or an icon, no text tag
                // gets it.
                if (tag == null) {
                    continue;
                }
                // When a tag has both text and an icon URL, the text wins. A tag with neither adds
                // nothing.
                if (StringHelper.isNotEmpty(tag.tagContent)) {
                    TextView textView = new TextView(getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                    textView.setTextColor(ColorDrawables.getColorRes(R.color.tv));
                    textView.setPadding(DensityUtils.dpToPx(5.0f), 0, DensityUtils.dpToPx(5.0f), 0);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setIncludeFontPadding(false);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (index == 0) {
                        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(DensityUtils.dpToPx(15.0f), ColorDrawables.getColorRes(R.color.r7), 0, 0);
                        textView.setBackground(roundRectDrawable);
                    } else {
                        textView.setBackgroundResource(R.drawable.akr);
                    }
                    textView.setText(tag.tagContent);
                    mTagContainer.addView(textView);
                } else if (StringHelper.isNotEmpty(tag.tagIconUrl)) {
                    QuanotoImageView imageView = new QuanotoImageView(getContext());
                    // The icon height is fixed at 15dp and its width follows the ratio taken from
                    // the URL. For example, if 15dp is 45px and the ratio is 2.0, the width is
                    // 90px.
                    float imageRatio = StringHelper.getImageRatio(tag.tagIconUrl);
                    int height = DensityUtils.dpToPx(15.0f);
                    int width = (int) (imageRatio * height);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

                    ImageOptions2 imageOptions2 = new ImageOptions2().setDraweeView(imageView).setUrl(tag.tagIconUrl).setSize(width, height);
                    ImageLoaderManager.displayImage(imageOptions2);
                    mTagContainer.addView(imageView);
                }
            }
        }
        // The star widget goes into the same container as the tags, so a positive rating alone is
        // enough to keep the container visible.
        if (mPopShopModel.starRating > 0.0) {
            ShopStarWidget starWidget = new ShopStarWidget(getContext());
            starWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            starWidget.setLevelAndDesc(mPopShopModel.starRating, mPopShopModel.starDesc);
            mTagContainer.addView(starWidget);
        }
        // The outer container is shown only if at least one tag or the star widget was added.
        if (mTagContainer.getChildCount() > 0) {
            mOuterContainer.setVisibility(VISIBLE);
        } else {
            mOuterContainer.setVisibility(GONE);
        }
        // Exposure for the header uses the same block, position and scm as its click tracking.
        UTTrackHelper.exposeSimple(mTopLl, "brandflagshipstore", "brandflagshipstore", mPopShopModel.utScm);
    }



    /**
     * Works the same way as the title row: GONE also sets the height to 0, and any other state
     * restores WRAP_CONTENT. This depends on the params set in initView, and it is what lets the
     * early return in setData leave no blank gap.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

}
