/*
 * Fragment screen for entering one tag text over an image: the user types or picks a suggestion,
 * DataService.getKfc checks the text, and a valid result adds or updates a Tag through the
 * injected TagManager before the screen closes. Suggestions come from two sources: preFetchTagData
 * loads a TagModel whose anchor texts fill a flow-layout grid, and throttled edits ask
 * getRecommendTags for a list that switches the screen to a vertical suggestion list.
 * ToBindObserver waits until both the view and the prefetched TagModel exist before it touches the
 * hint and the grid, so the prefetch may finish before or after onCreateView. In good mode a newly
 * created view also opens an item-selection page and listens for its reply on a local broadcast,
 * which fills the field or closes the fragment. The static bizScene, read from the launch Uri,
 * chooses which grid and counter are shown and is attached to every tracking event.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.utils.TPViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.functions.BiConsumer;

/**
 * Callers must call setTagManager before the user completes; with no TagManager, a valid submit
 * and a received selection both return early and the fragment stays open.
 */
public class TagEditFragment extends Fragment {
    /**
     * Static, so a value set from one instance's launch Uri in onCreateView is seen by every
     * instance and by preFetchTagData. A "unipublish_" prefix selects the recommend grid and
     * length counter. Any other value, including the initial empty string, selects input
     * suggestions and the tag prefetch.
     */
    public static String bizScene = "";
    /**
     * Static flag read in onViewCreated; when true, the top bar gets a 5dp top margin.
     */
    public static boolean isCutOut = false;
    /**
     * Length-hint settings; getTagLenHintStr reads maxTagLength as the limit shown after the
     * slash.
     */
    private TagEditModel tagEditModel;
    /**
     * Business name passed to DataService.getTags during prefetch.
     */
    private String TAG_BIZ_NAME;
    private View btnCancel;
    private View btnComplete;
    private RecyclerView allTagContainer;
    private FrameLayout flLoadingContainer;
    private RelativeLayout rlTopBar;
    private EditText editText;
    private TextView tvRecommend;
    private TextView tvTagLenHint;
    private RelativeLayout contentView;
    private TagRecommendAdapter tagRecommendAdapter;
    private InputRecommendAdapter inputRecommendAdapter;
    private View loadingView;
    /**
     * Kept so onCreateView can detach the previous watcher before setting the initial text;
     * otherwise a reused EditText would collect one watcher per view creation, and each watcher
     * would send its own suggestion request.
     */
    private TextWatcher tagTextWatcher;

    /**
     * Adapters, observer and model are created here, not in onCreateView, so preFetchTagData and
     * ToBindObserver can run before any view exists.
     */
    public TagEditFragment() {
        this.TAG_BIZ_NAME = "comment";
        this.toBindObserver = new ToBindObserver();

        this.tagRecommendAdapter = new TagRecommendAdapter();
        this.inputRecommendAdapter = new InputRecommendAdapter();

        this.isGoodMode = false;
        goBackFromItemSelect = false;

        this.mIsShow = false;
        this.mDefaultText = "";
        this.initFlag = false;
        tagEditModel = new TagEditModel();
        // Picking an input suggestion copies its text into the field and then clicks the complete
        // button, so the choice is submitted at once through onComplete.
        this.inputItemClickListener = v -> {
            if (v != null && v instanceof TextView) {
                String selectedText = String.valueOf(((TextView) v).getText());
                if (editText != null) {
                    editText.setText(selectedText);
                }
                if (btnComplete != null) {
                    btnComplete.performClick();
                }
            }
        };

        // Both fields point to one listener. itemClickListener is nulled in onDestroyView and
        // restored from recommendClickListener in onCreateView. Unlike the input suggestion
        // listener, this one only fills the field and records a click event, so the user must
        // still press complete.
        this.itemClickListener = this.recommendClickListener = v -> {
            if (v != null && v instanceof TextView) {
                String text = String.valueOf(((TextView) v).getText());
                if (editText != null) {
                    editText.setText(text);
                }

                HashMap<String, String> args = new HashMap<>();
                args.put("biz_scene", bizScene);
                AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagBest", args);
            }
        };
    }

    /**
     * Serializable settings for the length counter. The fragment only reads maxTagLength;
     * openTagLengthHint is set but the counter's visibility is driven by bizScene.
     */
    public static class TagEditModel implements Serializable {
        /**
         * 标签长度提示
         */
        public boolean openTagLengthHint = true;
        /**
         * 标签文本最大长度，超过时长度提示标红
         */
        public int maxTagLength = 10;
    }

    public interface fetchListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Two-flag gate: check does its work only after both setUiPrepared and setDataPrepared have
     * been called, in either order. The flags are never cleared, so once both are set, every later
     * call to either setter runs check again, for example on each new prefetch result.
     */
    public class ToBindObserver {
        private boolean uiPrepared;
        private boolean dataPrepared;

        private ToBindObserver() {
        }

        public void setUiPrepared() {
            uiPrepared = true;
            check();
        }

        public void setDataPrepared() {
            dataPrepared = true;
            check();
        }

        /**
         * Shows the recommend label when anchor texts exist and hides it otherwise. With exactly
         * one tip and no default text, the tip becomes the hint. With exactly one tip and a
         * default text such as "abc", it returns before refreshTag, so the grid is not refreshed
         * on that pass. With zero or several tips the hint is left alone here and the grid is
         * refreshed whenever anchor texts exist.
         */
        public void check() {
            if (uiPrepared && dataPrepared) {
                if (tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0 && tvRecommend != null) {
                    tvRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvRecommend.setVisibility(View.INVISIBLE);
                }
                if (null != tagModel) {
                    if (null != tagModel.anchorTipDOList && tagModel.anchorTipDOList.size() == 1) {
                        String tip = tagModel.anchorTipDOList.get(0).tip;

                        if (TextUtils.isEmpty(mDefaultText)) {
                            if (!TextUtils.isEmpty(tip)) {
                                editText.setHint(tip);
                            }
                        } else {
                            return;
                        }
                    }
                    if (null != tagModel.anchorTextDOList && tagModel.anchorTextDOList.size() > 0) {
                        refreshTag();
                    }
                }
            }
        }
    }

    private ToBindObserver toBindObserver;
    /**
     * Set by setGoodMode, which the suggestion response calls with true; onViewCreated reads it to
     * decide whether to open the item-selection page.
     */
    private boolean isGoodMode;
    /**
     * Cleared at the start of onCreateView and set by the broadcast receivers when a selection
     * reply arrives; onViewCreated opens the selection page only while it is false.
     */
    private boolean goBackFromItemSelect;
    /**
     * Read from the "index" argument, defaulting to -1. A value of -1 means a new tag is added;
     * any other value updates the tag at that index on imageName.
     */
    private int index;
    private boolean mIsShow;
    /**
     * Initial field text from the "text" argument; when present it wins over any tip hint and
     * suppresses the tip logic in ToBindObserver.check.
     */
    private String mDefaultText;
    /**
     * Ensures the adapter, layout manager and item decoration are installed only once per
     * instance, so repeated onCreateView calls do not stack decorations.
     */
    private boolean initFlag;
    /**
     * Taken from the host activity's intent under LabelGroup.EXTRA_IMAGE_NAME; it names the image
     * whose tag updateTag replaces.
     */
    private String imageName;
    /**
     * Parsed reply from the item-selection page. onComplete copies its coverUrl and itemId into
     * the new Tag; onViewCreated clears it, so a selection only applies to the view it arrived
     * for.
     */
    private JSONObject itemTagJsonObject;
    private View.OnClickListener inputItemClickListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener recommendClickListener;
    private TagManager tagManager;
    /**
     * Receives each prefetch outcome; setPreFetchDataConsumer keeps only the first one set.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;
    /**
     * Read from the "pissaro_drabelor_param" argument; its umiMissionId and uri choose which
     * item-selection page is opened.
     */
    private DrabelorParams mParams;

    /**
     * Creates the loading view once through TPViewProvider and adds it to the loading container;
     * later calls return early, so the container never gets a second copy.
     */
    private void initLoadingView() {
        if (loadingView != null) {
            return;
        }
        TPViewProvider viewProvider = new TPViewProvider();
        ViewWrapper viewWrapper = viewProvider.getLoadingViewWrapper();
        Context context = getContext();
        if (viewWrapper != null && context != null) {
            loadingView = viewWrapper.getView(context);
        }
        flLoadingContainer.addView(loadingView);
    }

    /**
     * Does nothing before the layout is inflated, because flLoadingContainer is still null.
     */
    private void showLoading() {
        if (flLoadingContainer == null) {
            return;
        }
        initLoadingView();
        flLoadingContainer.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (flLoadingContainer == null) {
            return;
        }
        flLoadingContainer.setVisibility(View.GONE);
    }

    public void setTagManager(TagManager tagManager) {
        this.tagManager = tagManager;
    }

    /**
     * Only records the flag that isShow returns; it changes no view.
     */
    public void show(boolean isShow) {
        mIsShow = isShow;
    }

    /**
     * Closes through the activity's back handling, so the activity's own back logic decides how
     * this fragment is removed; the shown flag is cleared afterwards.
     */
    public void dismiss() {
        Activity activity = this.getActivity();
        if (null != activity) {
            activity.onBackPressed();
        }
        show(false);
    }

    /**
     * Removes this fragment with its own transaction instead of going through back handling.
     * commitAllowingStateLoss lets the removal proceed even when it runs after the activity has
     * saved its state, where a plain commit would throw.
     */
    public void newDismiss() {
        FragmentActivity activity = this.getActivity();
        if (null == activity) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.remove(this);

        fragmentTransaction.commitAllowingStateLoss();
        show(false);
    }

    /**
     * Slide-up in on enter and slide-out on exit, whatever transit and nextAnim are.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.drabelor_translate_up_in);
        } else {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.drabelor_translate_up_out);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each view creation starts outside the "returned from selection" state, so onViewCreated
        // can reopen the selection page.
        goBackFromItemSelect = false;
        // Restores the listener that onDestroyView nulled, so recommend items bound from now on
        // are clickable again.
        itemClickListener = recommendClickListener;
        FragmentActivity activity = getActivity();
        // Reads the host activity's launch intent; its data Uri supplies bizScene and its extras
        // supply the image name.
        Intent currentIntent = activity.getIntent();
        Uri uri = currentIntent.getData();
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing "index" gives -1, which selects the add-new-tag path.
            index = bundle.getInt("index", -1);
            mDefaultText = bundle.getString("text");
            mParams = (DrabelorParams) bundle.getSerializable("pissaro_drabelor_param");
        }
        if (null != uri) {
            // Overwrites the shared static bizScene with the decoded "biz_scene" query value of
            // the launch Uri.
            bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        }
        // contentView survives onDestroyView, so inflation, view lookup and click wiring happen
        // only on the first call; later calls reuse the same view tree and only reset text, hint
        // and watcher below.
        if (null == contentView) {
            contentView = (RelativeLayout) inflater.inflate(R.layout.drabelor_fragment_tag_edit_temp, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            flLoadingContainer = (FrameLayout) contentView.findViewById(R.id.fl_loading_container);
            rlTopBar = (RelativeLayout) contentView.findViewById(R.id.rl_top_bar);

            imageName = currentIntent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);

            tvRecommend = (TextView) contentView.findViewById(R.id.tv_recommend);
            editText = (EditText) contentView.findViewById(R.id.et_tag);
            tvTagLenHint = contentView.findViewById(R.id.tv_tag_len_hint);
            // With state saving off, the framework does not restore earlier text into the field
            // after recreation, so the text set below from mDefaultText or the empty string
            // stands.
            editText.setSaveEnabled(false);
            btnComplete = contentView.findViewById(R.id.btn_complete);
            btnCancel = contentView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(v -> {
                dismiss();
            });
            btnComplete.setOnClickListener(v -> {
                onComplete(v);
            });
            allTagContainer = (RecyclerView) contentView.findViewById(R.id.allTagContainer);
            rlTopBar = (RelativeLayout) contentView.findViewById(R.id.rl_top_bar);
            if (!initFlag) {
                initFlag = true;

                FlowLayoutManager manager = new FlowLayoutManager();
                // A "unipublish_" scene shows the recommend grid with the length counter and fixes
                // the shared OnionLabel.maxTagLen at 10; any other scene starts with the input
                // suggestion adapter.
                if (!TextUtils.isEmpty(bizScene) && bizScene.startsWith("unipublish_")) {
                    if (null == tagRecommendAdapter) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    OnionLabel.maxTagLen = 10;
                    allTagContainer.setAdapter(tagRecommendAdapter);

                    tagEditModel.openTagLengthHint = true;
                    tvTagLenHint.setVisibility(View.VISIBLE);
                    // Starts at "0/10" when maxTagLength is 10. The counter is refreshed once
                    // the initial text below is set.
                    String txt = "0" + "/" + String.valueOf(tagEditModel.maxTagLength);
                    tvTagLenHint.setText(txt);
                } else {
                    if (null == this.inputRecommendAdapter) {
                        this.inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    allTagContainer.setAdapter(inputRecommendAdapter);
                }
                // Both branches start with a flow layout; setGoodMode can later swap in a vertical
                // LinearLayoutManager.
                allTagContainer.setLayoutManager(manager);
                // Adds 5dp spacing between items, once, thanks to initFlag.
                allTagContainer.addItemDecoration(new SpaceItemDecoration(TPViewUtil.dip2px(getContext(), 5.0f)));
            }
            // tvRecommend and editText now exist, so the observer may touch them. If the
            // prefetched TagModel is already there, check runs immediately.
            toBindObserver.setUiPrepared();
        }
        // Detached before setText so setting the initial text does not fire the previous watcher
        // and send a suggestion request.
        if (null != tagTextWatcher) {
            editText.removeTextChangedListener(tagTextWatcher);
        }
        // The default text wins. Otherwise the first tip becomes the hint, or a fixed hint is used
        // when there is no tip. Both hint branches also clear the field, because the reused view
        // may still hold text from an earlier session.
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
        } else {
            if (null != tagModel && null != tagModel.anchorTipDOList && tagModel.anchorTipDOList.size() > 0 && !TextUtils.isEmpty(tagModel.anchorTipDOList.get(0).tip)) {
                editText.setHint(tagModel.anchorTipDOList.get(0).tip);
                editText.setText("");
            } else {
                editText.setHint("随便写点什么吧");
                editText.setText("");
            }
        }
        // Refreshed here because the watcher that normally updates it is attached only after the
        // initial text is set; an initial "abc" with a limit of 10 shows "3/10".
        if (null != tvTagLenHint) {
            tvTagLenHint.setText(getTagLenHintStr());
        }
        // A new watcher is built for each view creation, so its throttle timestamp starts at 0 and
        // the first edit always sends a request.
        tagTextWatcher = new TextWatcher() {
            private long lastTime = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != tvTagLenHint) {
                    tvTagLenHint.setText(getTagLenHintStr());
                }

                // An empty field does not request suggestions.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                String text = s.toString();
                long currentTime = System.currentTimeMillis();
                // request recommendations at most once every 200 ms
                if (lastTime == 0 || currentTime - lastTime > 200) {
                    lastTime = currentTime;
                    DataService dataService = DataService.newInstance(getContext());
                    // Any non-null response switches the screen to good mode, with the vertical
                    // list and the input adapter, and replaces the suggestion list. When the
                    // request fails, the value is null and the screen is left unchanged.
                    dataService.getRecommendTags(text).subscribe((inputRecommendTagModel, throwable) -> {
                        if (inputRecommendTagModel != null) {
                            setGoodMode(true);
                            inputRecommendAdapter.setData(inputRecommendTagModel.result);
                            inputRecommendAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
        editText.addTextChangedListener(tagTextWatcher);

        return contentView;
    }

    /**
     * Builds "len/max" and colors only the count red when the text is longer than the limit. For
     * example, 12 characters with a limit of 10 gives "12/10", where sep is 2 and the span covers
     * "12". It returns an empty string when the field does not exist yet or the limit is negative.
     */
    private SpannableStringBuilder getTagLenHintStr() {
        if (null == editText) {
            return new SpannableStringBuilder("");
        }
        if (null == tagEditModel || tagEditModel.maxTagLength < 0) {
            return new SpannableStringBuilder("");
        }

        // Counts the characters of the Editable, so each UTF-16 unit counts once.
        int len = editText.getText().length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(String.valueOf(len));
        int sep = spannableStringBuilder.length();
        spannableStringBuilder.append("/");
        spannableStringBuilder.append(String.valueOf(tagEditModel.maxTagLength));
        if (len > tagEditModel.maxTagLength) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, sep, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Nulls the recommend click listener, so items bound while the view is gone get no click
     * handler, and unregisters any pending item-selection receiver, so a late reply does not reach
     * a fragment without a view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        itemClickListener = null;
        clearBroadcastReceiver();
    }

    /**
     * Records the page exposure and clears stale suggestions and selection. In good mode, unless a
     * selection reply was just handled, it registers the reply receiver and opens the
     * item-selection page.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = this.getActivity();

        // The margin is applied only when the top bar's layout params are
        // LinearLayout.LayoutParams; other params are left unchanged.
        if (isCutOut) {
            ViewGroup.LayoutParams lp = rlTopBar.getLayoutParams();
            if (null != lp && lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).setMargins(0, TPViewUtil.dip2px(activity, 5.0f), 0, 0);
            }
        }

        // clearData drops the list without notifying the adapter; the list shown changes at the
        // next layout or notify.
        if (null != this.inputRecommendAdapter) {
            this.inputRecommendAdapter.clearData();
        }
        itemTagJsonObject = null;

        HashMap<String, String> args = new HashMap<>();
        args.put("biz_scene", bizScene);
        AliMediaTrackUtils.exposureTrack("Page_TaoAlbumEdit", "TagPage", args);

        Context context = this.getContext();
        if (isGoodMode && !goBackFromItemSelect && null != context) {
            // Without a mission id, it builds an ItemSelectModel and opens a fixed HTTP selection
            // page. With one, it reuses the query of mParams.uri on the goods page URL.
            if (null == this.mParams || TextUtils.isEmpty(this.mParams.umiMissionId)) {
                setBroadcastReceiver();

                ItemSelectModel pageInput = new ItemSelectModel();

                // The host package name selects the tab set: for either of the two listed names
                // there are three tabs (Star, Foot, Resource). Any other host gets two tabs: Shop,
                // with a category filter and a config request, and Resource.
                if ("com.taobao.taobao".equals(context.getPackageName()) || "com.taobao.taopai.demo.taobao".equals(context.getPackageName())) {
                    // 淘系
                    pageInput.title = "商品标签";
                    pageInput.tabs = new ArrayList<>();

                    ItemSelectModel.ItemSelectTab shopTab = new ItemSelectModel.ItemSelectTab();
                    shopTab.name = "收藏";
                    shopTab.type = "Star";
                    shopTab.searchBarEnable = "1";
                    pageInput.tabs.add(shopTab);

                    ItemSelectModel.ItemSelectTab footTab = new ItemSelectModel.ItemSelectTab();
                    footTab.name = "足迹";
                    footTab.type = "Foot";
                    footTab.searchBarEnable = "1";
                    pageInput.tabs.add(footTab);

                    ItemSelectModel.ItemSelectTab goodTab = new ItemSelectModel.ItemSelectTab();
                    goodTab.name = "商品库";
                    goodTab.type = "Resource";
                    goodTab.searchBarEnable = "1";
                    goodTab.filterTabs = new ArrayList<>();
                    pageInput.tabs.add(goodTab);
                } else {
                    // 非淘系
                    pageInput.title = "商品锚点";
                    pageInput.tabs = new ArrayList<>();

                    ItemSelectModel.ItemSelectTab shopTab = new ItemSelectModel.ItemSelectTab();
                    shopTab.name = "全店宝贝";
                    shopTab.type = "Shop";
                    shopTab.searchBarEnable = "1";

                    shopTab.filterTabs = new ArrayList<>();
                    ItemSelectModel.FilterTab filterTab = new ItemSelectModel.FilterTab();
                    filterTab.name = "全部类目";
                    filterTab.type = "category";
                    filterTab.value = "";
                    shopTab.filterTabs.add(filterTab);

                    ItemSelectModel.BusinessModel businessModel = new ItemSelectModel.BusinessModel();
                    businessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                    businessModel.apiVersion = "1.0";
                    businessModel.params = new HashMap<>();
                    businessModel.params.put("pluginCode", "item");
                    shopTab.filterBusinessModel = businessModel;
                    pageInput.tabs.add(shopTab);

                    ItemSelectModel.ItemSelectTab goodTab = new ItemSelectModel.ItemSelectTab();
                    goodTab.name = "商品库";
                    goodTab.type = "Resource";
                    goodTab.searchBarEnable = "1";
                    pageInput.tabs.add(goodTab);
                }
                // fastjson serializes pageInput into the "page_input" query parameter, and
                // Uri.Builder percent-encodes it.
                Uri uri = new Uri.Builder()
                        .scheme("http")
                        .authority("h5.m.taobao.com")
                        .path("/unipublish/item_select.html")
                        .appendQueryParameter("page_input", JSON.toJSONString(pageInput))
                        .build();
                if (null != activity) {
                    // Opens the page with request code 1. onActivityResult only calls super, so
                    // the selection reply is handled by the broadcast receiver registered above.
                    NavSupport.openPageForResult(activity, uri.toString(), 1);
                }
            } else {
                setBroadcastReceiver();
                if (null == mParams) {
                    return;
                }
                Uri uri = Uri.parse(mParams.uri);

                Uri.Builder builder = Uri.parse(PageUrlConstants.UNIPUBLISH_WEEX_GOODS).buildUpon();
                // encodedQuery copies the already-encoded query of mParams.uri as it is, so its
                // parameters reach the goods page without being encoded a second time.
                builder.encodedQuery(uri.getEncodedQuery());
                Uri itemTagUri = builder.build();

                if (null != activity) {
                    NavSupport.openPageForResult(activity, itemTagUri.toString(), 1);
                }
            }
        }
    }

    /**
     * The single receiver this fragment has registered, if any; both register methods unregister
     * it before registering a new one.
     */
    private BroadcastReceiver lastReceiver = null;

    /**
     * Unregisters the pending receiver, if any; before the fragment is attached there is no
     * context and nothing is done.
     */
    private void clearBroadcastReceiver() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        if (null != lastReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
            lastReceiver = null;
        }
    }

    /**
     * Registers a one-shot receiver for the item-selection reply. On receipt it unregisters
     * itself, marks the return, and parses "item_select_data". A "result" other than "success"
     * removes the fragment. Otherwise the "title" goes into the field, and the user still confirms
     * through onComplete, which attaches coverUrl and itemId.
     */
    private void setBroadcastReceiver() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_item_select_action_name");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();
                // Unregisters through the context captured at registration, so a second broadcast
                // with the same action is not handled by this receiver.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;

                String itemSelectData = intent.getStringExtra("item_select_data");
                if (!TextUtils.isEmpty(itemSelectData)) {
                    // When the reply carries no data, the object from an earlier reply stays in
                    // place and is handled again below.
                    itemTagJsonObject = JSON.parseObject(itemSelectData);
                }
                if (null != itemTagJsonObject) {
                    // A reply without a "result" key counts as success; only an explicit
                    // non-"success" value closes the screen.
                    if (itemTagJsonObject.containsKey("result") && !"success".equals(itemTagJsonObject.getString("result"))) {
                        newDismiss();

                        return;
                    }

                    String tagString = itemTagJsonObject.getString("title");
                    if (null != editText && null != tagString) {
                        editText.setText(tagString);
                    }
                }
            }
        };
        // The previous receiver is removed first so at most one listens. A registration error is
        // reported through Trackers.sendError, and the new receiver is still stored in
        // lastReceiver.
        try {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }
        lastReceiver = broadcastReceiver;
    }

    /**
     * Same registration as setBroadcastReceiver, but the receiver submits the selection directly.
     * It builds a Tag from title, coverUrl and itemId, then adds or updates it through tagManager
     * without the getKfc check, hides the keyboard and removes the fragment.
     */
    private void setNewBroadcastReceiver() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_item_select_action_name");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                goBackFromItemSelect = true;

                String itemSelectData = intent.getStringExtra("item_select_data");
                if (!TextUtils.isEmpty(itemSelectData)) {
                    itemTagJsonObject = JSON.parseObject(itemSelectData);
                }
                if (null != itemTagJsonObject) {
                    if (itemTagJsonObject.containsKey("result") && !"success".equals(itemTagJsonObject.getString("result"))) {
                        newDismiss();

                        return;
                    }

                    String tagString = itemTagJsonObject.getString("title");
                    if (null != tagString) {
                        Tag tag = new Tag();
                        tag.setTagName(tagString);
                        if (null != itemTagJsonObject) {
                            tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                            tag.setItemId(itemTagJsonObject.getString("itemId"));
                        }
                        if (null == tagManager) {
                            return;
                        }
                        if (-1 != index) {
                            String.valueOf("updateTag: " + index + " " + tag.getTagName());
                            tag.setIndex(index);
                            tagManager.updateTag(imageName, tag);
                        } else {
                            tag.setDirection("right");
                            Bundle bundle = getArguments();
                            if (null != bundle) {
                                // Coordinates are read as ints and widened to float; when the
                                // arguments lack "x" or "y", Bundle.getInt gives 0.
                                float realX = bundle.getInt("x");
                                float realY = bundle.getInt("y");
                                tag.setRealX(realX);
                                tag.setRealY(realY);
                            } else {
                                // With no arguments at all, the tag gets 0.5, 0.5 through
                                // setPosX/setPosY instead of real coordinates.
                                tag.setPosX(0.5f);
                                tag.setPosY(0.5f);
                            }
                            String.valueOf("updateTag: " + index + " " + tag.getTagName());
                            tagManager.addTag(null, tag);
                        }
                    }
                    hideSoftKeyboard();
                    newDismiss();
                }
            }
        };
        try {
            if (lastReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                lastReceiver = null;
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }
        lastReceiver = broadcastReceiver;
    }

    /**
     * Always stores the flag, but swaps adapter and layout only once the view and context exist.
     * Good mode hides the recommend label and shows input suggestions in a vertical list;
     * otherwise the label returns and the recommend grid uses a flow layout.
     */
    public void setGoodMode(boolean isGoodMode) {
        this.isGoodMode = isGoodMode;
        Context context = getContext();
        if (null == this.allTagContainer || null == context) {
            return;
        }
        if (this.isGoodMode && null != this.inputRecommendAdapter) {
            this.tvRecommend.setVisibility(View.GONE);
            this.allTagContainer.setAdapter(this.inputRecommendAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.allTagContainer.setLayoutManager(layoutManager);
        } else if (!this.isGoodMode && null != this.tagRecommendAdapter) {
            this.tvRecommend.setVisibility(View.VISIBLE);

            FlowLayoutManager manager = new FlowLayoutManager();
            this.allTagContainer.setAdapter(this.tagRecommendAdapter);
            this.allTagContainer.setLayoutManager(manager);
        }
    }

    /**
     * The first consumer set wins; later calls are ignored. The raw BiConsumer is stored as
     * BiConsumer<TagModel, Object>.
     */
    public void setPreFetchDataConsumer(BiConsumer preFetchDataConsumer) {
        if (null != this.preFetchDataConsumer) {
            return;
        }
        this.preFetchDataConsumer = preFetchDataConsumer;
    }

    private TagModel tagModel;

    /**
     * Rebuilds onionSelectGoods from the "onion_select_goods" JSON array in params. Unless the
     * scene starts with "unipublish_", it then requests tags for the first good's item id, or an
     * empty id when there is none. A success stores tagModel and signals the observer, and the
     * consumer receives both outcomes.
     */
    public void preFetchTagData(DrabelorParams params) {
        this.onionSelectGoods = new ArrayList<>(8);
        if (params != null) {
            final String value = UgcExtraUtils.getValue(params, "onion_select_goods");
            if (!TextUtils.isEmpty(value)) {
                final JSONArray arr = JSON.parseArray(value);
                if (arr != null && arr.size() > 0) {
                    int size = arr.size();
                    for (int i = 0; i < size; i++) {
                        final Object o = arr.get(i);
                        // Null entries are skipped; each other element is turned back into JSON
                        // text and parsed as an OnionSelectGood.
                        if (o != null) {
                            final OnionSelectGood selectGood = JSON.parseObject(o.toString(), OnionSelectGood.class);
                            onionSelectGoods.add(selectGood);
                        }
                    }
                }
            }
        }
        // Reads the shared static bizScene, so its value depends on the last onCreateView of any
        // instance.
        if (null != bizScene && !bizScene.startsWith("unipublish_")) {
            String itemId = "";
            if (onionSelectGoods.size() > 0 && !TextUtils.isEmpty(onionSelectGoods.get(0).getItemId())) {
                itemId = onionSelectGoods.get(0).getItemId();
            }
            // Set before the request and cleared only when the response has no model.
            onRequestTagData = true;
            DataService service = DataService.newInstance(getContext());
            service.getTags(TAG_BIZ_NAME, itemId).subscribe((model, throwable) -> {
                String.valueOf(model);
                if (model != null) {
                    tagModel = model;
                    toBindObserver.setDataPrepared();
                } else {
                    onRequestTagData = false;
                    if (null != throwable) {
                        String.valueOf(throwable);
                    }
                }
                // Called for both success and failure, with the same model and throwable pair the
                // request produced.
                if (null != preFetchDataConsumer) {
                    preFetchDataConsumer.accept(model, throwable);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private boolean onRequestTagData = false;

    private ArrayList<OnionSelectGood> onionSelectGoods;

    /**
     * Reads tagModel.anchorTextDOList directly with no copy of its own, so the grid shows a new
     * TagModel only after refreshTag notifies it.
     */
    public class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private TagRecommendAdapter() {
        }

        @Override
        public int getItemCount() {
            if (null == tagModel || null == tagModel.anchorTextDOList) {
                return 0;
            }
            return tagModel.anchorTextDOList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each chip is built in code: one centered line, black text, 10dp side padding and
            // half of that vertically, and wrap-content size, so the flow layout can size it.
            TextView tagTextView = new TextView(getContext());
            tagTextView.setLines(1);
            tagTextView.setGravity(Gravity.CENTER);
            int horizontal = TPViewUtil.dip2px(getContext(), 10);
            tagTextView.setPadding(horizontal, horizontal / 2, horizontal, horizontal / 2);
            tagTextView.setTextColor(Color.BLACK);
            tagTextView.setBackgroundResource(R.drawable.drabelor_bg_label);
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

            tagTextView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tagTextView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            if (null == textView) {
                return;
            }
            // Guards against binding a position beyond the current list, which can happen after
            // tagModel is replaced without a notify.
            if (null == tagModel || null == tagModel.anchorTextDOList || tagModel.anchorTextDOList.size() <= position) {
                return;
            }
            String tag = tagModel.anchorTextDOList.get(position).text;
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            textView.setText(tag);
            // The listener may be null after onDestroyView, in which case the chip is not
            // clickable.
            textView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Holds the suggestion list by the reference passed to setData; callers must notify the
     * adapter after a change.
     */
    public class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> tags;

        private InputRecommendAdapter() {
        }

        @Override
        public int getItemCount() {
            if (null == tags) {
                return 0;
            }
            return tags.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent from the fragment's context; when the fragment is detached
            // there is no context and no holder is returned.
            Context context = getContext();
            RelativeLayout contentView = null;
            if (null != context) {
                LayoutInflater inflater = LayoutInflater.from(context);
                contentView = (RelativeLayout) inflater.inflate(R.layout.drabelor_item_input_recommend_tag, null);
            }
            return null != contentView ? new RecyclerView.ViewHolder(contentView) {
            } : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (null == tags || position > tags.size()) {
                return;
            }
            String tag = tags.get(position);
            TextView textView = ((RelativeLayout) holder.itemView).findViewById(R.id.tv_recommend_tag);
            // Clicking a suggestion fills the field and submits at once through
            // inputItemClickListener.
            textView.setOnClickListener(inputItemClickListener);
            textView.setText(tag);
        }

        public void clearData() {
            this.tags = null;
        }

        public void setData(ArrayList<String> list) {
            this.tags = list;
        }
    }

    public boolean isShow() {
        return mIsShow;
    }

    /**
     * An empty field just closes the screen. Otherwise the text is checked with getKfc under a
     * loading overlay. A valid result builds the Tag, adds or updates it, hides the keyboard and
     * closes. An invalid result shows the server tip or a fixed message. A request error shows a
     * fixed network message.
     */
    public void onComplete(View view) {
        final String text = String.valueOf(editText.getText());
        if (TextUtils.isEmpty(text)) {
            dismiss();
            return;
        }
        DataService dataService = DataService.newInstance(view.getContext());
        ArrayList<String> tags = new ArrayList<>();
        tags.add(text);

        showLoading();

        dataService.getKfc("comment", tags)
                .subscribe(kfcModel -> {
                    hideLoading();
                    if (kfcModel.valid) {
                        Tag tag = new Tag();
                        tag.setTagName(text);
                        if (null != itemTagJsonObject) {
                            tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                            tag.setItemId(itemTagJsonObject.getString("itemId"));
                        }
                        // Returns after the loading overlay is hidden, so without a TagManager the
                        // screen stays open.
                        if (null == tagManager) {
                            return;
                        }
                        // -1 adds a new tag; any other index replaces the tag at that index on
                        // imageName.
                        if (-1 != index) {
                            String.valueOf("updateTag: " + index + " " + tag.getTagName());
                            tag.setIndex(index);
                            tagManager.updateTag(imageName, tag);
                        } else {
                            // A new tag faces right and takes its position from the "x" and "y"
                            // arguments, or the 0.5, 0.5 fallback when there are no arguments.
                            tag.setDirection("right");
                            Bundle bundle = getArguments();
                            if (null != bundle) {
                                float realX = bundle.getInt("x");
                                float realY = bundle.getInt("y");
                                tag.setRealX(realX);
                                tag.setRealY(realY);
                            } else {
                                tag.setPosX(0.5f);
                                tag.setPosY(0.5f);
                            }
                            String.valueOf("updateTag: " + index + " " + tag.getTagName());
                            tagManager.addTag(null, tag);
                        }
                        hideSoftKeyboard();
                        dismiss();
                    } else {
                        Context context = getContext();
                        final String resultTip = kfcModel.resultTip;
                        // Falls back to a fixed message when the server gives no tip.
                        String tip = TextUtils.isEmpty(resultTip) ? "标签中含有不合法的信息!" : resultTip;
                        if (null != context) {
                            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
                        }
                    }
                }, throwable -> {
                    Context context = getContext();
                    if (null != context) {
                        Toast.makeText(context, "网络有问题，请稍后再试~", Toast.LENGTH_LONG).show();
                    }

                    hideLoading();
                    String.valueOf(throwable);
                });
        // The TagDone event is recorded when the request is started, before and regardless of its
        // result.
        HashMap<String, String> args = new HashMap<>();
        args.put("biz_scene", bizScene);
        AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagDone", args);
    }


    /**
     * Notifies the recommend grid so it rereads tagModel; called from the observer once anchor
     * texts exist.
     */
    private void refreshTag() {
        if (null != tagRecommendAdapter) {
            tagRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses contentView's window token, so the keyboard is hidden only after the view was inflated;
     * before that there is nothing to do.
     */
    private void hideSoftKeyboard() {
        Context context = getContext();
        if (null == context || null == contentView) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }
}
