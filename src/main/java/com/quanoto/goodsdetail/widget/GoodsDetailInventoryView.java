/*
 * Shows the buy list: a title and a horizontal RecyclerView of Article4BuyListVo items drawn by
 * BuyListHolder through a MultiTypeAdapter. initView sets up the inner list once, with
 * GoodsDetailItemDecoration(15) and exposure tracking bound to the hosting FragmentActivity.
 * setData hides the view for a null or empty list. Otherwise it creates the adapter on the first
 * call and replaces its items on later calls. Item clicks arrive as Handler messages whose what is
 * the item id resource and whose obj is the clicked item, and the handler routes to that item's
 * URL with a SkipAction extra.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.corner.ListItem;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetailBuyListModel;
import com.quanoto.goodsdetail.widget.item.holder.BuyListHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.core.center.router.Router;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;

/**
 * GoodsDetailInventoryView
 * <p/>
 * 购买清单
 */
public class GoodsDetailInventoryView extends LinearLayout {
    private TextView mTitleTv;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first non-empty setData; after that the same adapter is kept and only its
     * items change.
     */
    private MultiTypeAdapter mAdapter;

    public GoodsDetailInventoryView(Context context) {
        this(context, null);
    }

    public GoodsDetailInventoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailInventoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_inventory_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mTitleTv = (TextView) findViewById(GoodsDetailResources.IdRes.inventory_title);
        mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.inventory_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration(15));
        // The cast requires the context to be a FragmentActivity; any other context throws
        // ClassCastException while the view is built.
        ExposureTracker.bindExposure((FragmentActivity) getContext(), mRecyclerView);
    }

    /**
     * A null model or a null or empty article4BuyListVos hides the view and leaves the adapter
     * untouched.
     */
    public void setData(GoodsDetailBuyListModel data) {
        if (data == null || CollectionUtils.isEmpty(data.article4BuyListVos)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        mTitleTv.setText(data.showText);
        // The first call builds the adapter with a registry holding BuyListHolder and the jump
        // handler. Later calls pass replaceItems a new ArrayList, so the adapter does not hold the
        // model's own list object.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(new ArrayList<ListItem>(data.article4BuyListVos),
                    new HolderTypeRegistry().register(BuyListHolder.class));
            mAdapter.setHandler(new ItemJumpHandler(getContext()));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceItems(new ArrayList<GoodsDetailBuyListModel.Article4BuyListVo>(data.article4BuyListVos));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 处理清单条目点击，跳转到条目链接
     */
    private final class ItemJumpHandler extends Handler {
        private Context mContext;

        private ItemJumpHandler(Context context) {
            mContext = context;
        }

        /**
         * Only messages whose what equals the item id resource are handled. obj must be an
         * Article4BuyListVo, and a null obj is ignored.
         */
        @Override
        public final void handleMessage(Message message) {
            if (message.what == GoodsDetailResources.IdRes.item) {
                GoodsDetailBuyListModel.Article4BuyListVo article4BuyListVo = (GoodsDetailBuyListModel.Article4BuyListVo) message.obj;
                if (article4BuyListVo != null) {
                    // Routes to the item URL with a SkipAction carrying the item's scm info, a
                    // fixed zone label, UT block selectedlist and UT position "-".
                    Router.from(getContext()).toUrl(article4BuyListVo.url).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildScm(article4BuyListVo.scmInfo)
                            .buildZone("已入选清单")
                            .buildUTBlock("selectedlist")
                            .builderUTPosition("-")
                            .commit()).start();
                }

            }
        }
    }
}
