/*
 * Hosts the brand list screen. getBrandsData asks BrandListManager for the category list and, on
 * success, builds a ViewPager whose first tab is the all-brands fragment, followed by one
 * BrandsListCommonFragment per category. Both fragment types read brand data from this activity's
 * public mManager, so the manager is state shared by the whole screen. Focus changes arrive as
 * EventBus messages and update the manager's brand list in place, and returning to the first tab
 * redraws the all-brands list to show them. EventBus is registered in onCreate and unregistered in
 * onDestroy, where the manager's cache is also cleared.
 */
package com.quanoto.modules.brands.brandlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import router.RouterInitializer;
import app.util.ToastUtils;

import brandlist.BrandListManager;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brands.brandlist.model.BrandListItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.v4.FragmentPagerItems;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import pager.CachedFragmentPagerAdapter;

import java.util.List;

public class BrandsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private LoadingView mLoadingView;

    private long mSortId;

    private List<SortFirstLevelItem> mTitleList;

    /**
     * Public so that fragments on this screen can reach the same manager through their host
     * activity.
     */
    public BrandListManager mManager = new BrandListManager();

    private int mIsReturn = 0;

    private boolean mIsFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_list);
        mTitleLayout = (TitleLayout) findViewById(R.id.content_title);
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        // The retry action on the error screen reruns the whole load, including rebuilding the
        // tabs.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getBrandsData();
            }
        });
        Intent intent = getIntent();
        mSortId = intent.getLongExtra("sort_id", -1);
        getBrandsData();

        //注册eventbus订阅关注
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mManager.clearCache();
        //注销eventbus订阅关注
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关注状态变化时同步更新对应品牌的关注信息
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(QuanotoMessage event) {
        //监听关注
        if (event != null && event.mWhat == 8) {
            // Only messages with mWhat 8 are handled; mObj is unboxed as a brand id, and only the
            // first brand with that id is changed.
            for (BrandListItem b : mManager.brandList) {
                if (b.getBrandId() != (long) event.mObj) {
                    continue;
                }
                b.setIsFocus(event.mArg1);
                // An mArg1 of 1 adds one to the favor count and any other value subtracts one,
                // e.g. 10 becomes 11 or 9.
                if (event.mArg1 == 1) {
                    b.setFavorCount(b.getFavorCount() + 1);
                } else {
                    b.setFavorCount(b.getFavorCount() - 1);
                }

                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the all-brands tab, because getBrandsData adds it before the category
        // tabs; only that tab is refreshed, so focus changes made elsewhere show up there.
        if (position <= 0) {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (fragments == null || fragments.size() <= 0) {
                return;
            }

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BrandsListAllFragment) {
                    ((BrandsListAllFragment) fragment).notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // This action code opens the brand search screen; other actions are left to the base
        // class.
        if (action == 4194304) {
            RouterInitializer.createRouter(this).target(BrandsListSearchActivity.class).start();
        }
    }

    private void getBrandsData() {
        mManager.loadBrands(new CallbackHolder.Callback2<List<SortFirstLevelItem>>() {
            @Override
            public void onSuccess(List<SortFirstLevelItem> titleList) {
                // A null or empty category list is treated like a network failure and shows the
                // error screen, whose retry calls this method again.
                if (titleList == null || titleList.size() <= 0) {
                    mLoadingView.noNetworkShow();
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mTitleList = titleList;

                FragmentPagerItems.Builder builder = FragmentPagerItems.with(BrandsListActivity.this);
                // The all-brands tab gets no arguments, while each category tab gets its id and
                // name, e.g. three categories give four tabs.
                builder.addFragment("全部", BrandsListAllFragment.class);
                for (SortFirstLevelItem item : titleList) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("sort_id", item.getCategoryId());
                    bundle.putString("sort_name", item.getCategoryName());
                    builder.addFragmentWithArguments(item.getCategoryName(), BrandsListCommonFragment.class, bundle);
                }
                ViewPager pager = (ViewPager) findViewById(R.id.tabViewpager);
                CachedFragmentPagerAdapter adapter = new CachedFragmentPagerAdapter(getSupportFragmentManager(), builder.items);
                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(BrandsListActivity.this);
                if (mIsFirst) {
                    mIsFirst = false;
                }
                SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.tabTitle);
                viewPagerTab.setCustomTabView(R.layout.view_tab_layout, R.id.tabText);
                viewPagerTab.setViewPager(pager);
            }

            @Override
            public void onFail(int code, String message) {
                // Shows the server message as a toast, then the error screen, whose retry reloads.
                ToastUtils.showTextToastCompat(BrandsListActivity.this, message);
                mLoadingView.noNetworkShow();
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "allBrandPage";
    }
}
