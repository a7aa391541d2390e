/*
 * Binds a RecommendItem with modelType 4 to a RecommendSingleGoodsView row. bindVM stores the
 * model and the adapter host in fields, and the click listener installed once in the constructor
 * reads them. A click before the first accepted bind therefore does nothing. A click sends adapter
 * action 0, tracks the badge's click action and opens "productPage" with preload extras. Each
 * accepted bind also reports an exposure.
 */
package goods.recommend;

import android.view.View;

import com.quanoto.goodsdetail.widget.RecommendSingleGoodsView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.util.StringHelper;

import router.RouterInitializer;

import dc.RecommendItem;

@ItemBinding(model = RecommendItem.class, modelType = 4, view = RecommendSingleGoodsView.class)
public class RecommendSingleGoodsViewHolder extends CommViewHolder<RecommendItem> {
    /**
     * Set only by bindVM and read by the click listener; it stays null until a bind is accepted.
     */
    private RecommendItem mModel;
    private CommAdapterHost mAdapter;

    public RecommendSingleGoodsViewHolder(View itemView) {
        super(itemView);
        // The listener is attached only to RecommendSingleGoodsView rows. Its config is captured
        // once here and reused for every later click.
        if (itemView instanceof RecommendSingleGoodsView) {
            final RecommendSingleGoodsView.ViewConfig config = ((RecommendSingleGoodsView) itemView).getConfig();
            itemView.setOnClickListener(v -> {
                // Reads the position at click time, because the row may have moved since it was
                // bound.
                final int position = getAdapterPosition();
                // -1: no adapter position
                if (position != -1 && mAdapter != null && mModel != null) {
                    final ListSingleGoods item = mModel.recommendGoods;
                    // Runs in order: the adapter action, then click tracking (skipped with a null
                    // action when there is no badge), then navigation.
                    sendAction(mAdapter, position, 0);
                    TrackHelper.trackAction(
                            getContext(),
                            mModel.badge != null ?
                                    mModel.badge.buildClickAction(item, position) : null
                    );
                    RouterInitializer.createRouter(getContext())
                            .routeToPage("productPage")
                            .putExtra("goods_id", String.valueOf(item.getGoodsId()))
                            .putExtra("goods_detail_preload_pic_url", item.getImgUrl())
                            .putExtra("goods_detail_preload_title", item.getTitle())
                            .putExtra("goods_price", item.getCurrentPrice())
                            .putExtra("goods_detail_preload", true)
                            .putExtra("goods_width", config.width)
                            .putExtra("goods_height", config.height)
                            .putExtra("com_quanoto_modules_track_skip_action", mModel.badge != null ? mModel.badge.buildExposureAction(item, position) : null)
                            .start();
                }
            });
        }
    }

    @Override
    public void bindVM(RecommendItem model, int position, CommAdapterHost adapter) {
        // Returns before the fields are stored, so they keep whatever an earlier accepted bind
        // set.
        if (model == null || model.recommendGoods == null || !(itemView instanceof RecommendSingleGoodsView)) {
            return;
        }

        mAdapter = adapter;
        mModel = model;
        RecommendSingleGoodsView goodsView = (RecommendSingleGoodsView) itemView;
        goodsView.setGoodsType(5);
        goodsView.setData(model.recommendGoods);

        // An exposure is reported only when name is non-empty. Expanded items send a
        // UTExposureAction built from name, imageUrl and jumpUrl, and the rest call exposeSimple
        // with the same three values.
        if (StringHelper.isNotEmpty(model.name)) {
            if (model.expanded) {
                TrackHelper.trackAction(getContext(),
                        new UTExposureAction().startBuild().buildUTBlock(model.name).builderUTPosition(model.imageUrl)
                                .buildUTScm(model.jumpUrl).commit());
            } else {
                UTTrackHelper.exposeSimple(itemView, model.name, model.imageUrl, model.jumpUrl);
            }
        }
    }
}
