/*
 * Binds one row of two recommended goods in the personal-center list to a RecommendGoodsView, and
 * wires click and exposure tracking for both slots. bindVM stores the adapter context, then hands
 * the view both goods and a StatusProbe. In that probe, isActive handles the first slot and
 * isReady handles the second. Each callback logs a click, then either forwards the goods to the
 * adapter as a message and returns true, or, when the goods are null or have rec type 2, records
 * jump attributes and returns false. Exposure is bound to the row's first two child views.
 */
package com.quanoto.modules.personalcenter.viewholder.recommend;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.personalcenter.model.recommend.PCRecommendGoodItemModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.log2.ErrorReporter;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import state.StatusProbe;

@ItemBinding(model = PCRecommendGoodItemModel.class)
public class PCRecommendItemHolder extends BaseViewHolder<PCRecommendGoodItemModel> {
    /**
     * Adapter context from the latest bindVM. sendMessage routes through it, so it follows the
     * holder to whatever row it is bound to next.
     */
    private AdapterContext mAdapter;

    static {
        ReportUtil.addClassCallTime(1012135130);
        ReportUtil.addClassCallTime(-934042020);
    }

    @Keep
    public static class _InnerLayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(796020038);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.me_item_recommend_double_goods_layout;
        }
    }

    public PCRecommendItemHolder(View view) {
        super(view);
    }

    /**
     * Packs the goods into a pooled Message tagged with the goods_recommend id, with the list
     * position in arg1, and hands it to the base holder's sendMessage overload for the stored
     * adapter.
     */
    public void sendMessage(GoodsWithCommentModel goodsWithCommentModel, int position) {
        Message message = Message.obtain();
        message.what = R.id.goods_recommend;
        message.obj = goodsWithCommentModel;
        message.arg1 = position;
        sendMessage(this.mAdapter, message);
    }

    @Override
    public void bindVM(final PCRecommendGoodItemModel model, int position, AdapterContext adapter) {
        this.mAdapter = adapter;
        ((RecommendGoodsView) this.itemView.findViewById(R.id.goods_recommend)).setData(model.getFirstGoods(), model.getSecondGoods(), new StatusProbe() {
            @Override
            public boolean isReady() {
                // Second slot: the click is tracked with the second goods' scm and position before
                // any check, so it is logged even when those goods are null.
                TrackUtils.trackClick(PCRecommendItemHolder.this.mItemView.getContext(), new UTClickAction().startBuild().buildUTBlock("recommend").buildUTScm(model.getSecondGoodsUtScm()).builderUTPosition(String.valueOf(model.getSecondPos())).commit());
                // Null goods or rec type 2 are not sent to the adapter. Instead, zone, position
                // and scm are written into the static jump attribute map, which replaces the
                // values from any earlier click, and false is returned.
                if (model.getSecondGoods() == null || model.getSecondGoods().getRecType() == 2) {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "\u4e3a\u4f60\u63a8\u8350");
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(model.getSecondPos()));
                    BaseDotBuilder.jumpAttributeMap.put("scm", model.getSecondGoodsScm());
                    return false;
                }
                PCRecommendItemHolder.this.sendMessage(model.getSecondGoods(), model.getSecondPos());
                return true;
            }

            @Override
            public boolean isActive() {
                // First slot, with the same rule as isReady but using the first goods' scm and
                // position.
                TrackUtils.trackClick(PCRecommendItemHolder.this.mItemView.getContext(), new UTClickAction().startBuild().buildUTBlock("recommend").buildUTScm(model.getFirstGoodsUtScm()).builderUTPosition(String.valueOf(model.getFirstPos())).commit());
                if (model.getFirstGoods() == null || model.getFirstGoods().getRecType() == 2) {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "\u4e3a\u4f60\u63a8\u8350");
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(model.getFirstPos()));
                    BaseDotBuilder.jumpAttributeMap.put("scm", model.getFirstGoodsScm());
                    return false;
                }
                PCRecommendItemHolder.this.sendMessage(model.getFirstGoods(), model.getFirstPos());
                return true;
            }
        });
        // The cast and child lookups assume the item view is a ViewGroup whose first two children
        // are the two goods cells. Any throwable here is reported instead of breaking the bind.
        try {
            ViewGroup viewGroup = (ViewGroup) this.itemView;
            ExposureTracker.bindExposure(viewGroup.getChildAt(0), "recommend", String.valueOf(model.getFirstPos()), model.getFirstGoodsUtScm());
            ExposureTracker.bindExposure(viewGroup.getChildAt(1), "recommend", String.valueOf(model.getSecondPos()), model.getSecondGoodsUtScm());
        } catch (Throwable e2) {
            ErrorReporter.report(e2);
        }
    }
}
