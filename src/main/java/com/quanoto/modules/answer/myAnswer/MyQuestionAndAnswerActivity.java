package com.quanoto.modules.answer.myAnswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.answer.myAnswer.model.QaBanner;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.common.navigation.page.launcher.ActivityLauncher;
import app.common.navigation.page.launcher.ActivityLauncherBuilder;
import app.common.modules.answer.ApiConfig;
import app.common.modules.answer.mine.adapter.MyQuestionAndAnswerPagerAdapter;
import com.quanoto.modules.image.ImageLoader;
import app.common.modules.media.request.ImageLoadRequest;
import app.common.modules.net.ParserFactory;
import app.common.modules.net.RequestBuilder;
import app.common.modules.net.SuggestEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the four "my Q&A" pages in a ViewPager under a tab strip, plus an optional top banner
 * fetched from the server.
 */
public class MyQuestionAndAnswerActivity extends BaseActivity {
    public SmartTabLayout mTabLayout;
    public QuanotoImageView mIvBanner;
    private ViewPager mViewPage;
    private MyQuestionAndAnswerPagerAdapter mMyQuestionAndAnswerAdapter;
    private List<String> mTitles;
    private int tab = 0;

    static {
        ReportUtil.addClassCallTime(574055047);
    }

    /**
     * Opens with tab 0, which lands on the first page, the same as tab 1.
     */
    public static void Launch(Context mContext) {
        Launch(mContext, 0);
    }

    /**
     * tabType is 1-based: 1 to 4 select the pages in title order, and 0 also means the first page.
     * onCreate reads it back from the "tab" extra.
     */
    public static void Launch(Context mContext, int tabType) {
        Intent confiIntent = new Intent(mContext, MyQuestionAndAnswerActivity.class);
        confiIntent.putExtra("tab", tabType);
        mContext.startActivity(confiIntent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_question_and_answer);
        mTabLayout = (SmartTabLayout) findViewById(R.id.my_question_and_answer_tab_layout);
        mViewPage = (ViewPager) findViewById(R.id.my_question_and_answer);
        mTitleLayout = findViewById(R.id.my_question_and_answer_title_layout);
        mIvBanner = findViewById(R.id.iv_banner);
        tab = getIntent().getIntExtra("tab", 0);
        // This order decides which page each tab value from Launch selects.
        mTitles = new ArrayList<>();
        mTitles.add("邀请我的");
        mTitles.add("我的提问");
        mTitles.add("我的回答");
        mTitles.add("我关注的");
        mMyQuestionAndAnswerAdapter = new MyQuestionAndAnswerPagerAdapter(getSupportFragmentManager(), mTitles);
        mViewPage.setAdapter(mMyQuestionAndAnswerAdapter);
        // Keeps all four pages alive, so swiping back does not recreate a page's fragment and
        // reload its list.
        mViewPage.setOffscreenPageLimit(mMyQuestionAndAnswerAdapter.getCount());
        mTabLayout.setCustomTabView(R.layout.tab_layout_view, R.id.tv_title);
        mTabLayout.setNeedBold(true, R.id.tv_title);
        mTabLayout.setViewPager(mViewPage);
        // Turns the 1-based tab into a page index. With four pages, only tab values up to 4 pass.
        // For tab 0, setCurrentItem gets -1, which ViewPager clamps to page 0, and the highlight
        // index is forced to 0 to match.
        if (tab - 1 < mMyQuestionAndAnswerAdapter.getCount()) {
            mViewPage.setCurrentItem(tab - 1);
            int index;
            if (tab == 0) {
                index = tab;
            } else {
                index = tab - 1;
            }
            // The first selected tab is colored here because the listener below is registered
            // after the initial selection.
            TextView tv = mTabLayout.getTabViewList().get(index).findViewById(R.id.tv_title);
            tv.setTextColor(getResources().getColor(R.color.cF39));
        }
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TextView tv = mTabLayout.getTabViewList().get(position).findViewById(R.id.tv_title);
                tv.setTextColor(getResources().getColor(R.color.cF39));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        getBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticPageType() {
        return "myQuestionPage";
    }

    @Override
    public void onTitleAction(int itemType) {
        super.onTitleAction(itemType);
        // Only this action code opens the fixed Q&A page. The base handler has already run for
        // every code.
        if(itemType == 524288){
            String url = "https://weex.mall.example/activity/pages/qa.html";
            if(StringUtils.isUrlValid(url)){
                ActivityLauncher.from(this).openUrl(url).start();
            }
        }
    }

    /**
     * 获取banner
     */
    private void getBanner() {
        // Sends one async request. Its callbacks use mIvBanner, which onCreate binds before
        // calling this.
        SuggestEngine engine = new SuggestEngine();
        final RequestBuilder<QaBanner> qaBannerBuilder = new RequestBuilder<>();
        qaBannerBuilder.setHost(ApiConfig.getHost());
        qaBannerBuilder.setPath(ApiConfig.getBannerPath());
        qaBannerBuilder.setParser(ParserFactory.createParser(QaBanner.class));
        qaBannerBuilder.setCallback(new SuggestEngine.SuggestCallback<QaBanner>() {
            @Override
            public void onError(int errorCode, String errorMessage, Object data) {
                // A failed request hides the banner so it takes no space.
                mIvBanner.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(QaBanner qaBanner) {
                if (qaBanner != null && qaBanner.topBanner != null) {
                    mIvBanner.setVisibility(View.VISIBLE);
                    // The height follows the image's ratio at full screen width. A 1080 px screen
                    // and a ratio of 2.0 give a 540 px banner, and the int cast drops any
                    // fraction.
                    float aspectRatio = StringUtils.getAspectRatio(qaBanner.topBanner.url);
                    int screenWidth = DensityUtils.getScreenWidth();
                    int height = (int) (screenWidth / aspectRatio);
                    ViewGroup.LayoutParams layoutParams = mIvBanner.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = height;
                    mIvBanner.setLayoutParams(layoutParams);
                    ImageLoadRequest request = new ImageLoadRequest(mIvBanner, qaBanner.topBanner.url);
                    request.setPlaceholder(0);
                    // Loads at the same size the view was just given.
                    ImageLoader.load(request, screenWidth, height);
                    mIvBanner.setOnClickListener(view -> {
                        ActivityLauncherBuilder builder = ActivityLauncher.from(MyQuestionAndAnswerActivity.this).openUrl(qaBanner.topBanner.link);
                        builder.track("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("跳转").buildZone("banner").commit());
                        builder.start();
                    });
                } else {
                    // An empty response or a missing topBanner also hides the banner.
                    mIvBanner.setVisibility(View.GONE);
                }
            }
        });
        engine.execute(qaBannerBuilder);
    }
}
