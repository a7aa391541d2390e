/*
 * Bottom popup that shows one goods item from a slice video, followed by a load-completed footer.
 * The popup is built with a vertical RecyclerView backed by a multi-type adapter. Goods clicks
 * with module 3 are sent to LiveGoodsTracker. Exposure tracking is registered on the list when the
 * popup is built and unregistered on dismiss. showGoodsList sizes the popup to the screen,
 * replaces the adapter items and shows it.
 */
package com.quanoto.modules.seeding.live.slicevideo;


import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.live.play.goodslist.holder.BaseItemHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.GoodsHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.LoadCompletedHolder;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.bradelor.popup.KLBaseBlackBgPopupWindow;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.ArrayList;
import java.util.List;

public class SliceVideoGoodsListPopupWindow extends KLBaseBlackBgPopupWindow {
    public int popupHeight;
    public int popupWidth;
    public View contentView;
    public LinearLayoutManager layoutManager;
    public MyAdapter goodsAdapter;
    public RecyclerView goodsRecyclerView;

    /**
     * Dismissal undoes the ExposureTracker registration made in initViews.
     */
    public KLBaseBlackBgPopupWindow.PopupListener dismissListener = new KLBaseBlackBgPopupWindow.PopupListener() {
        @Override
        public void onDismiss() {
            ExposureTracker.unregister(goodsRecyclerView);
        }

        @Override
        public void onShow() {

        }
    };

    public ActionCallback itemListener = new ExtendedActionCallback() {
        @Override
        public void onAction(BaseViewHolder holder, int position, int module, Object content) {
            // The base callback runs first. The tracking below is only for GoodsHolder rows
            // reporting module 3 with GoodsItem content.
            super.onAction(holder, position, module, content);
            if (holder instanceof GoodsHolder && module == 3) {
                if (!(content instanceof LivePurchaseInfoModel.GoodsItem)) return;
                LivePurchaseInfoModel.GoodsItem googsItem = (LivePurchaseInfoModel.GoodsItem) content;
                LiveGoodsTracker.track(googsItem.goodsPoolId, String.valueOf(googsItem.goodsId));
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1546632073);
    }

    public SliceVideoGoodsListPopupWindow(Context context) {
        super(context);
        // Keeps the popup in place when the soft keyboard opens.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initViews();
    }

    public final void initViews() {
        setFocusable(true);

        // Inflated without a parent, so its layout params come from the popup container. The cast
        // at showGoodsList assumes they are FrameLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.agc, null, false);
        setContentView(contentView);

        goodsRecyclerView = (RecyclerView) contentView.findViewById(R.id.dpa);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        HolderTypeRegistry factory = new HolderTypeRegistry();
        factory.register(LoadCompletedHolder.class);
        // Only these two holder types are registered, matching the two model kinds that
        // showGoodsList puts in the list.
        factory.register(GoodsHolder.class);
        goodsAdapter = new MyAdapter(factory);
        // The callback is attached before the adapter reaches the RecyclerView, so holders created
        // later can read it through getItemListener.
        goodsAdapter.actionCallback = itemListener;
        goodsRecyclerView.setAdapter(goodsAdapter);
        // Exposure tracking is skipped when the context is not a FragmentActivity.
        if (this.context instanceof FragmentActivity) {
            ExposureTracker.register((FragmentActivity) this.context, goodsRecyclerView);
        }
    }

    public void showGoodsList(LivePurchaseInfoModel.GoodsItem googsItem) {
        if (googsItem == null) return;

        int w = DensityUtils.getScreenWidth();
        // Example: on a 1080×2340 screen at density 3, the height is 2340 × 0.8 = 1872 and the
        // width is 1080 − 36 = 1044.
        popupHeight = (int) (DensityUtils.getScreenHeight(context) * 0.8);
        popupWidth = w - DensityUtils.dpToPx(12.0f);

        // Reassigned on every show, so the exposure unregister runs whenever this popup is
        // dismissed.
        this.popupListener = dismissListener;

        List goodsList = new ArrayList<>();
        // This changes the caller's GoodsItem object, not a copy.
        googsItem.mType = 2;
        goodsList.add(googsItem);
        goodsList.add(new LivePurchaseInfoModel.LoadCompletedModel());
        // The list always holds exactly two rows: the goods item, then the footer.
        goodsAdapter.replaceItems(goodsList);

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = popupHeight;
        layoutParams.width = popupWidth;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(layoutParams);
        // The context must be a BaseActivity, or this cast throws a ClassCastException.
        showAtLocation(((BaseActivity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Extends the multi-type adapter so that every BaseItemHolder it creates is told about this
     * adapter straight away, before binding.
     */
    public static class MyAdapter extends MultiTypeAdapter {
        static {
            ReportUtil.addClassCallTime(358768776);
        }

        public MyAdapter(HolderTypeRegistry factory) {
            super(factory);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            if (viewHolder instanceof BaseItemHolder) {
                ((BaseItemHolder) viewHolder).onHolderCreate(this);
            }
            return viewHolder;
        }
    }
}
