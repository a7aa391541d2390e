/*
 * Shows a four-tab pager of the user's question-and-answer lists, with a banner from the server
 * above it. Launch puts a tab number in the intent. onCreate builds the pager and the tab strip,
 * selects and colors the requested tab, then asks for the banner. The tab highlight is kept by
 * hand: the first tab's original text colors are captured once, and each page change restores
 * every tab to them before coloring the selected one. The banner request hides the image on error
 * or when no top banner comes back; otherwise it sizes the image to the screen width and makes it
 * open the banner link.
 */
package com.quanoto.modules.answer.myAnswer;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.answer.myAnswer.adapter.MyQuestionAndAnswerAdapter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAndAnswerActivity extends BaseActivity {
    public SmartTabLayout mTabLayout;
    public QuanotoImageView mIvBanner;
    private ViewPager mViewPage;
    private MyQuestionAndAnswerAdapter mMyQuestionAndAnswerAdapter;
    private List<String> mTitles;
    /**
     * Tab requested through the intent, counted from 1, with 0 also meaning the first tab. With
     * four titles, values of 5 or more leave the pager on its first page and color no tab.
     */
    private int tab = 0;

    static {
        ReportUtil.addClassCallTime(574055047);
    }

    /**
     * Opens the screen on its first tab by passing 0.
     */
    public static void Launch(Context mContext) {
        Launch(mContext, 0);
    }

    /**
     * tabType becomes pager page tabType - 1 in onCreate, so 1 selects the first page and 4 the
     * last.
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
        // mTitleLayout is not declared here, so this fills the title layout field inherited from
        // BaseActivity.
        mTitleLayout = findViewById(R.id.my_question_and_answer_title_layout);
        mIvBanner = findViewById(R.id.iv_banner);
        tab = getIntent().getIntExtra("tab", 0);
        mTitles = new ArrayList<>();
        mTitles.add("邀请我的");
        mTitles.add("我的提问");
        mTitles.add("我的回答");
        mTitles.add("我关注的");
        mMyQuestionAndAnswerAdapter = new MyQuestionAndAnswerAdapter(getSupportFragmentManager(), mTitles);
        mViewPage.setAdapter(mMyQuestionAndAnswerAdapter);
        // Keeps the fragment of every page alive, so switching tabs does not rebuild a page or
        // reload its list.
        mViewPage.setOffscreenPageLimit(mMyQuestionAndAnswerAdapter.getCount());
        mTabLayout.setCustomTabView(R.layout.tab_layout_view, R.id.tv_title);
        mTabLayout.setNeedBold(true, R.id.tv_title);
        mTabLayout.setViewPager(mViewPage);
        TextView firstTitle = mTabLayout.getTabViewList().get(0).findViewById(R.id.tv_title);
        // Captured before any tab is recolored, so it holds the layout's normal colors that the
        // listener restores. Capturing it after the highlight below would store the highlight
        // color whenever the first tab is requested.
        final ColorStateList defaultTitleColors = firstTitle.getTextColors();
        // Example: tab 3 selects page 2 and colors tab index 2. Tab 0 passes -1, which ViewPager
        // clamps to the first page, so index is forced to 0 to match. Tab 5 skips the block.
        if (tab - 1 < mMyQuestionAndAnswerAdapter.getCount()) {
            mViewPage.setCurrentItem(tab - 1);
            int index;
            if (tab == 0) {
                index = tab;
            } else {
                index = tab - 1;
            }
            TextView tv = mTabLayout.getTabViewList().get(index).findViewById(R.id.tv_title);
            tv.setTextColor(getResources().getColor(R.color.cF39));
        }
        // Only page selection recolors tabs; the scroll callbacks are left empty.
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets every tab first, because which tab was highlighted before is not tracked.
                for (int i = 0; i < mMyQuestionAndAnswerAdapter.getCount(); i++) {
                    TextView other = mTabLayout.getTabViewList().get(i).findViewById(R.id.tv_title);
                    other.setTextColor(defaultTitleColors);
                }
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
        // Only this title action type opens the fixed activity page, and only if the URL passes
        // StringUtils.isUrlValid.
        if(itemType == 524288){
            String url = "https://weex.mall.example/activity/pages/qa.html";
            if(StringUtils.isUrlValid(url)){
                Router.with(this).url(url).go();
            }
        }
    }

    /**
     * 获取banner
     */
    private void getBanner() {
        // Sends a GET to the gateway banner path. Both callbacks set mIvBanner's visibility, so
        // the image stays hidden whenever no usable banner arrives.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        final RequestBuilder<QaBanner> qaBannerBuilder = new RequestBuilder<>();
        qaBannerBuilder.setHost(ApiHosts.getGatewayHost());
        qaBannerBuilder.setPath("/gw/comment/qa/banner");
        qaBannerBuilder.setParser(ResponseParsers.objectParser(QaBanner.class));
        qaBannerBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<QaBanner>() {
            @Override
            public void onError(int errorCode, String errorMessage, Object data) {
                mIvBanner.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(QaBanner qaBanner) {
                if (qaBanner != null && qaBanner.topBanner != null) {
                    mIvBanner.setVisibility(View.VISIBLE);
                    // The height keeps the ratio that StringUtils.getAspectRatio reads from the
                    // banner URL at full screen width. For example, a 1080-pixel screen and a
                    // ratio of 2.0 give a banner 540 pixels tall. The same size is passed to
                    // ImageLoader.
                    float aspectRatio = StringUtils.getAspectRatio(qaBanner.topBanner.url);
                    int screenWidth = DensityUtils.getScreenWidth();
                    int height = (int) (screenWidth / aspectRatio);
                    ViewGroup.LayoutParams layoutParams = mIvBanner.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = height;
                    mIvBanner.setLayoutParams(layoutParams);
                    ImageRequest request = new ImageRequest().setImageUrl(qaBanner.topBanner.url).setImageView(mIvBanner);
                    ImageLoader.loadImage(request, screenWidth, height);
                    // Each tap opens the banner link through Router. It adds a SkipAction extra
                    // that records a "跳转" action in the "banner" zone.
                    mIvBanner.setOnClickListener(view -> {
                        RouterBuilder builder = Router.with(MyQuestionAndAnswerActivity.this).url(qaBanner.topBanner.link);
                        builder.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildActionType("跳转").buildZone("banner").commit());
                        builder.go();
                    });
                } else {
                    mIvBanner.setVisibility(View.GONE);
                }
            }
        });
        engine.get(qaBannerBuilder);
    }
}
