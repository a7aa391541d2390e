/*
 * Builds the category music screen layout in code: a vertical root holding one content panel,
 * which stacks a title bar above the supplied music list view. The panel style depends on the
 * type. TYPE_SUB_TAB gives a rounded 16dp panel pushed down by a 38dp top margin, and any other
 * value gives a flat panel starting at the top. The constructor also sets the navigation bar to
 * black, which needs an Activity context.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.ViewUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

class MusicSubTypeView extends LinearLayout {
    private MusicTitleView mTitleView;
    private LinearLayout mContentView;

    public MusicSubTypeView(Context context, View musicListView,int type,MusicTitleView.IViewCallback viewCallback) {
        super(context);
        initView(type,musicListView,viewCallback);
        configNavigationBarColor();
    }


    private void addContentView(int type) {
        mContentView = new LinearLayout(getContext());
        boolean isTabType=type==MusicSubTypePresenter.TYPE_SUB_TAB;
        Drawable drawable = null;
        // The tab style draws rounded corners over the same colour resource the flat style fills
        // with.
        if (isTabType) {
            drawable = DrawableBgUtils
                    .getRoundRect(DensityUtils.dpToPx(getContext(), 16), getResources().getColor(R.color.pr));
        } else {
            drawable = new ColorDrawable(getResources().getColor(R.color.pr));
        }
        mContentView.setBackgroundDrawable(drawable);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only the tab style leaves a gap above the panel; the other style sits flush with the top
        // edge.
        int topMargin=isTabType?DensityUtils.dpToPx(getContext(), 38):0;
        lp.topMargin=topMargin;
        addView(mContentView, lp);
    }

    private void addTitleView(MusicTitleView.IViewCallback viewCallback) {
        mTitleView = new MusicTitleView(getContext(),viewCallback);
        mTitleView.setBackIcon(R.drawable.tp_drawable_back_white);
        // The title bar goes in before the list, so it sits at the top of the vertical panel.
        mContentView.addView(mTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void initView(int type,View musicListView,MusicTitleView.IViewCallback viewCallback) {
        setOrientation(LinearLayout.VERTICAL);
        addContentView(type);
        addTitleView(viewCallback);
        // Order matters: addContentView creates mContentView, which addTitleView and then
        // addMusicListView fill in that order.
        addMusicListView(musicListView);
    }

    private void addMusicListView(View musicListView) {
        // The list takes the height left below the title. Like any addView child, it must not
        // already have a parent, or Android throws IllegalStateException.
        mContentView.addView(musicListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void configNavigationBarColor() {
        // The cast throws ClassCastException if this view is built from a context that is not an
        // Activity.
        Activity activity=(Activity) getContext();
        ViewUtils.configNavigationBarColor(activity,Color.BLACK);
    }

    /**
     * Usable only after construction, since mTitleView is created in initView.
     */
    public void setTitle(String title) {
        mTitleView.setTitle(title);
    }
}
