/*
 * Search-keyword entry screen: callers start it through the static launch helpers, which pack a
 * hint, hint link, source, search type, preset keyword and result-mode flag into intent extras
 * that onCreate reads back. As the user types, one tagged fragment slot switches between a
 * recommendation list (empty box) and a suggestion list (non-blank box). Every search trigger
 * (keyboard, title button, suggestion, second-level suggestion, hot or recent key) first fills
 * mKeyword, mRefer, mReferPosition and mDotString, then calls onTriggerSearch. That method either
 * opens a link, returns the query to the calling result screen, or launches the result screen, and
 * in each of these cases finishes this activity.
 */
package com.quanoto.modules.seeding.search.keyword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import com.quanoto.annotation.page.PageAnnotation;
import com.quanoto.base.util.ActivityUtils;
import app.util.StrictModeHelper;
import app.util.KeyboardUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.search.keyword.fragment.SearchKeyIntelligenceFragment;
import com.quanoto.modules.seeding.search.keyword.fragment.SearchKeyRecommondFragment;
import com.quanoto.base.service.search.key.HotKey;
import com.quanoto.modules.seeding.search.keyword.model.SearchHotKey;
import com.quanoto.modules.seeding.search.result.SeedingSearchResultActivity;
import com.quanoto.modules.seeding.tab.FeedManager;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.SeedingR;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索关键词
 */
@PageAnnotation
@PageName("communitySearchKeyPage")
public class SeedingSearchKeyActivity extends BaseActivity implements SearchSuggestionListener {
    public static final String SEARCH_KEY = "key";
    public static final String SEARCH_KEY_HINT = "search_key_hint";
    /**
     * Intent extra key for the caller's source; initData matches its value against the three
     * FROM_* markers with contains().
     */
    public static final String FROM = "form";
    public static final String FROM_HOME_EDIT = "HomeFragmentEdit";
    public static final String FROM_HOME_BT = "HomeFragmentBt";
    public static final String FROM_SEARCH = "SearchActivity";
    public static final String SEARCH_FIRST_KEY = "firstKeyWord";
    public static final String SEARCH_FIRST_POSITION = "referFirstPos";
    public static final String SEARCH_SECOND_KEY = "secondKeyWord";
    public static final String SEARCH_SECOND_POSITION = "referSecondPos";
    public static final String SEARCH_REFER = "searchRefer";
    public static final String SEARCH_REFER_POSITION = "referPos";
    public static final String SEARCH_ORI_QUERY = "oriQuery";
    public static final String INTENT_ARG_SEARCH_TYPE = "intent_arg_search_type";
    /**
     * Set to true by the launcher whenever a request code other than -1 is passed; it makes
     * onTriggerSearch return the query through setResult instead of opening a new result screen.
     */
    public static final String INTENT_ARG_START_FROM_RESULT = "intent_arg_start_from_result";
    public static final String SHOW_HINT = "show_hint";
    public static final String HOT_KEY_LINK = "hot_key_link";

    private String mKeyword;
    private String mHint;
    private String mFrom;
    private boolean mFromSearchActivity;
    private boolean mStartFromResultActivity = false;
    private String mHintJumpUrl;
    private SearchType mSearchType;

    /**
     * The refer, position and dot fields hold tracking context for the current search; every
     * trigger path overwrites them before calling onTriggerSearch, and setRefer copies them into
     * the result intent.
     */
    private String mRefer;
    private String mDotString;
    private int mReferPosition;
    private String mDotType;
    private String mKeyLink;
    private int mReferFirstPos;
    private String mReferFirstKey;
    private int mReferSecondPos;
    private String mReferSecondKey;
    /**
     * Last non-blank text shown in the suggestion list, sent back as the original query when the
     * refer is a word suggestion.
     */
    private String mIntelligenceKey;
    private List<HotKey> mHotKeyList;


    public ImageView mForeView;
    public View mBottomSearchView;
    private boolean mIsShowGuide = false;
    /**
     * Both fragment instances live as long as the activity and are reused each time the shared
     * container is swapped.
     */
    SearchKeyIntelligenceFragment mSearchKeyIntelligenceFragment = new SearchKeyIntelligenceFragment();
    SearchKeyRecommondFragment mSearchKeyRecommondFragment = new SearchKeyRecommondFragment();
    /**
     * Single tag shared by both fragments, so one lookup always finds whichever fragment currently
     * fills the container.
     */
    private static String sFragmentTag = "search_key_info_fragment";
    private EditText mSearchKeyEditView;
    public TextView mSearchIcon;

    private Map<String, String> mStaticParams;

    static {
        ReportUtil.addClassCallTime(-709358547);
        ReportUtil.addClassCallTime(619817802);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SeedingR.layout.activity_seeding_search_key);
        // Fade-in enter animation; finish() applies the matching fade-out.
        overridePendingTransition(SeedingR.anim.alpha_in_200,-1);

        // Order matters: initView reads mSearchType (set by initIntentArg) to decide on button
        // handling, and initData writes into the edit view created by initView.
        initIntentArg(getIntent());
        initView();
        initData();
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    public static void startSearchKeyActivity(Context context, String from, SearchType searchType, String key, int requestCode) {
        // The stored hot key is a JSON string of SearchHotKey. It is ignored when empty, when the
        // type is SEEDING_SEARCH, or when parsing throws, and in each of those cases the screen
        // opens with no hint, hint link or display hint.
        String keyInBox = PreferenceUtils.getString("search_hot_key", null);
        if (TextUtils.isEmpty(keyInBox) || searchType == SearchType.SEEDING_SEARCH) {
            startSearchKeyActivity(context, null, null, null,
                    from, searchType, key, requestCode);
        } else {
            try {
                SearchHotKey searchHotKey = JsonUtils.parseObject(keyInBox, SearchHotKey.class);
                startSearchKeyActivity(context, searchHotKey.getKeyInBox(), searchHotKey.getKeyUrlInBox(), searchHotKey.getKeyShowInBox(),
                        from, searchType, key, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                startSearchKeyActivity(context, null, null, null,
                        from, searchType, key, requestCode);
            }
        }
    }

    public static void startSearchKeyActivity(Context context, String hint, String hintJumpUrl, String showHint, String from, SearchType searchType) {
        startSearchKeyActivity(context, hint, hintJumpUrl, showHint, from, searchType, null, -1);
    }


    /**
     * Each extra is only written when non-blank or non-null, so the receiving side sees null for
     * anything omitted. A request code of -1 means "not started for a result"; any other value
     * also sets the start-from-result flag.
     */
    private static void startSearchKeyActivity(Context context, String hint, String hintJumpUrl, String showHint, String from, SearchType searchType, String key, int requestCode) {
        Intent intent = new Intent(context, SeedingSearchKeyActivity.class);
        if (StringUtils.isNotBlank(hint)) {
            intent.putExtra(SEARCH_KEY_HINT, hint);
        }
        if (StringUtils.isNotBlank(from)) {
            intent.putExtra(FROM, from);
        }
        if (StringUtils.isNotBlank(hintJumpUrl)) {
            intent.putExtra(HOT_KEY_LINK, hintJumpUrl);
        }
        if (StringUtils.isNotBlank(showHint)) {
            intent.putExtra(SHOW_HINT, showHint);
        }
        if (searchType != null) {
            intent.putExtra(INTENT_ARG_SEARCH_TYPE, searchType);
        }
        if (StringUtils.isNotBlank(key)) {
            intent.putExtra(SEARCH_KEY, key);
        }
        if (requestCode != -1) {
            intent.putExtra(INTENT_ARG_START_FROM_RESULT, true);
        }
        // An Activity context launches with startActivityForResult so a result screen can get the
        // query back. Other contexts have no task to join and need the new-task flag added by the
        // helper.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            StrictModeHelper.addNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }

    private void initIntentArg(Intent intent) {
        // The guard checks the passed intent, but the reads go through getIntent(); onCreate
        // passes getIntent() itself, so both refer to the same extras.
        if (intent != null && intent.getExtras() != null) {
            mKeyword = getIntent().getStringExtra(SEARCH_KEY);
            mHint = getIntent().getStringExtra(SEARCH_KEY_HINT);
            mFrom = getIntent().getStringExtra(FROM);
            mHintJumpUrl = getIntent().getStringExtra(HOT_KEY_LINK);
            mSearchType = (SearchType) getIntent().getSerializableExtra(INTENT_ARG_SEARCH_TYPE);
            mStartFromResultActivity = getIntent().getBooleanExtra(INTENT_ARG_START_FROM_RESULT, false);
        }
    }

    private void initView() {
        // The search icon is looked up by the same tag value that onTitleAction later handles as
        // the search action.
        mTitleLayout = (TitleLayout) findViewById(SeedingR.id.key_search_title);
        mSearchKeyEditView = (EditText) mTitleLayout.getSearchView();
        mSearchKeyEditView.setEllipsize(TextUtils.TruncateAt.END);
        mSearchKeyEditView.setPadding(DensityUtils.dpToPx(10.0F), mSearchKeyEditView.getPaddingTop(),
                mSearchKeyEditView.getPaddingRight(), mSearchKeyEditView.getPaddingBottom());
        mSearchKeyEditView.setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
        mSearchKeyEditView.setHint(getResources().getString(SeedingR.string.seeding_search_key_hint));
        mSearchIcon = (TextView) mTitleLayout.findViewWithTag(524288);
        mTitleLayout.setonTextChangedListener(new TitleLayout.OnTextChangedListener() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // A non-blank box shows suggestions for that text, and a blank box falls back to
                // the recommendation list.
                if (StringUtils.isNotBlank(editable.toString())) {
                    showIntelligencesList(editable.toString());
                } else {
                    showRecommendList();
                }
                // Only the SEEDING_SEARCH type keeps the button's enabled state in sync with the
                // text.
                if (mSearchType == SearchType.SEEDING_SEARCH && mSearchIcon != null) {
                    checkSearchButtonState(editable.toString());
                }
                if (StringUtils.isNotBlank(editable.toString())) {
                    // Input is capped at 100 characters. For example, a 105-character paste
                    // deletes positions 100 to 105, moves the caret to the new end (100) and shows
                    // a too-long toast.
                    if (editable.toString().length() > 100) {
                        editable.delete(100, editable.toString().length());
                        mSearchKeyEditView.setSelection(editable.length());
                        ToastUtils.showToast(getResources().getText(SeedingR.string.seeding_edittext_too_long_hint));
                    }
                }
            }
        });
        if (mSearchType == SearchType.SEEDING_SEARCH) {
            // Sets the button's state once for the initial text, before any typing event arrives.
            checkSearchButtonState(mSearchKeyEditView.getText() == null ? null : mSearchKeyEditView.getText().toString());
        }
        // 键盘搜索行为
        mSearchKeyEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Returning false leaves the key event
                // unconsumed for any default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchKeyEditView.getText() != null) {
                        mKeyword = mSearchKeyEditView.getText().toString();
                    }
                    mRefer = "searchbutton";
                    mReferPosition = 0;
                    mDotString = "搜索";
                    onTriggerSearch();
                }
                return false;
            }
        });

        // 在 activity 中得到 DecorView
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                // A click that reaches the window's root view counts as a cancel: the keyboard is
                // hidden, the screen closes through onBackPressed, and a cancel event is tracked.
                ClickTracker.trackClick(v);
                KeyboardUtils.hideKeyboard(SeedingSearchKeyActivity.this);
                onBackPressed();
                //添加埋点
                StatisticsTracker.trackEvent("搜索", "取消", null, mStaticParams);

            }
        });

        // GudieView 前景
        mForeView = (ImageView) findViewById(SeedingR.id.search_guide_layout);
        mBottomSearchView = findViewById(SeedingR.id.search_bottom_icon);

    }

    /**
     * 根据类型显示不同的按钮文字状态
     */
    private void checkSearchButtonState(String search) {
        // The button also stays enabled for an empty box when a hint link exists, because
        // onTriggerSearch can open that link with no keyword.
        if (StringUtils.isNotBlank(search) ||
                StringUtils.isNotBlank(mHintJumpUrl)) {
            mSearchIcon.setEnabled(true);
            mSearchIcon.setTextColor(ColorStateList.valueOf(0xff666666));
        } else {
            mSearchIcon.setEnabled(false);
            mSearchIcon.setTextColor(ColorStateList.valueOf(0xffbbbbbb));
        }
    }

    private void initData() {
        // The tracking map is created here, so code that writes to mStaticParams assumes initData
        // has already run.
        mStaticParams = new HashMap<String, String>();

        String key = getIntent().getStringExtra(SEARCH_KEY);
        String hint = getIntent().getStringExtra(SEARCH_KEY_HINT);
        mFrom = getIntent().getStringExtra(FROM);
        mHintJumpUrl = getIntent().getStringExtra(HOT_KEY_LINK);
        // 埋点请求参数
        if (StringUtils.isNotBlank(mFrom)) {
            // When opened from the search result screen, the tracked value is the preset key, or
            // the hint if the key is blank. Other sources record only which entry point was used;
            // the home button is tested before the home edit box.
            mFromSearchActivity = mFrom.contains(FROM_SEARCH);
            if (mFromSearchActivity) {
                String searchResult = hint;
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

        // 返回搜索的时,显示key
        if (StringUtils.isNotBlank(key)) {
            // A preset key (for example, coming back from results) is shown with the caret at its
            // end, and the keyboard stays hidden.
            mKeyword = key;
            mSearchKeyEditView.setText(key);
            Editable etext = mSearchKeyEditView.getText();
            Selection.setSelection(etext, etext.length());
            KeyboardUtils.hideKeyboard(this);
        }
        // 首页搜索显示热词，或者，返回搜索的时，显示hint
        if (StringUtils.isNotBlank(hint)) {
            mHint = hint;
            String showHint = getIntent().getStringExtra(SHOW_HINT);
            // The display hint, when present, replaces the hint text in the box, but mHint keeps
            // the raw hint, which is used as the query fallback.
            if (StringUtils.isNotBlank(showHint)) {
                mSearchKeyEditView.setHint(showHint);
            } else {
                mSearchKeyEditView.setHint(hint);
            }
        }

        // 显示最近搜索
        if (StringUtils.isBlank(mKeyword)) {
            // Without a preset keyword the recommendation list is shown at once.
            showRecommendList();
        }
    }

    @Override
    public void onBackPressed() {
        // When going back to a result screen, the shared jump attribute zone is marked as a
        // cancel.
        if (mFromSearchActivity || mStartFromResultActivity) {
            mDotString = "取消";
            BaseDotBuilder.jumpAttributeMap.put("zone", mDotString);
        }
        super.onBackPressed();
    }

    public void clickDotForClearHistory() {
        // Tracks a tap on clearing recent searches with zone, page ID and position.
        baseDotBuilder.clickDot("点击", new DotParamsCallback() {

            @Override
            public final void fillParams(Map<String, String> arg) {
                super.fillParams(arg);
                arg.put("zone", "最近搜索");
                arg.put("ID", getStatisticPageID());
                arg.put("position", "清除");
            }
        });
    }

    @Override
    public void onTitleAction(int rightType) {

        super.onTitleAction(rightType);
        // While the guide is showing, any title action only dismisses the guide and restores the
        // keyboard; the action itself is not performed.
        if (mIsShowGuide) {
            mIsShowGuide = false;
            // 取消 drawable 并显示键盘
            onGuideViewDismissListener();
            if (mForeView != null) {
                mForeView.setVisibility(View.GONE);
            }
            if (mBottomSearchView != null) {
                mBottomSearchView.setVisibility(View.GONE);
            }
        } else {
            switch (rightType) {
                case 16:
                    //添加埋点
                    StatisticsTracker.trackEvent("搜索", "取消", null, mStaticParams);
                    onBackPressed();
                    break;
                case 524288:
                    // A null text becomes a null keyword, so onTriggerSearch can still proceed if
                    // a key link or hint link is set.
                    if (mSearchKeyEditView.getText() != null) {
                        mKeyword = mSearchKeyEditView.getText().toString();
                    } else {
                        mKeyword = null;
                    }
                    mDotString = "搜索";
                    mRefer = "searchbutton";
                    mReferPosition = 0;
                    onTriggerSearch();
                    break;
                default:
                    break;
            }
        }
    }

    public Map<String, String> getStaticParams() {
        return mStaticParams;
    }

    public void setKeyLink(String KeyLink) {
        mKeyLink = KeyLink;
    }

    @Override
    public void onIntelligenceClick(String keyword, int referPosition, String keyCode) {
        if (StringUtils.isNotBlank(keyword)) {
            // The dot label depends on the search type; keyCode becomes mKeyLink, so a suggestion
            // that carries a link opens that link instead of searching.
            if (getSearchType() == SearchType.SEEDING_SEARCH) {
                mDotString = "联想";
            } else {
                mDotString = "一级联想";
            }
            mKeyword = keyword;
            mRefer = "keyWordSuggestion";
            mReferPosition = referPosition;
            mKeyLink = keyCode;
            onTriggerSearch();
            //添加埋点
            mStaticParams.put("一级联想", keyword);
            StatisticsTracker.trackEvent("搜索", "一级联想", null, mStaticParams);
        }
    }

    public boolean onTriggerSearch() {
        boolean handle = false;
        // Nothing happens, and false is returned, unless at least one of the key link, the keyword
        // or the hint link is non-blank.
        if (StringUtils.isNotBlank(mKeyLink) || StringUtils.isNotBlank(mKeyword) || StringUtils.isNotBlank(mHintJumpUrl)) {
            KeyboardUtils.hideKeyboard(this);
            // Priority order is: explicit key link, then hint link for an empty box, then a search
            // link mapped to the keyword, then a normal search. Every branch that opens a page
            // also finishes the activity.
            if (startWebPage(mKeyLink)) {
                return true;
            }
            // An empty box uses the dot type set from outside as the tracking zone.
            if (StringUtils.isBlank(mKeyword)) {
                mDotString = mDotType;
            }
            //搜索框直接跳转
            if (StringUtils.isBlank(mKeyword)) {
                if (startWebPage(mHintJumpUrl)) {
                    KeyboardUtils.hideKeyboard(this);
                    TrackDispatcher.dispatch(this,
                            new ClickAction().startBuild().buildZone("搜索框").buildActionType("搜索直接跳链接").buildContent(mHintJumpUrl)
                                    .commit());
                    return true;
                }
            }

            // At this point mKeyword is non-blank: a blank keyword would have needed a non-blank
            // key link or hint link, and both of those paths have already returned.
            OpenFormTracker.trackSearch(mKeyword, mSearchType);

            BaseDotBuilder.jumpAttributeMap.put("zone", mDotString);

            // A keyword can map to a link. For example, if getSearchLink("abc") returns a URL,
            // that page opens and the result screen is skipped.
            String keyLink = FeedManager.getSearchLink(mKeyword);
            if (StringUtils.isNotBlank(keyLink)) {
                if (startWebPage(keyLink)) {
                    KeyboardUtils.hideKeyboard(this);
                    TrackDispatcher.dispatch(this, new ClickAction().startBuild().buildZone("搜索框").buildActionType("搜索直接跳链接").buildContent(keyLink).commit());
                    return true;
                }
            }

            //结果页搜索的时候直接返回结果
            if (mFromSearchActivity || mStartFromResultActivity) {
                Intent intent = new Intent();
                setRefer(intent);
                setResult(RESULT_OK, intent);
            } else {
                SeedingSearchResultActivity.launch(this, StringUtils.isBlank(mKeyword) ? mHint : mKeyword);
            }
            finish();
            handle = true;
        }
        return handle;
    }

    private void setRefer(Intent intent) {
        // The query extra falls back to the hint when the keyword is blank.
        if (StringUtils.isNotBlank(mKeyword)) {
            intent.putExtra("query", mKeyword);
        } else {
            intent.putExtra("query", mHint);
        }
        // A position of 0 is treated as "no position" and is left out.
        if (mReferPosition > 0) {
            intent.putExtra(SEARCH_REFER_POSITION, mReferPosition);
        }
        if (StringUtils.isNotBlank(mRefer)) {
            intent.putExtra(SEARCH_REFER, mRefer);
            // Both "keyWordSuggestion" and "secondKeyWordSuggestion" contain this text, so both
            // send the typed text as the original query.
            if (mRefer.contains("WordSuggestion")) {
                intent.putExtra(SEARCH_ORI_QUERY, mIntelligenceKey);
            }

            // Only a second-level suggestion adds the first and second keys and their positions.
            if (mRefer.equals("secondKeyWordSuggestion")) {
                intent.putExtra(SEARCH_SECOND_POSITION, mReferSecondPos);
                intent.putExtra(SEARCH_FIRST_POSITION, mReferFirstPos);
                intent.putExtra(SEARCH_FIRST_KEY, mReferFirstKey);
                intent.putExtra(SEARCH_SECOND_KEY, mReferSecondKey);
            }
        }
    }

    /**
     * 显示键盘
     */
    public void onGuideViewDismissListener() {
        // Restores the title bar's look and enables the search box; the keyboard is only opened
        // while the activity is still valid.
        mTitleLayout.getTitleConfig().showBottomLine = true;
        mTitleLayout.getSearchView().setEnabled(true);
        mTitleLayout.setBackground(null);
        if (ActivityUtils.isValid(this)) {
            KeyboardUtils.showKeyboard(mSearchKeyEditView, this);
        }
    }

    public void onHotClickListener(String keyCode, String keyWord, String trackString, int position, boolean isHot) {
        // Both fields are overwritten first, so a later onTriggerSearch sees this click's link and
        // keyword rather than earlier values.
        mKeyLink = keyCode;
        mKeyword = keyWord;
        // With a key code, onTriggerSearch opens that link through startWebPage, which already
        // finishes the screen, and the tracking records position and resource ID.
        if (StringUtils.isNotBlank(keyCode)) {
            BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
            BaseDotBuilder.jumpAttributeMap.put("resId", trackString);
            onTriggerSearch();
            finish();
        } else if (StringUtils.isNotBlank(keyWord)) {
            int size = 0;
            // trackerIndex is the 1-based index of the last hot key with this name, or 0 if none
            // matches. For example, with [a, b, c] and "b" the index is 2.
            if (mHotKeyList != null && mHotKeyList.size() > 0) {
                size = mHotKeyList.size();
            }

            int trackerIndex = 0;
            for (int i = 0; i < size; i++) {
                if (keyWord.equals(mHotKeyList.get(i).getName())) {
                    trackerIndex = i + 1;
                }
            }
            // A recent-search click changes refer and dot label but leaves mReferPosition at its
            // previous value.
            if (isHot) {
                mRefer = "suggestion";
                mReferPosition = trackerIndex;
                mDotString = "热门搜索";
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
                BaseDotBuilder.jumpAttributeMap.put("resId", trackString);
                BaseDotBuilder.jumpAttributeMap.put("content", mKeyword);
            } else {
                mRefer = "recent";
                mDotString = "最近搜索";
            }
            onTriggerSearch();
        }
    }

    /**
     * Returns true only for a non-blank URL. It records the URL as nextUrl, routes to it, then
     * finishes this screen.
     */
    private boolean startWebPage(String url) {
        boolean isQuit = false;
        if (StringUtils.isNotBlank(url)) {
            if (BaseDotBuilder.jumpAttributeMap != null) {
                BaseDotBuilder.jumpAttributeMap.put("nextUrl", url);
            }
            Router.with(this).url(url).start();
            finish();
            isQuit = true;
        }
        return isQuit;
    }

    public void setDotType(String dotTYpe) {
        mDotType = dotTYpe;
    }

    /**
     * The keyword sent is both keys joined by a space. For example, "dress" and "red" give "dress
     * red".
     */
    @Override
    public void onSecondSuggestion(String firstKey, int firstPos, String secondKey, int secondPos) {
        mDotString = "二级联想";
        mRefer = "secondKeyWordSuggestion";
        mKeyword = firstKey + " " + secondKey;
        mReferFirstKey = firstKey;
        mReferSecondKey = secondKey;
        mReferFirstPos = firstPos;
        mReferSecondPos = secondPos;
        //执行搜索
        onTriggerSearch();
        //添加搜索相关统计埋点
        mStaticParams.put("一级联想", firstKey);
        mStaticParams.put("二级联想", secondKey);
        StatisticsTracker.trackEvent("搜索", "二级联想", null, mStaticParams);
    }

    /**
     * 显示热词
     */
    private void showRecommendList() {
        // Skips the swap when the activity is no longer alive, or when a resumed recommendation
        // fragment already fills the container.
        if (!isAlive()) {
            return;
        }
        if ((getCurrentFragment() instanceof SearchKeyRecommondFragment) && getCurrentFragment().isResumed()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_arg_type", mSearchType);
        mSearchKeyRecommondFragment.setArguments(bundle);
        // replace under the shared tag removes whichever fragment is in the container.
        // commitAllowingStateLoss lets the swap run even after the state has been saved, at the
        // cost of the change not being restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(SeedingR.anim.anim_alpha_0_to_1_duration_100, SeedingR.anim.anim_alpha_1_to_0_duration_100)
                .replace(SeedingR.id.key_search_main_container,
                mSearchKeyRecommondFragment, sFragmentTag)
                .commitAllowingStateLoss();
    }

    /**
     * 显示联想
     */
    private void showIntelligencesList(String key) {
        if (!isAlive() || StringUtils.isBlank(key)) {
            return;
        }
        // Recorded before any early return of the swap logic, so setRefer always sees the latest
        // non-blank typed text.
        mIntelligenceKey = key;
        // A resumed suggestion fragment only gets its data refreshed, instead of being replaced
        // and re-animated on each keystroke.
        if ((getCurrentFragment() instanceof SearchKeyIntelligenceFragment) && getCurrentFragment().isResumed()) {
            mSearchKeyIntelligenceFragment = (SearchKeyIntelligenceFragment) getCurrentFragment();
            mSearchKeyIntelligenceFragment.trigerDataUpdate(key);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_arg_type", mSearchType);
            bundle.putString("fragment_arg_keyword", key);
            mSearchKeyIntelligenceFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(SeedingR.anim.anim_alpha_0_to_1_duration_100, SeedingR.anim.anim_alpha_1_to_0_duration_100)
                    .replace(SeedingR.id.key_search_main_container,
                    mSearchKeyIntelligenceFragment, sFragmentTag)
                    .commitAllowingStateLoss();
        }
    }


    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(sFragmentTag);
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including those through startWebPage and onTriggerSearch, gets the
        // fade-out animation.
        overridePendingTransition(-1,SeedingR.anim.alpha_out_200);
    }

    @Override
    public String getStatisticPageType() {
        // Same page type as the PageName annotation on the class.
        return "communitySearchKeyPage";
    }
}
