/*
 * Renders a native settings page that lists one app's authorization scopes as an expandable list:
 * each group is a scope with an on/off switch, and its children are sub-items with check marks
 * that show only while the group is authorized. Statuses are fetched off the main thread by
 * LoadStatusTask and copied into mAuthStatusList, the one list read by the adapter and changed by
 * both click listeners. Clicks only flip in-memory flags. The same list goes to StatusUpdaterNew
 * on pause and on destroy, and its callback then redraws the list, or reloads it after a failure.
 * Both async helpers hold the render weakly, so a collected render drops their results.
 */
package com.alibaba.triver.permission.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.R;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新设置界面，用于设置单个应用是否被授权
 */
public class AuthorizeSettingRenderNew extends BaseRenderImpl {

    /**
     * Log tag; only the update callback logs with it.
     */
    private static final String TAG = "AriverTriver:AuthorizeSetting";

    private View mRootView;
    private TextView mNoAuthHintView;
    private ExpandableListView mListView;
    private BaseExpandableListAdapter mAdapter;
    /**
     * Shared by the adapter, the listeners, the loader and the updater; it is cleared and refilled
     * in place, never reassigned, so every holder keeps seeing the same object.
     */
    private List<AuthStatusEntity> mAuthStatusList = new ArrayList<>();
    private Activity mActivity;
    private Page mPage;
    /**
     * Created once in the constructor and returned unchanged by getPageId.
     */
    private int mPageId;
    /**
     * Set only in onDestroy, before the final update, so a late callback result no longer redraws
     * or reloads this page.
     */
    private boolean mDestroyed;

    static {
        ReportUtil.addClassCallTime(-1546151455);
    }

    public AuthorizeSettingRenderNew(RVEngine engine, Activity activity, DataNode dataNode, CreateParams createParams) {
        super(engine, activity, dataNode, createParams);
        // The data node is cast without a check, so this render must be built for a Page node or
        // construction throws ClassCastException.
        mPage = (Page) dataNode;
        this.mActivity = activity;
        // Reuses the page's WindowInfoModel, or stores a new one on the page, so later readers of
        // the page data see these window flags: not translucent, and navigation bar forced on.
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = new WindowInfoModel();
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        windowInfoModel.translucent = false;
        windowInfoModel.navigationBarForceEnable = true;
        this.mPageId = RenderUtils.createRenderId();
    }

    @Override
    public void init() {
        // Inflated with no parent; load looks up the list and hint views inside this root, so init
        // must run before load.
        mRootView = View.inflate(getActivity(), R.layout.triver_view_authorize_setting_new, null);

    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        TitleBar titleBar = null;
        // Either the page context or its title bar may be absent, and then the title is simply not
        // set.
        if (mPage.getPageContext() != null) {
            titleBar = mPage.getPageContext().getTitleBar();
        }
        if (titleBar != null) {
            titleBar.setTitle(InternationalUtil.getString(mPage, R.string.triver_scope_setting), null, null, null, false);
            // Only a TriverTitleBar also gets the white background and dark style.
            if (titleBar instanceof TriverTitleBar) {
                ((TriverTitleBar) titleBar).getTitleBar().setTitleBarBgColor("#ffffff");
                ((TriverTitleBar) titleBar).getTitleBar().setStyle("dark");
            }
        }
        AppModel appModel = null;
        if (mPage.getApp() != null) {
            appModel = mPage.getApp().getData(AppModel.class);
        }
        // Without an AppModel the page shows an error toast, pops itself if an app exists, and
        // returns before the list, adapter, hint view or loader are set up, so those fields stay
        // null.
        if (appModel == null) {
            TriverToastUtils.showToast(getActivity(),
                    mActivity.getResources().getString(R.string.triver_get_scope_info_error));
            if (mPage.getApp() != null) {
                mPage.getApp().popPage(null);
            }
            return;
        }
        mListView = (ExpandableListView) mRootView.findViewById(R.id.trv_expand_list);
        // Removes the default expand arrow; group state is shown by the switch image instead.
        mListView.setGroupIndicator(null);
        mAdapter = new AuthExpandableListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);
        // The list is still empty here; rows appear when LoadStatusTask fills it.
        mAdapter.notifyDataSetChanged();

        mNoAuthHintView = (TextView) mRootView.findViewById(R.id.trv_no_setting_desc);
        // THREAD_POOL_EXECUTOR runs the fetch in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        new LoadStatusTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Toggles both authed and changed, so a second click restores both flags. For example, authed
     * true and changed false becomes false and true, then true and false again, so changed marks a
     * value that differs from the loaded one. Returning true consumes the click, so the list does
     * not expand or collapse on its own; getGroupView expands or collapses the group from isAuthed
     * when the adapter redraws.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        @AutoDataInstrumented
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            ClickTracker.trackGroupClick(parent, v, groupPosition);
            // Positions past the list return false and leave the click to the list's default
            // handling.
            if (mAuthStatusList.size() > groupPosition) {
                AuthStatusEntity group = mAuthStatusList.get(groupPosition);
                group.setAuthed(!group.isAuthed());
                group.setChanged(!group.isChanged());
                mAdapter.notifyDataSetChanged();
                return true;
            }

            return false;
        }
    };
    /**
     * Applies the same toggle to a sub-item. It returns true for any group index inside the list,
     * even when the group is null or the child index is out of range and nothing changed.
     */
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        @AutoDataInstrumented
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            ClickTracker.trackChildClick(parent, v, groupPosition, childPosition);
            if (mAuthStatusList.size() > groupPosition) {
                AuthStatusEntity group = mAuthStatusList.get(groupPosition);
                if (group != null) {
                    List<AuthStatusEntity> sublist = group.getSubAuthStatusList();
                    if (sublist != null && sublist.size() > childPosition) {
                        AuthStatusEntity child = sublist.get(childPosition);
                        child.setAuthed(!child.isAuthed());
                        child.setChanged(!child.isChanged());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * This page has no error view, so the one passed in is ignored.
     */
    @Override
    public void showErrorView(View errorView) {
        // no errorView
    }

    @Override
    public int getPageId() {
        return mPageId;
    }

    @Override
    public void onPause() {
        // Pushes pending toggles each time the page pauses, before the base class handles the
        // pause.
        updateSubscribe();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is raised first, so a callback that arrives after this update skips any view
        // work.
        mDestroyed = true;
        updateSubscribe();
    }

    private void updateSubscribe() {
        // A new updater per call receives the live list itself, flags included, together with a
        // callback that holds this render weakly.
        new StatusUpdaterNew().updateSubscribe(mPage.getApp(), mAuthStatusList, new StatusUpdateCallback(this));
    }

    /**
     * Receives the save result. It keeps only a weak reference, so a pending save does not keep a
     * destroyed page in memory.
     */
    private static class StatusUpdateCallback implements StatusUpdaterNew.Callback {

        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        static {
            ReportUtil.addClassCallTime(-1675266109);
            ReportUtil.addClassCallTime(-1961136866);
        }

        StatusUpdateCallback(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<>(render);
        }

        @Override
        public void onResult(final boolean isSuccess, final String errorMsg) {
            RVLogger.d(TAG, "update local authorize settings:" + isSuccess);
            // If the render has been collected, the result is only logged.
            final AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return;
            }
            // Moves to the main thread before showing toasts or touching the adapter.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The error toast still shows after destroy; the refresh or reload below runs
                    // only while the page is alive.
                    if (!isSuccess) {
                        TriverToastUtils.showToast(render.mActivity, errorMsg);
                    }
                    if (!render.mDestroyed) {
                        if (isSuccess) {
                            render.mAdapter.notifyDataSetChanged();
                        } else {
                            // On failure the statuses are fetched again, and the toggles the user
                            // made are replaced by the fetched values.
                            new LoadStatusTask(render).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
        }
    }

    /**
     * This render has no scrollable web content, so the scroll callback, scroll offset, capture
     * and bridge are all empty stubs.
     */
    @Override
    public void setScrollChangedCallback(ScrollChangedCallback callback) {

    }

    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public Bitmap getCapture(int scale) {
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return null;
    }

    /**
     * Fetches the statuses in the background and applies them on the main thread in onPostExecute.
     */
    private static class LoadStatusTask extends AsyncTask<Void, Void, List<AuthStatusEntity>> {
        WeakReference<AuthorizeSettingRenderNew> mRenderWeakReference;

        static {
            ReportUtil.addClassCallTime(1993961312);
        }

        LoadStatusTask(AuthorizeSettingRenderNew render) {
            mRenderWeakReference = new WeakReference<>(render);
        }

        @Override
        protected List<AuthStatusEntity> doInBackground(Void... voids) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render == null) {
                return null;
            }
            // Runs on a pool thread; null from here, or a collected render, leads to the
            // empty-state branch below.
            return StatusGetter.getAuthStatus(render.mPage.getApp());
        }

        @Override
        protected void onPostExecute(List<AuthStatusEntity> authStatusEntityList) {
            AuthorizeSettingRenderNew render = mRenderWeakReference.get();
            if (render != null) {
                // Null or empty shows the hint and hides the list; in this branch the old list
                // contents are not cleared.
                if (authStatusEntityList == null || authStatusEntityList.isEmpty()) {
                    render.mNoAuthHintView.setVisibility(View.VISIBLE);
                    render.mListView.setVisibility(View.GONE);
                } else {
                    // Cleared and refilled rather than reassigned, so the adapter and any updater
                    // holding the list see the new entries.
                    render.mAuthStatusList.clear();
                    render.mAuthStatusList.addAll(authStatusEntityList);
                    render.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Holders are stored with setTag on recycled rows so the row's child views are looked up only
     * when the row is first inflated.
     */
    static class GroupViewHolder {
        TextView nameView;
        ImageView switchView;
        TextView titleView;
        View lineView;

        static {
            ReportUtil.addClassCallTime(-1043904595);
        }
    }

    static class ChildViewHolder {
        TextView nameView;
        ImageView switchView;
        View splitView;
        View lineView;

        static {
            ReportUtil.addClassCallTime(-1331272182);
        }
    }

    /**
     * Inner class; it reads the outer mAuthStatusList directly, so it only reflects the list after
     * notifyDataSetChanged.
     */
    class AuthExpandableListAdapter extends BaseExpandableListAdapter {

        static {
            ReportUtil.addClassCallTime(-1637328046);
        }

        @Override
        public int getGroupCount() {
            return mAuthStatusList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null sub-list counts as zero children.
            AuthStatusEntity group = mAuthStatusList.get(groupPosition);
            List<AuthStatusEntity> sublist = group.getSubAuthStatusList();
            return sublist != null ? sublist.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mAuthStatusList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            AuthStatusEntity group = mAuthStatusList.get(groupPosition);
            List<AuthStatusEntity> sublist = group.getSubAuthStatusList();
            // Returns null when the group has no sub-items, instead of indexing into an empty
            // list.
            if (sublist == null || sublist.isEmpty()) {
                return null;
            }
            AuthStatusEntity child = sublist.get(childPosition);
            return child;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, and hasStableIds reports them as stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_authorize_item_new, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.nameView = (TextView) convertView.findViewById(R.id.triver_scope_name);
                groupViewHolder.switchView = (ImageView) convertView.findViewById(R.id.triver_switch_view);
                groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.triver_setting_title);
                groupViewHolder.lineView = convertView.findViewById(R.id.triver_line);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            // A position past the list gets a blank row with all parts hidden, not an exception.
            if (groupPosition >= mAuthStatusList.size()) {
                groupViewHolder.nameView.setVisibility(View.GONE);
                groupViewHolder.switchView.setVisibility(View.GONE);
                groupViewHolder.titleView.setVisibility(View.GONE);
                groupViewHolder.lineView.setVisibility(View.GONE);
                return convertView;
            }

            AuthStatusEntity authStatusEntity = mAuthStatusList.get(groupPosition);
            groupViewHolder.nameView.setText(authStatusEntity.getName());
            groupViewHolder.nameView.setVisibility(View.VISIBLE);

            // Device and UserInfo groups share one fixed header text. Only the group at position 0
            // shows the header; later ones show a divider. For groups [Device, UserInfo, X],
            // position 0 shows the header, position 1 shows the line, and X shows its own title
            // with no line.
            if (authStatusEntity.getType() == AuthStatusEntity.AuthType.Device
                    || authStatusEntity.getType() == AuthStatusEntity.AuthType.UserInfo) {
                if (groupPosition == 0) {
                    groupViewHolder.titleView.setVisibility(View.VISIBLE);
                    groupViewHolder.lineView.setVisibility(View.GONE);
                } else {
                    groupViewHolder.titleView.setVisibility(View.GONE);
                    groupViewHolder.lineView.setVisibility(View.VISIBLE);
                }
                groupViewHolder.titleView.setText(R.string.triver_scopt_allow_get_my_info);
            } else {
                groupViewHolder.titleView.setVisibility(View.VISIBLE);
                groupViewHolder.titleView.setText(authStatusEntity.getTitle());
                groupViewHolder.lineView.setVisibility(View.GONE);
            }
            groupViewHolder.switchView.setVisibility(View.VISIBLE);
            // Expansion is driven from here by the authed flag, so turning a scope on in
            // onGroupClick expands it on the next redraw and turning it off collapses it.
            if (authStatusEntity.isAuthed()) {
                mListView.expandGroup(groupPosition);
                groupViewHolder.switchView.setImageResource(R.drawable.triver_authorize_set_on);
            } else {
                mListView.collapseGroup(groupPosition);
                groupViewHolder.switchView.setImageResource(R.drawable.triver_authorize_set_off);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.triver_view_subscribe_item, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.nameView = (TextView) convertView.findViewById(R.id.triver_subscribe_name);
                childViewHolder.switchView = (ImageView) convertView.findViewById(R.id.triver_switch_view);
                childViewHolder.splitView = convertView.findViewById(R.id.triver_top_split);
                childViewHolder.lineView = convertView.findViewById(R.id.triver_line);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            if (groupPosition >= mAuthStatusList.size()) {
                childViewHolder.nameView.setVisibility(View.GONE);
                childViewHolder.switchView.setVisibility(View.GONE);
                childViewHolder.splitView.setVisibility(View.GONE);
                return convertView;
            }
            AuthStatusEntity group = mAuthStatusList.get(groupPosition);
            List<AuthStatusEntity> sublist = group.getSubAuthStatusList();
            // Child rows of a group that is not authed, has no sub-items or lacks this index are
            // drawn blank.
            if (sublist == null || sublist.isEmpty() || !group.isAuthed() ||
                    sublist.size() <= childPosition) {
                childViewHolder.nameView.setVisibility(View.GONE);
                childViewHolder.switchView.setVisibility(View.GONE);
                childViewHolder.splitView.setVisibility(View.GONE);
                return convertView;
            }
            AuthStatusEntity child = mAuthStatusList.get(groupPosition).getSubAuthStatusList().get(childPosition);

            // The first child shows the top spacer; later children show a divider line instead.
            if (childPosition == 0) {
                childViewHolder.splitView.setVisibility(View.VISIBLE);
                childViewHolder.lineView.setVisibility(View.GONE);
            } else {
                childViewHolder.splitView.setVisibility(View.GONE);
                childViewHolder.lineView.setVisibility(View.VISIBLE);
            }
            childViewHolder.nameView.setVisibility(View.VISIBLE);
            childViewHolder.switchView.setVisibility(View.VISIBLE);

            childViewHolder.nameView.setText(child.getName());
            if (child.isAuthed()) {
                childViewHolder.switchView.setImageResource(R.drawable.triver_subscribe_auth_check);
            } else {
                childViewHolder.switchView.setImageResource(R.drawable.triver_subscribe_auth_uncheck);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for mChildClickListener to receive their clicks.
            return true;
        }
    }
}
