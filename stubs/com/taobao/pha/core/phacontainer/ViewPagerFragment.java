// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: a container page whose frames (child pages, one PageFragment each) are shown one at a time,
// as a swiper. The frames follow the page model's frame list; the engine's swipe gesture is not drawn.
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.pha.core.IDataCallback;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends AbstractPageFragment {

    private static final String FRAME_TAG = "tag_frame_";

    private PHAContainerModel.Page mPageModel;
    private int mPageIndex;
    private int mCurrentItem;
    private int mFrameCount;
    private boolean mViewPagerEnabled = true;
    private final List<OnPageAppearListener> mAppearListeners = new ArrayList<>();
    private final List<OnPageDisappearListener> mDisappearListeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("key_page_model")) {
            mPageModel = (PHAContainerModel.Page) getArguments().getSerializable("key_page_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyDataSetChanged();
    }

    /** Shows the frame at index; the animation is the engine's and is not drawn. */
    public void setCurrentViewPagerItem(int index, String animation) {
        if (index < 0 || index >= frames().size()) {
            return;
        }
        mCurrentItem = index;
        showCurrent();
    }

    /** Inserts a frame at index (at the end when index is null or out of range). */
    public void addFrame(Integer index, PHAContainerModel.Page frame, IDataCallback<String> callback) {
        if (frame == null) {
            fail(callback, "frame is empty");
            return;
        }
        List<PHAContainerModel.Page> frames = frames();
        int at = index == null || index < 0 || index > frames.size() ? frames.size() : index;
        frames.add(at, frame);
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** Appends the frames that the given page holds. */
    public void addFrames(PHAContainerModel.Page page, IDataCallback<String> callback) {
        if (page == null || page.frames == null || page.frames.isEmpty()) {
            fail(callback, "frames are empty");
            return;
        }
        frames().addAll(page.frames);
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** Removes the frame at index. */
    public void removeFrame(Integer index, IDataCallback<String> callback) {
        List<PHAContainerModel.Page> frames = frames();
        if (index == null || index < 0 || index >= frames.size()) {
            fail(callback, "index out of range");
            return;
        }
        frames.remove((int) index);
        if (mCurrentItem >= frames.size()) {
            mCurrentItem = Math.max(0, frames.size() - 1);
        }
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** Whether the user may swipe between frames. */
    public void setViewPagerEnabled(boolean enabled) {
        mViewPagerEnabled = enabled;
    }

    public boolean isViewPagerEnabled() {
        return mViewPagerEnabled;
    }

    /** The frame on show, or null. */
    public Fragment getCurrentFragment() {
        return isAdded() ? getChildFragmentManager().findFragmentByTag(FRAME_TAG + mCurrentItem) : null;
    }

    /** Builds the frames again from the page model. */
    public void notifyDataSetChanged() {
        if (!isAdded() || getView() == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mFrameCount; i++) {
            Fragment old = fm.findFragmentByTag(FRAME_TAG + i);
            if (old != null) {
                ft.remove(old);
            }
        }
        List<PHAContainerModel.Page> frames = frames();
        for (int i = 0; i < frames.size(); i++) {
            Bundle args = new Bundle();
            args.putSerializable("key_page_model", frames.get(i));
            PageFragment frame = new PageFragment();
            frame.setArguments(args);
            frame.setPageIndex(i);
            ft.add(getView().getId(), frame, FRAME_TAG + i);
            if (i != mCurrentItem) {
                ft.hide(frame);
            }
        }
        mFrameCount = frames.size();
        ft.commitNowAllowingStateLoss();
    }

    private void showCurrent() {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mFrameCount; i++) {
            Fragment f = getChildFragmentManager().findFragmentByTag(FRAME_TAG + i);
            if (f != null) {
                if (i == mCurrentItem) {
                    ft.show(f);
                } else {
                    ft.hide(f);
                }
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    private List<PHAContainerModel.Page> frames() {
        if (mPageModel == null) {
            mPageModel = new PHAContainerModel.Page();
        }
        if (mPageModel.frames == null) {
            mPageModel.frames = new ArrayList<>();
        }
        return mPageModel.frames;
    }

    private static void fail(IDataCallback<String> callback, String error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    @Override
    public void evaluateSourceCodeToPage(String sourceCode) {
        Fragment current = getCurrentFragment();
        if (current instanceof AbstractPageFragment) {
            ((AbstractPageFragment) current).evaluateSourceCodeToPage(sourceCode);
        }
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page pageModel) {
        mPageModel = pageModel;
        notifyDataSetChanged();
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    @Override
    public IWebView getWebView() {
        Fragment current = getCurrentFragment();
        return current instanceof IPageFragment ? ((IPageFragment) current).getWebView() : null;
    }

    @Override
    public void setWebViewVisible() {
        for (OnPageAppearListener listener : mAppearListeners) {
            listener.onAppear(mPageIndex);
        }
    }

    @Override
    public void setWebViewInVisible() {
        for (OnPageDisappearListener listener : mDisappearListeners) {
            listener.onDisappear(mPageIndex);
        }
    }

    @Override
    public void destroy() {
        mAppearListeners.clear();
        mDisappearListeners.clear();
    }

    @Override
    public void registerPageAppearListener(OnPageAppearListener pageAppearListener) {
        mAppearListeners.add(pageAppearListener);
    }

    @Override
    public void registerPageDisappearListener(OnPageDisappearListener pageDisappearListener) {
        mDisappearListeners.add(pageDisappearListener);
    }
}
