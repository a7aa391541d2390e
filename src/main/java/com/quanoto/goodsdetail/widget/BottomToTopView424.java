/*
 * Back-to-top button for the goods detail list. A scroll handler calls setBottomToTop with the
 * RecyclerView and a threshold position. The button shows once the first visible item reaches that
 * position and hides otherwise. It changes visibility only when the wanted state differs from the
 * last one. A tap sends a click tracking event and then asks the listener set through setData to
 * scroll to the top.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import goodsdetail.presenter.ScrollToTopListener;

/**
 * 返回顶部
 */
public class BottomToTopView424 extends AppCompatImageView implements View.OnClickListener{
    /**
     * Starts false to match the GONE state set in initView, so the first show is not skipped.
     */
    private boolean mLastBottomToTopShow = false;
    /**
     * Cast from the list's layout manager on first use and reused afterwards; the list must use a
     * GridLayoutManager.
     */
    private GridLayoutManager mManager;
    private ScrollToTopListener mOnActionListener;
    private GoodsDetail mGoodsDetail;

    public BottomToTopView424(Context context) {
        this(context, null);
    }

    public BottomToTopView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomToTopView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setImageResource(R.drawable.bottom_to_top_view_img_1);
        setVisibility(View.GONE);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().
                buildUTBlock("backtotop").
                commit());
        if (mOnActionListener != null) {
            mOnActionListener.onScrollToTop();
        }
    }

    /**
     * 设置返回顶部按钮的显示
     *
     * @param recycler     recyclerView
     * @param showPosition 需要显示的position
     */
    public void setBottomToTop(RecyclerView recycler, int showPosition) {
        // With no list or no layout manager the button is hidden.
        if (recycler == null) {
            setVisibility(View.GONE);
            return;
        }
        if (mManager == null) {
            mManager = (GridLayoutManager) recycler.getLayoutManager();
        }
        if (mManager == null) {
            setVisibility(View.GONE);
            return;
        }
        int firstItemPos = mManager.findFirstVisibleItemPosition();
        // Example: with showPosition 3, first visible item 5 shows the button and item 2 hides it.
        if (firstItemPos >= showPosition) {
            setBottomToTop(true);
        } else {
            setBottomToTop(false);
        }
    }

    public void setData(GoodsDetail goodsDetail, ScrollToTopListener onActionListener) {
        mGoodsDetail = goodsDetail;
        mOnActionListener = onActionListener;
    }

    public void setBottomToTop(boolean isShow) {
        // Returns early when nothing changed, so frequent scroll calls do not set visibility
        // again.
        if (isShow == mLastBottomToTopShow) {
            return;
        }
        mLastBottomToTopShow = isShow;
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
