/*
 * Binds a two-goods recommendation row in the "为你推荐" zone. bindVM stores the adapter host and
 * hands both goods to a RecommendGoodsView with a StatusProbe. Each probe callback either forwards
 * a goods to the adapter through sendMessage or records zone and position in BaseDotBuilder's
 * shared jump map. bindVM also registers both child views for exposure. bindExposureTrack turns
 * the same two slots into exposure items, expanding label goods through LabelExposureHelper. Only
 * bindVM sets mAdapter, so sendMessage depends on an earlier bind.
 */
package com.quanoto.order.holder;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.order.model.recommend.RecommendGoodItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import state.StatusProbe;
import base.core.modules.brick.exposure.LabelExposureHelper;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = RecommendGoodItem.class)
public class RecommendItemHolder extends CommViewHolder<RecommendGoodItem> {
    /**
     * Set on every bind and read by sendMessage. It is null until the first bind.
     */
    private CommAdapterHost mAdapter;

    static {
        ReportUtil.addClassCallTime(-1916451832);
    }

    public RecommendItemHolder(View itemView) {
        super(itemView);
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(-726292703);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.a9n;
        }
    }

    /**
     * Packs a goods and an int into a Message tagged with the recommend view's id and sends it to
     * the adapter host from the latest bind. bindVM passes the goods' position as type, so a
     * second slot at position 4 sends arg1 4.
     */
    public void sendMessage(GoodsWithCommentModel goodsWithCommentModel, int type) {
        // Message.obtain takes a message from Android's shared pool instead of allocating a new
        // one each time.
        Message msg = Message.obtain();
        msg.what = R.id.cr2;
        msg.obj = goodsWithCommentModel;
        msg.arg1 = type;
        sendMessage(mAdapter, msg);
    }


    /**
     * Builds exposure items for up to two goods. Rec type 2 expands into the goods' label list,
     * giving no items when the list is empty. Any other type gives one item. Its next id is the
     * goods id for type 0 and the article id plus URL for type 1, and it stays unset for other
     * types.
     */
    public ExposureTrack bindExposureTrack(RecommendGoodItem t, ExposureTrack baseItemExposureTrack) {
        ExposureItem exposureItem;
        List<ExposureItem> mList = new ArrayList<>();
        if (t.getFirstGoods() != null) {
            if (t.getFirstGoods().getRecType() == 2) {
                if (!CollectionUtils.isEmpty(t.getFirstGoods().getLabelListItemList())) {
                    mList.addAll(LabelExposureHelper.instance.buildExposureItems(t.getFirstGoods().getLabelListItemList(), "为你推荐", String.valueOf(t.getFirstPos()), t.getFirstGoods().scmInfo));
                }
            } else {
                exposureItem = new ExposureItem();
                if (t.getFirstGoods().getRecType() == 0) {
                    exposureItem.nextId = String.valueOf(t.getFirstGoods().getGoodsId());
                } else if (t.getFirstGoods().getRecType() == 1) {
                    exposureItem.nextId = String.valueOf(t.getFirstGoods().getArticleId());
                    exposureItem.nextUrl = t.getFirstGoods().getUrl();
                }
                exposureItem.actionType = "exposure";
                exposureItem.Zone = "为你推荐";
                exposureItem.position = String.valueOf(t.getFirstPos());
                exposureItem.trackid = t.getFirstGoods().getRecReason();
                exposureItem.scm = t.getFirstGoods().scmInfo;
                exposureItem.status = String.valueOf(t.getFirstGoods().getModuleType());
                // Only the first slot, and only at position 1, gets exTag 1.
                if (t.getFirstPos() == 1) {
                    exposureItem.exTag = 1;
                }
                mList.add(exposureItem);
            }
        }
        // The second slot follows the first slot's rules but never sets exTag.
        if (t.getSecondGoods() != null) {
            if (t.getSecondGoods().getRecType() == 2) {
                if (!CollectionUtils.isEmpty(t.getSecondGoods().getLabelListItemList())) {
                    mList.addAll(LabelExposureHelper.instance.buildExposureItems(t.getSecondGoods().getLabelListItemList(), "为你推荐", String.valueOf(t.getSecondPos()), t.getSecondGoods().scmInfo));
                }
            } else {
                exposureItem = new ExposureItem();
                if (t.getSecondGoods().getRecType() == 0) {
                    exposureItem.nextId = String.valueOf(t.getSecondGoods().getGoodsId());
                } else if (t.getSecondGoods().getRecType() == 1) {
                    exposureItem.nextId = String.valueOf(t.getSecondGoods().getArticleId());
                    exposureItem.nextUrl = t.getSecondGoods().getUrl();
                }
                exposureItem.actionType = "exposure";
                exposureItem.Zone = "为你推荐";
                exposureItem.trackid = t.getSecondGoods().getRecReason();
                exposureItem.position = String.valueOf(t.getSecondPos());
                exposureItem.scm = t.getSecondGoods().scmInfo;
                exposureItem.status = String.valueOf(t.getSecondGoods().getModuleType());
                mList.add(exposureItem);
            }
        }
        // The list replaces the track's content, and the same track object is returned. The list
        // is empty when both slots are null or are label goods without labels.
        baseItemExposureTrack.setExContent(mList);
        return baseItemExposureTrack;
    }

    @Override
    public void bindVM(final RecommendGoodItem t, int position, CommAdapterHost adapter) {
        mAdapter = adapter;
        // The goods view is found by the same id that tags messages in sendMessage.
        RecommendGoodsView recommendGoodsView = (RecommendGoodsView) itemView.findViewById(R.id.cr2);
        // isReady handles the second goods and isActive handles the first. A present goods whose
        // rec type is not 2 is sent to the adapter with its position, and the callback returns
        // true. Otherwise, including a null slot, zone and position are written into the static
        // BaseDotBuilder.jumpAttributeMap and the callback returns false.
        recommendGoodsView.setData(t.getFirstGoods(), t.getSecondGoods(), new StatusProbe() {
            @Override
            public boolean isReady() {
                if (t.getSecondGoods() != null && t.getSecondGoods().getRecType() != 2) {
                    sendMessage(t.getSecondGoods(), t.getSecondPos());
                    return true;
                } else {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "为你推荐");
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(t.getSecondPos()));
                }
                return false;
            }

            @Override
            public boolean isActive() {
                if (t.getFirstGoods() != null && t.getFirstGoods().getRecType() != 2) {
                    sendMessage(t.getFirstGoods(), t.getFirstPos());
                    return true;
                } else {
                    BaseDotBuilder.jumpAttributeMap.put("zone", "为你推荐");
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(t.getFirstPos()));
                }
                return false;
            }
        });
        // Any failure here, such as itemView not being a ViewGroup, goes to ErrorReporter, so
        // binding still completes.
        try {
            // Child 0 is tracked with the first slot's position and UT scm, and child 1 with the
            // second's, both under "recommend".
            ExposureTracker.track(((ViewGroup) itemView).getChildAt(0), "recommend", String.valueOf(t.getFirstPos()), t.getFirstGoodsUtScm());
            ExposureTracker.track(((ViewGroup) itemView).getChildAt(1), "recommend", String.valueOf(t.getSecondPos()), t.getSecondGoodsUtScm());
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}
