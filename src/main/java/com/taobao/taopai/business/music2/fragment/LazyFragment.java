/*
 * Defers a subclass's view setup and data loading until the fragment both has a view and is
 * visible to the user, then runs them once. initViews and setUserVisibleHint each record one
 * condition and then try lazyLoad, so whichever of the two arrives second triggers the load.
 */
package com.taobao.taopai.business.music2.fragment;

import android.os.Bundle;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class LazyFragment extends BaseFragment{

    public static final String TAG;
    private View view;
    private boolean hasLoaded = false;
    private boolean isCreated = false;
    private boolean isVisibleToUser = false;

    static {
        ReportUtil.addClassCallTime(165548426);
        TAG = LazyFragment.class.getSimpleName();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        isCreated = true;
        this.view = view;
        lazyLoad(this.view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad(view, null);
    }

    private void lazyLoad(View view, Bundle savedInstanceState) {
        // Example: a visible hint before inflation does nothing and the later initViews loads; a
        // fragment inflated while hidden loads on the later visible hint; hasLoaded blocks any
        // repeat.
        if (isVisibleToUser && !hasLoaded && isCreated) {
            lazyInitView(view, savedInstanceState);
            initData();
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets a later initViews plus a visible hint load again.
        isCreated = false;
        hasLoaded = false;
    }

    public abstract void lazyInitView    (View view, Bundle savedInstanceState);
    public abstract void initData        ();

}
