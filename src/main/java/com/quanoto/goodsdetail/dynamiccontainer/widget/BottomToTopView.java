/*
 * An image button that starts hidden and scrolls its page back to the top. A click first sends a
 * "backtotop" tracking action and then calls the listener given through setData, if there is one.
 * The host drives visibility through handleVisible, which shows the button only for scroll states
 * 2 and 3. updateView changes visibility only when it differs from the current state.
 */
package com.quanoto.goodsdetail.dynamiccontainer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import goodsdetail.presenter.ScrollToTopListener;

/**
 * 底部回到顶部按钮
 */

public class BottomToTopView extends AppCompatImageView implements View.OnClickListener {

    private ScrollToTopListener mOnActionListener;

    /**
     * Each constructor chains to the three-argument one, so initView runs exactly once whichever
     * constructor inflation uses.
     */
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
        // 回到顶部图标
        setImageResource(R.drawable.bottom_to_top_view_img_1);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setData(ScrollToTopListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    @Override
    public void onClick(View v) {
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("backtotop").commit());
        // Before setData is called, or after it is given null, a click is still tracked but
        // nothing scrolls.
        if (null != mOnActionListener) {
            mOnActionListener.onScrollToTop();
        }
    }

    /**
     * scrollState，滚动状态，为 2 或 3 时显示，其他情况隐藏
     *
     * @param scrollState
     */
    public void handleVisible(int scrollState) {
        if (scrollState == 2 || scrollState == 3) {
            updateView(true);
        } else {
            updateView(false);
        }
    }

    public void updateView(boolean isShow) {
        // setVisibility is only called on a real change, so repeated scroll events with the same
        // state cause no extra view updates.
        if (isShow && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isShow && getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

}
