/*
 * Shows two recommended goods in one cart row and routes a tap on either to a product page or a
 * link, with tracking data attached. bindVM passes both goods to the view with a StatusProbe whose
 * two callbacks serve as tap handlers, then sets exposure data. recommendClick drops null goods
 * and goods whose module type is 0 or less, then dispatches on recType. Type 0 opens the product
 * page through launchGoodsActivity, type 1 routes to the goods URL, and other values do nothing.
 * Both routes attach the action from getSkipAction.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.cart.guide.CartRecommendItem;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import router.RouterInitializer;
import router.RouteRequest;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import state.StatusProbe;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.R;

@ItemBinding(model = CartRecommendItem.class)
public class RecommendGoodsViewHolder extends CartBaseViewHolder<CartRecommendItem> {
    static {
        ReportUtil.addClassCallTime(-1016562186);
    }

    public RecommendGoodsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * For recType 0 the URL is built from the goods id. For example, id 123 gives the base URL
     * plus "/product/123.html", with nextId "123" and nextType "productPage". Any other type uses
     * the goods' own URL and leaves nextId and nextType as empty strings. The position is recorded
     * both as the plain position and as the UT position.
     */
    private BaseAction getSkipAction(GoodsWithCommentModel goodsWithComment, int position) {
        String nextUrl = "";
        String nextId = "";
        String nextType = "";
        if (goodsWithComment.getRecType() == 0) {
            nextUrl = NetConfig.getBaseUrl() + "/product/" + goodsWithComment.getGoodsId() + ".html";
            nextId = String.valueOf(goodsWithComment.getGoodsId());
            nextType = "productPage";
        } else {
            nextUrl = goodsWithComment.getUrl();
        }
        BaseAction skipAction = new SkipAction().startBuild().buildZone("猜你喜欢")
                .buildNextUrl(nextUrl)
                .buildPosition(String.valueOf(position))
                .buildNextId(nextId)
                .buildNextType(nextType)
                .buildReason(goodsWithComment.getRecReason())
                .buildStatus(String.valueOf(goodsWithComment.getModuleType()))
                .buildScm(goodsWithComment.getScmInfo())
                .buildUTBlock("you_may_also_like")
                .builderUTPosition(String.valueOf(position))
                .buildUTScm(goodsWithComment.utScm)
                .commit();
        return skipAction;
    }


    private void launchGoodsActivity(GoodsWithCommentModel goodsWithComment, int position) {
        // Opens the product page by name and passes the goods id along with price, image and
        // title, so that page can show preload content first.
        RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).toPage("productPage");
        routeRequest.putExtra("goods_id", goodsWithComment.getGoodsId());

        //添加商品预加载对象
        routeRequest.putExtra("goods_detail_preload", true);
        routeRequest.putExtra("goods_price", goodsWithComment.getCurrentPrice());
        routeRequest.putExtra("goods_detail_preload_pic_url", goodsWithComment.getImgUrl());
        routeRequest.putExtra("goods_detail_preload_title", goodsWithComment.getTitle());

        //提前设置预加载图大小
        routeRequest.putExtra("goods_width", RecommendGoodsView.SIZE);
        // Width and height both use RecommendGoodsView.SIZE, so the preload image is square.
        routeRequest.putExtra("goods_height", RecommendGoodsView.SIZE);
        // The skip action is built only when a tap launches the page, using the position passed to
        // recommendClick.
        routeRequest.putExtra("com_quanoto_modules_track_skip_action", getSkipAction(goodsWithComment, position));
        routeRequest.start();
    }

    public void recommendClick(GoodsWithCommentModel goodsWithComment, int position) {
        // A null goods entry, or one whose module type is 0 or less, makes the tap do nothing.
        if (goodsWithComment == null || goodsWithComment.getModuleType() <= 0) {
            return;
        }
        if (goodsWithComment.getRecType() == 0) {
            this.launchGoodsActivity(goodsWithComment, position);
        } else if (goodsWithComment.getRecType() == 1) {
            RouteRequest request = RouterInitializer.createRouter(this.getContext()).url(goodsWithComment.getUrl());
            request.putExtra("com_quanoto_modules_track_skip_action", getSkipAction(goodsWithComment, position));
            request.start();
        }
    }

    @Override
    public void bindVM(final CartRecommendItem model, int position, AdapterContext context) {
        super.bindVM(model, position, context);
        RecommendGoodsView recommendGoodView = (RecommendGoodsView) this.itemView;
        // The probe callbacks act as tap handlers: isActive handles the first goods and isReady
        // the second, and each returns true. Positions count from the row's recommend position, so
        // position 4 sends 5 for the first goods and 6 for the second.
        recommendGoodView.setData(model.getFirstGoods(), model.getSecondGoods(), new StatusProbe() {
            @Override
            public boolean isReady() {
                RecommendGoodsViewHolder.this.recommendClick(model.getSecondGoods(), model.getRecommendPosition() + 2);
                return true;
            }

            @Override
            public boolean isActive() {
                RecommendGoodsViewHolder.this.recommendClick(model.getFirstGoods(), model.getRecommendPosition() + 1);
                return true;
            }
        });

        // A missing goods entry passes a null UT scm and is never dereferenced.
        recommendGoodView.setExposureData(model.getRecommendPosition(), model.getFirstGoods() == null ? null : model.getFirstGoods().utScm, model.getSecondGoods() == null ? null : model.getSecondGoods().utScm);

    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1125533453);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_4;
        }
    }
}
