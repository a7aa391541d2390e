/*
 * Binds a recommended goods model to a RecommendSingleGoodsView, reports its exposure and opens
 * the product page on tap. The constructor attaches the click listener once, while bindVM stores
 * the model and adapter that the listener later reads, so a tap before the first successful bind
 * does nothing. A tap sends the holder's action and dispatches the provider's click action. It
 * then starts a route carrying the goods id, preload fields and a skip action.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.widget.RecommendSingleGoodsView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import app.common.modules.track.ActionDispatcher;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.base.util.StringUtils;
import app.common.platform.router.route.PageRouter;
import app.common.platform.router.route.RouteRequest;
import app.common.goods.action.ActionProvider;
import app.common.goods.detail.recommend.model.RecommendGoodsModel;

@ItemBinding(model = RecommendGoodsModel.class, modelType = 4, view = RecommendSingleGoodsView.class)
public class GoodsItemHolder extends BaseViewHolder<RecommendGoodsModel> {
    /**
     * Set only by a bind whose model has goods, so onGoodsClick can read mModel.goods without a
     * null check.
     */
    private RecommendGoodsModel mModel;
    private AdapterContext mAdapter;

    static {
        ReportUtil.addClassCallTime(-515273702);
    }

    public GoodsItemHolder(View view) {
        super(view);
        // Other view types get no listener, and bindVM also skips them, so the holder does nothing
        // for them.
        if (view instanceof RecommendSingleGoodsView) {
            final RecommendSingleGoodsView.ViewConfig config = ((RecommendSingleGoodsView) view).getConfig();
            // The view config is read once here, and its width and height go with every later
            // click.
            view.setOnClickListener(v -> onGoodsClick(config, v));
        }
    }

    @Override
    public void bindVM(RecommendGoodsModel model, int position, AdapterContext adapter) {
        if (model == null || model.goods == null || !(itemView instanceof RecommendSingleGoodsView)) {
            return;
        }
        mAdapter = adapter;
        mModel = model;
        RecommendSingleGoodsView singleGoodsView = (RecommendSingleGoodsView) itemView;
        singleGoodsView.setGoodsType(5);
        singleGoodsView.setData(model.goods);
        // Exposure is reported only when utBlock is non-blank. useUtAction chooses between
        // dispatching a UT exposure action right away at bind time and handing the view to
        // ExposureTracker with the same block, position and scm.
        if (StringUtils.isNotBlank(model.utBlock)) {
            if (model.useUtAction) {
                ActionDispatcher.dispatch(getContext(), new UTExposureAction().startBuild().buildUTBlock(model.utBlock)
                        .builderUTPosition(model.utPosition)
                        .buildUTScm(model.utScm)
                        .commit());
            } else {
                ExposureTracker.track(itemView, model.utBlock, model.utPosition, model.utScm);
            }
        }
    }

    /**
     * Returns the goods' own track and ignores the track passed in.
     */
    @Override
    public ExposureTrack bindExposureTrack(RecommendGoodsModel model, int position, ExposureTrack track) {
        // A model without goods, which bindVM skips, has no exposure track.
        return model == null || model.goods == null ? null : model.goods.getExposureTrack();
    }

    private void onGoodsClick(RecommendSingleGoodsView.ViewConfig config, View v) {
        int position = getAdapterPosition();
        // -1 means the holder has no adapter position at the moment of the tap, so no action or
        // navigation is sent.
        if (position == -1) {
            return;
        }
        if (mAdapter == null || mModel == null) {
            return;
        }
        ListSingleGoods goods = mModel.goods;
        sendAction(mAdapter, position, 0);

        Context context = getContext();
        ActionProvider provider = mModel.actionProvider;
        // With no action provider, null is dispatched in place of a click action.
        ActionDispatcher.dispatch(context, provider != null ? provider.buildClickAction(goods, position) : null);
        RouteRequest routeRequest = PageRouter.with(getContext()).open("productPage");
        // The id is sent as text, so a goods id of 123 becomes "123".
        routeRequest.putParam("goods_id", String.valueOf(goods.getGoodsId()));
        // 预加载所用参数 begin
        routeRequest.putParam("goods_detail_preload_pic_url", goods.getImgUrl());
        routeRequest.putParam("goods_detail_preload_title", goods.getTitle());
        routeRequest.putParam("goods_price", goods.getCurrentPrice());
        routeRequest.putParam("goods_detail_preload", Boolean.TRUE);
        routeRequest.putParam("goods_width", config.width);
        routeRequest.putParam("goods_height", config.height);
        // 预加载所用参数 end
        provider = mModel.actionProvider;
        routeRequest.putParam("com_quanoto_modules_track_skip_action", provider != null ? provider.buildSkipAction(goods, position) : null);
        routeRequest.start();
    }
}
