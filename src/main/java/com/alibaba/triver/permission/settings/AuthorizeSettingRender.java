/*
 * Acts as a page render that builds a native settings view listing each permission scope of the
 * current app with an on/off switch, and writes changed states back. load sets the title bar, then
 * fetches scope statuses from StatusGetter on a background thread and builds one row per entry on
 * the main thread. Switch clicks flip the entry in mData and record its index. onPause sends the
 * toggled entries through StatusUpdater, onDestroy sends the whole list, and results are only
 * logged. init must run before the fetch finishes, since rows are added to the view it inflates.
 */
package com.alibaba.triver.permission.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.triver.R;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class AuthorizeSettingRender extends BaseRenderImpl {
    private static final String TAG = "AriverTriver:AuthorizeSetting";

    private Page mPage;
    private int mPageId;
    private View mRootView;
    /**
     * Replaced by the fetched list in onPostExecute; its positions match the row indices stored as
     * view tags.
     */
    private List<StatusItemEntity> mData = new ArrayList<>();
    /**
     * Stays null until statuses load successfully, which keeps onPause and onDestroy from sending
     * anything before then.
     */
    private StatusUpdater mUpdater;
    /**
     * Holds the indices of toggled rows. Because it is a set, switching one row several times
     * sends it once with its final state. It is not cleared after onPause sends it.
     */
    private Set<Integer> mChangedIndexSet = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(52714303);
    }

    public AuthorizeSettingRender(RVEngine engine, Activity activity, DataNode dataNode, CreateParams params) {
        super(engine, activity, dataNode, params);
        // The data node must be a Page, otherwise this cast throws.
        mPage = (Page) dataNode;
        WindowInfoModel windowInfo = mPage.getData(WindowInfoModel.class);
        if (windowInfo == null) {
            windowInfo = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfo);
        }
        // Forces an opaque window with the navigation bar shown, creating the window info first if
        // the page had none.
        windowInfo.translucent = false;
        windowInfo.navigationBarForceEnable = true;
        mPageId = RenderUtils.createRenderId();
    }

    @Override
    protected void onDestroy() {
        if (mUpdater != null && mData != null && !mData.isEmpty()) {
            // Sends every entry, changed or not, as a final write when the render is destroyed.
            mUpdater.update(mData, mStatusUpdater);
        }
    }

    @Override
    public void init() {
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting, null);
    }

    private View createItem(int i, StatusItemEntity itemEntity) {
        View itemView = View.inflate(getActivity(), R.layout.triver_view_authorize_item, null);
        TextView tvScopeName = itemView.findViewById(R.id.triver_scope_name);
        tvScopeName.setText(itemEntity.displayName);
        ImageView changeView = itemView.findViewById(R.id.triver_switch_view);
        if (itemEntity.hasAccess) {
            changeView.setBackgroundResource(R.drawable.triver_authorize_set_on);
        } else {
            changeView.setBackgroundResource(R.drawable.triver_authorize_set_off);
        }
        changeView.setOnClickListener(mSwitchChangeListener);
        // The row index in the tag lets the shared click listener find the matching entity in
        // mData.
        changeView.setTag(i);
        return itemView;
    }
    @SuppressLint("StaticFieldLeak")
    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        TitleBar titleBar = mPage.getPageContext().getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting), null, null, null, false);
            // The white colour and dark style apply only to a TriverTitleBar; other title bars get
            // just the title.
            if (titleBar instanceof TriverTitleBar) {
                ((TriverTitleBar) titleBar).getTitleBar().setTitleBarBgColor("#ffffff");
                ((TriverTitleBar) titleBar).getTitleBar().setStyle("dark");
            }
        }
        AppModel appModel = mPage.getApp() != null? mPage.getApp().getData(AppModel.class): null;
        // Without an AppModel there are no scopes to list, so the page shows a toast and closes
        // itself.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(), "获取授权信息异常");
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }
        // Status fetching runs on the thread pool, while onPostExecute runs on the main thread,
        // where views may be changed.
        new AsyncTask<Void, Void, List<StatusItemEntity>> (){
            @Override
            protected List<StatusItemEntity> doInBackground(Void... params) {
                DynamicPluginInfo dynamicPluginInfo = mPage != null && mPage.getApp() != null? mPage.getApp().getData(DynamicPluginInfo.class): null;
                return StatusGetter.get(appModel, dynamicPluginInfo);
            }

            @Override
            protected void onPostExecute(List<StatusItemEntity> result) {
                // On failure mUpdater stays null, so no later update is attempted.
                if (result == null || result.isEmpty()) {
                    TriverToastUtils.showToast(getActivity(), InternationalUtil.getString(mPage, R.string.triver_get_scope_info_error));
                } else {
                    mUpdater = new StatusUpdater(new TriverAppWrapper(mPage.getApp()));
                    mData = result;
                    setData(mData);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setData(List<StatusItemEntity> result) {
        LinearLayout settingContent = mRootView.findViewById(R.id.setting_content);
        int size = result.size();
        for (int i = 0; i < size; i ++) {
            View itemView = createItem(i, result.get(i));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            settingContent.addView(itemView, layoutParams);
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showErrorView(View errorView) {
        //not support
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onResume() {
        //not support
    }

    @Override
    public void onPause() {
        // Only rows toggled so far are sent, but the set keeps its indices, so each later pause
        // resends them.
        if (mUpdater != null && !mChangedIndexSet.isEmpty()) {
            List<StatusItemEntity> changeList = new ArrayList<>();
            for (Integer integer : mChangedIndexSet) {
                StatusItemEntity entity = mData.get(integer);
                if (entity != null) {
                    changeList.add(entity);
                }
            }
            mUpdater.update(changeList, mStatusUpdater);
        }
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {

    }

    /**
     * This native page does not support scrolling, capture or the render bridge, so these methods
     * return neutral values.
     */
    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public Bitmap getCapture(int type) {
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    private View.OnClickListener mSwitchChangeListener = new View.OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            int index = (Integer) v.getTag();
            StatusItemEntity entity = mData.get(index);
            // Flips the stored state and the switch image together so the view matches mData.
            if (entity.hasAccess) {
                entity.hasAccess = false;
                v.setBackgroundResource(R.drawable.triver_authorize_set_off);
            } else {
                entity.hasAccess = true;
                v.setBackgroundResource(R.drawable.triver_authorize_set_on);
            }
            mChangedIndexSet.add(index);
        }
    };

    private StatusUpdater.Callback mStatusUpdater = new StatusUpdater.Callback() {
        @Override
        public void onResult(boolean result, String errorMsg) {
            // The result is only logged, and failures are not shown to the user.
            RVLogger.d(TAG, "update local authorize settings:" + result);
        }
    };
}
