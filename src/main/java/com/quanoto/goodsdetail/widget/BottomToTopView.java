/*
 * Back-to-top button for the goods detail list. The host passes the list and a threshold position
 * on scroll; the image appears once the first visible item reaches that position and hides again
 * below it, changing visibility only when the answer flips. A tap sends two click-tracking events
 * and asks the listener given through setData to scroll to the top.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.fragment.listener.GoodsDetailActionListener2;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class BottomToTopView extends AppCompatImageView implements View.OnClickListener {
    /**
     * Cached from the first list passed in and reused afterwards; the cast assumes a
     * LinearLayoutManager.
     */
    private LinearLayoutManager mManager;
    private GoodsDetail mGoodsDetail;
    /**
     * Last visibility applied, so repeated scroll callbacks with the same answer skip
     * setVisibility.
     */
    private boolean mLastBottomToTopShow = false;
    private GoodsDetailActionListener2 mOnActionListener;

    public BottomToTopView(Context context) {
        this(context, null);
    }

    public BottomToTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setImageResource(GoodsDetailResources.DrawableRes.up_to_head);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /**
     * May be called before or after the scroll checks. With a null detail the click tracks an
     * empty id, and with a null listener a tap only sends tracking.
     */
    public void setData(GoodsDetail goodsDetail, GoodsDetailActionListener2 onGoodsDetailActionListener) {
        mGoodsDetail = goodsDetail;
        mOnActionListener = onGoodsDetailActionListener;
    }

    public void setBottomToTop(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            setVisibility(GONE);
        } else {
            if (mManager == null) {
                mManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
            if (mManager == null) {
                setVisibility(GONE);
            } else if (mManager.findFirstVisibleItemPosition() >= position) {
                setBottomToTop(true);
            } else {
                setBottomToTop(false);
            }
        }
    }

    private void setBottomToTop(boolean visible) {
        if (visible != mLastBottomToTopShow) {
            mLastBottomToTopShow = visible;
            if (mLastBottomToTopShow) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        TrackUtils.send(getContext(), new ClickAction().startBuild().buildActionType("点击").buildZone("TOP").buildID(mGoodsDetail != null ? String.valueOf(mGoodsDetail.goodsId) : "").commit());
        TrackUtils.send(getContext(), new UTClickAction().startBuild().buildUTBlock("backtotop").commit());
        if (mOnActionListener != null) {
            mOnActionListener.onScrollToTop();
        }
    }
}
