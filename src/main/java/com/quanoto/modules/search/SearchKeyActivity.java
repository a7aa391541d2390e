/*
 * Runs the search-input screen: while the box is empty it shows a popup of hot keys and
 * recommended categories, and while it holds text it shows a keyword-suggestion popup fed by
 * SearchDataApi. The static startSearchKeyActivity overloads pack the default hot word, its link,
 * display hint and source into intent extras, and initData reads them back. Each way of choosing a
 * keyword first sets the shared fields mKey, mRefer, mReferPosition and mDotString, then calls
 * startWebPage (when a redirect link is known) or beginSearch. beginSearch either returns the
 * keyword to a calling SearchActivity or starts a new one, and then back() closes the popups and
 * finishes. onPause copies the same fields into the static BaseDotBuilder.jumpAttributeMap.
 */
package com.quanoto.modules.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.StatusBarHelper;
import com.bradelor.title.TitleLayout;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.GuideHelper;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.ApiCallback;
import com.quanoto.base.service.search.key.HotKey;
import com.quanoto.modules.search.model.IntelligenceItem;
import com.quanoto.modules.search.model.IntelligenceKey;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both popup listener interfaces, so the two popups report taps, key choices and
 * keyboard requests back to this activity.
 */
public class SearchKeyActivity extends BaseActivity implements IntelligencePopWindow.IntelligencePopListener, RecommendPopWindow.RecommendPopListener {
    /**
     * The extra name is the literal "form", and initData matches its value with contains(), so a
     * combined value such as one ending in FROM_SEARCH still matches FROM_SEARCH.
     */
    public static final String FROM = "form";
    public static final String FROM_HOME_EDIT = "HomeFragmentEdit";
    public static final String FROM_HOME_BT = "HomeFragmentBt";
    public static final String FROM_SEARCH = "SearchActivity";
    public static final String FROM_CATEGORY = "CategoryFragment";
    /**
     * The hint extra carries the default hot word. beginSearch searches it when the box is left
     * empty, unless it equals the default_search_text placeholder.
     */
    private static final String SEARCH_KEY_HINT = "search_key_hint";
    public static final String SHOW_HINT = "show_hint";
    public static final String SHOW_HINT_BOX_SOURCE = "show_hint_box_source";
    public static final String HOT_KEY_LINK = "hot_key_link";
    private View mMainView;
    private EditText mKeyView;
    private String mFrom;
    private String mHint;
    /**
     * Vertical offset at which both popups are shown with Gravity.TOP, computed once in initData.
     */
    private int mPosY;
    private RecommendPopWindow mRecommendPopWindow;
    private IntelligencePopWindow mIntelligencePopWindow;
    private LinearLayout mLayout;
    /**
     * Source label of the default hot word. beginSearch copies it into mDotString when the search
     * falls back to mHint.
     */
    private String mDotType;

    /**
     * This one map is handed by reference to both popups in initData, so later puts here are seen
     * by them too.
     */
    private Map<String, String> mStaticParams;

    private boolean mIsShowGuide = false;//当前是否已经显示了引导页

    /**
     * Hot keys from the last getHotKey response, used only to find the 1-based position of a
     * clicked key.
     */
    private List<HotKey> mHotKeyList;

    /**
     * True when the source extra contains FROM_SEARCH. beginSearch then returns the keyword with
     * setResult instead of opening another SearchActivity.
     */
    private boolean mFromSearchActivity;
    /**
     * mRefer, mReferPosition and mDotString describe how the current keyword was chosen. Each
     * entry listener sets them, setRefer reads them, and onPause reads mDotString.
     */
    private String mRefer;
    private int mReferPosition;
    private String mDotString;
    private String mKey;

    /**
     * Mirrors window focus. Popups are only shown while it is true, and mShowRecommend holds a
     * pending recommend-popup request until focus arrives.
     */
    private boolean mHasFocus;
    private boolean mShowRecommend;
    /**
     * Text of the latest suggestion request. It is compared against responses to drop stale ones,
     * and it is sent as oriQuery for suggestion searches.
     */
    private String mIntelligenceKey;

    /**
     * Redirect link from the latest suggestion response or suggestion click. It is cleared on
     * every new suggestion request, and startWebPage opens it instead of searching.
     */
    private String mKeyLink;
    private String mDefaultKeyLink;//热搜链接的地址(只对默认热搜词生效)

    private int mReferSecondPos;
    private int mReferFirstPos;
    private String mReferFirstKey;
    private String mReferSecondKey;

    @Override
    public String getStatisticPageType() {
        return "searchKeyPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fade in over the previous screen; finish() applies the matching fade-out.
        overridePendingTransition(R.anim.alpha_in_200, R.anim.alpha_stay_200);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_key);
        setSwipeBackEnable(false);
        // ADJUST_NOTHING keeps the window from resizing when the keyboard opens, so popups placed
        // at mPosY do not move.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mMainView = findViewById(R.id.key_search_main_view);
        mLayout = (LinearLayout) findViewById(R.id.search_activity_key_layout);
        mRecommendPopWindow = new RecommendPopWindow(this, this);
        // Non-focusable popups leave focus in the EditText, so typing continues while a popup is
        // shown.
        mRecommendPopWindow.setFocusable(false);
        mIntelligencePopWindow = new IntelligencePopWindow(getApplicationContext(), this);
        mIntelligencePopWindow.setFocusable(false);
        mTitleLayout = (TitleLayout) findViewById(R.id.key_search_title);

        final int left = DensityUtils.dp2px(10.0F);

        mKeyView = (EditText) mTitleLayout.getSearchView();
        // Only the left padding is changed, to 10dp; the other three paddings keep their current
        // values.
        mKeyView.setPadding(left, mKeyView.getPaddingTop(), mKeyView.getPaddingRight(), mKeyView.getPaddingBottom());
        mKeyView.setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
        // Non-blank text closes the recommend popup and requests suggestions. Blank text reopens
        // the recommend popup if it is not already shown.
        mTitleLayout.setonTextChangedListener(new TitleLayout.OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    if (null != mRecommendPopWindow && mRecommendPopWindow.isShowing()) {
                        mRecommendPopWindow.dismiss();
                    }
                    getIntelligence(s.toString());
                } else {
                    if (null != mRecommendPopWindow && !mRecommendPopWindow.isShowing()) {
                        showRecommendPopWindow();
                    }
                }
            }
        });
        mKeyView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mKeyView.getText() != null) {
                        mKey = mKeyView.getText().toString();
                    }
                    mRefer = "searchbutton";
                    mReferPosition = 0;
                    mDotString = "搜索";
                    // A suggestion response may have set mKeyLink. If so, startWebPage opens that
                    // link and finishes, and no keyword search is started.
                    if (!startWebPage()) {
                        beginSearch();
                    }
                }
                return false;
            }
        });

        // A tap on the background outside the search area acts like cancel: close the keyboard,
        // leave, and track the cancel.
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                onBackPressed();
                TrackUtils.trackEvent("搜索", "取消", null, mStaticParams);
            }
        });
        // Runs last because it configures the views and popups created above.
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the closing fade matches the opening one.
        overridePendingTransition(R.anim.alpha_stay_200, R.anim.alpha_out_200);
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses once the activity is no longer alive, because back() touches views
        // and popups.
        if (!activityIsAlive()) {
            return;
        }
        mTitleLayout.setBackground(null);
        back();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        // Completes a recommend-popup show that showRecommendPopWindow deferred while the window
        // had no focus.
        if (mShowRecommend && mHasFocus) {
            mShowRecommend = false;
            showRecommendPopWindow();
        }
    }

    @Override
    public void onHotClickListener(String name, String key, String dotString, int index, boolean isList) {
        // A non-blank name is treated as a URL and opened directly. Otherwise a non-blank key is
        // searched, and if both are blank nothing happens.
        if (StringUtils.isNotBlank(name)) {
            hideSoftKeyboard();
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(index));
            BaseDotBuilder.jumpAttributeMap.put("resId", dotString);
            BaseDotBuilder.jumpAttributeMap.put("nextId", key);
            ActivityUtils.startActivityByUrl(this, name);
            finish();
        } else if (StringUtils.isNotBlank(key)) {
            mKey = key;
            int position = 0;
            // Finds the 1-based position of key in the hot list, and the last match wins. For hot
            // keys [a, b, c] and key "b" the position is 2; a key not in the list leaves 0, which
            // setRefer then omits.
            if (null != mHotKeyList && mHotKeyList.size() > 0) {
                final int size = mHotKeyList.size();
                for (int i = 0; i < size; i++) {
                    if (key.equals(mHotKeyList.get(i).getName())) {
                        position = i + 1;
                    }
                }
            }
            // isList marks a hot-list tap, which also fills the jump attributes. Any other tap is
            // treated as a recent-search entry.
            if (isList) {
                mRefer = "suggestion";
                mReferPosition = position;
                mDotString = "热门搜索";
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(index));
                BaseDotBuilder.jumpAttributeMap.put("resId", dotString);
                BaseDotBuilder.jumpAttributeMap.put("content", mKey);
                BaseDotBuilder.jumpAttributeMap.put("nextId", key);
            } else {
                mRefer = "recent";
                mDotString = "最近搜索";
            }
            beginSearch();
        }
    }

    @Override
    public void closeActivity() {
        back();
    }

    @Override
    public void onTitleAction(int action) {
        // While the search guide is shown, any title action only dismisses the guide and hides its
        // two overlay views.
        if (mIsShowGuide) {
            onGuideViewDismissListener();
            if (mRecommendPopWindow.mForeView != null) {
                mRecommendPopWindow.mForeView.setVisibility(View.GONE);
            }
            if (mRecommendPopWindow.mBottomSearchView != null) {
                mRecommendPopWindow.mBottomSearchView.setVisibility(View.GONE);
            }
        } else {
            switch (action) {
                // cancel
                case 16:
                    back();
                    TrackUtils.trackEvent("搜索", "取消", null, mStaticParams);
                    break;
                // search
                case 524288:
                    // A null text leaves mKey null, so beginSearch falls back to mHint.
                    if (mKeyView.getText() != null) {
                        mKey = mKeyView.getText().toString();
                    } else {
                        mKey = null;
                    }
                    mDotString = "搜索";
                    mRefer = "searchbutton";
                    mReferPosition = 0;
                    if (!startWebPage()) {
                        beginSearch();
                    }
                    break;
            }
        }
    }

    @Override
    public void hideKeyBoard() {
        hideSoftKeyboard();
    }

    @Override
    public void onIntelligenceClick(String referKey, int position, String keyLink) {
        // A non-blank keyLink replaces mKeyLink and is opened by startWebPage. In that case no
        // search starts and no suggestion event is tracked.
        if (StringUtils.isNotBlank(referKey)) {
            mDotString = "一级联想";
            mKey = referKey;
            mRefer = "keyWordSuggestion";
            mReferPosition = position;
            mKeyLink = keyLink;
            if (!startWebPage()) {
                beginSearch();
                // The put happens after beginSearch has called finish(), but the code still runs
                // and updates the map shared with the popups.
                mStaticParams.put("一级联想", referKey);
                TrackUtils.trackEvent("搜索", "一级联想", null, mStaticParams);
            }
        }
    }

    @Override
    public void onWindowClickListener() {
        hideSoftKeyboard();
    }

    @Override
    public void onSearchIconClickListener() {
        // Clears the dark title background that the guide sets, then searches with whatever mKey
        // and mHint hold.
        mTitleLayout.setBackground(null);
        beginSearch();
    }

    @Override
    public void onGuideViewDismissListener() {
        // Undoes every change the guide made in getRecommendCategory: title action, search box
        // enabled state and background. It then opens the keyboard if the activity is still alive.
        mIsShowGuide = false;
        mTitleLayout.getTitleConfig().actionEnabled = true;
        mTitleLayout.getSearchView().setEnabled(true);
        mTitleLayout.setBackground(null);
        if (ActivityUtils.isActivityAlive(this)) {
            KeyboardUtils.showKeyboardForView(mKeyView, this);
        }
    }

    @Override
    public void onSecondSuggestion(String fristLevel, int firstPos, String secondLevel, int secondPos) {
        // 二级联想
        mDotString = "二级联想";
        mRefer = "secondKeyWordSuggestion";
        // The two levels are joined with one space, for example "shoes" and "red" give "shoes
        // red". This path never looks at mKeyLink and always searches.
        mKey = fristLevel + " " + secondLevel;
        mReferFirstKey = fristLevel;
        mReferSecondKey = secondLevel;
        mReferFirstPos = firstPos;
        mReferSecondPos = secondPos;
        beginSearch();
        mStaticParams.put("一级联想", fristLevel);
        mStaticParams.put("二级联想", secondLevel);
        TrackUtils.trackEvent("搜索", "二级联想", null, mStaticParams);
    }

    private void initData() {
        // Popups start below the title area. The status bar height is added only when the title is
        // not immersive.
        mPosY = StatusBarHelper.getTotalHeight();
        if (!DensityUtils.isImmersiveTitle()) {
            mPosY += DensityUtils.getStatusBarHeight(this);
        }
        mStaticParams = new HashMap<>();
        String key = getIntent().getStringExtra("key");
        String hint = getIntent().getStringExtra(SEARCH_KEY_HINT);
        String showHintBoxSource = getIntent().getStringExtra(SHOW_HINT_BOX_SOURCE);
        mFrom = getIntent().getStringExtra(FROM);
        mDefaultKeyLink = getIntent().getStringExtra(HOT_KEY_LINK);
        // The tests run in order and the first match wins. A SearchActivity source records the
        // preset key, or the hint when the key is blank, instead of a source label.
        if (StringUtils.isNotBlank(mFrom)) {
            mFromSearchActivity = mFrom.contains(FROM_SEARCH);
            if (mFromSearchActivity) {
                String searchResult;
                if (StringUtils.isBlank(key)) {
                    searchResult = hint;
                } else {
                    searchResult = key;
                }
                mStaticParams.put("搜索结果", searchResult);
            } else if (mFrom.contains(FROM_HOME_BT)) {
                mStaticParams.put("搜索来源", "首页搜索按钮");
            } else if (mFrom.contains(FROM_HOME_EDIT)) {
                mStaticParams.put("搜索来源", "首页搜索框");
            } else {
                mStaticParams.put("搜索来源", "分类");
            }
        }
        // Both popups share this map, so their tracking events carry the same source values.
        mRecommendPopWindow.mStaticParams = mStaticParams;
        mIntelligencePopWindow.mParams = mStaticParams;
        // A preset key fills the box with the caret at its end. The keyboard is hidden and the
        // recommend popup dismissed, so the screen opens ready to edit the existing query.
        if (StringUtils.isNotBlank(key)) {
            mKey = key;
            mKeyView.setText(key);
            Editable ea = mKeyView.getText();
            Selection.setSelection(ea, ea.length());
            hideSoftKeyboard();
            if (null != mRecommendPopWindow) {
                mRecommendPopWindow.dismiss();
            }
        }
        if (StringUtils.isNotBlank(hint)) {
            mHint = hint;
            // A manually configured display text only changes what the box shows. mHint keeps the
            // searchable hot word.
            String showHint = getIntent().getStringExtra(SHOW_HINT);//手动配置的搜索框提示文案
            if (StringUtils.isNotBlank(showHint)) {
                mKeyView.setHint(showHint);
            } else {
                mKeyView.setHint(hint);
            }
        }

        // An empty box asks for the recommend popup, which waits for window focus if needed.
        if (StringUtils.isBlank(mKey)) {
            showRecommendPopWindow();
        }

        if (StringUtils.isNotBlank(showHintBoxSource)) {
            mDotType = showHintBoxSource;
        }

        // Both requests are asynchronous. Their callbacks fill the recommend popup, and the
        // category callback also decides between the guide and the keyboard.
        getHotKey();
        getRecommendCategory();
    }

    /**
     * Decides whether and where to search. Both mKey and mHint blank means nothing happens. A
     * blank mKey with mHint equal to the default placeholder also does nothing. A blank mKey with
     * any other hint searches the hint, tagged with mDotType.
     */
    private void beginSearch() {
        hideSoftKeyboard();//保证外部已经隐藏键盘
        if (StringUtils.isBlank(mKey) && StringUtils.isBlank(mHint)) {
            return;
        } else if (StringUtils.isBlank(mKey)) {
            //热搜词位置
            if (mHint.equals(getResources().getString(R.string.default_search_text))) {
                return;
            }
            mDotString = mDotType;
        }
        // Reached with a blank mKey only when mHint is a real hot word. If that word has a link,
        // the link is opened instead of a search.
        if (StringUtils.isBlank(mKey) && StringUtils.isNotBlank(mDefaultKeyLink)) {
            //点击默认热搜词，带有跳转链接, 执行跳转
            if (null != BaseDotBuilder.jumpAttributeMap) {
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", mDefaultKeyLink);
                BaseDotBuilder.jumpAttributeMap.put("nextId", mHint);
            }
            ActivityUtils.startActivityByUrl(this, mDefaultKeyLink);
            back();
            return;
        } else {
            // Example: mKey "", mHint "phone" and no default link lead to SearchActivity with key
            // "phone".
            if (mFromSearchActivity) {
                Intent data = new Intent();
                setRefer(data);
                setResult(RESULT_OK, data);
            } else {
                Intent intent = new Intent(this, SearchActivity.class);
                setRefer(intent);
                // The source gets FROM_SEARCH appended, for example "HomeFragmentBt" becomes
                // "HomeFragmentBtSearchActivity".
                intent.putExtra("form", mFrom + FROM_SEARCH);
                startActivity(intent);
            }
            back();
        }
    }

    private void setRefer(Intent intent) {
        // The typed key wins over the hint.
        if (StringUtils.isNotBlank(mKey)) {
            intent.putExtra("key", mKey);
        } else {
            intent.putExtra("key", mHint);
        }
        // referPos is sent only when a position is known; 0 means none.
        if (mReferPosition > 0) {
            intent.putExtra("referPos", mReferPosition);
        }
        if (StringUtils.isNotBlank(mRefer)) {
            intent.putExtra("searchRefer", mRefer);
            // "WordSuggestion" matches both keyWordSuggestion and secondKeyWordSuggestion, so both
            // kinds carry the original typed query.
            if (mRefer.contains("WordSuggestion")) {
                intent.putExtra("oriQuery", mIntelligenceKey);
            }
            if (mRefer.equals("secondKeyWordSuggestion")) {
                intent.putExtra("referSecondPos", mReferSecondPos);
                intent.putExtra("referFirstPos", mReferFirstPos);
                intent.putExtra("firstKeyWord", mReferFirstKey);
                intent.putExtra("secondKeyWord", mReferSecondKey);
            }
        }
    }

    /**
     * Keyboard and popups are closed before finish() so the popup windows are not left attached to
     * the closing activity window.
     */
    private void back() {
        hideSoftKeyboard();
        if (null != mRecommendPopWindow && mRecommendPopWindow.isShowing()) {
            mRecommendPopWindow.dismiss();
        }
        if (null != mIntelligencePopWindow && mIntelligencePopWindow.isShowing()) {
            mIntelligencePopWindow.dismiss();
        }
        finish();
    }

    private void hideSoftKeyboard() {
        // Posted to the UI thread so it can be called from any thread. It does nothing when no
        // view has focus or that view has no window token.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    IBinder token = view.getWindowToken();
                    if (null != token)
                        imm.hideSoftInputFromWindow(token, 0);
                }
            }
        });
    }

    private void getIntelligence(final String key) {
        // Cleared first so a link from earlier text can never be opened for the new text.
        mKeyLink = null;
        if (StringUtils.isBlank(key)) {
            mIntelligencePopWindow.setData(null);
            return;
        }
        mIntelligenceKey = key;
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("SearchKeyActivity", "error=" + code + ",msg=" + msg);
            }

            @Override
            public void onSuccess(Object o) {
                IntelligenceItem intelligenceItem = (IntelligenceItem) o;
                if (!activityIsAlive()) {
                    return;
                }
                // Drops stale responses. If "a" then "ab" are requested and the "a" response
                // arrives last, mIntelligenceKey is "ab", so the popup data is cleared instead of
                // showing results for "a". Results are also dropped once the box has been emptied.
                if (key.equals(mIntelligenceKey) && !StringUtils.isBlank(mKeyView.getText().toString())) {
                    if (null != intelligenceItem) {
                        mKeyLink = intelligenceItem.getKeyInBoxRedirectUrl();
                        List<IntelligenceKey> list = intelligenceItem.getSuggestKeywordInfo();
                        // A null or empty suggestion list leaves the popup as it is.
                        if (null != list && list.size() != 0) {
                            if (mIntelligencePopWindow.isShowing()) {
                                mIntelligencePopWindow.setData(list);
                            } else {
                                showIntelligencePopWindow(list);
                            }
                        }
                    }
                } else {
                    mIntelligencePopWindow.setData(null);
                }
            }
        };
        SearchDataApi.requestIntelligence(key, SearchType.COMMON_SEARCH, apiCallback);
    }

    private void getHotKey() {
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("SearchKeyActivity", "get hotkey error code=" + code + ",msg=" + msg);
                mRecommendPopWindow.setHotKeyList(null);
            }

            @Override
            public void onSuccess(Object o) {
                // The server's default hot word is used only when no hint came from the intent,
                // and it then replaces the link and source too. The hot list is updated on every
                // non-null response.
                SearchHotKey hotKey = (SearchHotKey) o;
                if (null != hotKey) {
                    final String keyInBox = hotKey.getKeyInBox();
                    if (StringUtils.isBlank(mHint) && StringUtils.isNotBlank(keyInBox)) {
                        mHint = keyInBox;
                        mDefaultKeyLink = hotKey.getKeyUrlInBox();
                        if (StringUtils.isNotBlank(hotKey.getKeyShowInBox())) {
                            mKeyView.setHint(hotKey.getKeyShowInBox());
                        } else {
                            mKeyView.setHint(mHint);
                        }
                        mDotType = hotKey.getKeyInBoxSource();
                    }
                    mHotKeyList = hotKey.getKeyOutBox();
                    mRecommendPopWindow.setHotKeyList(mHotKeyList);
                } else {
                    LogUtils.i("SearchKeyActivity", "hot key is null");
                }
            }
        };
        SearchDataApi.requestHotKey(SearchType.COMMON_SEARCH, apiCallback);
    }

    private void getRecommendCategory() {
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i("SearchKeyActivity", "get recommend category error code=" + code + ",msg=" + msg);
                mRecommendPopWindow.setRecommendList(null);
            }

            @Override
            public void onSuccess(Object o) {
                // The keyboard is opened from here, after the category list arrives, so it only
                // appears once the guide decision is made.
                List list = (List) o;
                mRecommendPopWindow.setRecommendList(list);
                if (GuideHelper.shouldShowGuide(13)) {
                    //搜索页引导
                    String search = mKeyView.getText().toString();
                    String searchDefault = mKeyView.getHint().toString();
                    // The guide shows only when the box holds text other than the default
                    // placeholder, or is empty with a hint other than that placeholder.
                    if ((!StringUtils.isEmpty(search) && !getString(R.string.default_search_text).equals(search)) ||
                            (StringUtils.isEmpty(search) && !getString(R.string.default_search_text).equals(searchDefault))) {
                        mIsShowGuide = true;
                        PreferenceUtils.saveBoolean("guide_view13", false);
                        // Final local copy so the click listeners below can reach the popup.
                        final RecommendPopWindow recommendPopWindow = mRecommendPopWindow;
                        int measuredHeight = mMainView.getMeasuredHeight();
                        recommendPopWindow.mForeView.setVisibility(View.VISIBLE);
                        // The overlay is stretched to the main view's measured height so it covers
                        // the whole screen below the popup's top.
                        recommendPopWindow.mForeView.getLayoutParams().height = measuredHeight;
                        recommendPopWindow.mBottomSearchView.setVisibility(View.VISIBLE);
                        // Tapping the overlay only dismisses the guide. Tapping the bottom search
                        // view dismisses it and also searches.
                        recommendPopWindow.mForeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendPopWindow.mForeView.setVisibility(View.GONE);
                                recommendPopWindow.mBottomSearchView.setVisibility(View.GONE);
                                onGuideViewDismissListener();
                            }
                        });
                        recommendPopWindow.mBottomSearchView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendPopWindow.mForeView.setVisibility(View.GONE);
                                recommendPopWindow.mBottomSearchView.setVisibility(View.GONE);
                                onGuideViewDismissListener();
                                onSearchIconClickListener();
                            }
                        });
                        mTitleLayout.getTitleConfig().actionEnabled = false;
                        // ARGB colour: black with alpha 0xba, darkening the title while the guide
                        // is shown.
                        mTitleLayout.setBackgroundColor(0xba000000);
                        mTitleLayout.getSearchView().setEnabled(false);
                    } else {
                        if (ActivityUtils.isActivityAlive(SearchKeyActivity.this)) {
                            KeyboardUtils.showKeyboardForView(mKeyView, SearchKeyActivity.this);
                        }
                    }
                } else {
                    if (ActivityUtils.isActivityAlive(SearchKeyActivity.this)) {
                        KeyboardUtils.showKeyboardForView(mKeyView, SearchKeyActivity.this);
                    }
                }
            }
        };
        SearchDataApi.requestRecommendCategory(apiCallback);
    }

    private void showRecommendPopWindow() {
        // Without window focus the request is deferred, and onWindowFocusChanged shows the popup
        // later. With focus, the suggestion popup is closed so only one popup is visible.
        if (!mHasFocus) {
            mShowRecommend = true;
        } else {
            if (mIntelligencePopWindow != null && mIntelligencePopWindow.isShowing()) {
                mIntelligencePopWindow.dismiss();
            }
            mRecommendPopWindow.showAtLocation(mLayout, Gravity.TOP, 0, mPosY);
        }
    }

    private void showIntelligencePopWindow(List<IntelligenceKey> data) {
        // Unlike the recommend popup, suggestions are not deferred; without focus they are
        // dropped. An empty list closes the recommend popup but shows nothing.
        if (mHasFocus) {
            if (null != mRecommendPopWindow && mRecommendPopWindow.isShowing()) {
                mRecommendPopWindow.dismiss();
            }
            if (null != data && data.size() > 0) {
                mIntelligencePopWindow.setData(data);
                mIntelligencePopWindow.showAtLocation(mLayout, Gravity.TOP, 0, mPosY);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when a non-blank mKeyLink was opened and the activity finished. Callers
     * search only on false.
     */
    private boolean startWebPage() {
        boolean isOpen = false;
        if (StringUtils.isNotBlank(mKeyLink)) {
            if (null != BaseDotBuilder.jumpAttributeMap) {
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", mKeyLink);
                BaseDotBuilder.jumpAttributeMap.put("nextId", mKey);
            }
            hideSoftKeyboard();
            ActivityUtils.startActivityByUrl(this, mKeyLink);
            finish();
            isOpen = true;
        }
        return isOpen;
    }

    @Override
    public void onPause() {
        // Records the content as the first non-blank of mKey, the box text and the hint, plus the
        // zone when one is known. It runs on every pause, so the map reflects the state at the
        // moment the screen is left.
        if (null != BaseDotBuilder.jumpAttributeMap) {
            String key = mKey;
            if (StringUtils.isBlank(key)) {
                key = mKeyView.getText().toString();
                if (StringUtils.isBlank(key) && mKeyView.getHint() != null) {
                    key = mKeyView.getHint().toString();
                }
            }
            BaseDotBuilder.jumpAttributeMap.put("content", key);
            if (StringUtils.isNotBlank(mDotString)) {
                BaseDotBuilder.jumpAttributeMap.put("zone", mDotString);
            }
        }
        super.onPause();
    }

    public static void startSearchKeyActivity(Context context, String from) {
        // Preloads the default hot word from JSON cached under "search_hot_key". An empty cache or
        // any parse exception launches with no hint, link or source.
        String jsonHotKey = PreferenceUtils.getString("search_hot_key", null);
        if(TextUtils.isEmpty(jsonHotKey)) {
            SearchKeyActivity.startSearchKeyActivity(context, null, null, null, null, from);
        } else {
            try {
                SearchHotKey searchHotKey = JsonUtils.parseObject(jsonHotKey, SearchHotKey.class);
                SearchKeyActivity.startSearchKeyActivity(context, searchHotKey.getKeyInBox(), searchHotKey.getKeyUrlInBox(),
                        searchHotKey.getKeyShowInBox(), searchHotKey.getKeyInBoxSource(), from);
            } catch (Exception e) {
                e.printStackTrace();
                SearchKeyActivity.startSearchKeyActivity(context, null, null, null, null, from);
            }
        }
    }

    /**
     * Same as the overload above, but also passes a preset key and a request code.
     */
    public static void startSearchKeyActivity(Context context, String from, String key, int requestCode) {
        String jsonHotKey = PreferenceUtils.getString("search_hot_key", null);
        if(TextUtils.isEmpty(jsonHotKey)) {
            SearchKeyActivity.startSearchKeyActivity(context, null, null, null, null, from, key, requestCode);
        } else {
            try {
                SearchHotKey searchHotKey = JsonUtils.parseObject(jsonHotKey, SearchHotKey.class);
                SearchKeyActivity.startSearchKeyActivity(context, searchHotKey.getKeyInBox(), searchHotKey.getKeyUrlInBox(),
                        searchHotKey.getKeyShowInBox(), searchHotKey.getKeyInBoxSource(), from, key, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                SearchKeyActivity.startSearchKeyActivity(context, null, null, null, null, from, key, requestCode);
            }
        }
    }
    public static void startSearchKeyActivity(Context context, String hint, String keyUrl, String showHint, String showHintBoxSoure, String from) {
        // A request code of -1 means no result is requested when launched from an Activity.
        startSearchKeyActivity(context, hint, keyUrl, showHint, showHintBoxSoure, from, null, -1);
    }

    public static void startSearchKeyActivity(Context context, String hint, String keyUrl, String showHint, String showHintBoxSoure, String from, String key, int reqCode) {
        Intent intent = new Intent(context, SearchKeyActivity.class);
        // Each extra is added only when non-blank, so initData sees null for anything omitted.
        if (StringUtils.isNotBlank(hint)) {
            intent.putExtra(SEARCH_KEY_HINT, hint);
        }
        if (StringUtils.isNotBlank(from)) {
            intent.putExtra(FROM, from);
        }
        if (StringUtils.isNotBlank(keyUrl)) {
            intent.putExtra(HOT_KEY_LINK, keyUrl);
        }
        if (StringUtils.isNotBlank(showHint)) {
            intent.putExtra(SHOW_HINT, showHint);
        }
        if (StringUtils.isNotBlank(key)) {
            intent.putExtra("key", key);
        }
        if (StringUtils.isNotBlank(showHintBoxSoure)) {
            intent.putExtra(SHOW_HINT_BOX_SOURCE, showHintBoxSoure);
        }
        // An Activity caller gets startActivityForResult so a result can come back. Any other
        // Context uses a plain startActivity.
        if(context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }
    }

}
