/*
 * Binds a small explain-goods card that shows only the image and the index. A tap logs a click and
 * sends action 1, which ExplainGoodsView turns into seekToBig, and each bind registers exposure
 * for the card with a 1-based position.
 */
package com.quanoto.modules.seeding.live.play.explain.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsModel;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsSmallModel;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

@ItemBinding(model = ExplainGoodsSmallModel.class)
public class ExplainGoodsViewSmallHolder extends BaseViewHolder<ExplainGoodsSmallModel> {

    private QuanotoImageView mExplainGoodsIv;
    private ShapeTextView mExplainGoodsIndex;
    /**
     * Held so bindVM reads image and index from the model being bound.
     */
    private ExplainGoodsModel explainGoodsModel;

    static {
        ReportUtil.addClassCallTime(-1291228559);
    }

    public ExplainGoodsViewSmallHolder(View itemView) {
        super(itemView);

        mExplainGoodsIv = itemView.findViewById(R.id.live_explain_goods_iv);
        mExplainGoodsIndex = itemView.findViewById(R.id.live_explain_goods_index);
    }

    @Override
    public void bindVM(final ExplainGoodsSmallModel model, final int position, final AdapterContext context) {
        explainGoodsModel = model;

        // Loads a 75dp square image with 3dp corners, with the same placeholder for loading and
        // for failure.
        ImageRequest request = new ImageRequest(mExplainGoodsIv, explainGoodsModel.imgUrl);
        request.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils.dpToPx(3.0F)));
        request.setPlaceholder(R.drawable.live_goods_placeholder);
        request.setFailureImage(R.drawable.live_goods_placeholder);
        ImageLoader2.load(request, DensityUtils.dpToPx(75.0F), DensityUtils.dpToPx(75.0F));

        // Concatenation turns the index into text instead of a resource id.
        mExplainGoodsIndex.setText(explainGoodsModel.goodsIndex + "");

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking sends the 1-based position and the model's utScm, before the
                // action reaches the adapter.
                TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("introlist_product")
                        .buildUTScm(model.utScm)
                        .builderUTPosition("" + (position + 1))
                        .commit());

                // Action 1 is the code ExplainGoodsView checks for a small card.
                sendAction(context, position, 1);
            }
        });
        // Exposure is registered on every bind, so a recycled view is tagged with the position and
        // utScm of its current item.
        ExposureTracker.trackExposure(itemView, "introlist_product", (position + 1) + "", model.utScm);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(547277092);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.live_explain_goods_small;
        }
    }
}
