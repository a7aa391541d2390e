// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget), the kit of the mini-app
// engine, which is not in this build. The common part of its title bars here: a row of actions with the right-hand
// buttons after them.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTitleBar implements ITitleBar, ITitleView {
    protected final Context mContext;
    protected final LinearLayout mBar;
    protected final LinearLayout mRightButtons;
    protected final List<Action> mActions = new ArrayList<>();

    protected BaseTitleBar(Context context) {
        this(new LinearLayout(context));
    }

    /** Takes over the content view of an earlier bar (a LinearLayout): its views are replaced. */
    protected BaseTitleBar(View contentView) {
        mContext = contentView.getContext();
        if (contentView instanceof LinearLayout) {
            mBar = (LinearLayout) contentView;
            mBar.removeAllViews();
        } else {
            mBar = new LinearLayout(mContext);
        }
        mBar.setVisibility(View.VISIBLE);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mRightButtons = new LinearLayout(mContext);
        mRightButtons.setOrientation(LinearLayout.HORIZONTAL);
        mBar.addView(mRightButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Adds an action before the right-hand buttons. */
    protected void addAction(Action action) {
        addCenterAction(action, mActions.size());
    }

    @Override
    public void addCenterAction(Action action, int index) {
        int at = Math.max(0, Math.min(index, mActions.size()));
        mActions.add(at, action);
        View view = action.getView(mContext);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mBar.addView(view, at);
    }

    @Override
    public void removeAction(Action action) {
        if (mActions.remove(action)) {
            mBar.removeView(action.getView(mContext));
        }
    }

    @Override
    public <T> T getAction(Class<T> type) {
        for (Action action : mActions) {
            if (type.isInstance(action)) {
                return type.cast(action);
            }
        }
        return null;
    }

    @Override
    public void attachPage(Page page) {
        for (Action action : mActions) {
            action.attatchPage(page);
        }
    }

    @Override
    public void addRightButton(Drawable icon, View.OnClickListener listener) {
        ImageView button = new ImageView(mContext);
        int size = CommonUtils.dip2px(mContext, 42);
        button.setImageDrawable(icon);
        button.setOnClickListener(listener);
        mRightButtons.addView(button, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    public void clearRightButtons() {
        mRightButtons.removeAllViews();
    }

    @Override
    public void onHide() {
        mBar.setVisibility(View.GONE);
    }

    @Override
    public View getContentView() {
        return mBar;
    }
}
