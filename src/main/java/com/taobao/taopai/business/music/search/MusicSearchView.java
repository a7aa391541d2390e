/*
 * Builds the search panel entirely in code. A vertical black layout holds a 35dp row with a
 * rounded input box (a search-action EditText plus a clear button) and a cancel text button, and
 * under that row the list view supplied by the presenter. User actions leave only through
 * IMusicSearchCallback: the keyboard search action sends the typed text to onSearch, the clear
 * button calls onClearButton, cancel calls onCancelSearch, and the list's scroll-to-bottom uses
 * the same callback. The presenter drives the panel the other way through showKeyBoard,
 * hideKeyBoard, showLoading, showEmpty, showError and showContent.
 */
package com.taobao.taopai.business.music.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.drabelor.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.music.list.MusicListView;
import app.util.DensityUtils;
import com.taobao.taopai.business.util.SoftKeyboardUtil;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

import java.lang.reflect.Field;

/***
 * 音乐器的搜索框界面
 */
class MusicSearchView extends LinearLayout {

    private FrameLayout mClearButton;
    private EditText mInputEt;
    private IMusicSearchCallback mCallback;
    private TextView mSearchButton;
    private MusicListView mMusicListView;

    public MusicSearchView(Context context, MusicListView musicListView, IMusicSearchCallback searchCallback) {
        super(context);
        // The callback must be set before initView, because the click lambdas, the editor listener
        // and the list's scroll listener built there all use it.
        mCallback = searchCallback;
        initView(musicListView);
    }

    private void initView(MusicListView musicListView) {
        // 整体的布局
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.BLACK);

        // 构建搜索关键字布局
        LinearLayout searchContainer = addSearchContainer();
        // Call order sets the layout order: the input box goes to the left of the cancel button in
        // the row, and the result list is added last, below the row.
        addSearchInput(searchContainer);
        addSearchButton(searchContainer);
        addSearchResultRecyclerView(musicListView);
    }

    /**
     * 添加搜索的结果
     */
    private void addSearchResultRecyclerView(MusicListView musicListView) {
        mMusicListView = musicListView;
        // The search callback also acts as the list's scroll-to-bottom listener, which is how
        // paging requests reach the presenter.
        musicListView.setScrollToBottomListener(mCallback);
        mMusicListView.setEmptyTips(getResources().getString(R.string.tp_music_search_empty));
        addView(mMusicListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMusicListView.showContent();
    }

    private LinearLayout addSearchContainer() {
        // 搜索输入框的界面
        LinearLayout searchContainer = new LinearLayout(getContext());
        searchContainer.setOrientation(LinearLayout.HORIZONTAL);

        // 搜索输入框的整体
        LayoutParams containerParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 35));
        // The row is 35dp tall, with 12dp below it and 24dp on the left and right.
        containerParam.bottomMargin = DensityUtils.dpToPx(getContext(), 12);
        containerParam.leftMargin = containerParam.rightMargin = DensityUtils.dpToPx(getContext(), 24);
        addView(searchContainer, containerParam);
        return searchContainer;
    }

    private void addSearchInput(LinearLayout searchContainer) {
        // 添加输入框的背景
        LinearLayout container = addInputContainer(searchContainer);

        // 添加输入按钮
        addInputButton(container);

        // 添加清空按钮
        addInputClearButton(container);
    }


    private void addInputButton(LinearLayout container) {
        mInputEt = new EditText(getContext());
        mInputEt.setPadding(DensityUtils.dpToPx(getContext(),12),0,0,0);
        mInputEt.setTextColor(getResources().getColor(R.color.pm));
        mInputEt.setTextSize(14);
        // Removing the EditText's own background lets the rounded container background show
        // through.
        mInputEt.setBackgroundDrawable(null);
        mInputEt.setGravity(Gravity.CENTER_VERTICAL);
        mInputEt.setHint(getResources().getString(R.string.tp_music_search_hint));
        // The search action gives the keyboard a search key, which setInputListener turns into
        // onSearch.
        mInputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line mode makes Enter fire an editor action instead of inserting a newline.
        mInputEt.setSingleLine();
        setCursor();
        mInputEt.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 4));
        Drawable drawable = getResources().getDrawable(R.drawable.tp_pub_music_search_icon);
        // Compound drawables need explicit bounds; the icon is drawn at 16dp by 16dp, 4dp to the
        // left of the text.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 16), DensityUtils.dpToPx(getContext(), 16));
        mInputEt.setCompoundDrawables(drawable, null, null, null);
        LayoutParams paramInput = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paramInput.weight = 1;
        container.addView(mInputEt, paramInput);

        // The watcher reads mClearButton only when the text changes, and that happens after
        // addInputClearButton has created the button during initView.
        setInputListener();
    }

    private void addInputClearButton(LinearLayout container) {
        mClearButton = new FrameLayout(getContext());
        LayoutParams clearParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clearParam.gravity = Gravity.CENTER_VERTICAL;
        container.addView(mClearButton, clearParam);
        // The tap only notifies the callback; the presenter then calls showKeyBoard, which empties
        // the field.
        mClearButton.setOnClickListener(v -> {
            mCallback.onClearButton();
        });

        ImageView clearIcon = new ImageView(getContext());
        clearIcon.setImageResource(R.drawable.tp_pub_music_del_icon);
        clearIcon.setAlpha(0.9f);
        FrameLayout.LayoutParams clearIconParam = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 14), DensityUtils.dpToPx(getContext(), 14));
        // The tap area is the 14dp icon plus 16dp and 12dp margins, so the wrap-content frame is
        // 42dp wide.
        clearIconParam.leftMargin = DensityUtils.dpToPx(getContext(), 16);
        clearIconParam.rightMargin = DensityUtils.dpToPx(getContext(), 12);
        clearIconParam.gravity = Gravity.CENTER;
        mClearButton.addView(clearIcon, clearIconParam);
        // The button starts hidden and is shown by the text watcher once the field holds text.
        mClearButton.setVisibility(View.GONE);
    }

    private LinearLayout addInputContainer(LinearLayout searchContainer) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(
                DensityUtils.dpToPx(getContext(), 34 / 2), getResources().getColor(R.color.qf)));
        LayoutParams inputContainerParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the input box take the row width that the cancel button leaves, with a
        // 16dp gap between them.
        inputContainerParam.weight = 1;
        inputContainerParam.rightMargin = DensityUtils.dpToPx(getContext(), 16);
        searchContainer.addView(container, inputContainerParam);
        return container;
    }


    private void addSearchButton(LinearLayout searchContainer) {
        mSearchButton = new TextView(getContext());
        mSearchButton.setTextSize(14);
        mSearchButton.setText(getResources().getString(R.string.tp_pub_cancel));
        mSearchButton.setTextColor(getResources().getColor(R.color.tv));
        mSearchButton.setPadding(DensityUtils.dpToPx(getContext(), 10), 0, DensityUtils.dpToPx(getContext(), 10), 0);
        LayoutParams buttonParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParam.gravity = Gravity.CENTER_VERTICAL;
        searchContainer.addView(mSearchButton, buttonParam);
        // Although the field is named as a search button, it shows the cancel text and its tap
        // only calls onCancelSearch.
        mSearchButton.setOnClickListener(v -> {
            mCallback.onCancelSearch();
        });
    }

    private void setInputListener() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit, so clearing the text, including setText with an
                // empty string in reset, hides the button again.
                mClearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id reported for the Enter key, so both the keyboard's
                // search key and Enter submit. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // 点击搜索按钮
                    mCallback.onSearch(mInputEt.getText().toString());
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘，并且失去焦点
     */
    public void hideKeyBoard() {
        SoftKeyboardUtil.closeKeybord(mInputEt, getContext());
        // Focus is cleared in a posted task, so it runs after the current event has been handled.
        post(() -> mInputEt.clearFocus());
    }

    public void showContent() {
        mMusicListView.setVisibility(View.VISIBLE);
        mMusicListView.showContent();
    }

    public void showEmpty(){
        mMusicListView.setVisibility(View.VISIBLE);
        mMusicListView.showEmpty();
    }

    /**
     * 唤起输入键盘
     */
    public void showKeyBoard() {
        // Emptying the field here also hides the clear button through the text watcher.
        reset();
        // 唤起键盘，获得焦点
        SoftKeyboardUtil.openKeybord(mInputEt, getContext());
        // Focus is requested in a posted task, the same way hideKeyBoard clears it.
        post(() -> mInputEt.requestFocus());
    }

    /**
     * 显示正在加载中
     */
    public void showLoading() {
        mMusicListView.setVisibility(View.VISIBLE);
        mMusicListView.showLoading();
    }

    private void reset() {
        mInputEt.setText("");
    }

    /**
     * 通过反射修改光标的样式
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private void setCursor() {
        // The private cursor field is set through reflection; if the field is missing or access is
        // refused, the exception is swallowed and the default cursor stays.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(mInputEt, R.drawable.tp_search_cursor);
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置失败的回调监听
     */
    public void setRetryListener(IMusicErrorRetryListener retryListener) {
        // The listener is handed to the list view, which uses it from its error state.
        mMusicListView.setErrorRetryListener(retryListener);
    }

    public void showError() {
        mMusicListView.showError();
    }


    /**
     * Extends the scroll-to-bottom listener, so a single implementation handles both the input
     * events and list paging.
     */
    public interface IMusicSearchCallback extends IMusicScrollToBottomListener {

        // 取消搜索
        void onCancelSearch();

        /**
         * Receives the current text of the field whenever the keyboard's search key or Enter is
         * pressed.
         */
        void onSearch(String keyword);

        /**
         * Fired by a tap on the clear button next to the input.
         */
        void onClearButton();
    }
}
