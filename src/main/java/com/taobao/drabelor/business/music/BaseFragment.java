/*
 * Base class for tab fragments that show a RecyclerView inside a parent FrameLayout and load their
 * data lazily. Subclasses receive their tab data through init and implement bindingFragmentData.
 * bindingFragmentData is posted whenever the fragment becomes visible while isViewLoaded is still
 * false. Visibility, hidden, resume and view-created events are also reported to ClickTracker.
 */
package com.taobao.drabelor.business.music;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.R;

import java.io.Serializable;

public abstract class BaseFragment<T extends Serializable> extends Fragment {


    protected RecyclerView recyclerView;
    protected T tabInfo;
    /**
     * Only read in this class. While it stays false, every change to visible posts another
     * bindingFragmentData call.
     */
    protected boolean isViewLoaded = false;
    public FrameLayout flContentParent;

    static {
        ReportUtil.addClassCallTime(1087769428);
    }

    protected void init(T tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        flContentParent = (FrameLayout) inflater.inflate(R.layout.tp_parent_fragment, container, false);

        // Null if the inflated tp_parent_fragment layout has no R.id.rv_music view.
        recyclerView = flContentParent.findViewById(R.id.rv_music);

        return flContentParent;
    }


    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isViewLoaded) {
            // Binding is posted on the calling thread's looper rather than run directly, so it
            // runs after setUserVisibleHint returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bindingFragmentData();
                }
            });
        }
    }

    protected abstract void bindingFragmentData();

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.trackResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this, view);
    }

}
