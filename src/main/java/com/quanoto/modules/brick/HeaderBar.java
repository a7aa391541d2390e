/*
 * Title bar that inflates its layout into itself and wires a back button, a title, a "more" view,
 * a text function button and a right image. The back button tracks the click, then calls the
 * listener set through setBackClickListener. Without one, it finishes the host context when that
 * context is an Activity. The show methods switch between the function button and the more view,
 * and the more view always ends hidden. showShare only stores a flag, which the popup menu reads
 * when it is built.
 */
package com.quanoto.modules.brick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class HeaderBar extends RelativeLayout {

    protected ViewGroup mainLayout;
    protected TextView mTitle;
    private View mMore;
    private boolean mShowShare;
    protected Context mContext;
    private TextView mFunction;
    private View.OnClickListener mBackClickListener;

    public HeaderBar(Context context) {
        super(context);
        init(context);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this bar as the root attaches the layout's views directly to the bar, so
        // mainLayout is the bar itself.
        mainLayout = (ViewGroup) LayoutInflater
                .from(context)
                .inflate(R.layout.wa, this);
        mTitle = (TextView) mainLayout.findViewById(R.id.bzs);
        mMore = mainLayout.findViewById(R.id.bzt);
        View backIV = findViewById(R.id.bzr);
        backIV.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // A custom listener replaces the default finish entirely; with a non-Activity
                // context and no listener, the click is only tracked.
                if (mBackClickListener != null) {
                    mBackClickListener.onClick(v);
                } else {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
        mFunction = (TextView) mainLayout.findViewById(R.id.bzu);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        mBackClickListener = listener;
    }

    public void setTitle(String title) {
        // A blank title is ignored, so the previous text stays.
        if (StringUtils.isNotBlank(title)) {
            mTitle.setText(title);
        }
    }

    public void showMoreIcon(boolean showIcon) {
        // Whatever the argument, the final line leaves mMore hidden; passing true also hides the
        // function button.
        if (showIcon) {
            mMore.setVisibility(VISIBLE);
            mFunction.setVisibility(GONE);
        } else {
            mMore.setVisibility(GONE);
        }
        //不在外面展示
        mMore.setVisibility(GONE);
    }

    public void showShare(boolean showShare) {
        mShowShare = showShare;
    }

    public void setClickFunctionListener(View.OnClickListener listener) {
        mFunction.setOnClickListener(listener);
    }

    /**
     * Shows the function text; the more view is hidden so the two never appear together.
     */
    public void showFunctionButton(String text) {
        mFunction.setText(text);
        mFunction.setVisibility(View.VISIBLE);
        //不在外面展示
        mMore.setVisibility(GONE);
    }

    public void showFunctionView(boolean show) {
        mFunction.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFunctionButtonEnable(boolean isEnable) {
        mFunction.setEnabled(isEnable);
    }

    /**
     * Hides the function text and gives the right image its drawable and listener; the image's own
     * visibility is not changed here.
     */
    public void setRightIcon(int drawableID, View.OnClickListener listener) {
        mFunction.setVisibility(GONE);
        ImageView rightImg = ((ImageView) findViewById(R.id.bzv));

        rightImg.setImageResource(drawableID);
        rightImg.setOnClickListener(listener);

    }

    private void initPopupWindow() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.wc, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background and outside touches enabled, so a touch outside the popup
        // can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        // The bar's top-left corner on screen plus its size places the popup at the bar's
        // bottom-right. For example, a 1080×150 bar at (0, 50) opens it at (1080, 200).
        int[] location = new int[2];
        getLocationOnScreen(location);
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0] + getWidth(), location[1] + getHeight());
        View shareView = view.findViewById(R.id.bzz);
        View shareViewLine = view.findViewById(R.id.bzy);
        // The share entry and its divider line follow the flag from showShare; when shown, a tap
        // on the entry is only tracked.
        if (!mShowShare) {
            shareView.setVisibility(GONE);
            shareViewLine.setVisibility(GONE);
        } else {
            shareView.setVisibility(VISIBLE);
            shareViewLine.setVisibility(VISIBLE);
            shareView.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                }
            });
        }
        View menuView = view.findViewById(R.id.bzx);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                popupWindow.dismiss();
            }
        });
        View msgView = view.findViewById(R.id.c00);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
