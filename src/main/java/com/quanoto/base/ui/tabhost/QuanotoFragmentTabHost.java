package com.quanoto.base.ui.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * A TabHost whose tab contents are fragments: each tab names a fragment class and its arguments,
 * and switching tabs detaches the fragment of the old tab and attaches (creating it the first
 * time) the fragment of the new one, tagged with the tab's tag.
 *
 * Two hooks besides the TabHost's own listener:
 * - {@link TabChangeListener}: {@link TabChangeListener#onFirstTabInit()} once, when the first tab
 *   fragment has been put in place after attach, then onTabChanged(tag) on every switch.
 * - {@link TabFragmentListener}: called with the tab's tag and arguments just before its fragment
 *   is shown; {@code reused} is false when the fragment is about to be created from those
 *   arguments and true when an existing fragment is attached again.
 */
public class QuanotoFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /** The TabHost listener, with one more call for the first tab put in place. */
    public interface TabChangeListener extends TabHost.OnTabChangeListener {
        void onFirstTabInit();
    }

    public interface TabFragmentListener {
        void onTabFragment(String tag, Bundle args, boolean reused);
    }

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    static class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        EmptyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    static class SavedState extends BaseSavedState {
        String curTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            curTab = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(curTab);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private FrameLayout mRealTabContent;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabHost.OnTabChangeListener mOnTabChangeListener;
    private TabFragmentListener mTabFragmentListener;
    private TabInfo mLastTab;
    private boolean mAttached;
    private boolean mFirstTabInitDone;

    public QuanotoFragmentTabHost(Context context) {
        super(context, null);
        initFragmentTabHost(context, null);
    }

    public QuanotoFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFragmentTabHost(context, attrs);
    }

    private void initFragmentTabHost(Context context, AttributeSet attrs) {
        mContainerId = android.R.id.tabcontent;
        super.setOnTabChangedListener(this);
    }

    /**
     * Builds the tab widget and the content frame when the layout has none: the tabs at the
     * bottom, the content filling the rest. Fragments go in the frame of containerId (the
     * TabHost's own content frame when the ids are the same).
     */
    private void ensureHierarchy(Context context, int containerId) {
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            FrameLayout content = new FrameLayout(context);
            content.setId(android.R.id.tabcontent);
            if (containerId == android.R.id.tabcontent) {
                ll.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                mRealTabContent = content;
            } else {
                ll.addView(content, new LinearLayout.LayoutParams(0, 0, 0));
                mRealTabContent = new FrameLayout(context);
                mRealTabContent.setId(containerId);
                ll.addView(mRealTabContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        }
    }

    /** @deprecated use {@link #setup(Context, FragmentManager)}. */
    @Override
    @Deprecated
    public void setup() {
        throw new IllegalStateException("Must call setup() that takes a Context and FragmentManager");
    }

    public void setup(Context context, FragmentManager manager) {
        ensureHierarchy(context, mContainerId);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        ensureContent();
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context, containerId);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        ensureContent();
        // The TabHost needs an id of its own for its saved state.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    private void ensureContent() {
        if (mRealTabContent == null) {
            mRealTabContent = (FrameLayout) findViewById(mContainerId);
            if (mRealTabContent == null) {
                throw new IllegalStateException("No tab content FrameLayout found for id " + mContainerId);
            }
        }
    }

    /**
     * Takes a plain TabHost listener or a {@link TabChangeListener}; the tab host keeps itself as
     * the TabHost's listener and forwards each change after switching fragments.
     */
    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void setOnTabFragmentListener(TabFragmentListener listener) {
        mTabFragmentListener = listener;
    }

    public void addTab(@NonNull TabHost.TabSpec tabSpec, @NonNull Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(mContext));

        final String tag = tabSpec.getTag();
        final TabInfo info = new TabInfo(tag, clss, args);

        if (mAttached) {
            // A fragment left from a saved state is detached: only the current tab shows.
            info.fragment = mFragmentManager.findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                final FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.detach(info.fragment);
                ft.commitAllowingStateLoss();
            }
        }

        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final String currentTag = getCurrentTabTag();

        // Fragments restored by the fragment manager are found again; the ones of other tabs are
        // detached.
        FragmentTransaction ft = null;
        for (int i = 0, count = mTabs.size(); i < count; i++) {
            final TabInfo tab = mTabs.get(i);
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    mLastTab = tab;
                } else {
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }

        mAttached = true;
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
        notifyFirstTabInit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.curTab = getCurrentTabTag();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentTabByTag(ss.curTab);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            final FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
        if (mAttached) {
            notifyFirstTabInit();
        }
    }

    private void notifyFirstTabInit() {
        if (!mFirstTabInitDone && mLastTab != null) {
            mFirstTabInitDone = true;
            if (mOnTabChangeListener instanceof TabChangeListener) {
                ((TabChangeListener) mOnTabChangeListener).onFirstTabInit();
            }
        }
    }

    /** The fragment of the tab with this tag, or null before it was first shown. */
    public Fragment getTabFragment(String tag) {
        final TabInfo tab = getTabInfoForTag(tag);
        return tab != null ? tab.fragment : null;
    }

    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        final TabInfo newTab = getTabInfoForTag(tag);
        if (mLastTab != newTab) {
            if (ft == null) {
                ft = mFragmentManager.beginTransaction();
            }

            if (mLastTab != null && mLastTab.fragment != null) {
                ft.detach(mLastTab.fragment);
            }

            if (newTab != null) {
                if (newTab.fragment == null) {
                    if (mTabFragmentListener != null) {
                        mTabFragmentListener.onTabFragment(newTab.tag, newTab.args, false);
                    }
                    newTab.fragment = mFragmentManager.getFragmentFactory().instantiate(
                            mContext.getClassLoader(), newTab.clss.getName());
                    newTab.fragment.setArguments(newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    if (mTabFragmentListener != null) {
                        mTabFragmentListener.onTabFragment(newTab.tag, newTab.args, true);
                    }
                    ft.attach(newTab.fragment);
                }
            }

            mLastTab = newTab;
        }
        return ft;
    }

    private TabInfo getTabInfoForTag(String tabId) {
        for (int i = 0, count = mTabs.size(); i < count; i++) {
            final TabInfo tab = mTabs.get(i);
            if (tab.tag.equals(tabId)) {
                return tab;
            }
        }
        return null;
    }
}
