/*
 * Hosts the followed brands, shops and users as three ViewPager tabs, with a tab strip and an edit
 * label in the title bar. Selecting a tab updates mCurrentTabIndex, which getCurrentFragment and
 * changeEditStatus use to find the visible fragment. Fragments implementing EditableTabFragment
 * control whether the label shows and whether it reads edit or done. Tapping the label toggles the
 * current fragment between edit states 1 and 2, and tab clicks, edits and page changes are
 * reported to tracking.
 */
package com.quanoto.modules.personalcenter.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.TrackHelper;
import app.common.modules.seeding.pager.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowingActivity extends TitleBarPromotionBaseActivity implements ViewPager.OnPageChangeListener {

    private TextView mEditTxt;
    public int mCurrentTabIndex;
    public List<String> mTitles;

    static {
        ReportUtil.addClassCallTime(-1681730697);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击事件到达 MyFollowingActivity 时都需要将事件往下传递
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return super.dispatchTouchEvent(ev);
        }
        // Each ACTION_DOWN also triggers sendActionDownEvent before the touch is dispatched as
        // usual.
        com.quanoto.modules.personalcenter.event.MotionEvent.sendActionDownEvent();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Contract for tabs that support editing. Edit status 1 shows the done label, and any other
     * value shows the edit label. shouldShowOrHide tells whether the tab decides the label's
     * visibility, and getShowOrHide whether the label should then be visible.
     */
    public interface EditableTabFragment {
        int getEditStatus();
        void changeEditStatus(int status);
        boolean shouldShowOrHide();
        boolean getShowOrHide();
    }

    private void addFragmentInfo(List<Fragment> f, List<String> t,
                         Fragment f_, String title) {
        f.add(f_);
        t.add(title);
    }

    /**
     * The pager extra is the tab index to open, defaulting to 0 (brands) when absent; 1 opens
     * shops and 2 opens users.
     */
    public static void launch(Context context, int pager) {
        Intent intent = new Intent(context, MyFollowingActivity.class);
        intent.putExtra("pager", pager);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_following);
        baseDotBuilder.track = false;

        mTitleLayout = (TitleLayout) findViewById(R.id.goodsdetail_key_property_close);
        // Both the tab strip and the edit label are found by tag in the title layout. The edit
        // label's tag is the same action id that onTitleAction handles.
        final SmartTabLayout tab = (SmartTabLayout) mTitleLayout.findViewWithTag(2097152);
        mEditTxt = (TextView) mTitleLayout.findViewWithTag(524288);
        mEditTxt.setText(R.string.pc_follow_edit);
        tab.setCustomTabView(R.layout.pc_follow_tab_item, R.id.c08);
        final ViewPager vp = (ViewPager) findViewById(R.id.customer_assistant_search_lv_loading_view);
        tab.setOnPageChangeListener(this);
        tab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                // Maps tab titles to tracking position names; a title with no entry yields null.
                Map<String, String> mapping = new HashMap<String, String>(){
                    {
                        put("用户", "user");
                        put("品牌", "brand");
                        put("自营馆", "klShop");
                    }
                };
                // Any exception from building or sending the tracking event is ignored.
                try {
                    TrackHelper.trackAction(MyFollowingActivity.this, new UTClickAction().startBuild()
                            .buildUTBlock("top")
                            .builderUTPosition(mapping.get(mTitles.get(position)))
                            .commit());
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        // mTitles refers to this same list, so it sees the titles added below in tab order.
        mTitles = titles;
        addFragmentInfo(fragments, titles, new MyFocusKLShopFragment(), "品牌");
        addFragmentInfo(fragments, titles, new MyFocusShopFragment(), "店铺");
        addFragmentInfo(fragments, titles, new MyFocusUserFragment(), "用户");
        // 默认隐藏“编辑”
        mEditTxt.setVisibility(View.GONE);
        TabFragmentPagerAdapter FSA = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        vp.setAdapter(FSA);
        // The offscreen limit equals the tab count, so all three fragments stay created while the
        // user swipes between tabs.
        vp.setOffscreenPageLimit(FSA.getCount());
        tab.setViewPager(vp);
        vp.setCurrentItem(getIntent().getIntExtra("pager", 0));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTabIndex = position;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment)currentFragment).statisticsTrack();
        }

        if (currentFragment instanceof EditableTabFragment) {
            EditableTabFragment editableTabFragment = (EditableTabFragment) currentFragment;
            // When the fragment does not decide visibility, the label keeps its current visibility
            // and only its text is refreshed.
            if (editableTabFragment.shouldShowOrHide()) {
                if (editableTabFragment.getShowOrHide()) {
                    mEditTxt.setVisibility(View.VISIBLE);
                } else {
                    mEditTxt.setVisibility(View.GONE);
                }
            }
            // 页面切换时刷新是否是编辑状态
            changeEditLabel(editableTabFragment.getEditStatus());
            return;
        }
        // Tabs without editing hide the label.
        if (View.GONE != mEditTxt.getVisibility()) {
            mEditTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a fragment show or hide the label; a request from any fragment other than the current
     * tab is ignored.
     */
    public void hideOrShowEditTitleLable(EditableTabFragment fragment, int visibility) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }
        if (fragment == currentFragment) {
            mEditTxt.setVisibility(visibility);
        }
    }

    private void changeEditLabel(int editStatus) {
        if (1 == editStatus) {
            mEditTxt.setText(R.string.pc_follow_done);
        } else {
            mEditTxt.setText(R.string.pc_follow_edit);
        }
    }

    /**
     * Toggles the current tab between status 1 and 2; any other status is passed back unchanged.
     * The label is updated before the fragment is told, and the click is tracked with the tab
     * title as its ID.
     */
    private void changeEditStatus() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (CollectionUtils.isEmpty(fragments) || mCurrentTabIndex < 0 || mCurrentTabIndex >= fragments.size()) {
            return;
        }
        Fragment f = fragments.get(mCurrentTabIndex);
        if (!(f instanceof EditableTabFragment)) {
            return;
        }
        EditableTabFragment fragment = (EditableTabFragment) f;
        int editStatus = fragment.getEditStatus();
        int newStatus = editStatus;
        if (1 == editStatus) {
            newStatus = 2;
        } else if (2 == editStatus) {
            newStatus = 1;
        }
        changeEditLabel(newStatus);
        fragment.changeEditStatus(newStatus);
        baseDotBuilder.clickDot("点击", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                params.put("ID", mTitles.get(mCurrentTabIndex));
                params.put("zone", "编辑");
            }
        });
        TrackHelper.trackAction(this, new UTClickAction().startBuild().buildUTBlock("edit").builderUTPositionEmpty().commit());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        // Only the edit label's action toggles edit mode; the base class receives every action
        // first.
        if (actionId == 524288) {
            changeEditStatus();
        }
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_followpage";
    }

    @Override
    public String getStatisticPageType() {
        return "followPage";
    }

    /**
     * The index lookup treats the fragment manager's list as being in tab order. An empty list or
     * an out-of-range index gives null.
     */
    private Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (CollectionUtils.isEmpty(fragments) || mCurrentTabIndex < 0 || mCurrentTabIndex >= fragments.size()) {
            return null;
        }
        return fragments.get(mCurrentTabIndex);
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }
}
