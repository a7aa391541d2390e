/*
 * Builds the music selection layout in code and turns taps and scrolling into IViewCallback calls.
 * The tree is a vertical root panel holding the title, the search button and a content frame. That
 * frame stacks a scrollable first page (category list, a dark divider, the list tabs), the search
 * view, and an 89dp using-music bar pinned to the bottom. The presenter switches between browsing
 * and searching by toggling the search button and the first page together, and shows or hides the
 * bar separately. The constructor casts the context to Activity to set a black navigation bar, so
 * it must be given an Activity.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.quanoto.R;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.ViewUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

class MusicSelectView extends FrameLayout {

    private TextView mSearchView;

    private FrameLayout mUsingMusicView;

    private TextView mUsingNameTv;

    private LinearLayout mFirstPageView;

    private FrameLayout mContentView;

    private LinearLayout mRootView;

    private IViewCallback mViewCallback;

    public MusicSelectView(Context context, View categoryListView, View listTabView, View searchView, int style, IViewCallback callback) {
        super(context);
        mViewCallback = callback;
        initView(categoryListView, listTabView, searchView, style);
        configNavigationBarColor();
    }

    /**
     * Builds the cancel-use chip at the right of the using-music bar: vertically centred, 18dp
     * from the edge, on a clickable background with 14dp rounded corners. A tap calls
     * onCancelUseBtnClick.
     */
    private void addCancelUseButton(FrameLayout parent) {
        TextView button = new TextView(getContext());
        button.setTextSize(14);
        button.setTextColor(Color.WHITE);
        int hPadding = DensityUtils.dpToPx(getContext(), 10);
        int vPadding = DensityUtils.dpToPx(getContext(), 4);
        button.setPadding(hPadding, vPadding, hPadding, vPadding);
        button.setText(getResources().getString(R.string.tp_music_cancel_use));
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(DensityUtils.dpToPx(getContext(), 14), getResources().getColor(R.color.ps)));
        button.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 8));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.rightMargin = DensityUtils.dpToPx(getContext(), 18);
        parent.addView(button, lp);
        button.setOnClickListener(view -> {
                mViewCallback.onCancelUseBtnClick();
        });
    }

    private void addCategoryView(View categoryListView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dpToPx(getContext(), 12);
        mFirstPageView.addView(categoryListView, lp);
    }

    private void addContentView() {
        mContentView = new FrameLayout(getContext());
        LayoutParams lp = new LayoutParams(-1, -1);
        mRootView.addView(mContentView, lp);
    }

    /**
     * fillViewport makes the first page at least as tall as the scroll view, so a short list still
     * fills the space.
     */
    private void addFirstPageContainer() {
        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.setFillViewport(true);
        mFirstPageView = new LinearLayout(getContext());
        mFirstPageView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mFirstPageView, -1, -1);
        FrameLayout.LayoutParams lp = new LayoutParams(-1, -1);
        mContentView.addView(scrollView, lp);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals the child's height minus the
                // viewport's height. Example: a 2000px page in a 1200px viewport fires at scrollY
                // 800. The callback can fire more than once if scrolling lands on the bottom
                // repeatedly.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    mViewCallback.onScrollToBottom();
                }
            }
        });
    }

    /**
     * Order matters: the container must exist before the category and list views are added to
     * mFirstPageView, and the category list goes above the list tabs.
     */
    private void addFirstPageView(View categoryListView, View listTabView) {
        addFirstPageContainer();
        addCategoryView(categoryListView);
        addMusicListView(listTabView);
    }

    private void addMusicListView(View listTabView) {
        View section = new View(getContext());
        // A 9dp strip of translucent near-black separates the category list from the list tabs.
        section.setBackgroundColor(Color.parseColor("#A3111111"));
        mFirstPageView.addView(section, -1,  DensityUtils.dpToPx(getContext(), 9));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = DensityUtils.dpToPx(getContext(), 12);
        mFirstPageView.addView(listTabView, lp);
    }

    /**
     * Style 1 draws the root as a rounded panel with 16dp corners, placed 38dp below the top of
     * this view and leaving that strip uncovered. Any other style fills this view with a plain
     * background.
     */
    private void addRootView(int style) {
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        if (style == 1) {
            mRootView.setBackgroundDrawable(DrawableBgUtils.getRoundRect(DensityUtils.dpToPx(getContext(), 16), getResources().getColor(R.color.pr)));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 38);
            addView(mRootView, lp);
        } else {
            mRootView.setBackgroundColor(getResources().getColor(R.color.pr));
            addView(mRootView, -1, -1);
        }
    }

    /**
     * The search entry is a full-width 35dp pill with 24dp side margins and 12dp above and below,
     * with a 16dp icon drawn left of the text. It is kept in mSearchView so it can be hidden
     * during search.
     */
    private void addSearchButtonView() {
        TextView btn = new TextView(getContext());
        btn.setPadding(DensityUtils.dpToPx(getContext(), 12), 0, 0, 0);
        btn.setTextColor(getResources().getColor(R.color.pm));
        btn.setTextSize(14);
        btn.setGravity(Gravity.CENTER_VERTICAL);
        btn.setText(getResources().getString(R.string.tp_music_search_entry));
        btn.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4));
        Drawable drawable = getResources().getDrawable(R.drawable.tp_music_search_entry_icon);
        drawable.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 16), DensityUtils.dpToPx(getContext(), 16));
        btn.setCompoundDrawables(drawable, null, null, null);
        btn.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(DensityUtils.dpToPx(getContext(), 17), getResources().getColor(R.color.qf)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 35));
        lp.topMargin = lp.bottomMargin = DensityUtils.dpToPx(getContext(), 12);
        lp.leftMargin = lp.rightMargin = DensityUtils.dpToPx(getContext(), 24);
        mRootView.addView(btn, lp);
        btn.setOnClickListener(v -> {
                mViewCallback.onSearchBtnClick();
        });
        mSearchView = btn;
    }

    /**
     * Added after the first page in the same frame, so it draws over the first page whenever both
     * are visible.
     */
    private void addSearchView(View searchView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, -1);
        lp.topMargin = DensityUtils.dpToPx(getContext(), 12);
        mContentView.addView(searchView, lp);
    }

    private void addTitleView() {
        MusicTitleView title = new MusicTitleView(getContext(), mViewCallback);
        mRootView.addView(title, -1, -2);
    }

    /**
     * Added last to mContentView so it draws above the first page and the search view; its 89dp
     * height matches the bottom padding MusicListView gives its list.
     */
    private void addUsingMusicView() {
        mUsingMusicView = new FrameLayout(getContext());
        mUsingMusicView.setBackgroundColor(getResources().getColor(R.color.pw));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 89));
        lp.gravity = Gravity.BOTTOM;
        mContentView.addView(mUsingMusicView, lp);
        addUsingTv(mUsingMusicView);
        addCancelUseButton(mUsingMusicView);
        mUsingMusicView.setOnClickListener(v -> {
            //block event
        });
    }

    private void addUsingTv(FrameLayout parent) {
        mUsingNameTv = new TextView(getContext());
        mUsingNameTv.setTextSize(14);
        mUsingNameTv.setGravity(Gravity.CENTER_VERTICAL);
        mUsingNameTv.setEllipsize(TextUtils.TruncateAt.END);
        mUsingNameTv.setSingleLine();
        Drawable drawable = getResources().getDrawable(R.drawable.tp_music_using_icon);
        int size = DensityUtils.dpToPx(getContext(), 20);
        drawable.setBounds(0, 0, size, size);
        mUsingNameTv.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 8));
        mUsingNameTv.setCompoundDrawables(drawable, null, null, null);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;
        // The 120dp right margin keeps the single-line, end-ellipsized name clear of the
        // cancel-use chip on the same bar.
        lp.rightMargin = DensityUtils.dpToPx(getContext(), 120);
        lp.leftMargin = DensityUtils.dpToPx(getContext(), 18);
        parent.addView(mUsingNameTv, lp);
    }

    /**
     * Call order builds the tree. The root must exist before the title and search button are added
     * to it, and the content frame must exist before the first page, search view and using-music
     * bar go into it. That last order also sets their drawing order.
     */
    private void initView(View categoryListView, View listTabView, View searchView, int style) {
        addRootView(style);
        addTitleView();
        addSearchButtonView();
        addContentView();
        addFirstPageView(categoryListView, listTabView);
        addSearchView(searchView);
        addUsingMusicView();
    }

    /**
     * Hiding the first page along with the button leaves the search view as the only visible
     * content.
     */
    public void hideMusicSearchButton() {
        mSearchView.setVisibility(GONE);
        mFirstPageView.setVisibility(GONE);
    }

    public void hideUsingMusic() {
        mUsingMusicView.setVisibility(GONE);
    }

    /**
     * Only sets the label text; visibility changes separately through showUsingMusic and
     * hideUsingMusic.
     */
    public void setUsingMusic(String name) {
        mUsingNameTv.setText(getResources().getString(R.string.tp_music_using) + " " + name);
    }

    public void showMusicSearchButton() {
        mSearchView.setVisibility(VISIBLE);
        mFirstPageView.setVisibility(VISIBLE);
    }

    public void showUsingMusic() {
        mUsingMusicView.setVisibility(VISIBLE);
    }

    private void configNavigationBarColor() {
        Activity activity = (Activity) getContext();
        ViewUtils.configNavigationBarColor(activity, Color.BLACK);
    }


    /**
     * One callback for everything the view reports: scroll-to-bottom, title-bar events from
     * MusicTitleView, search taps and cancel-use taps.
     */
    public interface IViewCallback extends IMusicScrollToBottomListener, MusicTitleView.IViewCallback {

        void onSearchBtnClick();

        void onCancelUseBtnClick();
    }
}
