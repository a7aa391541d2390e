/*
 * Hosts the search-entry screen: an edit box with a popup of hot and recent keys while it is
 * empty, and a popup of server suggestions while it has text. Callers open it through
 * startSearchKey or launch, and onCreate reads their extras to set the hint, the source label and
 * whether results go back to a calling search screen. Each way of picking a query sets searchKey
 * and some of searchRefer, referPos and zone, then calls performSearch. performSearch saves
 * history, then opens a link, returns a result or starts SearchActivity, and closes the screen
 * through back. Popups are shown only once the window has focus.
 */
package com.quanoto.spring.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.base.util.ActivityUtils;
import app.util.DeviceInfo;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.search.IntelligencePopWindow;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.modules.search.SearchType;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.BrandFilterApi.SuggestResultCallback;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.search.HotKey;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchKeyActivity extends BaseActivity implements View.OnClickListener,
        IntelligencePopWindow.IntelligencePopListener, SearchRecommendPopup.KeySelectListener {
    /**
     * Set, with the next three fields, only by onSecondSuggestion. putSearchExtras reads them only
     * when searchRefer is exactly "secondKeyWordSuggestion".
     */
    private String firstKeyWord;
    private String secondKeyWord;
    private int firstPos;
    private int secondPos;
    /**
     * Shows hot and recent keys while the edit box is empty. Its clicks come back through
     * onKeySelected.
     */
    SearchRecommendPopup hotKeyPopup;
    EditText editText;
    /**
     * Shows server suggestions for the current text. Its clicks come back through
     * onIntelligenceClick and onSecondSuggestion.
     */
    IntelligencePopWindow suggestPopup;
    private ImageView deleteButton;
    private String searchRefer; // 搜索词来源
    private int referPos; // 在来源的位置

    private String searchKey; // 搜索词
    /** The extra that names the page the search was opened from (read back as {@link #form}). */
    public static final String sourceKey = "form";
    private String form; //来源

    View mainView;
    /**
     * The query used when the box is left empty. It comes from the launch extra or, failing that,
     * from the hot-key response.
     */
    String hintKey;
    /**
     * Mirrors the last onWindowFocusChanged value. Popups and late suggestion results are not
     * shown while this is false.
     */
    boolean windowFocused;
    /**
     * Set when showPopup is called before focus, so that onWindowFocusChanged can show the hot-key
     * popup later.
     */
    private boolean pendingPopupShow;
    /**
     * True when the source extra contains "SearchActivity". The chosen query is then handed back
     * with setResult instead of starting a new SearchActivity.
     */
    private boolean fromSearchActivity;
    private String zone; // 热区（有联想词-一级联想、二级联想）
    /**
     * Text of the latest suggestion request. A response whose own query differs from this is stale
     * and is dropped.
     */
    String lastQuery;
    private Map<String, String> statisticsParams;
    /**
     * Extra vertical offset for both popups: 54dp on devices with a smart bar, otherwise 0.
     */
    int topOffset;
    /**
     * When set and the box is empty, a search opens this link instead of searching for the hint.
     */
    String hotKeyLink;
    /**
     * Keys returned by the hot-key request. onKeySelected and onHotKeyClick use them to tell hot
     * keys from recent ones and to find a key's position.
     */
    List<HotKey> outBoxKeys;

    /**
     * Reads the cached hot-key JSON from preferences to prefill the hint and link. The second
     * argument is passed on as the "form" source extra. A missing or unparsable cache still
     * launches the screen, just without a hint.
     */
    public static void startSearchKey(Context context, String searchKey) {
        String hotKeyStr = PreferenceUtils.getString("search_hot_key", null);
        if (TextUtils.isEmpty(hotKeyStr)) {
            launch(context, null, null, null, searchKey);
        } else {
            try {
                SearchHotKey searchHotKey = JSON.parseObject(hotKeyStr,
                        SearchHotKey.class);
                launch(context, searchHotKey.getKeyInBox(), searchHotKey.getKeyUrlInBox(), searchHotKey.getKeyShowInBox(), searchKey);
            } catch (Exception e) {
                e.printStackTrace();
                launch(context, null, null, null, searchKey);
            }
        }
    }

    /**
     * Only non-empty values become extras, so onCreate reads null for any value that was left out.
     */
    public static void launch(Context context, String hint, String hotKeyLink, String showHint, String form) {
        Intent intent = new Intent(context, SearchKeyActivity.class);
        if (StringUtils.isNotEmpty(hint)) {
            intent.putExtra("search_key_hint", hint);
        }
        if (StringUtils.isNotEmpty(form)) {
            intent.putExtra("form", form);
        }
        if (StringUtils.isNotEmpty(hotKeyLink)) {
            intent.putExtra("hot_key_link", hotKeyLink);
        }
        if (StringUtils.isNotEmpty(showHint)) {
            intent.putExtra("show_hint", showHint);
        }
        context.startActivity(intent);
    }

    /**
     * Packs the chosen query and where it came from. The key falls back to hintKey when nothing
     * was typed, and referPos is added only when positive. "WordSuggestion" matches both
     * suggestion levels, so both carry oriQuery; only the second level adds both positions and
     * both words.
     */
    private void putSearchExtras(Intent intent) {
        if (StringUtils.isNotEmpty(searchKey)) {
            intent.putExtra("search_key", searchKey);
        } else {
            intent.putExtra("search_key", hintKey);
        }
        if (referPos > 0) {
            intent.putExtra("referPos", referPos);
        }
        if (StringUtils.isNotEmpty(searchRefer)) {
            intent.putExtra("searchRefer", searchRefer);
            if (searchRefer.contains("WordSuggestion")) {
                intent.putExtra("oriQuery", lastQuery);
            }
            if (searchRefer.equals("secondKeyWordSuggestion")) {
                intent.putExtra("referSecondPos", secondPos);
                intent.putExtra("referFirstPos", firstPos);
                intent.putExtra("firstKeyWord", firstKeyWord);
                intent.putExtra("secondKeyWord", secondKeyWord);
            }
        }
    }

    /**
     * Dismisses both popups before finish, so neither stays attached after the activity's window
     * goes away.
     */
    private void back() {
        hideKeyboard();
        if (hotKeyPopup != null && hotKeyPopup.isShowing()) {
            hotKeyPopup.dismiss();
        }
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.dismiss();
        }
        finish();
        overridePendingTransition(-1, -1);
    }

    /**
     * Does nothing when both the typed key and the hint are empty. It also does nothing when only
     * the hint is left and it equals the generic search label, because that is placeholder text,
     * not a query.
     */
    private void performSearch() {
        this.hideKeyboard();
        if (!StringUtils.isEmpty(this.searchKey) || !StringUtils.isEmpty(this.hintKey)) {
            if (StringUtils.isEmpty(this.searchKey)) {  //热搜
                if (this.hintKey.equals(this.getResources().getString(R.string.search))){
                    return ;
                }
                // A hint backed by a link is not saved to history, since it opens the link rather
                // than running a search.
                if (StringUtils.isEmpty(hotKeyLink)) SearchHistoryHelper.saveHistory(this.hintKey.trim(), SearchType.COMMON_SEARCH);
                this.zone = "配置";
            } else {
                SearchHistoryHelper.saveHistory(this.searchKey.trim(), SearchType.COMMON_SEARCH);
            }
            // Example: empty box, hintKey "x", hotKeyLink set: the link is opened and the screen
            // closes without reaching SearchActivity.
            if (StringUtils.isEmpty(this.searchKey) && StringUtils.isNotEmpty(hotKeyLink)) {
                if (BaseDotBuilder.jumpAttributeMap != null) {
                    BaseDotBuilder.jumpAttributeMap.put("nextUrl", hotKeyLink);
                }
                ActivityUtils.startActivityByUrl(SearchKeyActivity.this, hotKeyLink, true);
                back();
            } else {
                // When opened from a search screen, the query goes back to it as a result.
                // Otherwise a new SearchActivity gets the query and a source label ending in
                // "SearchActivity".
                if (fromSearchActivity) {
                    Intent intent = new Intent();
                    putSearchExtras(intent);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    Intent searchIntent = new Intent(this, SearchActivity.class);
                    putSearchExtras(searchIntent);
                    searchIntent.putExtra("form", form + "SearchActivity");
                    startActivity(searchIntent);
                }
                back();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless ActivityUtils.canGoBack allows it. Tapping the empty main view
        // goes through the same check.
        if (ActivityUtils.canGoBack(this)) {
            back();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_search_back:
                back();
                TrackUtils.trackEvent("搜索", "取消", null, statisticsParams);
                break;
            case R.id.key_search_delete_key_button:
                editText.setText(null);
                break;
            // After performSearch, searchKey still holds the typed text. An empty value means the
            // hint was searched, so the hint is logged under the "配置" event.
            case R.id.key_search_button:
                if (editText.getText() != null) {
                    searchKey = editText.getText().toString();
                } else {
                    searchKey = null;
                }
                zone = "搜索";
                searchRefer = "searchbutton";
                referPos = 0;
                performSearch();
                if (StringUtils.isEmpty(searchKey)) {
                    statisticsParams.put("搜索", hintKey);
                    TrackUtils.trackEvent("搜索", "配置", null, statisticsParams);
                } else {
                    statisticsParams.put("搜索", searchKey);
                    TrackUtils.trackEvent("搜索", "搜索", null, statisticsParams);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_key);
        // Resize mode lets the window shrink above the keyboard. The popups take their height from
        // where the title line sits on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        overridePendingTransition(R.anim.home_search_view_in,
                R.anim.home_search_view_out);
        findViewById(R.id.key_search_back).setOnClickListener(this);
        findViewById(R.id.key_search_button).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.key_search_key_edit);
        deleteButton = (ImageView) findViewById(R.id.key_search_delete_key_button);
        deleteButton.setOnClickListener(this);
        mainView = findViewById(R.id.key_search_main_view);
        hotKeyPopup = new SearchRecommendPopup(this, this);
        // Both popups are non-focusable, so the edit box keeps focus and the keyboard while they
        // are open.
        hotKeyPopup.setFocusable(false);
        suggestPopup = new IntelligencePopWindow(getApplicationContext(), this);
        suggestPopup.setFocusable(false);
        if (DeviceInfo.hasSmartBar()) {
            topOffset = DensityUtils.dpToPx(54);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the hot-key popup for a suggestion request. Empty text
                // hides the delete button and brings the hot-key popup back.
                if (StringUtils.isNotEmpty(s.toString())) {
                    deleteButton.setVisibility(View.VISIBLE);
                    if (hotKeyPopup != null && hotKeyPopup.isShowing()) {
                        hotKeyPopup.dismiss();
                    }
                    final String query = s.toString();
                    if (StringUtils.isEmpty(query)) {
                        suggestPopup.setData(null);
                    } else {
                        // Each keystroke overwrites lastQuery. A late response for "ab" that
                        // arrives after "abc" was typed therefore fails the equality check in
                        // onSuccess and clears the suggestions.
                        lastQuery = query;
                        ResponseCallbacks.ResultCallback resultCallback = new ResponseCallbacks.ResultCallback() {
                            @Override
                            public void onFail(int errorCode, String msg) {
                                LogUtils.debug("SearchKeyActivity", "error=" + errorCode + ",msg=" + msg);
                            }

                            @Override
                            @SuppressWarnings("unchecked")
                            public void onSuccess(Object obj) {
                                List list = (List) obj;
                                if (!query.equals(lastQuery) || StringUtils.isEmpty(editText.getText().toString())) {
                                    suggestPopup.setData(null);
                                    return;
                                }

                                // An empty result leaves whatever suggestions are already shown
                                // unchanged.
                                if (list == null || list.size() == 0) {
                                    return;
                                }
                                if (suggestPopup.isShowing()) {
                                    suggestPopup.setData(list);
                                } else {
                                    // Results arriving before the window has focus are not shown.
                                    if (windowFocused) {
                                        if (hotKeyPopup != null && hotKeyPopup.isShowing()) {
                                            hotKeyPopup.dismiss();
                                        }
                                        if (list != null && list.size() > 0) {
                                            suggestPopup.setData(list);
                                            int[] locations = new int[2];
                                            View view = findViewById(R.id.key_search_key_title_line);
                                            view.getLocationOnScreen(locations);
                                            // Example: screen height 1920, title line at y 200,
                                            // offset 0 gives a popup 1718 pixels tall, placed at y
                                            // 202 just under the line.
                                            suggestPopup.setHeight(DensityUtils.getScreenHeight() - locations[1] - 2 - topOffset);
                                            suggestPopup.showAtLocation(mainView, 0, 0, locations[1] + 2 + topOffset);
                                        }
                                    }
                                }
                            }
                        };
                        Map<String, String> params = new HashMap<String, String>();
                        // Requests at most 10 suggestions for the current text.
                        params.put("size", "10");
                        params.put("key", query);
                        new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/search/v250/suggest", params, RequestHeaders.buildCommonHeaders(),
                                "/api/search/v250/suggest", new SuggestResultCallback(resultCallback));
                    }
                } else {
                    deleteButton.setVisibility(View.GONE);
                    if (hotKeyPopup != null && !hotKeyPopup.isShowing()) {
                        showPopup();
                    }
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false lets default
                // handling of the action continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (editText.getText() != null) {
                        searchKey = editText.getText().toString();
                    }
                    searchRefer = "searchbutton";
                    referPos = 0;
                    zone = "搜索";
                    performSearch();
                    if (StringUtils.isNotEmpty(searchKey)) {
                        statisticsParams.put("搜索", searchKey);
                        TrackUtils.trackEvent("搜索", "搜索", null, statisticsParams);
                    } else {
                        statisticsParams.put("搜索", hintKey);
                        TrackUtils.trackEvent("搜索", "配置", null, statisticsParams);
                    }
                }
                return false;
            }
        });
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
                TrackUtils.trackEvent("搜索", "取消", null, statisticsParams);
            }
        });
        statisticsParams = new HashMap<String, String>();
        String key = getIntent().getStringExtra("search_key");
        String keyHint = getIntent().getStringExtra("search_key_hint");
        form = getIntent().getStringExtra("form");
        hotKeyLink = getIntent().getStringExtra("hot_key_link");

        if (StringUtils.isNotEmpty(form)) {
            // The source label picks one analytics tag. A caller that is itself a search screen
            // also records the key it showed, preferring the search_key extra over the hint.
            fromSearchActivity = form.contains("SearchActivity");
            if (fromSearchActivity) {
                String searchKey=keyHint;
                if (!StringUtils.isEmpty(key)) {
                    searchKey = key;
                }
                statisticsParams.put("搜索结果", searchKey);
            } else if (form.contains("HomeFragmentBt")) {
                statisticsParams.put("搜索来源", "首页搜索按钮");
            } else if (form.contains("HomeFragmentEdit")) {
                statisticsParams.put("搜索来源", "首页搜索框");
            } else {
                statisticsParams.put("搜索来源", "分类");
            }
        }
        hotKeyPopup.setStatParams(statisticsParams);
        // The suggestion popup holds this same map object, so entries added later are visible to
        // it.
        suggestPopup.mParams = statisticsParams;
        // The text watcher is already attached, so setting this text also starts a suggestion
        // request for it.
        if (StringUtils.isNotEmpty(key)) {
            searchKey = key;
            editText.setText(key);
            Editable editable = editText.getText();
            Selection.setSelection(editable, editable.length());
            hideKeyboard();
            deleteButton.setVisibility(View.VISIBLE);
            if (hotKeyPopup != null) {
                hotKeyPopup.dismiss();
            }
        }
        // A hint equal to the generic search label is not kept as hintKey. show_hint, when given,
        // changes only the displayed hint, not the query that will be searched.
        if (StringUtils.isNotEmpty(keyHint) && !keyHint.equals(getString(R.string.search))) {
            hintKey = keyHint;
            String showKeyHint = getIntent().getStringExtra("show_hint");
            if (StringUtils.isNotEmpty(showKeyHint)) {
                editText.setHint(showKeyHint);
            } else {
                editText.setHint(keyHint);
            }
        }
        // Called here before the window has focus, so this only sets pendingPopupShow.
        // onWindowFocusChanged does the actual showing.
        if (StringUtils.isEmpty(searchKey)) {
            showPopup();
        }
        ResponseCallbacks.ResultCallback hotKeyLoadCallback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onFail(int errorCode, String msg) {
                Log.i("SearchActivity", "get hotkey error code=" + errorCode + ",msg=" + msg);
                hotKeyPopup.setHotKeys(null);
            }

            @Override
            public void onSuccess(Object obj) {
                SearchHotKey searchHotKey = (SearchHotKey) obj;
                if (searchHotKey != null) {
                    String hintKey = searchHotKey.getKeyInBox();
                    // A server hint never replaces one that came from the launch intent. When it
                    // is used, its link replaces hotKeyLink as well.
                    if (StringUtils.isEmpty(SearchKeyActivity.this.hintKey)) {
                        if (StringUtils.isNotEmpty(hintKey)) {
                            SearchKeyActivity.this.hintKey = hintKey;
                            SearchKeyActivity.this.hotKeyLink = searchHotKey.getKeyUrlInBox();
                            if (StringUtils.isNotEmpty(searchHotKey.getKeyShowInBox())) {
                                editText.setHint(searchHotKey.getKeyShowInBox());
                            } else {
                                editText.setHint(SearchKeyActivity.this.hintKey);
                            }
                        }
                    }
                    outBoxKeys=searchHotKey.getKeyOutBox();
                    hotKeyPopup.setHotKeys(outBoxKeys);
                } else {
                    Log.i("SearchActivity", "hot key is null");
                }
            }
        };
        SearchManager.getHotKeys(hotKeyLoadCallback);
    }

    @Override
    protected void onPause() {
        // Records the last query and zone for the page-jump analytics before leaving.
        if (BaseDotBuilder.jumpAttributeMap != null) {
            BaseDotBuilder.jumpAttributeMap.put("nextId", searchKey);
            BaseDotBuilder.jumpAttributeMap.put("zone", zone);
            BaseDotBuilder.jumpAttributeMap.put("content", searchKey);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
        // Shows a hot-key popup that was requested before the window could display it.
        if (pendingPopupShow && hasFocus) {
            pendingPopupShow = false;
            showPopup();
        }
    }

    @Override
    public String getPageName() {
        return "searchKeyPage";
    }

    @Override
    public void onEmptyAreaClick() {
        hideKeyboard();
    }

    @Override
    public void hideKeyBoard() {
        hideKeyboard();
    }

    /**
     * Fired by a first-level suggestion. pos becomes referPos, and searchRefer "keyWordSuggestion"
     * makes putSearchExtras add oriQuery.
     */
    @Override
    public void onIntelligenceClick(String query, int pos, String keyLink) {
        if (StringUtils.isNotEmpty(query)) {
            zone = "一级联想";
            this.searchKey = query;
            searchRefer = "keyWordSuggestion";
            referPos = pos;
            performSearch();

            statisticsParams.put("一级联想", query);
            TrackUtils.trackEvent("搜索", "一级联想", null, statisticsParams);
        }
    }

    /**
     * A hot key's chip hands its link and name; a recent key's chip hands only its name.
     */
    @Override
    public void onKeySelected(String url, String name) {
        // Marks the pick as hot when its name matches any hot key's name. Otherwise it is treated
        // as a recent search.
        boolean hotKey = false;
        if (outBoxKeys != null) {
            for (HotKey key : outBoxKeys) {
                if (name != null && name.equals(key.getName())) {
                    hotKey = true;
                }
            }
        }
        onHotKeyClick(url, name, hotKey);
    }

    /**
     * A non-empty first argument is opened as a URL and the screen closes. Otherwise the second
     * argument is searched for.
     */
    public void onHotKeyClick(String key, String hotKeyUrl, boolean pendingSuggestion) {
        int afterPos=0;
        if (StringUtils.isNotEmpty(key)) {
            ActivityUtils.startActivityByUrl(this, key, true);
            finish();
            overridePendingTransition(-1, -1);
        } else if (StringUtils.isNotEmpty(hotKeyUrl)) {
            searchKey = hotKeyUrl;
            // afterPos is the 1-based index of the last hot key with this name. Example: names [a,
            // b, c] with "b" gives 2, and no match gives 0.
            if (outBoxKeys!=null&&outBoxKeys.size()>0) {
                int size=outBoxKeys.size();
                for (int i=0;i<size;i++){
                    if (hotKeyUrl.equals(outBoxKeys.get(i).getName())) {
                        afterPos=i+1;
                    }
                }
            }
            // Only hot keys set searchRefer and referPos. A recent key keeps whatever values
            // earlier picks left behind.
            if (pendingSuggestion){
                searchRefer = "suggestion";
                referPos = afterPos;
                zone="热门搜索";
            }else {
                zone="最近搜索";
            }
            performSearch();
        }
    }

    @Override
    public void onSecondSuggestion(String firstKey, int firstKeyPos, String secondKey, int secondKeyPos) {
        zone = "二级联想";
        searchRefer = "secondKeyWordSuggestion";
        // Example: first key "shoes" and second key "red" search for "shoes red". The two words
        // and their positions travel as separate extras.
        searchKey = firstKey + " " + secondKey;
        firstKeyWord = firstKey;
        secondKeyWord = secondKey;
        firstPos = firstKeyPos;
        secondPos = secondKeyPos;
        performSearch();

        statisticsParams.put("一级联想", firstKey);
        statisticsParams.put("二级联想", secondKey);
        TrackUtils.trackEvent("搜索", "二级联想", null, statisticsParams);
    }

    private void showPopup() {
        // Before focus, the request is only remembered. Once focus is gained, any open suggestion
        // popup is closed so only one popup covers the area below the title line.
        if (!windowFocused) {
            pendingPopupShow = true;
        } else {
            if (suggestPopup != null && suggestPopup.isShowing()) {
                suggestPopup.dismiss();
            }
            int[] locations = new int[2];
            View view = findViewById(R.id.key_search_key_title_line);
            view.getLocationOnScreen(locations);
            int heightScale = DensityUtils.getScreenHeight();
            int height = heightScale - locations[1] - 2 - topOffset;
            hotKeyPopup.setHeight(height);
            hotKeyPopup.showAtLocation(mainView, 0, 0, locations[1] + 2 + topOffset);
        }
    }

    private void hideKeyboard() {
        // runOnUiThread lets popup and network callbacks call this from any thread. It does
        // nothing when no view holds focus or that view has no window token.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    IBinder token = currentFocus.getWindowToken();
                    if (token != null) {
                        imm.hideSoftInputFromWindow(token, 0);
                    }
                }
            }
        });
    }
}
