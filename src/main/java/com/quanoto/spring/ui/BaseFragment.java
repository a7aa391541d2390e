/*
 * Fragment base class that writes an error-level log line for each lifecycle callback it overrides
 * and for its two refresh hooks, tagged with the concrete subclass's simple name, so any subclass
 * gets lifecycle tracing just by extending it. Every lifecycle override still calls through to
 * Fragment. onAttach, onActivityCreated, onDestroy and onDestroyView call super first and then
 * log; the other overrides log before calling super.
 */
package com.quanoto.spring.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    /**
     * Public hook that subclasses can override to reload their content; in this class its only
     * visible effect is the log line.
     */
    public void refresh() {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onRefresh()");
        if (!isVisible()) {

        }
    }

    /**
     * Public hook for subclasses; here it only logs.
     */
    public void trackRefresh() {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onTrackfresh");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onActivityCreated()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onAttach()");
    }

    /**
     * Returns Fragment's default view, which is null, so a subclass that shows UI has to override
     * this and return its own view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onDestroy()");
    }

    public void onDestroyView() {
        super.onDestroyView();
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onDestroyView()");
    }

    public void onDetach() {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onDetach()");
        super.onDetach();
    }

    public void onPause() {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onPause()");
        super.onPause();
    }

    public void onResume() {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onResume()");
        super.onResume();
    }

    public void onStop() {
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> onStop()");
        super.onStop();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The log is written whatever the flag's value, and the flag is passed on to super
        // unchanged.
        Log.e("BaseFragment", this.getClass().getSimpleName() + "--------> setUserVisibleHint()");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
