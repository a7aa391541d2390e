/*
 * Shows one brand series as an image card with its goods count and name, and opens the series link
 * when tapped. bindVM stores the RecommendItem that the click listener reads; the listener is set
 * once in the constructor. A tap does anything only with a non-null model and a valid adapter
 * position. The route uses the series link address as path parameters and carries a skip-tracking
 * record with the zone, a one-based position label and the series scm info.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.Series;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;

import dc.RecommendItem;

import router.RouteRequest;
import router.RouterInitializer;

@ItemBinding(model = RecommendItem.class, modelType = 3)
public class SeriesItemHolder extends CommViewHolder<RecommendItem> {
    @Keep
    public static final class _InnerType implements ValueGetter {
        @Override
        public int get() {
            // layout resource id
            return R.layout.series_item_holder;
        }
    }

    private QuanotoImageView ivSeriesImage;

    private TextView tvGoodsCount;

    private TextView tvSeriesName;

    private View vView;

    /**
     * Pixel size passed as both width and height when loading the series image, so the load
     * targets a square.
     */
    private final int imageSize = DensityUtils.scaleInt(100);

    private RecommendItem mModel;

    public SeriesItemHolder(View itemView) {
        super(itemView);
        ivSeriesImage = (QuanotoImageView) itemView.findViewById(R.id.iv_series_image);
        tvGoodsCount = (TextView) itemView.findViewById(R.id.tv_goods_count);
        tvSeriesName = (TextView) itemView.findViewById(R.id.tv_series_name);
        vView = itemView.findViewById(R.id.v_view);
        itemView.setOnClickListener(v -> {
            int pos = getAdapterPosition();
            // mModel is non-null only after a bind whose model has a series, so series below is
            // non-null here.
            if (pos != RecyclerView.NO_POSITION && mModel != null) {
                Series series = mModel.series;
                RouteRequest request = RouterInitializer.createRouter(getContext()).withPathParams(series.linkAddress);
                // The position label is one-based: adapter position 2 gives "系列-3".
                request.withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildZone("品牌组合")
                        .buildPosition("系列-" + (pos + 1))
                        .buildScm(series.scmInfo)
                        .commit())
                        .start();
            }
        });
    }

    @Override
    public void bindVM(RecommendItem model, int position, CommAdapterHost host) {
        // A bind with no series clears the earlier model, image and texts, so clicks do nothing.
        if (model == null || model.series == null) {
            mModel = null;
            ivSeriesImage.setImageDrawable(null);
            tvGoodsCount.setText("");
            tvSeriesName.setText("");
            return;
        }

        mModel = model;
        // Loads at imageSize square and uses the default background as rounding color, placeholder
        // and failure image; the 4 dp corner radius is converted to pixels first.
        ImageLoaderManager.displayImageSized(new ImageOptions2(ivSeriesImage, model.series.seriesMainImg).setRoundingColor(R.drawable.image_default_bg).setPlaceholderImageResId(R.drawable.image_default_bg).setFailureImageResId(R.drawable.image_default_bg).setCornerRadius(DensityUtils.dpToPx(4.0F)), imageSize, imageSize);
        // The count is joined to the suffix as text, so a count of 12 gives "12件商品".
        tvGoodsCount.setText(model.series.goodsCount+"件商品");
        tvSeriesName.setText(model.series.seriesName);
        // Only the path with a series reaches this reset, which clears any selected state a
        // recycled view kept from its earlier item.
        vView.setSelected(false);
    }

}
