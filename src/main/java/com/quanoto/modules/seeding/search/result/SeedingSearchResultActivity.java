/*
 * Shows search results for one query across three pager tabs (article, question and user
 * fragments), reading the query, label flag and article id from the launching intent into each
 * fragment's arguments. The same query drives a follow button added to the title bar; its state
 * comes from LabelSearchApi and is refreshed on start, on tab clicks and after a follow request or
 * login. Tapping the title search view opens the keyword screen, and its OK result re-reads the
 * query and makes every fragment search again. mCurPosition, the current tab, is shared by the
 * follow button, statistics dots and the scroll listener.
 */
package com.quanoto.modules.seeding.search.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.annotation.page.PageName;
import com.quanoto.annotation.page.PageAnnotation;
import account.AccountService;
import account.ServiceRegistry;
import app.util.StatusBarHelper;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.activity2.ActivityResultListener;
import com.quanoto.core.center.router.Router;
import app.log2.IntentExtras;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.GuideHelper;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.seeding.CommentNavigator;
import com.quanoto.modules.seeding.follow.FollowStatusManager;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.modules.seeding.search.result.fragment.ArticleFragment;
import com.quanoto.modules.seeding.search.result.fragment.BaseSearchFragment;
import com.quanoto.modules.seeding.search.result.fragment.QuestionFragment;
import com.quanoto.modules.seeding.search.result.fragment.UserFragment;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.click.ClickTracker;
import app.label.LabelSearchApi;
import app.seeding.search.SeedingTagApi;
import guide.GuideBuilder;
import com.quanoto.seeding.R;
import com.bradelor.guide.GuideView;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.bradelor.shape.ShapeDrawable;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;
import com.bradelor.utils.DensityUtils;
import pager.CachedFragmentStatePagerAdapter;
import pager.FragmentPagerItem;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

@PageName(value = "communitySearchPage")
@PageAnnotation
public class SeedingSearchResultActivity extends BaseActivity implements View.OnClickListener,
        VerticalNestedScrollLayout.OnScrollYListener {
    /**
     * Keys for intent extras and fragment arguments; "query", IS_LABEL and ARTICLE_ID are also the
     * URL parameter names that launch builds.
     */
    public static final String IS_LABEL = "isLabel";
    public static final String ARTICLE_ID = "articleId";
    public static final String SEARCH_TAB = "SEEDING_SEARCH_TAB_NAME";
    public static final String SEARCH_POSITION = "SEEDING_SEARCH_POSITION";
    public static final String SEARCH_KEY = "query";
    /**
     * Request codes that tell the keyword-screen result and the follow-login result apart.
     */
    public static final int SEARCH_REQUEST_CODE = 666;
    public static final int SEARCH_LOGIN_REQUEST_CODE = 777;

    /**
     * Tab titles, index-aligned with fragmentClass; the last index is the user tab, where the
     * follow button is hidden.
     */
    public int[] mTabId = new int[]{R.string.seeding_search_article, R.string.seeding_search_question,
            R.string.seeding_search_user};
    private Class<?>[] fragmentClass = new Class<?>[]{ArticleFragment.class, QuestionFragment.class, UserFragment.class};
    private SmartTabLayout mSmartTabLayout;
    private CachedFragmentStatePagerAdapter mTabAdapter;
    private ViewPager mViewPager;
    private String mSearchKey;
    private boolean mIsLabel;
    private String mArticleId;
    private View mWriteIdeaView;
    private VerticalNestedScrollLayout mNestedScrollLayout;
    public static final String URL = "http://community.shop.example/search.html";

    static {
        ReportUtil.addClassCallTime(82110117);
        ReportUtil.addClassCallTime(-1801824265);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initSearchKey writes into the title search
        // view and the follow container found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeding_search_result_activity);
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = findViewById(R.id.seeding_search_result_title);
        mSmartTabLayout = findViewById(R.id.seeding_search_result_stl);
        mViewPager = findViewById(R.id.seeding_search_result_vp);
        mWriteIdeaView = findViewById(R.id.seeding_search_write_idea);
        mWriteIdeaView.setOnClickListener(this);
        mNestedScrollLayout = findViewById(R.id.seeding_search_result_nested_layout);
        mNestedScrollLayout.setOnScrollYListener(this);
    }

    private void initData() {
        baseDotBuilder.track = false;
        initSearchKey(getIntent());
        FragmentPagerItems.Builder builder = FragmentPagerItems.with(this);
        // One page per fragment class; every page gets the same query, label flag and article id,
        // plus its own title and index.
        for (int index = 0; index < fragmentClass.length; index++) {
            final Bundle bundle = new Bundle();
            bundle.putString(SEARCH_KEY, mSearchKey);
            bundle.putString(SEARCH_TAB, getString(mTabId[index]));
            bundle.putInt(SEARCH_POSITION, index);
            bundle.putBoolean(IS_LABEL, mIsLabel);
            bundle.putString(ARTICLE_ID, mArticleId);
            builder.addItem(FragmentPagerItem.ofWithArguments(builder.items.getContext().getString(mTabId[index]),
                    (Class<? extends androidx.fragment.app.Fragment>) fragmentClass[index], bundle));
        }
        mTabAdapter = new CachedFragmentStatePagerAdapter(getSupportFragmentManager(), builder.items);
        mViewPager.setAdapter(mTabAdapter);
        // With three pages, a limit of 3 keeps every page's fragment alive beside the visible one,
        // which onActivityResult relies on when it calls each fragment.
        mViewPager.setOffscreenPageLimit(3);
        //初始化tab条
        mSmartTabLayout.setCustomTabView(R.layout.seeding_search_result_title_layout, R.id.tab_text);
        mSmartTabLayout.setNeedBold(true, R.id.tab_text);
        mSmartTabLayout.setViewPager(mViewPager);
        // Tab clicks are the only path that updates mCurPosition in this class.
        mSmartTabLayout.setOnTabClickListener(this::selectTab);
    }

    /**
     * Called with the launch intent and again with the keyword screen's result data; a null intent
     * keeps the previous query. A missing query extra becomes an empty string, and only a
     * non-blank query shows the follow button, first with the last known state and then with the
     * server's answer.
     */
    private void initSearchKey(Intent intent) {
        if (intent != null) {
            mSearchKey = StringUtils.nullStrToEmpty(intent.getStringExtra(SEARCH_KEY));
            mIsLabel = IntentExtras.getBooleanExtra(intent, IS_LABEL, false);
            mArticleId = intent.getStringExtra(ARTICLE_ID);
            ((TextView) mTitleLayout.getSearchView()).setText(StringUtils.nullStrToEmpty(mSearchKey));
        }
        if (StringUtils.isNotBlank(mSearchKey)) {
            initFollowStickerView(mCurrentFollowState);
            checkFollowState(mSearchKey);
        }
    }

    public View getWriteIdeaView() {
        return mWriteIdeaView;
    }

    /**
     * Last follow state shown on the button; triggerFollowAction toggles from it and the click dot
     * names its action from it.
     */
    private boolean mCurrentFollowState = false;

    private void checkFollowState(final String searchKey) {
        // A logged-out user always sees "not followed" without a request; otherwise the server
        // answers 1 for followed, and null or any other value, or a failure, shows not followed.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            initFollowStickerView(false);
        } else {
            LabelSearchApi.queryLabelFollowState(searchKey, new QuanotoRequestEngine.NetCallback<Integer>() {
                @Override
                public void onSuccess(@Nullable Integer data) {
                    if (data == null) {
                        data = 0;
                    }
                    boolean isFollow = data == 1;
                    initFollowStickerView(isFollow);
                }

                @Override
                public void onFail(int errorCode, @Nullable String msg, @Nullable Object extra) {
                    initFollowStickerView(false);
                }
            });
        }
    }

    private void hideFollowStickerView() {
        View followLayoutView = mTitleLayout.findViewWithTag(4194304);
        // Only a created and attached button is hidden; before the first initFollowStickerView
        // there is nothing to hide.
        if (mFollowActionBtn != null && mFollowActionBtn.getParent() != null) {
            mFollowActionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Created once on the first initFollowStickerView call and reused, so later calls only restyle
     * it.
     */
    private TextView mFollowActionBtn;

    private void initFollowStickerView(boolean isFollow) {
        // The state is stored even on the user tab, where the method returns early, so going back
        // to another tab can show it correctly.
        mCurrentFollowState = isFollow;
        if (null != mTabId && mCurPosition == mTabId.length - 1) {
            return;
        }
        // Tag 4194304 finds the title bar container that hosts the button; the same number is the
        // title action handled in onTitleAction.
        FrameLayout followLayoutView = (FrameLayout) mTitleLayout.findViewWithTag(4194304);
        final TextView searchView = (TextView) mTitleLayout.getSearchView();
        if (null == mFollowActionBtn) {
            mFollowActionBtn = new TextView(this);
            // The button is 67 x 30 dp with a 10 dp right margin, taking 77 dp, so the search
            // view's right padding becomes 80 dp to keep its text clear of the button.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(app.util.DensityUtils.dpToPx(67),
                    app.util.DensityUtils.dpToPx(30));
            lp.rightMargin = app.util.DensityUtils.dpToPx(10);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop(), app.util.DensityUtils.dpToPx
                    (80), searchView.getPaddingBottom());
            mFollowActionBtn.setSingleLine(true);
            mFollowActionBtn.setEllipsize(TextUtils.TruncateAt.END);
            mFollowActionBtn.setTextColor(getResources().getColor(R.color.gray_999999));
            mFollowActionBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            followLayoutView.addView(mFollowActionBtn, lp);
        }
        // Followed shows gray text on the follow background; not followed shows white text on the
        // unfollow background.
        if (isFollow) {
            mFollowActionBtn.setText("#已关注");
            mFollowActionBtn.setBackgroundResource(R.drawable.bg_sticker_follow);
            mFollowActionBtn.setTextColor(getResources().getColor(R.color.gray_999999));
        } else {
            mFollowActionBtn.setText("#关注");
            mFollowActionBtn.setBackgroundResource(R.drawable.bg_sticker_unfollow);
            mFollowActionBtn.setTextColor(getResources().getColor(R.color.white));
        }
        mFollowActionBtn.setVisibility(View.VISIBLE);
        mFollowActionBtn.setGravity(Gravity.CENTER);
        // The listener is set again on every call and reads mCurrentFollowState at click time, not
        // at setup.
        mFollowActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    triggerLoginAction();
                } else {
                    // The dot's zone is the cancel label when currently followed and the follow
                    // label otherwise, matching the toggle triggerFollowAction sends.
                    clickDotForLabel(mCurrentFollowState ? "取消关注标签" : "关注标签", mSearchKey);
                    triggerFollowAction(false);
                }
            }
        });
    }

    private void triggerLoginAction() {
        // The callback checks the request code and the result, then sends a follow request.
        ServiceRegistry.getService(AccountService.class).loginForResult(this, getStatisticPageID(), SEARCH_LOGIN_REQUEST_CODE, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                switch (requestCode) {
                    case SEARCH_LOGIN_REQUEST_CODE:
                        if (Activity.RESULT_OK == resultCode) {
                            // After a successful login the request always follows, whatever state
                            // was stored before.
                            triggerFollowAction(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void triggerFollowAction(boolean loginSuccess) {
        // Example: currently followed and no login just happened gives false, an unfollow; a fresh
        // login gives true. The button then shows what the server returns, 1 meaning followed; a
        // failure leaves it unchanged and toasts only a non-blank message.
        boolean isFollow = loginSuccess || !mCurrentFollowState;
        LabelSearchApi.setLabelFollowState(isFollow, mSearchKey, new QuanotoRequestEngine.NetCallback<Integer>() {
            @Override
            public void onSuccess(@Nullable Integer data) {
                if (data == null) {
                    data = 0;
                }
                boolean isFollow = data == 1;
                initFollowStickerView(isFollow);
            }

            @Override
            public void onFail(int errorCode, @Nullable String msg, @Nullable Object extra) {
                if (!StringUtils.isBlank(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void clickDotForLabel(final String zone, final String searchKey) {
        baseDotBuilder.clickDot(getStatisticPageID(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> maps) {
                super.fillParams(maps);
                maps.put("content",  searchKey);
                maps.put("zone",  zone);
                maps.put("actionType",  "点击");
                // Position text by tab: article with filter "A" and query "k" gives "文章-A-k", with
                // a blank filter "文章-k"; question gives "问题-k"; the user tab adds no position.
                if(mCurPosition == 0) {
                    maps.put("position",
                            "文章-" + (StringUtils.isNotBlank(getArticleFilterItemName()) ? getArticleFilterItemName() + "-" : "") +
                                    mSearchKey);
                } else if(mCurPosition == 1){
                    maps.put("position", "问题-" + mSearchKey);
                }
            }
        });
    }

    @Override
    public void onTitleAction(int type) {
        super.onTitleAction(type);
        switch (type) {
            // Title search tap opens the keyword screen prefilled with the current query; its
            // result comes back through onActivityResult as SEARCH_REQUEST_CODE.
            case 4194304:
                SeedingSearchKeyActivity.startSearchKeyActivity(this, null, SearchType.SEEDING_SEARCH,
                        mSearchKey, SEARCH_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While guide 20 should still show, every touch is consumed here and reaches no view.
        return GuideHelper.shouldShowGuide(20) || super.dispatchTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted on both gaining and losing focus; each post re-checks the guide condition 500 ms
        // later.
        new Handler().postDelayed(() -> showNewbieGuide(), 500);
    }

    private void showNewbieGuide() {
        if (GuideHelper.shouldShowGuide(20)) {
            // The preference is written before the guide is built and shown.
            PreferenceUtils.saveBoolean("guide_view20", false);
            // the button is placed below the indicator image, which gets id 1
            RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dismiss button sits 5 dp below the view with id 1, the indicator image set up
            // further down.
            buttonLp.addRule(RelativeLayout.BELOW, 1);
            buttonLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            buttonLp.topMargin = app.util.DensityUtils.dpToPxFloat(5.0F);
            GuideBuilder guideBuilder = new GuideBuilder(this).addTarget(mTitleLayout.getSearchView(), 3);
            int imageRes = R.drawable.seeding_search_indicate_img;
            int screenWidth = app.util.DensityUtils.getScreenWidth();
            int statusBarHeight = StatusBarHelper.getStatusBarHeight();
            ImageView imageView = new ImageView(guideBuilder.activity);
            imageView.setImageResource(imageRes);
            imageView.setId(1);
            if (screenWidth >= 0) {
                // stretch the image to the screen width, keeping its aspect ratio
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Height is scaled by integer math to keep the drawable's ratio; a 750 x 300
                // drawable on a 1080 px screen gives 300 * 1080 / 750 = 432 px, placed below the
                // status bar.
                int imageHeight = imageView.getDrawable().getIntrinsicHeight() * screenWidth
                        / imageView.getDrawable().getIntrinsicWidth();
                ViewGroup.LayoutParams imageLp = new ViewGroup.LayoutParams(screenWidth, imageHeight);
                guideBuilder.guideView.addView(imageView, guideBuilder.createLayoutParams(imageLp, 0, statusBarHeight));
            } else {
                guideBuilder.guideView.addView(imageView, guideBuilder.createDefaultLayoutParams(0, statusBarHeight));
            }
            String buttonText = getString(R.string.newbie_guide_I_know);
            GuideView guideView = guideBuilder.guideView;
            TextView button = new TextView(guideBuilder.activity);
            // -1 is opaque white as a color int, used for the text and the stroke.
            button.setTextColor(-1);
            button.setTextSize(15.0F);
            button.setPadding(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(5.0F),
                    DensityUtils.dp2px(15.0F), DensityUtils.dp2px(5.0F));
            ShapeDrawable buttonBackground = new ShapeDrawable();
            buttonBackground.setStroke(DensityUtils.dp2px(1.0F), -1);
            buttonBackground.setFullRound(true);
            button.setBackground(buttonBackground);
            button.setText(buttonText);
            button.setOnClickListener(v -> guideBuilder.dismiss());
            guideView.addView(button, buttonLp);
            // With touch dismissal off, the button is the only way to close the guide.
            guideBuilder.dismissOnTouch = false;
            guideBuilder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the keyword screen is handled; the returned data supplies the new
        // query, and each page's fragment, cast to BaseSearchFragment, searches again with it.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case SEARCH_REQUEST_CODE:
                    initSearchKey(data);
                    for (int index = 0; index < mTabId.length; index++) {
                        ((BaseSearchFragment) mTabAdapter.getFragment(index)).researchData(mSearchKey);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the article fragment's current filter name only when the article tab is current; any
     * other tab, or a fragment not yet created, gives null.
     */
    public String getArticleFilterItemName() {
        String ctItem = null;
        if (mTabId[mCurPosition] == R.string.seeding_search_article) {
            BaseSearchFragment fragment = (BaseSearchFragment) mTabAdapter.getFragment(mCurPosition);
            ctItem = fragment == null ? null : fragment.getCurFilterItemName();
        }
        return ctItem;
    }

    public static void launch(Context context, String query) {
        // Opens this screen through the router URL with the query escaped as a URL parameter.
        Router.with(context).url(URL + "?query=" + escapeQuery(query)).start();
    }

    public static void launch(Context context, String query, boolean isLabel, String articleId) {
        // The label flag is appended as "true" or "false" and the article id as given.
        Router.with(context).url(URL + "?query=" + escapeQuery(query) + "&" + IS_LABEL + "=" + isLabel + "&" + ARTICLE_ID + "="
                + articleId).start();
    }

    /**
     * Escapes only "%", "&" and "#", which would otherwise alter, split or cut the query value;
     * the router decodes it again. Other text, such as Chinese, stays as typed.
     */
    private static String escapeQuery(String query) {
        // "%" is replaced first so the "%" added by later escapes is kept; "50%&x" becomes
        // "50%25%26x".
        return query == null ? null : query.replace("%", "%25").replace("&", "%26").replace("#", "%23");
    }

    @Override
    public String getStatisticPageType() {
        return "communitySearchPage";
    }

    /**
     * Current tab index, starting at 0 (article).
     */
    private int mCurPosition;

    private void selectTab(int position) {
        mCurPosition = position;
        // The user tab hides the follow button; any other tab asks the server again, so a state
        // changed elsewhere shows up.
        if(mCurPosition == mTabId.length - 1) {
            hideFollowStickerView();
        } else {
            checkFollowState(mSearchKey);
        }
        BaseSearchFragment fragment = ((BaseSearchFragment) mTabAdapter.getFragment(mCurPosition));
        // A fragment not yet created gets no position and sends no page-view dot; otherwise the
        // dot carries the fragment's common attributes with isReturn "0".
        if (fragment != null) {
            fragment.setSelectedPosition(mCurPosition);
            baseDotBuilder.pageViewDot(getStatisticPageType(), new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> maps) {
                    maps.putAll(fragment.baseDotBuilder.commAttributeMap);
                    maps.put("isReturn", "0");
                }
            });
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        int viewId = view.getId();
        if (viewId == R.id.seeding_search_write_idea) {
            // Logged out: login with request code 0, and on OK the click is replayed so the write
            // flow continues.
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).loginForResult(view.getContext(), null, 0,
                        (requestCode, resultCode, extras) -> {
                            if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                                view.performClick();
                            }
                        });
            } else {
                // Creates a tag named after the query; success opens the editor with that tag,
                // failure opens it without one, and both record the same jump attributes.
                SeedingTagApi.createTag(SeedingTagApi.buildTagParams(mSearchKey, null),
                        new CallbackHolder.Callback2<TagResponse>() {
                            @Override
                            public void onSuccess(TagResponse data) {
                                CommentNavigator.openWithTag(SeedingSearchResultActivity.this, new Tag(data.getId(), data.getName()));
                                BaseDotBuilder.jumpAttributeMap.put("ID", "文章-#已加标签-" + mSearchKey);
                                BaseDotBuilder.jumpAttributeMap.put("zone", "写心得");
                                BaseDotBuilder.jumpAttributeMap.put("nextType", "communityWriteExperiencePage");
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                CommentNavigator.open(SeedingSearchResultActivity.this);
                                BaseDotBuilder.jumpAttributeMap.put("ID", "文章-#已加标签-" + mSearchKey);
                                BaseDotBuilder.jumpAttributeMap.put("zone", "写心得");
                                BaseDotBuilder.jumpAttributeMap.put("nextType", "communityWriteExperiencePage");
                            }
                        });
            }
        }
    }

    @Override
    public void onScrolling(int currentY, int l, float t, boolean isTop, boolean isScrolling) {
        // Any status other than -1 is reset on the next scroll; only when the user tab is current
        // does its fragment also refresh its list.
        if (FollowStatusManager.currentStatus != -1) {
            FollowStatusManager.resetStatus();
            if(mCurPosition == fragmentClass.length - 1) {
                BaseSearchFragment fragment = ((BaseSearchFragment) mTabAdapter.getFragment(mCurPosition));
                if(fragment != null) {
                    fragment.notifyDataSetChanged();
                }
            }
        }
    }
}
