/*
 * Implements the tag-editing panel shown over an image. The user types or picks a tag, the text is
 * checked through DataService.getKfc, and a valid tag is added to the module group under the
 * current image name before the panel closes; the tag carries a chosen item's cover and id when
 * one was picked. Recommended tags come from preFetchTagData. Its result and onCreateView's view
 * setup both report to ToBindObserver, which fills the hint and refreshes the list only after both
 * have happened. In good mode onViewCreated opens an item-select page, and the chosen item comes
 * back through a local broadcast that fills the text box and stores the item JSON that onComplete
 * reads.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.drabelor.container.image.impl.module.tag.TagPanelModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.edit.tag.FlowLayoutManager;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.OnionLabel;
import com.taobao.taopai.business.image.edit.tag.SpaceItemDecoration;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.pagemodel.ItemSelectModel;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.TPViewProvider;
import com.taobao.taopai.business.util.ViewWrapper;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.utils.TPViewUtil;

import io.reactivex.functions.BiConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Typed to TagPanelModule, so getModule() supplies both the module group that receives finished
 * tags and the editor session used to close the panel.
 */
public class TagPanelFragment extends CustomFragment<TagPanelModule> {
    public static final String TAG = "TagPanelFragment";
    public static final String TAG_TEXT = "text";
    public static final String TAG_GOOD_MODE = "good_mode";
    public static final String PREFIX_UNIPUBLISH = "unipublish_";

    /**
     * Static, so the value one instance reads from the activity's biz_scene query parameter stays
     * visible to every later instance until it is overwritten. The "unipublish_" prefix decides
     * which adapter is used and whether preFetchTagData requests recommended tags.
     */
    public static String bizScene = "";
    /**
     * When true, onViewCreated gives the top bar a 5dp top margin, but only if its layout params
     * are LinearLayout params.
     */
    public static boolean isCutOut = false; // 是否开启异形

    static {
        ReportUtil.addClassCallTime(-355110805);
    }

    private RelativeLayout contentView;

    private TextView tvRecommend;

    private RelativeLayout rlTopBar;
    private EditText editText;

    private RecyclerView allTagContainer;

    private View btnComplete;

    private String imageName;

    private View btnCancel;

    // 对应业务相关tag请求相关bizname
    private String TAG_BIZ_NAME = "comment";

    /**
     * Gates the hint and list refresh until both the views and the prefetched tag data exist.
     */
    private ToBindObserver toBindObserver = new ToBindObserver();

    /**
     * Holds the item chosen in the item selector, parsed from the broadcast payload. It is reset
     * in onViewCreated, and onComplete copies its coverUrl and itemId into the new Tag.
     */
    private JSONObject itemTagJsonObject; // 商品标签 json obj
    /**
     * Receives every prefetch result, including a null model with its error object, after this
     * class has handled it.
     */
    private BiConsumer<TagModel, Object> preFetchDataConsumer;
    private boolean isGoodMode = false;

    /**
     * 对接图链标签协议
     */
    private ArrayList<OnionSelectGood> onionSelectGoods; // 对接图链标签协议
    /**
     * Set true when a tag prefetch starts and back to false when that prefetch returns a null
     * model.
     */
    private boolean onRequestTagData;

    /**
     * Set by the item-select broadcast receiver and cleared at the start of onCreateView.
     * onViewCreated opens the item selector only while it is false.
     */
    private boolean goBackFromItemSelect = false;
    /**
     * Written only by show() and read only by isShow(); nothing else in this class depends on it.
     */
    private boolean mIsShow = false;

    public boolean isShow() {
        return mIsShow;
    }

    public void show(boolean show) {
        mIsShow = show;
    }

    /**
     * Preset tag text from the "text" argument. When non-empty it is put into the edit box, and it
     * stops ToBindObserver from replacing the hint.
     */
    private String mDefaultText = "";

    /**
     * Container for the loading view shown while a tag is being validated; loadingView is created
     * lazily on first use.
     */
    private FrameLayout flLoadingContainer;
    private View loadingView;

    /**
     * Two one-way flags, each set once and never reset. Each setter calls check, which acts only
     * when both flags are true, so the UI and the data may arrive in either order. Any later call
     * to either setter runs check again.
     */
    private class ToBindObserver {
        private boolean uiPrepared;

        private boolean dataPrepared;

        public void setUiPrepared() {
            this.uiPrepared = true;
            check();
        }

        public void setDataPrepared() {
            this.dataPrepared = true;
            check();
        }

        /**
         * INVISIBLE keeps the label's space in the layout when there are no anchor texts. A hint
         * from the tip is applied only when there is exactly one tip. If preset text exists in
         * that case, the method returns before refreshTag, so the list is not refreshed by this
         * call.
         */
        public void check() {
            if (uiPrepared && dataPrepared) {
                // 隐藏或者显示"推荐"文字
                if (tagModel != null && tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0
                        && tvRecommend != null) {
                    tvRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvRecommend.setVisibility(View.INVISIBLE);
                }

                if (tagModel != null) {

                    if (tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() == 1) {
                        // 获取提问提示
                        String tip = tagModel.anchorTipDOList.get(0).tip;
                        if (!TextUtils.isEmpty(mDefaultText)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(tip)) {
                            editText.setHint(tip);
                        }
                    }

                    if (tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > 0) {
                        refreshTag();
                    }
                }
            }
        }

    }

    /**
     * 标签编辑页数据bean
     */
    public static class TagEditModel implements Serializable {
        public boolean openTagLengthHint = true; // default true
        public int maxTagLength = 10;

        static {
            ReportUtil.addClassCallTime(1398289534);
        }
    }



    /**
     * Builds "current/max" from the edit box length. For example, 12 characters with max 10 give
     * "12/10", and the span covers indices 0 to 2, painting "12" red. At 10 or fewer characters no
     * span is added. The result is empty text when the edit box or the model is missing or the max
     * is negative.
     */
    private SpannableStringBuilder getTagLenHintStr() {
        SpannableStringBuilder builder;
        if (editText == null || tagEditModel == null || tagEditModel.maxTagLength < 0) {
            builder = new SpannableStringBuilder("");
        } else {
            int len = editText.getText().length();
            builder = new SpannableStringBuilder();
            builder.append(String.valueOf(len));
            final int lenStr = builder.length();
            builder.append("/");
            builder.append(String.valueOf(tagEditModel.maxTagLength));
            // 超长
            if (len > tagEditModel.maxTagLength) {
                builder.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, lenStr,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        goBackFromItemSelect = false;
        // The host activity's intent supplies both the biz_scene query parameter and the image
        // name that finished tags are stored under.
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        Bundle args = getArguments();
        // The keys match TAG_TEXT and TAG_GOOD_MODE. When "good_mode" is absent, getBoolean yields
        // false.
        if (args != null) {
            mDefaultText = args.getString("text");
            isGoodMode = args.getBoolean("good_mode");
        }
        if (uri != null) {
            bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        }
        // The content view is kept in a field, so on later calls the same inflated view, its
        // children and its click listeners are reused instead of rebuilt.
        if (contentView == null) {
            contentView = (RelativeLayout) inflater.inflate(R.layout.drabelor_drabelor_tag_edit_main, container, false);
            contentView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            flLoadingContainer = contentView.findViewById(R.id.loadingView);

            rlTopBar = contentView.findViewById(R.id.rl_top_bar);

            imageName = intent.getStringExtra(LabelGroup.EXTRA_IMAGE_NAME);

            tvRecommend = contentView.findViewById(R.id.tv_recommend);

            editText = contentView.findViewById(R.id.editText);

            tvTagLenHint = contentView.findViewById(R.id.tv_tag_len_hint);

            // Stops the framework from restoring the EditText's saved text, so the text chosen
            // further down in this method is what appears.
            editText.setSaveEnabled(false);

            btnComplete = contentView.findViewById(R.id.btn_complete);

            btnCancel = contentView.findViewById(R.id.btn_cancel);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    dismiss();
                }
            });

            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    onComplete(v);
                }
            });

            allTagContainer = (RecyclerView) contentView.findViewById(R.id.suggest_container);
            rlTopBar = contentView.findViewById(R.id.rl_top_bar);

            // Runs adapter, layout manager and decoration setup once. Adding SpaceItemDecoration a
            // second time would stack the spacing between items.
            if (!initFlag) {
                initFlag = true;

                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

                // Scenes without the unipublish prefix use the input-recommendation adapter and
                // show no length hint. Unipublish scenes use the recommended-tag adapter and show
                // the counter.
                if (TextUtils.isEmpty(bizScene) || !bizScene.startsWith(PREFIX_UNIPUBLISH)) { // 非来源于统一发布，不显示字数提示
                    if (inputRecommendAdapter == null) {
                        inputRecommendAdapter = new InputRecommendAdapter();
                    }
                    allTagContainer.setAdapter(inputRecommendAdapter);
                } else {
                    if (tagRecommendAdapter == null) {
                        tagRecommendAdapter = new TagRecommendAdapter();
                    }
                    // 统一发布标签，默认就是10个字
                    OnionLabel.maxTagLen = 10;

                    allTagContainer.setAdapter(tagRecommendAdapter);

                    // Forced true, so the counter always shows in this branch; with the default
                    // max it starts as "0/10".
                    tagEditModel.openTagLengthHint = true;
                    if (tagEditModel.openTagLengthHint) {
                        tvTagLenHint.setVisibility(View.VISIBLE);
                        String initStr = 0 + "/" + tagEditModel.maxTagLength;
                        tvTagLenHint.setText(initStr);
                    }
                }

                allTagContainer.setLayoutManager(flowLayoutManager);

                allTagContainer
                    .addItemDecoration(new SpaceItemDecoration(TPViewUtil.dip2px(getContext(),
                        5)));

            }
            // Reported only after the views are found, so check can safely write to tvRecommend
            // and editText.
            toBindObserver.setUiPrepared();
        }

        // Priority: preset text first, then the first tip if any tip list is non-empty, then a
        // fixed fallback hint. This is looser than ToBindObserver, which needs exactly one tip.
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
        } else if (tagModel != null && tagModel.anchorTipDOList != null && tagModel.anchorTipDOList.size() > 0 && !TextUtils.isEmpty(tagModel.anchorTipDOList.get(0).tip)) {
            editText.setHint(tagModel.anchorTipDOList.get(0).tip);
            editText.setText("");
        } else {
            editText.setHint("随便写点什么吧");
            editText.setText("");
        }

        // Updates the length counter on every change and asks for input recommendations at most
        // once per 200 ms gap. For example, the first keystroke sends a request, one 150 ms later
        // is skipped, and one 260 ms after the first sends again. A skipped keystroke is not
        // requested later.
        editText.addTextChangedListener(new TextWatcher() {
            private static final long TIME_GAP = 200;

            private long lastTime = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tvTagLenHint != null) {
                    tvTagLenHint.setText(getTagLenHintStr());
                }

                // Clearing the box sends no request, so the list keeps the last results.
                if (!TextUtils.isEmpty(s)) {

                    String tagStr = s.toString();
                    long currentTime = System.currentTimeMillis();
                    if (lastTime == 0 || currentTime - lastTime > TIME_GAP) {
                        lastTime = currentTime;
                        DataService.newInstance(getContext())
                            .getRecommendTags(tagStr)
                            .subscribe(new BiConsumer<InputRecommendTagModel, Throwable>() {
                                @Override
                                public void accept(InputRecommendTagModel inputRecommendTagModel, Throwable throwable) {
                                    // Any non-null result switches to good mode, which swaps in
                                    // the vertical input list, then replaces its data and redraws.
                                    // The Throwable is not inspected, and a null model changes
                                    // nothing.
                                    if (inputRecommendTagModel != null) {
                                        setGoodMode(true);
                                        inputRecommendAdapter.setData(inputRecommendTagModel.result);
                                        inputRecommendAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                    }

                }
            }
        });

        return contentView;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Focus is requested after 200 ms so the OnKeyListener set in onViewCreated receives the
        // back key; a view's key listener gets key events only while the view has focus.
        if (mView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus while paused so the panel stops taking key events.
        if (mView != null) {
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    /**
     * Created with the fragment, so onCreateView's null check normally finds it already present.
     */
    private InputRecommendAdapter inputRecommendAdapter = new InputRecommendAdapter(); // 输入推荐标签adapter

    /**
     * Keeps the first non-null consumer; once set, later calls are ignored.
     */
    public void setPreFetchDataConsumer(BiConsumer consumer) {
        if (this.preFetchDataConsumer == null) {
            this.preFetchDataConsumer = consumer;
        }
    }

    /**
     * Always stores the flag. It swaps the list only when the view exists and a context is
     * attached: good mode gets the input adapter in a vertical LinearLayoutManager with the
     * "recommend" label gone, otherwise the recommended-tag adapter gets a flow layout with the
     * label visible. Before the view exists, only the flag is kept for onViewCreated to read.
     */
    public void setGoodMode(boolean isGoodMode) {
        this.isGoodMode = isGoodMode;

        Context context = getContext();
        if (allTagContainer != null && context != null) {
            if (this.isGoodMode && inputRecommendAdapter != null) {

                tvRecommend.setVisibility(View.GONE);

                allTagContainer.setAdapter(inputRecommendAdapter);

                LinearLayoutManager l = new LinearLayoutManager(context);
                l.setOrientation(LinearLayoutManager.VERTICAL);

                allTagContainer.setLayoutManager(l);

            } else if (!this.isGoodMode && tagRecommendAdapter != null) {

                tvRecommend.setVisibility(View.VISIBLE);

                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

                allTagContainer.setAdapter(tagRecommendAdapter);

                allTagContainer.setLayoutManager(flowLayoutManager);

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only means one back press closes the panel once, not twice
                // (down and up).
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        FragmentActivity activity = getActivity();
        if (isCutOut) {
            ViewGroup.LayoutParams layoutParams = rlTopBar.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, TPViewUtil.dip2px(activity, 5), 0, 0);
            }
        }

        // Drops suggestions from an earlier showing so getItemCount reports zero on the next
        // layout.
        if (inputRecommendAdapter != null) {
            inputRecommendAdapter.clearData();
        }

        // Registered before the item selector is opened, so the receiver is in place when the
        // selection is broadcast back.
        setBroadcastReceiver();
        // Cleared so a tag completed now does not carry an item chosen in an earlier showing.
        itemTagJsonObject = null;

        HashMap<String, String> args = new HashMap<>();
        args.put("biz_scene", bizScene);
        AliMediaTrackUtils.exposureTrack("Page_TaoAlbumEdit", "TagPage", args);

        Context context = getContext();
        // The selector's tab setup depends on the host package name. Packages other than the two
        // listed get a whole-shop tab, with a category filter loaded by a remote config call, plus
        // a resource tab. The two listed packages get resource, favorites and footprint tabs.
        if (isGoodMode && !goBackFromItemSelect && context != null) {
            ItemSelectModel itemSelectModel = new ItemSelectModel();
            if (!"com.taobao.taobao".equals(context.getPackageName())
                    && !"com.taobao.taopai.demo.taobao".equals(context.getPackageName())) {
                itemSelectModel.title = "商品锚点";
                itemSelectModel.tabs = new ArrayList<>();

                ItemSelectModel.ItemSelectTab shopTab = new ItemSelectModel.ItemSelectTab();
                shopTab.name = "全店宝贝";
                shopTab.type = "Shop";
                shopTab.searchBarEnable = "1";
                shopTab.filterTabs = new ArrayList<>();
                ItemSelectModel.FilterTab categoryTab = new ItemSelectModel.FilterTab();
                categoryTab.name = "全部类目";
                categoryTab.type = "category";
                categoryTab.value = "";
                shopTab.filterTabs.add(categoryTab);
                shopTab.filterBusinessModel = new ItemSelectModel.BusinessModel();
                shopTab.filterBusinessModel.apiName = "mtop.taobao.wlpublish.plugin.config.get";
                shopTab.filterBusinessModel.apiVersion = "1.0";
                shopTab.filterBusinessModel.params = new HashMap<>();
                shopTab.filterBusinessModel.params.put("pluginCode", "item");
                itemSelectModel.tabs.add(shopTab);

                ItemSelectModel.ItemSelectTab resourceTab = new ItemSelectModel.ItemSelectTab();
                resourceTab.name = "商品库";
                resourceTab.type = "Resource";
                resourceTab.searchBarEnable = "1";
                itemSelectModel.tabs.add(resourceTab);
            } else {
                itemSelectModel.title = "商品标签";
                itemSelectModel.tabs = new ArrayList<>();

                ItemSelectModel.ItemSelectTab resourceTab = new ItemSelectModel.ItemSelectTab();
                resourceTab.name = "商品库";
                resourceTab.type = "Resource";
                resourceTab.searchBarEnable = "1";
                resourceTab.filterTabs = new ArrayList<>();
                itemSelectModel.tabs.add(resourceTab);

                ItemSelectModel.ItemSelectTab starTab = new ItemSelectModel.ItemSelectTab();
                starTab.name = "收藏";
                starTab.type = "Star";
                starTab.searchBarEnable = "1";
                itemSelectModel.tabs.add(starTab);

                ItemSelectModel.ItemSelectTab footTab = new ItemSelectModel.ItemSelectTab();
                footTab.name = "足迹";
                footTab.type = "Foot";
                footTab.searchBarEnable = "1";
                itemSelectModel.tabs.add(footTab);
            }

            // Uri.Builder percent-encodes the JSON page_input value, so the serialized model
            // survives as a single query parameter.
            Uri itemSelectUri = new Uri.Builder()
                .scheme("http")
                .authority("h5.shop.example")
                .path("/unipublish/item_select.html")
                .appendQueryParameter("page_input", JSON.toJSONString(itemSelectModel))
                .build();
            if (activity != null) {
                // onActivityResult only calls super; the selected item reaches this fragment
                // through the local broadcast handled in setBroadcastReceiver.
                NavSupport.openPageForResult(activity, itemSelectUri.toString(), ITEM_SELECT_CODE);
            }
        }
    }

    /**
     * Reads straight from tagModel.anchorTextDOList, so the item count follows whatever model the
     * prefetch stored. refreshTag triggers the redraw.
     */
    private class TagRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tagView = new TextView(getContext());

            // One centered line per chip, with horizontal padding of 10dp and vertical padding of
            // half that.
            tagView.setLines(1);
            tagView.setGravity(Gravity.CENTER);
            int padding = TPViewUtil.dip2px(getContext(),10);
            tagView.setPadding(padding, (int)(padding / 2f), padding, (int)(padding / 2f));

            tagView.setTextColor(0xFF000000);
            tagView.setBackgroundResource(R.drawable.drabelor_onion_tag_edit_bg);
            final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

            tagView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(tagView) {
            };

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView itemTextView = ((TextView)holder.itemView);
            if (itemTextView != null && tagModel != null) {
                if (tagModel.anchorTextDOList != null && tagModel.anchorTextDOList.size() > position) {

                    String tagName = tagModel.anchorTextDOList.get(position).text;

                    if (!TextUtils.isEmpty(tagName)) {
                        itemTextView.setText(tagName);
                        // Tapping a recommended tag only fills the edit box; the user still has to
                        // press complete.
                        itemTextView.setOnClickListener(itemClickListener);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            if (tagModel != null && tagModel.anchorTextDOList != null) {
                return tagModel.anchorTextDOList.size();
            }
            return 0;
        }
    }

    /**
     * Holds the suggestion strings from getRecommendTags. setData only replaces the reference, so
     * callers must call notifyDataSetChanged themselves.
     */
    private class InputRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<String> tags;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Context context = getContext();
            RelativeLayout inputRecommendItem = null;
            if (context != null) {
                // Inflated with no parent, so the XML root's layout params are not applied and the
                // RecyclerView supplies default params.
                inputRecommendItem = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.unipublish_input_recommend_item, null);
            }
            if (inputRecommendItem != null) {
                RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(inputRecommendItem) {
                };
                return viewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (tags != null && position <= tags.size()) {
                String tag = tags.get(position);
                TextView textView = ((RelativeLayout)holder.itemView).findViewById(R.id.tv_title);
                textView.setOnClickListener(inputItemClickListener);
                textView.setText(tag);
            }
        }

        @Override
        public int getItemCount() {
            return tags == null ? 0 : tags.size();
        }

        public void setData(ArrayList<String> tags) {
            this.tags = tags;
        }

        // 清除数据
        public void clearData() {
            this.tags = null;
        }
    }

    /**
     * Unlike itemClickListener, this fills the box and then clicks the complete button, so the
     * suggestion is validated and saved in one tap.
     */
    private View.OnClickListener inputItemClickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            if (v != null && v instanceof TextView) {
                String text = String.valueOf(((TextView)v).getText());
                if (editText != null) {
                    editText.setText(text);
                }
                if (btnComplete != null) {
                    btnComplete.performClick();
                }
            }
        }
    };

    /**
     * Fills the box with the tapped chip's text and sends the TagBest click event with the current
     * scene. It does not complete the tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            if (v != null && v instanceof TextView) {
                String text = String.valueOf(((TextView)v).getText());
                if (editText != null) {
                    editText.setText(text);
                }

                HashMap<String, String> args = new HashMap<>();
                args.put("biz_scene", bizScene);
                AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagBest", args);
            }
        }
    };

    /**
     * Set once in onCreateView so the list setup there is not repeated.
     */
    private boolean initFlag = false;

    private TextView tvTagLenHint;
    /**
     * Default settings: hint on, maximum length 10.
     */
    private TagEditModel tagEditModel = new TagEditModel();

    private void refreshTag() {
        if (tagRecommendAdapter != null) {
            tagRecommendAdapter.notifyDataSetChanged();
        }
    }

    private TagRecommendAdapter tagRecommendAdapter = new TagRecommendAdapter();

    /**
     * Set only by a successful prefetch, and read by ToBindObserver, TagRecommendAdapter and
     * onCreateView's hint choice.
     */
    private TagModel tagModel;

    /**
     * Empty text just closes the panel. Otherwise the text is sent for validation behind the
     * loading view. A valid result builds a Tag, adds or updates it under imageName, hides the
     * keyboard and closes. An invalid result shows the server's tip or a default message. A
     * request error shows a network message. The TagDone click event is sent right after
     * subscribing, whatever the outcome.
     */
    public void onComplete(final View view) {
        final String tagName = String.valueOf(editText.getText());
        if (TextUtils.isEmpty(tagName)) {
            dismiss();
        } else {
            DataService service = DataService.newInstance(view.getContext());

            ArrayList<String> tagList = new ArrayList<>();
            tagList.add(tagName);

            showLoading();
            service.getKfc("comment", tagList).subscribe(model -> {
                hideLoading();
                if (model.valid) { // 合法 => 标签
                    Tag tag = new Tag();
                    tag.setTagName(tagName);
                    // Cover and item id are attached only when an item came back from the selector
                    // during this showing.
                    if (itemTagJsonObject != null) {
                        tag.setCoverUrl(itemTagJsonObject.getString("coverUrl"));
                        tag.setItemId(itemTagJsonObject.getString("itemId"));
                    }

                    getModule().getModuleGroup().addorUpdateTag(imageName, tag);

                    hideSoftKeyboard();
                    dismiss();
                } else {
                    Context context = getContext();
                    String mes = model.resultTip;
                    if (TextUtils.isEmpty(mes)) {
                        mes = "标签中含有不合法的信息!";
                    }
                    if (context != null) {
                        Toast.makeText(context, mes, Toast.LENGTH_LONG).show();
                    }
                }
            }, e -> {
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, "网络有问题，请稍后再试~", Toast.LENGTH_LONG)
                        .show();
                }
                hideLoading();
                String.valueOf(e);
            });

            HashMap<String, String> args = new HashMap<>();
            args.put("biz_scene", bizScene);
            AliMediaTrackUtils.clickTrack("Page_TaoAlbumEdit", "TagDone", args);

        }

    }

    private static final String ONION_SELECT_GOODS = "onion_select_goods";

    /**
     * 预请求标签数据
     *
     * @param drabelorParams
     */
    public void preFetchTagData(DrabelorParams drabelorParams) {
        // Recreated on every call, so goods from an earlier prefetch do not carry over.
        onionSelectGoods = new ArrayList<>(8);

        if (drabelorParams != null) {
            String onionSelectedGoodsStr = drabelorParams.ugcExtraMap.get(ONION_SELECT_GOODS);
            if (!TextUtils.isEmpty(onionSelectedGoodsStr)) {
                // parse json
                JSONArray array = JSON.parseArray(onionSelectedGoodsStr);
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        Object itemObject = array.get(i);
                        if (itemObject != null) {
                            OnionSelectGood good = JSON.parseObject(itemObject.toString(),
                                OnionSelectGood.class);
                            onionSelectGoods.add(good);
                        }
                    }
                }
            }
        }

        // Unipublish scenes skip the request, as does a null scene. Otherwise the first selected
        // good's item id is sent, or an empty id when there is none or it is empty.
        if (bizScene != null && !bizScene.startsWith(PREFIX_UNIPUBLISH)) { // 统一发布不用做拉取推荐tag的动作

            String itemId = "";
            if (onionSelectGoods.size() > 0) {
                String preFetchItemId = onionSelectGoods.get(0).getItemId();
                if (!TextUtils.isEmpty(preFetchItemId)) {
                    itemId = preFetchItemId;
                }
            }

            onRequestTagData = true;
            DataService.newInstance(getContext()).getTags(TAG_BIZ_NAME, itemId)
                .subscribe(new BiConsumer<TagModel, Object>() {
                    @Override
                    public void accept(TagModel tagModel, Object o) throws Exception {
                        String.valueOf(tagModel);

                        // A non-null model is stored and marks the data as ready. A null model
                        // resets the request flag. The external consumer gets the result either
                        // way.
                        if (tagModel != null) {
                            TagPanelFragment.this.tagModel = tagModel;
                            toBindObserver.setDataPrepared();
                        } else {

                            onRequestTagData = false;
                            if (o != null) {
                                String.valueOf(o);
                            }
                        }

                        if (preFetchDataConsumer != null) {
                            preFetchDataConsumer.accept(tagModel, o);
                        }
                    }
                });

        }
    }

    /**
     * Request code given to NavSupport when opening the item selector.
     */
    private static final int ITEM_SELECT_CODE = 1; // 打开商品选择器的activity跳转

    @Override
    public void dismiss() {

        // Closes the panel through the editor session by the "Tag" module name; newDismiss does
        // the same thing.
        new PluginCompat(getModule().getEditorSession()).closeImagePanelModule("Tag");

    }

    private void showLoading() {
        if (flLoadingContainer != null) {
            initLoadingView();
            flLoadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs its body only while loadingView is null. A view is built and added once only when the
     * wrapper and a context are available.
     */
    private void initLoadingView() {
        if (loadingView == null) {
            ViewWrapper viewWrapper = new TPViewProvider().getLoadingViewWrapper();
            Context context = getContext();
            if (viewWrapper != null && context != null) {
                loadingView = viewWrapper.getView(context);
            }
            flLoadingContainer.addView(loadingView);
        }
    }

    private void hideLoading() {
        if (flLoadingContainer != null) {
            flLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with the registration made in onViewCreated, so no receiver outlives the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        itemClickListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void newDismiss() {
        new PluginCompat(getModule().getEditorSession()).closeImagePanelModule("Tag");
    }

    public static final String BROADCAST_ITEM_SELECT_ACTION_NAME = "broadcast_item_select_action_name";

    public static final String ITEM_SELECT_DATA = "item_select_data";

    private BroadcastReceiver lastReceiver = null;

    /**
     * Each call builds a new receiver and unregisters the previous one first. The receiver
     * unregisters itself on its first broadcast, so it handles exactly one selection.
     */
    private void setBroadcastReceiver() {
        final Context context = getContext();
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ITEM_SELECT_ACTION_NAME);

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {

                    MediaModuleTracker.TRACKER.onReceiveItemSelectBroadcast();

                    // Setting the title into the box below runs the TextWatcher, so the length
                    // counter updates and a recommendation request may be sent for the title.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    goBackFromItemSelect = true;
                    String tagDataStr = intent.getStringExtra(ITEM_SELECT_DATA);
                    if (!TextUtils.isEmpty(tagDataStr)) {
                        itemTagJsonObject = JSONObject.parseObject(tagDataStr);
                    }

                    // A payload with a "result" key other than "success", for example
                    // {"result":"cancel"}, closes the panel. A payload with no "result" key is
                    // treated as a selection.
                    if (itemTagJsonObject != null) {
                        if (itemTagJsonObject.containsKey("result")) {
                            String resultStr = itemTagJsonObject.getString("result");
                            if (!"success".equals(resultStr)) { // 失败
                                newDismiss();
                                return;
                            }
                        }
                        String title = itemTagJsonObject.getString("title"); // 商品标题
                        if (editText != null && title != null) {
                            editText.setText(title);
                        }
                    }
                }
            };
            // A registration failure is reported through Trackers.sendError rather than thrown.
            // The new receiver is still recorded as lastReceiver.
            try {
                if (lastReceiver != null) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
                    lastReceiver = null;
                }
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            } catch (Throwable e) {
                Trackers.sendError(0, e);
            }
            lastReceiver = receiver;
        }
    }

    private void clearBroadcastReceiver() {
        Context context = getContext();
        if (context != null && lastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(lastReceiver);
            lastReceiver = null;
        }
    }

    /**
     * Uses contentView's window token, and runs only while a context is attached and the view was
     * inflated.
     */
    private void  hideSoftKeyboard(){
        Context context = getContext();
        if (context != null) {
            if (contentView != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Callback shape with separate success and failure methods, both without arguments.
     */
    public interface fetchListener {
        public void onSuccess();

        public void onFailure();

    }

}
