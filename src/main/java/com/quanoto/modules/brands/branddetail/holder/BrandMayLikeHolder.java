/*
 * Binds a BrandRecommend into a row with a brand header (logo, flag image, country and name) above
 * up to three goods cells, and reports taps through sendAction. The constructor finds the views
 * once and gives every header view one shared listener. bindVM stores the model, adapter and
 * position that the click handlers read later, so a tap reports whatever was last bound. Header
 * taps send action code 1 with the brand URL; goods taps send the negated slot number, -1 to -3,
 * with no extra value.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.goodsview.ThreeGoodsView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.image2.ImageLoaderManager;

import java.util.List;

@ItemBinding(model = BrandRecommend.class)
public class BrandMayLikeHolder extends CommViewHolder<BrandRecommend> {

    private QuanotoImageView logo;
    private TextView name;
    private TextView category;
    private QuanotoImageView flag;

    private ThreeGoodsView goods1;
    private ThreeGoodsView goods2;
    private ThreeGoodsView goods3;

    /**
     * Written by bindVM and read at tap time by startBrandActivity and setListener; while the
     * model is null, header taps send nothing.
     */
    private BrandRecommend mRecommendModel;
    private CommAdapterHost mAdapter;
    private int mPosition;

    public BrandMayLikeHolder(View itemView) {
        super(itemView);
        // Gives the recycled row full width and content height inside the RecyclerView.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        logo = itemView.findViewById(R.id.logo_3);
        name = itemView.findViewById(R.id.name_3);
        category = itemView.findViewById(R.id.category);
        flag = itemView.findViewById(R.id.flag);
        goods1 = itemView.findViewById(R.id.goods1);
        goods2 = itemView.findViewById(R.id.goods2);
        goods3 = itemView.findViewById(R.id.goods3);
        // Fetched only to take the header listener, so it is not kept in a field.
        View info = itemView.findViewById(R.id.info_2);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBrandActivity();
            }
        };
        logo.setOnClickListener(clickListener);
        name.setOnClickListener(clickListener);
        category.setOnClickListener(clickListener);
        flag.setOnClickListener(clickListener);
        info.setOnClickListener(clickListener);
    }

    /**
     * Sends action code 1 with the brand URL, and does nothing until a model that has a brand is
     * bound.
     */
    private void startBrandActivity() {
        if (mRecommendModel != null && mRecommendModel.getBrand() != null) {
            String url = mRecommendModel.getBrand().getBrandUrl();
            sendAction(mAdapter, mPosition, 1, url);
        }
    }

    @Override
    public void bindVM(BrandRecommend data, int position, CommAdapterHost adapter) {
        this.mRecommendModel = data;
        // A null model returns before adapter and position are updated, so the views keep their
        // earlier content but header taps stop firing.
        if (this.mRecommendModel == null) {
            return;
        }
        this.mAdapter = adapter;
        this.mPosition = position;

        if (mRecommendModel.getBrand() != null) {
            ImageLoaderManager.displayImage(new ImageOptions2().setUrl(mRecommendModel.getBrand().getBrandLogoUrl()).setDraweeView(logo).setSize(40, 40));
            // The flag is only loaded for a non-empty image string; otherwise the flag view is
            // left as it was.
            if (StringHelper.isNotEmpty(mRecommendModel.getBrand().getFlagImage())) {
                ImageLoaderManager.displayImage(new ImageOptions2().setUrl(mRecommendModel.getBrand().getFlagImage()).setDraweeView(flag).setSize(16, 16));
            }
            category.setText(mRecommendModel.getBrand().getCountryName());
            name.setText(mRecommendModel.getBrand().getBrandName());
        }

        // Three cells share the screen width minus 40 scaled units, and the height is 10 scaled
        // units less than the width. For example, on a 1080 px screen where scaleInt(40) is 120
        // and scaleInt(5) is 15, the width is 320 and the height is 290.
        final int picWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) / 3;
        final int picHeight = picWidth - (DensityUtils.scaleInt(5) * 2);

        List<CommonSearchModuleSingleGoodsInfo> goodsList = mRecommendModel.getGoodsList();
        // A null or empty list counts as size 0, which hides all three cells.
        int size = ListUtils.isEmptyCollection(goodsList) ? 0 : goodsList.size();
        // INVISIBLE rather than GONE keeps each slot's space, so the cells that are shown stay in
        // fixed columns.
        goods1.setVisibility(1 <= size ? View.VISIBLE : View.INVISIBLE);
        goods2.setVisibility(2 <= size ? View.VISIBLE : View.INVISIBLE);
        goods3.setVisibility(3 <= size ? View.VISIBLE : View.INVISIBLE);
        if (size == 0) {
            return;
        }
        if (1 <= size) {
            goods1.setData(goodsList.get(0), picWidth, picHeight);
            goods1.setClickListener(() -> setListener(1));
        }
        if (2 <= size) {
            goods2.setData(goodsList.get(1), picWidth, picHeight);
            goods2.setClickListener(() -> setListener(2));
        }
        if (3 <= size) {
            goods3.setData(goodsList.get(2), picWidth, picHeight);
            goods3.setClickListener(() -> setListener(3));
        }
    }

    /**
     * The negative slot number keeps goods taps apart from the positive header code 1.
     */
    private void setListener(int i) {
        sendAction(mAdapter, mPosition, -i);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_may_like_holder;
        }
    }
}
