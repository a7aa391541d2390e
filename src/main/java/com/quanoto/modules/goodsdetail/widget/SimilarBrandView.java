/*
 * Lists similar brands in a horizontal RecyclerView, where each card has a square image, a logo, a
 * name and an on-sale count. setData stores the goods id and list, attaches a BrandAdapter and a
 * RecycleScrollListener built with the current dot builder, then reports RIGHT_SUCCESS. Tapping a
 * card records a page-jump event in GoodsDetailDotBuilder's static jumpAttributeMap and opens
 * BrandDetailActivity with that brand's id. Both setDataCompletedListener and
 * setGoodsDetailDotBuilder need to be called before setData.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.model.RecommendBrandViewA;
import com.quanoto.modules.goodsdetail.model.SimilarBrand;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

/**
 * 相似品牌
 */
public class SimilarBrandView extends LinearLayout{
    /**
     * Holds the same list object passed to setData, cast to the concrete brand type the adapter
     * and the scroll listener use.
     */
    private List<RecommendBrandViewA> mRecommendBrandViewA;
    private DataCompletedListener mDataCompletedListener;
    private RecyclerView mRecyclerView;
    private int mRecommendBrandsSize;
    private RecycleScrollListener mRecycleScrollListener;
    private String mGoodsId;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public SimilarBrandView(Context context) {
        this(context, null);
    }

    public SimilarBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimilarBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_viewpager_view, this);

            setBackgroundColor(getContext().getResources().getColor(R.color.white));
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.similar_rv);
    }

    /**
     * Brand count from the last setData, or 0 before any call.
     */
    public int getmRecommendBrandsSize() {
        return mRecommendBrandsSize;
    }

    /**
     * Null until setData has run; each setData call replaces it.
     */
    public RecycleScrollListener getmRecycleScrollListener() {
        return mRecycleScrollListener;
    }

    /**
     * RIGHT_SUCCESS is reported for any list, an empty one included. The dot builder is passed to
     * the scroll listener here by value, so a builder set after this call does not reach that
     * listener.
     */
    public void setData(long id, List<? extends SimilarBrand> data) {
        mGoodsId = String.valueOf(id);
        mRecommendBrandsSize = data.size();
        mRecommendBrandViewA = (List<RecommendBrandViewA>) data;
        BrandAdapter adapter = new BrandAdapter(mRecommendBrandViewA);
        LinearLayoutManager linearManager= new LinearLayoutManager(getContext());
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(VISIBLE);
        mRecycleScrollListener = new RecycleScrollListener(linearManager, mGoodsDetailDotBuilder, mRecommendBrandViewA, mGoodsId, "品牌组合", "相似品牌", "productPage", (byte) 0);
        mRecyclerView.setOnScrollListener(mRecycleScrollListener);
        mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.RIGHT_SUCCESS);
    }

    private final class BrandViewHolder extends RecyclerView.ViewHolder{
        public TextView mBrandName;
        public TextView onSellCountView;
        public QuanotoImageView brandImage;
        public QuanotoImageView brandLogo;
        public View mView;

        public BrandViewHolder(View view) {
            super(view);
            mView = view;
            brandImage = (QuanotoImageView) view.findViewById(R.id.brand_image);
            brandLogo = (QuanotoImageView) view.findViewById(R.id.similar_brand_logo);
            mBrandName = (TextView) view.findViewById(R.id.similar_brand_name);
            onSellCountView = (TextView) view.findViewById(R.id.similar_brand_on_sell);
        }
    }

    public interface DataCompletedListener{
        void setDataCompleted(int i);
    }

    public void setDataCompletedListener(DataCompletedListener dataCompletedListener) {
        this.mDataCompletedListener = dataCompletedListener;
    }

    /**
     * Fills the static jumpAttributeMap, which is shared by every GoodsDetailDotBuilder user, and
     * then fires pageJump on this view's builder. Position is reported 1-based, so position 0
     * becomes "1". nextUrl is BRAND_URL followed by the brand id and ".html".
     */
    private void similarBrandAClickStatistics(RecommendBrandViewA brand, int position) {
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", ""+brand.getBrandId());
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "brandPage");
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", GoodsDetailDotBuilder.BRAND_URL + brand.getBrandId() + ".html");
        GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "品牌组合");
        GoodsDetailDotBuilder.jumpAttributeMap.put("Structure", "相似品牌");
        GoodsDetailDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
        GoodsDetailDotBuilder.jumpAttributeMap.put("trackid", brand.getRecReason());
        mGoodsDetailDotBuilder.pageJump();
    }

    private final class BrandAdapter extends RecyclerView.Adapter {
        /**
         * Side of the brand image in pixels. It is used for the layout size, the resize request
         * and the crop box.
         */
        int itemSize = DensityUtils.dpToPx(140);

        private List<RecommendBrandViewA> brands;
        
        public BrandAdapter(List<RecommendBrandViewA> brands) {
            this.brands = brands;
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }

        /**
         * Binds one card. It forces a square image, sets the click handler, loads the brand image
         * according to cutImage, loads a 40dp logo, colours the goods count, and sets edge padding
         * by position.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ((BrandViewHolder)holder).brandImage.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

            final RecommendBrandViewA brand = brands.get(position);

            ((BrandViewHolder)holder).mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Statistics are recorded before the activity starts, so the jump event uses
                    // this brand's data.
                    Intent intent = new Intent(getContext(), BrandDetailActivity.class);
                    intent.putExtra("brandId", brand.getBrandId());
                    similarBrandAClickStatistics(brand, position);
                    getContext().startActivity(intent);
                }
            });

            // getCutImage is parsed as an integer. 0 loads a resized image, 1 loads the full
            // bitmap and centre-crops it, and any other value starts no load for brandImage.
            if (Integer.valueOf(brand.getCutImage()) == 0){
                ImageRequest request = new ImageRequest();
                request.mImgUrl = brand.getImageUrl();
                request.mQuanotoImageView = ((BrandViewHolder) holder).brandImage;
                ImageLoader.loadImage(request.resize(itemSize,itemSize));
            }else if (Integer.valueOf(brands.get(position).getCutImage()) == 1){

                // The full bitmap is fetched so the crop below can take the centre; failures are
                // ignored.
                ImageLoader.loadBitmap(brand.getImageUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Drops the result if this holder has been rebound to another position
                        // while the load was in flight.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // Centre-crop offsets; a side not larger than itemSize keeps offset 0 and
                        // its full length. Example with itemSize 420 and a 600x500 bitmap: x = 90
                        // and y = 40, giving a 420x420 crop from (90, 40). A 300x500 bitmap gives
                        // x = 0, y = 40, and a 300x420 crop.
                        int x = 0;
                        int y = 0;
                        if (bitmap.getWidth() > itemSize) {
                            x = (bitmap.getWidth() - itemSize) / 2;
                        }
                        if (bitmap.getHeight() > itemSize) {
                            y = (bitmap.getHeight() - itemSize) / 2;
                        }

                        // createBitmap throws IllegalArgumentException for an invalid region. The
                        // catch then sends the view an ImageRequest with an empty URL instead of
                        // the cropped bitmap.
                        try {
                            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, x, y,
                                    Math.min(itemSize, bitmap.getWidth()), Math.min(itemSize, bitmap.getHeight()));
                            ((BrandViewHolder)holder).brandImage.setImageBitmap(bitmap2);
                        } catch (IllegalArgumentException e){
                            ImageRequest request = new ImageRequest();
                            request.mImgUrl = "";
                            request.mQuanotoImageView = ((BrandViewHolder) holder).brandImage;
                            ImageLoader.loadImage(request);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });


            }

            ((BrandViewHolder)holder).brandImage.setAspectRatio(1);
            
            // The logo is requested at 40dp square for every card, whatever the cutImage value.
            ImageRequest logoRequest = new ImageRequest();
            logoRequest.mImgUrl = brand.getBrandLogoUrl();
            logoRequest.mQuanotoImageView = ((BrandViewHolder)holder).brandLogo;
            ImageLoader.loadImage(logoRequest.resize(DensityUtils.dpToPx(40), DensityUtils.dpToPx(40)));
            ((BrandViewHolder)holder).brandLogo.setAspectRatio(1);
            
            ((BrandViewHolder)holder).mBrandName.setText(brand.getBrandName());
            // "在售商品" is four characters long, so the span runs from index 4 to 4 plus the count's
            // length. Example: count "25" gives "在售商品25件", with indices 4 to 6 in red.
            SpannableString sp = new SpannableString("在售商品" + brand.getGoodsCount()+"件");
            sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_red_3)), 4, brand.getGoodsCount().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((BrandViewHolder)holder).onSellCountView.setText(sp);

            // The outer edges get 10dp and the inner gaps 5dp per side. With a single brand, the
            // position 0 branch applies, so its right padding is 5dp.
            if(position == 0){
                ((BrandViewHolder) holder).mView.setPadding(DensityUtils.dpToPx(10),
                        DensityUtils.dpToPx(14), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5));
            }else if(position == brands.size() - 1){
                ((BrandViewHolder) holder).mView.setPadding(DensityUtils.dpToPx(5),
                        DensityUtils.dpToPx(14), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5));
            }else {
                ((BrandViewHolder) holder).mView.setPadding(DensityUtils.dpToPx(5),
                        DensityUtils.dpToPx(14), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's own layout_* attributes from the XML are
            // not applied.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_similar_brand_item_view, null);
            return new BrandViewHolder(view);
        }

    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        this.mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }
}
