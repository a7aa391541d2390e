/*
 * Shows a square "more" tile that, when tapped, opens the product comment page. bindVM stores the
 * current model and adapter host and reports an exposure. The click listener is set once in the
 * constructor and reads those stored fields, so it acts only after a bind. A tap sends a click
 * event and builds a route with the goods id, default tag arguments and a skip-tracking record. It
 * then attaches the packed SKU data under one of two keys and starts the route.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import com.quanoto.R;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import dc.CommentItem2;

import router.RouteRequest;
import router.RouterInitializer;

import java.io.Serializable;

@ItemBinding(model = CommentItem2.class, modelType = 2)
public class CommentMoreHolder extends CommViewHolder<CommentItem2> {

    @Keep
    public static final class _InnerType implements ValueGetter {
        @Override
        public int get() {
            // layout resource id
            return R.layout.am_;
        }
    }

    /**
     * Scaled size used for both the width and the height of the tile, applied once in the
     * constructor rather than on each bind.
     */
    private int mViewHeight = DensityUtils.scaleInt(130);

    private CommentItem2 mModel;
    private CommAdapterHost mAdapter;

    public CommentMoreHolder(View itemView) {
        super(itemView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mViewHeight, mViewHeight);
        itemView.setLayoutParams(params);

        itemView.setOnClickListener(v -> {
            int pos = getAdapterPosition();
            // mAdapter stays null until the first bindVM, so taps before binding are ignored;
            // NO_POSITION also skips items that were removed or are not yet laid out.
            if (pos != RecyclerView.NO_POSITION && mAdapter != null) {
                if (mModel.goodsDetail != null) {
                    //点击查看更多事件

                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("evaluation")
                            .builderUTPosition("selection_more")
                            .commit());

                    RouteRequest request = RouterInitializer.createRouter(getContext())
                            .withPage("productCommentPage")
                            .withSerializable("goodsId", mModel.goodsDetail != null ? String.valueOf(mModel.goodsDetail.goodsId) : "")
                            .withSerializable("open_comment_type", 0)
                            .withSerializable("main_id", "")
                            .withSerializable("tag_name", "全部")
                            .withSerializable("tag_type", 100)
                            .withSerializable("show_qa", mModel.enabled);

                    // The reported position is one-based: adapter position 0 is sent as "1".
                    RouteRequest request2 = request.withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildZone("商品评价")
                            .buildPosition(String.valueOf(pos + 1))
                            .buildUTBlock("evaluation")
                            .builderUTPosition("selection_more").commit());

                    // The Boolean in pair.first picks the argument key: true stores pair.second
                    // under the zip key, false under the plain sku key; in both cases pair.second
                    // must be Serializable for the cast to pass.
                    Pair pair = GoodsDetailUtils.packSkuModel(mModel.skuData);
                    if ((Boolean) pair.first) {
                        request2.withSerializable("intent_arg_sku_string_zip", (Serializable) pair.second);
                    } else {
                        request2.withSerializable("intent_arg_sku_string", (Serializable) pair.second);
                    }

                    request2.start();
                }
            }
        });
    }

    @Override
    public void bindVM(CommentItem2 model, int position, CommAdapterHost host) {
        mAdapter = host;
        mModel = model;

        // Exposure is reported on every bind, so a recycled view reports again for its new item.
        UTTrackHelper.exposeSimple(itemView, "evaluation", "selection_more", null);
    }
}
