package com.quanoto.pha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quanoto.klweb.wv.KLWVContainerAct;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.AbstractPHAContainer;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;

/**
 * The PHA tab screen that {@link PhaFacade#getTabActivityClass()} names: it opens the "phatab" intent that
 * {@link PhaFacade#resolvePhaIntent} builds (page URL in "orginUrl", manifest key in "pha_manifest_key") and
 * hosts a {@link PhaTabContainer}, which sets the screen's layout and puts the tab fragment into its frame.
 * The activity hands its lifecycle to the container and is the container proxy that the PHA bridge handlers
 * find through their context (fragment manager, tab container). The app draws no native tab bar or page header.
 */
public class PHATabFrameActivity extends FragmentActivity implements ITabContainerProxy {

    private AbstractTabContainer mTabContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page container reads this activity's intent (page URI, manifest key) when it is made.
        mTabContainer = new PhaTabContainer(new TabPageContainer(this));
        mTabContainer.onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mTabContainer.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTabContainer.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTabContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTabContainer.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTabContainer.onStop();
    }

    @Override
    protected void onDestroy() {
        mTabContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mTabContainer.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTabContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mTabContainer.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        mTabContainer.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public ITabContainer getTabContainer() {
        return mTabContainer;
    }

    @Override
    public FragmentManager getTabContainerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    @Override
    public void selectTab(int index, String style, String index1, boolean b) {
        // No native tab bar is drawn: the tab fragment shows its pages itself.
    }

    @Override
    public void initPageHeader(int index, String hideOptionItems, String uniquePageKey) {
        // No native page header is drawn.
    }

    @Override
    public void selectPage(int index, String title, String uniquePageKey) {
        // No native page header is drawn.
    }

    /**
     * The page container of this screen. A page that PHA can't render (no manifest, a manifest error, a
     * JS engine failure, the page-data timeout) falls back to the app's web container, which opens the URL
     * the way it opens a page that is not PHA; unless the PHA adapter's downgrade handler takes the case.
     */
    static final class TabPageContainer extends AbstractPHAContainer {

        TabPageContainer(PHATabFrameActivity activity) {
            super(activity, false, -1);
        }

        @Override
        public INavigationBarHandler getNavigationBarHandler() {
            // No native navigation bar: the bridge's navigation-bar actions find no handler.
            return null;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu) {
            // The page adds no options menu.
        }

        @Override
        public void downgrade(Context context, String url, boolean closePage) {
            downgrade(context, url, closePage, 0);
        }

        @Override
        public void downgrade(Context context, String url, boolean closePage, int type) {
            PHAAdapter adapter = PHAGlobal.instance().adapter();
            if (adapter != null && adapter.getDowngradeHandler() != null
                    && adapter.getDowngradeHandler().downgrade(type)) {
                return;
            }
            if (context == null || url == null || url.length() == 0) {
                return;
            }
            Intent intent = new Intent(context, KLWVContainerAct.class);
            intent.putExtra("web_activity_url", url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (closePage && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
