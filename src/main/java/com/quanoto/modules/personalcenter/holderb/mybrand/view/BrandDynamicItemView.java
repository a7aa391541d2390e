/*
 * Lays out one brand row horizontally: a brand picture, a type tag and up to three goods pictures.
 * initView inflates the row into this view. It then sizes the brand-name block and the three goods
 * wrappers once, from the screen width, so they fill the row with even gaps. updateView later
 * loads the brand picture, shows or hides each goods slot, and styles the tag by its type code.
 * The sizing needs the two pixel-size fields to be set before initView runs, and Java's
 * field-initialiser order guarantees that.
 */
package com.quanoto.modules.personalcenter.holderb.mybrand.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;

public class BrandDynamicItemView extends LinearLayout {
    private TextView mBrandItemDynaticType;
    /**
     * Codes matched against the tag's getRecType() in updateView. Each one picks a background
     * drawable and a text colour.
     */
    private static final int RECENTLY_ADD_CART = 10;
    private static final int RECENTLY_BROWSE = 11;
    private static final int RECENTLY_SEARCH = 12;
    private static final int BOUGHT = 13;
    private static final int GUESS_U_LIKE = 14;
    private static final int HOT_SALE = 15;
    private View mRootView;
    /**
     * IDs of the three goods image views, in slot order. Index i pairs with mItemWrapper[i]: the
     * wrapper is resized once, while the image inside it is shown or hidden per model.
     */
    private int[] mGoodsImageId;
    private QuanotoImageView mBranchItemIv;
    private boolean mHasSetHeight;
    private int[] mItemWrapper;

    public BrandDynamicItemView(Context context) {
        this(context, null);

    }

    public BrandDynamicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Pixel sizes used both for layout in initView and as the decode size in ImageLoader.load. As
     * field initialisers they run after super() and before the constructor body calls initView, so
     * initView sees them set.
     */
    private int brandGoodsImageSize = DensityUtils.dpToPxF(75);
    private int brandLeftImageSize = DensityUtils.dpToPxF(50);


    /**
     * Sum of the cell's left and right margin dimensions. It is subtracted from the screen width
     * because the row sits inside that padding.
     */
    private int mParentPaddingLR;

    private void initView() {
        mGoodsImageId = new int[]{AppResources.id.focus_brand_goods_image_first_iv,
                AppResources.id.focus_brand_goods_image_second_iv,
                AppResources.id.focus_brand_goods_image_third_iv};
        mItemWrapper = new int[]{AppResources.id.goods_image_wrapper1,
                AppResources.id.goods_image_wrapper2, AppResources.id.goods_image_wrapper3};
        setOrientation(HORIZONTAL);
        Resources resources = getContext().getResources();
        float paddingl = resources.getDimension(AppResources.dimen.personal_center_cell_left_margin);
        float paddingR = resources.getDimension(AppResources.dimen.personal_center_cell_right_margin);
        mParentPaddingLR = (int) (paddingl + paddingR);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // later mRootView lookups search the same children as findViewById.
        mRootView = LayoutInflater.from(getContext()).inflate(AppResources.layout.personal_center_brand_dynamic_item_ext, this);
        int screenWidth = DensityUtils.getScreenWidth();
        // The width left after padding and the four pictures is split into five equal gaps: two go
        // to the brand block and one follows each of the three goods wrappers, so the parts add up
        // to the usable width. Example: a 1080 px screen, 60 px padding, 225 px goods images and a
        // 150 px brand image give (1080 - 60 - 675 - 150) / 5 = 39 px. Integer division drops any
        // remainder.
        int margin = (screenWidth - mParentPaddingLR - brandGoodsImageSize * 3 - brandLeftImageSize) / 5;
        //重设置layout大小和间距
        View brandNameLL = findViewById(AppResources.id.personal_center_brand_name_ll);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) brandNameLL.getLayoutParams();
        layoutParams1.width = brandLeftImageSize + margin + margin;
        layoutParams1.height = brandGoodsImageSize;
        brandNameLL.setLayoutParams(layoutParams1);
        // One params object is set on all three wrappers, so they share width, height and margins.
        // Its right margin supplies the gap after each wrapper, including the last.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(brandGoodsImageSize, brandGoodsImageSize);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = margin;

        for (int i = 0; i < 3; i++) {
            View iv = findViewById(mItemWrapper[i]);
            iv.setLayoutParams(layoutParams);
        }
        mBranchItemIv = (QuanotoImageView) mRootView.findViewById(AppResources.id.focus_brand_item_iv);
        mBrandItemDynaticType = (TextView) mRootView.findViewById(AppResources.id.focus_brand_item_dynamic_type_tv);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    /**
     * A null model changes nothing. Slots with no goods entry, or with a null entry, are hidden.
     * The tag keeps what it showed before when getBrandRecTagView() is null.
     */
    public void updateView(BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean model) {
        if (model == null) {
            return;
        }
        // The brand picture is requested at brandLeftImageSize square, with placeholder 0, on
        // every call and before the goods are checked.
        ImageLoader.load(new ImageRequest(mBranchItemIv, model.getBrandPicUrl()).placeholder(0), brandLeftImageSize, brandLeftImageSize);
        // All three slots are hidden first, so a row rebound with fewer goods does not keep images
        // from its earlier model. INVISIBLE keeps each slot's space, so the row does not shift.
        for (int i = 0; i < 3; i++) {
            mRootView.findViewById(mGoodsImageId[i]).setVisibility(View.INVISIBLE);
        }
        if (model.getGoodsViewList() != null && model.getGoodsViewList().size() > 0) {
            int goodsSize = model.getGoodsViewList().size();
            // Only the first three goods are shown. For a list of five, goodsSize becomes 3 and
            // entries 3 and 4 are ignored.
            goodsSize = goodsSize > 3 ? 3 : goodsSize;
            for (int i = 0; i < goodsSize; i++) {
                // Slot i always shows entry i, so a null entry leaves its own slot hidden rather
                // than moving later goods left.
                BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean.GoodsViewListBean goodsViewListBean = (BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean.GoodsViewListBean) model.getGoodsViewList().get(i);
                if (goodsViewListBean == null) {
                    continue;
                }
                QuanotoImageView imageView = (QuanotoImageView) mRootView.findViewById(mGoodsImageId[i]);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(new ImageRequest(imageView, goodsViewListBean.getGoodsPicUrl()).placeholder(0), brandGoodsImageSize, brandGoodsImageSize);
            }
        }

        if (model.getBrandRecTagView() != null) {
            String recName = model.getBrandRecTagView().getRecName();
            // A blank name falls back to a fixed default label instead of leaving the tag empty.
            recName = StringUtils.isBlank(recName) ? "猜你喜欢" : recName;
            mBrandItemDynaticType.setText(recName);
            // Each case sets both background and text colour, so a reused tag never keeps half of
            // an older style.
            switch (model.getBrandRecTagView().getRecType()) {
                case RECENTLY_ADD_CART:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_addcart);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_addcart));
                    break;
                case RECENTLY_BROWSE:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_browse);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_browse));
                    break;
                case RECENTLY_SEARCH:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_search);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_search));
                    break;

                case BOUGHT:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_bought);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_bought));
                    break;
                case GUESS_U_LIKE:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_guess_u_like);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_guess_u_like));
                    break;
                case HOT_SALE:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_hotsale);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_hotsale));
                    break;
                // Unknown type codes share the GUESS_U_LIKE drawable and colour.
                default:
                    mBrandItemDynaticType.setBackgroundResource(AppResources.drawable.personal_center_shape_tv_bg_recently_guess_u_like);
                    mBrandItemDynaticType.setTextColor(getContext().getResources().getColor(AppResources.color.personal_center_color_mybrand_recently_guess_u_like));
                    break;

            }
        }

    }


}
